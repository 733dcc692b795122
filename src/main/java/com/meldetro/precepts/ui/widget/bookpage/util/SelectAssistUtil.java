/*
 * Tracks a text selection on a rendered book page: a long press selects one whole line, and
 * dragging either cursor rebuilds the selection from the page's text-line draw items. A touch
 * sequence runs checkSelect on long press, updateDownPoint on each down to see whether a cursor
 * was grabbed or the selection should end, then updateTouchPoint on moves, which goes through
 * updateStartCursor or updateEndCursor into updateSelectRange. The start and end points, the
 * selected line rects and the selection info are shared state read by cursor drawing, the popup
 * menu and the magnifier. setCurPageInfo must supply a page with draw items before any line can be
 * found, and one instance is shared through getInstance.
 */
package com.meldetro.precepts.ui.widget.bookpage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawLineSelectionInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawPageInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawTextLineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助正文选择的类
 */
public class SelectAssistUtil {
    // 手指按下时，触摸区域的宽度
    private int mTouchRectWidth = UIutil.dip2px(90);

    // 手指按下时，触摸区域的高度
    private int mTouchRectHeight = UIutil.dip2px(45);

    // 放大倍数
    private float mMagnifyNum = 1.2f;

    // 文字被选中的颜色
    private int mSelectColor = Commons.getColor(R.color.color_text_selected);

    // 游标颜色
    private int mCursorColor = Commons.getColor(R.color.top_bar_bg);

    /**
     * Cursor diameter in pixels; half of it is the offset between finger and text in
     * updateTouchPoint, the handle radius in drawCursor and the vertical shift of the magnifier.
     */
    private int mCursorSize = UIutil.dip2px(24);

    // 行间距
    private int mLineSpace = 30;

    // 文字高度
    private int mTextHeight = 50;

    // 操作菜单
    private PopupWindow mOperateMenu = null;

    // 活动范围
    private int mScreenWidth;
    /**
     * Screen size bounds whole-line selection (0 to width), magnifier placement and the offscreen
     * page bitmap; updateScreenSize replaces the values read at construction.
     */
    private int mScreenHeight;

    // 被选中文字的开始点
    private Point mStartPoint = new Point();

    // 被选中文字的结束点
    private Point mEndPoint = new Point();

    // 触摸点
    private Point mTouchPoint = new Point();

    // 被选中的所有行的范围
    private List<DrawLineSelectionInfo> mSelectLines = new ArrayList<>();

    // 选中的文字信息
    private BookContentSelectInfo mSelectTextInfo = new BookContentSelectInfo();

    // 当前页面信息
    private DrawPageInfo mCurPageInfo;

    // 文字被选中的画笔
    private Paint mSelectPaint = new Paint();

    /**
     * Stroke paint for the frame drawn around the magnifier.
     */
    private Paint mRectPaint;

    /**
     * Fill paint shared by both cursor handles.
     */
    private Paint mCursorPaint;

    // 文字是否被选中
    private boolean mIsSelected = false;

    // 用户是否选中游标
    private boolean mSelectedCursor = false;
    // 上次选中游标为开始游标
    private boolean mSelectStart = false;

    // 当前是否取消了选择状态（用于拦截本次触摸事件）
    private boolean mNeed2BreakTouchEvent = false;

    /**
     * Notified with the selection when the copy item is pressed; if null, copy only closes the
     * menu.
     */
    private BookContentSelectListener mSelectedListener;

    /**
     * Line and x value last computed for each cursor; while one cursor is dragged, the line
     * holding the other cursor reuses its stored x, so that line keeps its partial range instead
     * of widening to the full line.
     */
    private DrawTextLineInfo mLastStartTextInfo;
    private DrawTextLineInfo mLastEndTextInfo;
    private float mLastStartX;
    private float mLastEndX;

