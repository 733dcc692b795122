/*
 * Builds a screen that lists the circles returned by CircleManager's free circle list, adding one
 * LayoutMoreCircleItem row per entry to the content LinearLayout. Its view fields and back-button
 * handler are wired by ButterKnife.bind, so they can be used only after setContentView and bind
 * have run in onCreate.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.LayoutMoreCircleItem;

import java.util.List;

public class ActivityMoreCircle extends BasicActivity {

    /**
     * No extras are passed, because the list is read from CircleManager when the screen is
     * created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityMoreCircle.class);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(R.id.layout_content) LinearLayout mLayoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_circle);
        // Binding must follow setContentView, because it looks up btn_back and layout_content in
        // the inflated layout.
        ButterKnife.bind(this);

        //夜间模式下图标降低亮度
        if (PreceptsApplication.getNightMode()) {
            // The dim factor comes from a string resource, so it must parse as a float or onCreate
            // throws NumberFormatException.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }

        List<CircleListInfo.CircleInfo> list = CircleManager.getInstance().getFreeCircleList();
        // A null list, like an empty one, leaves the container with no rows.
        if(list != null) {
            for (CircleListInfo.CircleInfo info : list) {
                LayoutMoreCircleItem layout = new LayoutMoreCircleItem(this, info);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the container's
                // width and is as tall as its content.
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                mLayoutContent.addView(layout, lp);
            }
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        // Reached through the debounced listener that the binding class installs on btn_back.
        finish();
    }
}
