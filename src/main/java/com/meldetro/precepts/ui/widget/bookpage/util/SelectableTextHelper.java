/*
 * Lets the user select a range of a TextView's text and act on it. The range is shown as one
 * BackgroundColorSpan, with two round handles in popups at its ends and a menu popup offering copy
 * and select-all. showSelectMenu starts by selecting the whole text. Each handle drag calls
 * select, which replaces the span and moves both handles, so mStart, mEnd, the span and the handle
 * positions always change together. Copy passes the range to the listener as a
 * BookContentSelectInfo and then clears everything through clearSelected.
 */
package com.meldetro.precepts.ui.widget.bookpage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;

/**
 * TextView 文字选择：长按选中整段，拖动两端游标调整范围，菜单可复制（回调 BookContentSelectListener）或全选
 */
public class SelectableTextHelper {
    private final TextView mTextView;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    /**
     * Side length of each handle popup and also the diameter of the circle drawn in it.
     */
    private final int mHandleSize = UIutil.dip2px(20);
    private BookContentSelectListener mSelectListener;
    private BackgroundColorSpan mSpan;
    private PopupWindow mMenu;
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    private boolean mSelected;
    /**
     * Character offsets of the selection, end exclusive; they only mean something while mSelected
     * is true.
     */
    private int mStart;
    private int mEnd;

    /**
     * Colours that are never set stay 0, which is fully transparent.
     */
    public static class Builder {
        private final TextView mTextView;
        private int mSelectedColor;
        private int mCursorHandleColor;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setSelectedColor(int color) {
            mSelectedColor = color;
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            mCursorHandleColor = color;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
    }

    public void setSelectListener(BookContentSelectListener listener) {
        mSelectListener = listener;
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * 选中整段并显示游标和菜单
     */
    public void showSelectMenu() {
        // Handle placement needs the text layout, so nothing happens before the view is laid out,
        // and empty text has nothing to select.
        if (mTextView.getLayout() == null || mTextView.length() == 0) {
            return;
        }
        select(0, mTextView.length());
        // The menu is built once and reused on later calls.
        if (mMenu == null) {
            mMenu = createMenu();
        }
        int[] loc = new int[2];
        mTextView.getLocationInWindow(loc);
        // The menu sits 48dp above the text's top edge, a third of the way across. If that is
        // above the window, for example a text top at 100px with 48dp = 144px gives -44, it is
        // placed at the text top instead.
        int y = loc[1] - UIutil.dip2px(48);
        mMenu.showAtLocation(mTextView, Gravity.NO_GRAVITY, loc[0] + mTextView.getWidth() / 3, y < 0 ? loc[1] : y);
    }

    public void clearSelected() {
        mSelected = false;
        // The text may have been replaced by one that is not Spannable, in which case there is no
        // span left to remove.
        if (mSpan != null && mTextView.getText() instanceof Spannable) {
            ((Spannable) mTextView.getText()).removeSpan(mSpan);
        }
        mSpan = null;
        if (mMenu != null) {
            mMenu.dismiss();
        }
        // Both handles are created together in select, so checking one covers both.
        if (mStartHandle != null) {
            mStartHandle.mPopup.dismiss();
            mEndHandle.mPopup.dismiss();
        }
    }

    private void select(int start, int end) {
        mSelected = true;
        mStart = start;
        mEnd = end;
        CharSequence text = mTextView.getText();
        if (!(text instanceof Spannable)) {
            // Re-setting the text as a SPANNABLE buffer makes the cast below valid and lets the
            // highlight be attached.
            mTextView.setText(text, TextView.BufferType.SPANNABLE);
        }
        Spannable spannable = (Spannable) mTextView.getText();
        // Only one highlight exists at a time, so the old span is removed before the new one is
        // added.
        if (mSpan != null) {
            spannable.removeSpan(mSpan);
        }
        mSpan = new BackgroundColorSpan(mSelectedColor);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the highlight.
        spannable.setSpan(mSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mStartHandle == null) {
            mStartHandle = new CursorHandle(mTextView.getContext(), true);
            mEndHandle = new CursorHandle(mTextView.getContext(), false);
        }
        // Every select call repositions both handles, which is how dragging one end also keeps the
        // other one placed correctly.
        mStartHandle.show();
        mEndHandle.show();
    }

    private PopupWindow createMenu() {
        View view = View.inflate(mTextView.getContext(), R.layout.popup_text_select_menu, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 复制
        view.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            if (mSelectListener != null) {
                BookContentSelectInfo info = new BookContentSelectInfo();
                info.type = 0;
                // subSequence uses the same end-exclusive range as the span, so the copied text
                // matches what is highlighted.
                info.text = mTextView.getText().subSequence(mStart, mEnd).toString();
                info.startPos = mStart;
                info.endPos = mEnd;
                info.time = System.currentTimeMillis();
                mSelectListener.onTextSelected(info);
            }
            // The selection is cleared after copy even when no listener is set.
            clearSelected();
        });
        // 全选
        view.findViewById(R.id.tv_select_all).setOnClickListener(v -> select(0, mTextView.length()));
        return popupWindow;
    }

    /**
     * 选区一端的圆形游标，拖动时改变该端位置
     */
    private class CursorHandle extends View {
        private final boolean mIsStart;
        private final PopupWindow mPopup;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] mTextLoc = new int[2];

        CursorHandle(Context context, boolean isStart) {
            super(context);
            mIsStart = isStart;
            mPaint.setColor(mCursorHandleColor);
            mPopup = new PopupWindow(this, mHandleSize, mHandleSize);
            // A transparent background, plus clipping turned off so a handle near the window edge
            // can extend past it.
            mPopup.setBackgroundDrawable(new ColorDrawable(0));
            mPopup.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(mHandleSize / 2f, mHandleSize / 2f, mHandleSize / 2f, mPaint);
        }

        private void show() {
            Layout layout = mTextView.getLayout();
            int offset = mIsStart ? mStart : mEnd;
            mTextView.getLocationInWindow(mTextLoc);
            // getPrimaryHorizontal gives the caret x inside the layout, so the view's window
            // position and left padding are added, and half a handle is subtracted to centre the
            // circle on the caret.
            int x = mTextLoc[0] + mTextView.getPaddingLeft() + (int) layout.getPrimaryHorizontal(offset) - mHandleSize / 2;
            // The handle's top is placed at the bottom of the offset's line, so it hangs just
            // below the text.
            int y = mTextLoc[1] + mTextView.getPaddingTop() + layout.getLineBottom(layout.getLineForOffset(offset));
            if (mPopup.isShowing()) {
                // update moves the popup that is already showing; -1 keeps its current size.
                mPopup.update(x, y, -1, -1);
            } else {
                mPopup.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mTextView.getLocationOnScreen(mTextLoc);
                // Raw screen coordinates minus the view's screen position give view-relative ones.
                // The y value is raised by one handle size, so the offset comes from the text
                // above the handle rather than from under the finger.
                int offset = mTextView.getOffsetForPosition(event.getRawX() - mTextLoc[0],
                        event.getRawY() - mTextLoc[1] - mHandleSize);
                // 至少保留一个字
                if (mIsStart && offset < mEnd) {
                    select(offset, mEnd);
                } else if (!mIsStart && offset > mStart) {
                    select(mStart, offset);
                }
            }
            // All events are consumed so the drag keeps reaching this handle.
            return true;
        }
    }
}