    /**
     * Runs once, when Holder is first loaded, so the screen size is whatever UIutil reports at
     * that moment.
     */
    private SelectAssistUtil() {
        mScreenWidth = UIutil.getScreen_width();
        mScreenHeight = UIutil.getScreen_height();

        // 设置被选中文字的画笔
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setColor(mSelectColor);

        // 设置矩形边框画笔
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(2);

        // 设置游标画笔
        mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorPaint.setColor(mCursorColor);
    }

    /**
     * Class-initialization holder: the instance is built on the first getInstance call and only
     * once.
     */
    private static class Holder {
        private static final SelectAssistUtil mUtil = new SelectAssistUtil();
    }

    public static SelectAssistUtil getInstance() {
        return SelectAssistUtil.Holder.mUtil;
    }

    public void setOnTextSelectedListener(BookContentSelectListener listener) {
        mSelectedListener = listener;
    }

    public void updateScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void updateLineSpace(int lineSpace) {
        mLineSpace = lineSpace;
    }

    public void setSelectedColor(int color) {
        mSelectPaint.setColor(color);
    }

    public void setCursorColor(int color) {
        mCursorPaint.setColor(color);
    }

    public void setCurPageInfo(DrawPageInfo pageInfo) {
        mCurPageInfo = pageInfo;
    }

    /**
     * Clearing moves both points to (0,0); the selected line list and selection text are left as
     * they are.
     */
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
        if (!isSelected) {
            mStartPoint.set(0, 0);
            mEndPoint.set(0, 0);
        }
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Returns the live list, which updateSelectRange clears and refills, so callers see later
     * changes.
     */
    public List<DrawLineSelectionInfo> getSelectLines() {
        return mSelectLines;
    }

    /**
     * 检测数据
     */
    private boolean checkData() {
        // True only when a page is set and it has at least one draw item.
        return (mCurPageInfo != null && mCurPageInfo.mDrawInfoList != null && mCurPageInfo.mDrawInfoList.size() > 0);
    }

    /**
     * 检测用户是否触发选中
     */
    public boolean checkSelect(int x, int y) {
        // 先清空原有选中
        mSelectLines.clear();
        // Old lines and text are dropped before the lookup, so a press that hits no line leaves
        // them empty while mIsSelected keeps its previous value.
        mSelectTextInfo.text = null;
        // 默认游标是结束游标
        mSelectStart = false;
        if (!checkData()) {
            return false;
        }

        // 根据坐标添加 DrawLineSelectionInfo，目前选中一行是最小单位
        for (DrawInfo drawInfo : mCurPageInfo.mDrawInfoList) {
            if (!(drawInfo instanceof DrawTextLineInfo)) {
                continue;
            }

            // A line owns y from its top minus half the line spacing plus 1 up to its bottom plus
            // half the spacing minus 1. Example: y=100, h=50, spacing 30 gives 86..164, so the gap
            // between lines is split between neighbours.
            if (y >= drawInfo.y - mLineSpace / 2 + 1 && y <= (drawInfo.y + drawInfo.h) + mLineSpace / 2 - 1) {
                DrawTextLineInfo lineInfo = (DrawTextLineInfo) drawInfo;
                // Text height follows the hit line; it is later used to clamp the cursors and
                // offset the touch point.
                mTextHeight = mTextHeight == lineInfo.h ? mTextHeight : lineInfo.h;

                // Only text within 25 px either side of the finger is checked; an empty result
                // means a press on blank space, and nothing is selected.
                String lineCharNum = lineInfo.getText(x - 25, x + 25);
                if (TextUtils.isEmpty(lineCharNum)) {
                    return false;
                }

                // 震动
                Vibrator vibrator = (Vibrator) PreceptsApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(80);

                // 计算出被选中行的范围和文字内容
                Rect selectRect = lineInfo.getSelectRect(0, mScreenWidth);
                String content = lineInfo.getText(0, mScreenWidth);
                mSelectLines.add(new DrawLineSelectionInfo(selectRect, mSelectPaint));

                // 更新开始点、结束点
                mLastStartX = 0;
                mLastEndX = mScreenWidth;
                mLastStartTextInfo = lineInfo;
                mLastEndTextInfo = lineInfo;
                mStartPoint.x = selectRect.left;
                mStartPoint.y = selectRect.top;
                mEndPoint.x = selectRect.right;
                mEndPoint.y = selectRect.bottom;

                mSelectTextInfo.text = content;
                mSelectTextInfo.startIndex = lineInfo.index;
                mSelectTextInfo.startPos = lineInfo.posOfIndex;
                mSelectTextInfo.endIndex = lineInfo.index;
                // endPos is the line's start position plus its character count, so the range spans
                // the whole line.
                mSelectTextInfo.endPos = mSelectTextInfo.startPos + content.length();

                setSelected(true);

                return true;
            }
        }
        return false;
    }

