/*
 * Label that shows a small tree image for a level plus a red dot, whose visibility comes from
 * stored preferences and the running app's version code.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.prefs.CommonPreferences;

public class TreeLabel extends LinearLayout {


    @BindView(R.id.img_redpoint)
    ImageView imgRedPoint;

    @BindView(R.id.iv_tree)
    ImageView ivTree;

    /**
     * The dot is shown again only when the running app has exactly this version code.
     */
    private static int SHOW_RED_POING_APPVER = 7012006;

    public TreeLabel(Context context) {
        this(context, null);
    }

    public TreeLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_tree_label, this);
        ButterKnife.bind(this);
    }

    /**
     * 更新树等级
     */
    public void updateLevel(int level) {
        ivTree.setImageResource(AdvertTreeUtil.getTinyTreeDrawableRes(level));
        setVisibility(VISIBLE);
    }

    public void showRedPoint() {
        boolean isShowRedPoint = false;

        // The dot shows if the ad tree page has never been shown, or if the app runs this version
        // code and the page was last shown under a different one; otherwise it is hidden.
        if (!CommonPreferences.getInstance().isAdtreePageHaveShow()) {
            isShowRedPoint = true;
        } else {
            if (SHOW_RED_POING_APPVER == Commons.getAppVersionCode()) {

                if (CommonPreferences.getInstance().getLastAdTreePageShowAppVersion() != SHOW_RED_POING_APPVER) {
                    isShowRedPoint = true;
                }
            }
        }
        imgRedPoint.setVisibility(isShowRedPoint ? VISIBLE : GONE);
    }
}
