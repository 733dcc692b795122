/*
 * A row that shows a theme's title and, when tapped, opens ActivityThemeDetail for that theme's
 * tid. update must be called before any tap, because the click handler reads mThemeInfo, which
 * starts out null.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;

public class LayoutThemeTop extends RelativeLayout {
    private Context mContext;
    private TextView mTvTitle;
    private ThemeListInfo.ThemeInfo mThemeInfo = null;

    public LayoutThemeTop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_top_theme, this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the theme stored by the latest update call.
                ActivityThemeDetail.startActivity(mContext, mThemeInfo.getTid());
            }
        });
    }

    public void update(ThemeListInfo.ThemeInfo themeInfo) {
        mThemeInfo = themeInfo;
        // themeInfo must not be null, since its title is read directly.
        mTvTitle.setText(themeInfo.getTitle());
    }
}