    /**
     * 更新按下点
     */
    public void updateDownPoint(int x, int y) {
        // checkDownType also sets mSelectStart to the cursor it chose.
        mSelectedCursor = checkDownType(x, y);

        // 具体看mNeed2BreakTouchEvent的说明
        mNeed2BreakTouchEvent = false;
        // A down outside both cursors while text is selected ends the selection and flags the rest
        // of this touch so the caller can swallow it via need2BreakTouch.
        if (!mSelectedCursor && isSelected()) {
            mNeed2BreakTouchEvent = true;
            setSelected(false);
        }
    }

    /**
     * 是否需要拦截触摸事件
     */
    public boolean need2BreakTouch() {
        return mNeed2BreakTouchEvent;
    }

    /**
     * 取消游标选中状态
     */
    public void cancelSelect() {
        mSelectedCursor = false;
    }

    /**
     * 是否正在拖动游标
     */
    public boolean isChangeCursor() {
        return mSelectedCursor;
    }

    /**
     * 检测按下点类型
     */
    private boolean checkDownType(int x, int y) {
        // Each hit box is a square of ±80 px; the start box is centred half a cursor above the
        // start point and the end box half a cursor below the end point.
        if (inStartCursorRange(x, y) && inEndCursorRange(x, y)) {
            // 如果重叠则选择离手指最近的游标
            Point downPoint = new Point(x, y);
            // When both boxes contain the press the nearer cursor wins; with equal distances the
            // strict comparison picks the end cursor.
            mSelectStart = calcDistance(mStartPoint, downPoint) < calcDistance(mEndPoint, downPoint);
            return true;
        } else if (inStartCursorRange(x, y)) {
            // 落点在开始游标范围
            mSelectStart = true;
            return true;
        } else if (inEndCursorRange(x, y)) {
            // 落点在结束游标范围
            mSelectStart = false;
            return true;
        } else {
            // 非游标范围
            return false;
        }
    }

    /**
     * 按下的点是否在开始游标范围内
     */
    private boolean inStartCursorRange(int x, int y) {
        return Math.abs(x - mStartPoint.x) < 80 && Math.abs(y - (mStartPoint.y + mCursorSize / -2)) < 80;
    }

    /**
     * 按下的点是否在结束游标范围内
     */
    private boolean inEndCursorRange(int x, int y) {
        return Math.abs(x - mEndPoint.x) < 80 && Math.abs(y - (mEndPoint.y + mCursorSize / 2)) < 80;
    }

    /**
     * 计算两个点的距离
     */
    private double calcDistance(Point p1, Point p2) {
        int x = Math.abs(p1.x - p2.x);
        int y = Math.abs(p1.y - p2.y);

        // Plain Euclidean distance; only its ordering matters to the caller.
        return Math.sqrt(x * x + y * y);
    }

