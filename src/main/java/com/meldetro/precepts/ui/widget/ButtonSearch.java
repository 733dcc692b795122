/*
 * An image button with a fixed search icon and no background that opens the search screen when
 * tapped.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.search.ActivitySearch;

/**搜索按钮*/
public class ButtonSearch extends AppCompatImageButton {

    public ButtonSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonSearch(Context context) {
        super(context);
        init(context);
    }

    private Context mContext;

    private void init(Context context) {
        mContext = context;

        setImageResource(R.drawable.btn_search_icon);
        // Colour 0 is fully transparent, which removes the default button background.
        setBackgroundColor(0);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySearch.startActivity(mContext);
            }
        });
    }

    /**
     * This is never applied automatically. Callers must call it to hide the button when logged out
     * and show it otherwise.
     */
    public void updateVisible() {
        setVisibility(LoginManager.getInstance().isLogined() ? VISIBLE : GONE);
    }
}
