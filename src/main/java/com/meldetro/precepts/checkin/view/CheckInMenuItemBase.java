/*
 * Maps a menu item's action type to its label and icon, for subclasses to display. The selected
 * title and icon are the same as the normal ones, so selecting an item changes nothing visible.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckInMenuItemBase extends RelativeLayout {

    /**
     * These are the action types. Any other value gets an empty title and the report icon.
     */
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_REPORT = 3;
    public static final int TYPE_FINISH = 4;

    /**
     * The annotation has CLASS retention and lists no values, so nothing restricts mType to the
     * four constants.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
    }

    protected
    @Type
    int mType;
    protected Context mContext;

    public CheckInMenuItemBase(Context context, @Type int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    protected final String getTitle() {
        switch (mType) {
            case TYPE_DELETE:
                // The labels are fixed strings, not resources, so they do not change with the
                // device language.
                return "删除";
            case TYPE_EDIT:
                return "编辑";
            case TYPE_REPORT:
                return "举报";
            case TYPE_FINISH:
                return "终止";
            default:
                return "";
        }
    }

    protected final String getSelectedTitle() {
        return getTitle();
    }

    protected final int getResId() {
        switch (mType) {
            case TYPE_DELETE:
                return R.drawable.btn_share_delete;
            case TYPE_EDIT:
                return R.drawable.btn_share_copy;
            case TYPE_REPORT:
                return R.drawable.btn_share_report;
            case TYPE_FINISH:
                return R.drawable.btn_share_stop;
            // An unknown type falls back to the report icon, while getTitle returns an empty
            // string for it.
            default:
                return R.drawable.btn_share_report;
        }
    }

    protected final int getSelectedResId() {
        return getResId();
    }
}
