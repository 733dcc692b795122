/*
 * Renders one user row in search results. The constructor inflates the row layout into this frame
 * and binds its child views. update copies a SearchUser into the avatar, nickname and signature
 * views. A click anywhere on the root opens the home page of the last user passed to update.
 */
package com.meldetro.precepts.search.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.search.bean.SearchUser;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ButtonFollow;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class SearchUserItem extends FrameLayout {

    @BindView(R.id.root)
    ConstraintLayout mLayoutContent;

    @BindView(R.id.img_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_sign)
    TextView mTvSign;

    @BindView(R.id.btn_follow)
    ButtonFollow mBtnFollow;

    private SearchUser mSearchUser;
    private Context mContext;

    public SearchUserItem(Context context) {
        this(context, null);
    }

    public SearchUserItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchUserItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Inflation must come before binding, because binding looks up the child views by id
        // inside this frame.
        View.inflate(context, R.layout.layout_search_user_item, this);
        ButterKnife.bind(this);
    }

    public void update(SearchUser user) {
        // Stored before the null check, so update(null) clears the user and later clicks do
        // nothing, while the views keep showing the previous user.
        mSearchUser = user;
        if (user == null) return;

        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(user));
        String showNickName = user.getShowNickname();
        // Only admins see the '(已封禁)' suffix, and only for users whose mute_time is exactly 1.
        if (LoginManager.getInstance().isAdmin() && user.mute_time == 1) {
            showNickName = showNickName + "(已封禁)";
        }
        // The name is parsed as HTML, so markup inside it is rendered rather than shown as literal
        // text.
        mTvNickname.setText(Html.fromHtml(showNickName));
        if (TextUtils.isEmpty(user.sign)) {
            mTvSign.setVisibility(GONE);
        } else {
            mTvSign.setText(user.sign);
            mTvSign.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.root)
    void clickContent() {
        if (mSearchUser == null) return;

        ActivityUserHomePage.startActivityByUid(mContext, mSearchUser.uid);
    }
}