    public void updateTouchPoint(int x, int y) {
        // The dragged point is shifted from the finger toward the text by half a cursor plus half
        // a line: down for the start cursor, up for the end cursor. Example: 72 px cursor and text
        // height 50 give a shift of 36 + 25 = 61.
        int offsetY = mCursorSize / 2;
        mTouchPoint.x = x;
        // x is recorded even when no cursor is held, but y only changes while dragging; the
        // magnifier reads both.
        if (!mSelectedCursor) {
            return;
        }

        if (mSelectStart) {
            mTouchPoint.y = y + offsetY + mTextHeight / 2;
            updateStartCursor(x, y + offsetY + mTextHeight / 2);
        } else {
            mTouchPoint.y = y - offsetY - mTextHeight / 2;
            updateEndCursor(x, y - offsetY - mTextHeight / 2);
        }
    }

    /**
     * 更新开始游标的位置
     */
    public void updateStartCursor(int x, int y) {
        mSelectStart = true;

        Point point = new Point(x, y);

        // The start stays at least one text height above the end point. Example: end y 500, text
        // height 50 caps start y at 450.
        if (y >= mEndPoint.y - mTextHeight) {
            point.y = mEndPoint.y - mTextHeight;
        }
        // If the start reaches the end's line band, x is also kept one text height left of the end
        // x, so the range cannot shrink to nothing or invert.
        if (y > mEndPoint.y - mTextHeight - mLineSpace / 2 && x > mEndPoint.x - mTextHeight) {
            point.x = mEndPoint.x - mTextHeight;
        }

        //从point到end选择文字
        updateSelectRange(point, mEndPoint);
    }

    /**
     * 更新结束游标的位置
     */
    public void updateEndCursor(int x, int y) {
        mSelectStart = false;

        Point point = new Point(x, y);
        // Mirror of the start clamp: the end stays at least one text height below the start point.
        if (y <= mStartPoint.y + mTextHeight) {
            point.y = mStartPoint.y + mTextHeight;
        }
        // On the start's line band, the end x is held one text height right of the start x.
        if (y < mStartPoint.y + mTextHeight + mLineSpace / 2 && x < mStartPoint.x + mTextHeight) {
            point.x = mStartPoint.x + mTextHeight;
        }

        //从start到point选择文字
        updateSelectRange(mStartPoint, point);
    }

