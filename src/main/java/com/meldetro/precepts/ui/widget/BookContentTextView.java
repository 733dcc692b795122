/*
 * A UrlTextView for book text. Its size, color and line spacing are taken at construction from
 * BookManager's read settings. A SelectableTextHelper supplies selection, and a long press opens
 * its selection menu unless a TextLongClickListener consumes the press. Selection results are
 * tagged with the index given in setOnTextSelectListener before they reach the caller's listener.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectInfo;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectListener;
import com.meldetro.precepts.ui.widget.bookpage.util.SelectableTextHelper;

public class BookContentTextView extends UrlTextView {

    private Context mContext;
    private SelectableTextHelper mSelectableTextHelper;
    private int index;

    public BookContentTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int padding = UIutil.dip2px(8);
        setPadding(padding, 0, padding, 0);

        // The settings are read once here, so changes made later do not reach views that already
        // exist.
        ReadSettingInfo settingInfo = BookManager.getInstance().getReadSettingInfo();
        setTextColor(mContext.getResources().getColor(R.color.text_black_color));

        setTextSize(settingInfo.textSizeSp);
        setLineSpacing(settingInfo.lineSpacingAdd, settingInfo.getTextLineSpaceMult());

        mSelectableTextHelper = new SelectableTextHelper.Builder(BookContentTextView.this)
                .setSelectedColor(Commons.getColor(R.color.color_text_selected))
                .setCursorHandleColor(Commons.getColor(R.color.top_bar_bg))
                .build();
    }

    /**
     * A listener returning true suppresses the selection menu, while a null listener or a false
     * result shows it; either way the long click counts as handled.
     */
    public void setOnTextLongClick(final TextLongClickListener listener){
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    if (listener.onLongClick()){
                        return true;
                    }
                }
                mSelectableTextHelper.showSelectMenu();
                return true;
            }
        });
    }


    /**
     * 设置监听文字选择的 listener、选择的索引位置
     * @param index 这样选择设置对应的索引位置后，获取到的选择信息就是这个位置上的选择信息
     */
    public void setOnTextSelectListener(final int index, final BookContentSelectListener listener) {
        this.index = index;
        mSelectableTextHelper.setSelectListener(new BookContentSelectListener() {
            @Override
            public void onTextSelected(BookContentSelectInfo result) {
                // A selection reported from this view is marked as both starting and ending at the
                // captured index.
                result.startIndex = index;
                result.endIndex = index;
                if (listener != null) {
                    listener.onTextSelected(result);
                }
            }
        });
    }


    /**
     * Returns true only when a selection existed and was cleared, so callers can tell whether
     * anything changed.
     */
    public boolean clearSelected(){
        if (mSelectableTextHelper != null && mSelectableTextHelper.isSelected()){
            mSelectableTextHelper.clearSelected();
            return true;
        }
        return false;
    }


    /**
     * Clearing after the new text is set means no selection from the previous text stays over the
     * new one.
     */
    public void setText(String text){
        setUrlText(text);
        mSelectableTextHelper.clearSelected();
    }


    public interface TextLongClickListener{
        boolean onLongClick();
    }
}