    /**
     * 更新选中范围
     */
    private void updateSelectRange(Point startPoint, Point endPoint) {
        // 重新选择文字
        mSelectLines.clear();
        // The range is rebuilt from scratch on every move; if the page has no draw items the
        // selection stays empty.
        mSelectTextInfo.text = null;
        if (!checkData()) {
            return;
        }

        StringBuilder selectContent = new StringBuilder();
        for (DrawInfo drawInfo : mCurPageInfo.mDrawInfoList) {
            if (!(drawInfo instanceof DrawTextLineInfo)) {
                continue;
            }

            // Skips lines lying wholly below the end point or wholly above the start point, using
            // the same spaced band as checkSelect.
            if (drawInfo.y - mLineSpace / 2 + 1 > endPoint.y || (drawInfo.y + drawInfo.h) + mLineSpace / 2 - 1 < startPoint.y) {
                continue;
            }

            DrawTextLineInfo lineInfo = (DrawTextLineInfo) drawInfo;

            // 未拖动的游标所在行沿用上次计算的行开始-结束范围（因此需要额外存储计算的行开始-结束范围）
            float startX = getLineStartX(lineInfo, startPoint);
            float endX = getLineEndX(lineInfo, endPoint);

            // The line where the stationary cursor sits keeps its stored x, since the recomputed
            // value would be 0 or the screen width whenever the point is clamped outside that
            // line's band.
            if (!mSelectStart && lineInfo == mLastStartTextInfo) {
                startX = mLastStartX;
            }
            if (mSelectStart && lineInfo == mLastEndTextInfo) {
                endX = mLastEndX;
            }

            // A line whose x range holds no characters contributes nothing and is not highlighted.
            String lineChars = lineInfo.getText(startX, endX);
            if (TextUtils.isEmpty(lineChars)) {
                continue;
            }
            // While dragging the start, the first non-empty line becomes the new start. startPos
            // counts back from the line end: a 20-char line at position 100 with its last 8 chars
            // selected gives 100 + 20 - 8 = 112.
            if (mSelectStart && mSelectLines.isEmpty()) {
                mLastStartTextInfo = lineInfo;
                mLastStartX = startX;
                mSelectTextInfo.startIndex = lineInfo.index;
                mSelectTextInfo.startPos = lineInfo.posOfIndex + lineInfo.getText().length() - lineChars.length();
            }
            // While dragging the end, every kept line overwrites the end values, so the last line
            // wins; endPos is the line position plus selected chars, e.g. 200 + 5 = 205.
            if (!mSelectStart) {
                mLastEndTextInfo = lineInfo;
                mLastEndX = endX;
                mSelectTextInfo.endIndex = lineInfo.index;
                mSelectTextInfo.endPos = lineInfo.posOfIndex + lineChars.length();
            }

            Rect selectRect = lineInfo.getSelectRect(startX, endX);
            mSelectLines.add(new DrawLineSelectionInfo(selectRect, mSelectPaint));

            selectContent.append(lineChars);
        }
        // With no line matched, the points and stored ranges keep their previous values and the
        // text stays null.
        if (mSelectLines.isEmpty()) {
            return;
        }

        mSelectTextInfo.text = selectContent.toString();
        // Both points snap to the outer rects of the first and last selected lines, so cursors sit
        // on the text edges rather than under the finger.
        mStartPoint.x = mSelectLines.get(0).getSelectRect().left;
        mStartPoint.y = mSelectLines.get(0).getSelectRect().top;
        mEndPoint.x = mSelectLines.get(mSelectLines.size() - 1).getSelectRect().right;
        mEndPoint.y = mSelectLines.get(mSelectLines.size() - 1).getSelectRect().bottom;
    }

    private float getLineStartX(DrawTextLineInfo lineInfo, Point startPoint) {
        // The point's x applies only to the line whose band contains it (exclusive bounds); every
        // other line is selected from its left edge.
        return (startPoint.y > (lineInfo.y - mLineSpace / 2) && startPoint.y < ((lineInfo.y + lineInfo.h) + mLineSpace / 2)) ? startPoint.x : 0;
    }

    private float getLineEndX(DrawTextLineInfo lineInfo, Point endPoint) {
        // Likewise, lines other than the end point's line are selected to the screen width.
        return (endPoint.y > (lineInfo.y - mLineSpace / 2) && endPoint.y < ((lineInfo.y + lineInfo.h) + mLineSpace / 2)) ? endPoint.x : mScreenWidth;
    }

    /**
     * 显示操作菜单
     */
    public void showOperateMenu(View anchor) {
        // A new popup is built on every call and replaces the stored reference.
        mOperateMenu = getOperateMenu(anchor);

        Point point = getSelectMenuLocal();
        mOperateMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
    }

    /**
     * 隐藏操作菜单
     */
    public void cancelOperateMenu(View anchor) {

        // Closing the menu here also ends the selection and redraws; if the menu is not showing,
        // nothing changes.
        if (mOperateMenu != null && mOperateMenu.isShowing()) {
            mOperateMenu.dismiss();

            setSelected(false);

            anchor.postInvalidate();
        }
    }

    /**
     * 获取文字选中后的操作菜单
     */
    private PopupWindow getOperateMenu(final View anchor) {
        View view = View.inflate(anchor.getContext(), R.layout.popup_text_select_menu, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 复制
        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedListener != null) {
                    // The copy handler tags the info with type 0 and the current time before
                    // passing the shared object to the listener.
                    mSelectTextInfo.type = 0;
                    mSelectTextInfo.time = System.currentTimeMillis();
                    mSelectedListener.onTextSelected(mSelectTextInfo);
                }
                cancelOperateMenu(anchor)
                ;
            }
        });

        // 全选
        view.findViewById(R.id.tv_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all simulates two drags: moving the start to (0,0) extends to the top of
                // the page, then moving the end to the bottom-right corner extends to the bottom;
                // the cursor-held flag is cleared afterwards.
                mIsSelected = true;
                mSelectedCursor = true;
                mSelectStart = true;
                updateStartCursor(0, 0);
                mSelectStart = false;
                updateEndCursor(mScreenWidth, mScreenHeight);
                mSelectedCursor = false;
                anchor.postInvalidate();
            }
        });

        // 这一步配合setOutsideTouchable(true)使用，使菜单可以接收全局的触屏事件，当菜单显示后按其它位置菜单就会自动消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击菜单之外的区域是否清除菜单
        popupWindow.setOutsideTouchable(true);

        return popupWindow;
    }

    /**
     * 获取菜单相对选中文字的显示位置
     */
    private Point getSelectMenuLocal() {
        // The menu goes by the last dragged cursor: above the start point when it is at least
        // 128dp from the top, otherwise below; for the end cursor, above when within 128dp of the
        // bottom, otherwise below.
        if (mSelectStart) {
            if (mStartPoint.y >= UIutil.dip2px(128)) {
                return new Point(mStartPoint.x - UIutil.dip2px(12), mStartPoint.y - UIutil.dip2px(72));
            } else {
                return new Point(mStartPoint.x - UIutil.dip2px(12), mStartPoint.y + UIutil.dip2px(32));
            }
        } else {
            if (mEndPoint.y >= mScreenHeight - UIutil.dip2px(128)) {
                return new Point(mEndPoint.x - UIutil.dip2px(18), mEndPoint.y - UIutil.dip2px(66));
            } else {
                return new Point(mEndPoint.x - UIutil.dip2px(18), mEndPoint.y + UIutil.dip2px(28));
            }
        }
    }

    /**
     * 绘制游标
     */
    public void drawCursor(Canvas canvas) {
        // Start handle: a quarter-size square ending at the start point plus a circle centred on
        // its far corner; the end handle mirrors it below and right of the end point.
        canvas.drawRect(mStartPoint.x - mCursorSize / 2, mStartPoint.y - mCursorSize / 2, mStartPoint.x, mStartPoint.y, mCursorPaint);
        canvas.drawCircle(mStartPoint.x - mCursorSize / 2, mStartPoint.y - mCursorSize / 2, mCursorSize / 2, mCursorPaint);

        canvas.drawRect(mEndPoint.x, mEndPoint.y, mEndPoint.x + mCursorSize / 2, mEndPoint.y + mCursorSize / 2, mCursorPaint);
        canvas.drawCircle(mEndPoint.x + mCursorSize / 2, mEndPoint.y + mCursorSize / 2, mCursorSize / 2, mCursorPaint);
    }

    /**
     * 放大选中的文字
     */
    public void drawMagnifier(Canvas canvas) {
        // The page is rendered again and cropped on every call; with no page set nothing is drawn.
        Rect dstRect = getMagnifierRect();
        Bitmap magnifierBmp = getMagnifierBmp();
        if (magnifierBmp == null) {
            return;
        }

        // 绘制放大后的图像
        canvas.drawBitmap(magnifierBmp, null, dstRect, null);
        // 图像外面画个框
        canvas.drawRect(dstRect.left, dstRect.top, dstRect.right - 2, dstRect.bottom - 2, mRectPaint);
    }

    /**
     * 获取显示触摸处放大效果的矩形对象
     */
    private Rect getMagnifierRect() {
        Rect rect = new Rect();
        // The magnifier shows the 90x45dp touch area scaled by 1.2.
        int width = (int) (mTouchRectWidth * mMagnifyNum);
        int height = (int) (mTouchRectHeight * mMagnifyNum);

        // 确保触摸区域不能超越边界
        int offset = UIutil.dip2px(60);
        // The magnifier centre x is clamped to between 60dp and the screen width minus 60dp, so it
        // stays on screen near the edges.
        if (mTouchPoint.x < offset) {
            rect.left = offset - width / 2;
            rect.right = offset + width / 2;
        } else if (mTouchPoint.x > mScreenWidth - offset) {
            rect.left = mScreenWidth - offset - width / 2;
            rect.right = mScreenWidth - offset + width / 2;
        } else {
            rect.left = mTouchPoint.x - width / 2;
            rect.right = mTouchPoint.x + width / 2;
        }

        // 触摸点太靠上，则在触摸点下方显示放大的内容
        if (mTouchPoint.y < UIutil.dip2px(160)) {
            rect.top = mTouchPoint.y + UIutil.dip2px(28);
            rect.bottom = mTouchPoint.y + UIutil.dip2px(28) + height;
        } else {
            rect.top = mTouchPoint.y - UIutil.dip2px(100);
            rect.bottom = mTouchPoint.y - UIutil.dip2px(100) + height;
        }

        int offsetY = mCursorSize / 2;
        // A further half-cursor shift: down for the end cursor, up for the start cursor.
        if (!mSelectStart) {
            rect.top += offsetY;
            rect.bottom += offsetY;
        } else {
            rect.top -= offsetY;
            rect.bottom -= offsetY;
        }

        return rect;
    }

    /**
     * 获取放大后的Bitmap
     */
    private Bitmap getMagnifierBmp() {
        Bitmap curPageBitmap = getCurPageBitmap();
        if (curPageBitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(mMagnifyNum, mMagnifyNum);

        // The crop is clamped to the screen by getTouchRectLeft/Top and scaled with filtering; the
        // full page bitmap is recycled afterwards because only the crop is kept.
        Bitmap bitmap = Bitmap.createBitmap(curPageBitmap, getTouchRectLeft(), getTouchRectTop(), mTouchRectWidth, mTouchRectHeight, matrix, true);
        curPageBitmap.recycle();

        return bitmap;
    }

    /**
     * 获取当前页面的Bitmap
     */
    private Bitmap getCurPageBitmap() {
        if (mCurPageInfo == null) {
            return null;
        }

        // Builds a full-screen ARGB page offscreen in the view's order: background, selection
        // highlights under the text, text, then the cursors.
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 绘背景图
        mCurPageInfo.drawPageBg(canvas);

        // 绘制被选择的带背景的文字
        if (mIsSelected && mSelectLines != null) {
            for (DrawLineSelectionInfo lineSelectInfo : mSelectLines) {
                lineSelectInfo.draw(canvas, false);
            }
        }

        mCurPageInfo.draw(canvas, false);
        if (mIsSelected && mSelectLines != null) {
            drawCursor(canvas);
        }
        return bitmap;
    }

    private int getTouchRectLeft() {
        int left = (mTouchPoint.x - mTouchRectWidth / 2);
        // The touch area is clamped to the screen. Example: x=20 with a 270 px width gives left
        // -115, raised to 0.
        left = (left < 0) ? 0 : left;
        return (left + mTouchRectWidth > mScreenWidth) ? (mScreenWidth - mTouchRectWidth) : left;
    }

    private int getTouchRectTop() {
        int top = (mTouchPoint.y - mTouchRectHeight / 2);
        top = (top < 0) ? 0 : top;
        // Same clamp vertically; the area is shifted up when it would pass the bottom edge.
        return (top + mTouchRectHeight > mScreenHeight) ? (mScreenHeight - mTouchRectHeight) : top;
    }

    private Bitmap getBitmap(int vectorDrawableId) {
        Drawable drawable = PreceptsApplication.getInstance().getResources().getDrawable(vectorDrawableId);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Rasterizes a drawable at its intrinsic size, using RGB_565 only when the drawable
        // reports itself opaque.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 创建一个width*height的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height); // 参数表示绘制矩形区域
        drawable.draw(canvas);
        return bitmap;
    }
}
