/*
 * Shows one user search hit: a decorated avatar fed by an adapter wrapping the hit, the nickname
 * with highlight markup rendered through Html.fromHtml, and a signature line that is hidden when
 * empty. The constructor inflates the user item layout and binds its views, after which update can
 * be called with each hit.
 */
package com.meldetro.precepts.search.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.search.bean.SearchUser;
import com.meldetro.precepts.ui.widget.ButtonFollow;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

// 搜人中用户信息Item
public class SearchContactItem extends FrameLayout {
    private Context mContext;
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

    /**
     * Last hit passed to update; a null hit leaves the views unchanged.
     */
    private SearchUser mSearchUser;

    public SearchContactItem(@NonNull Context context) {
        this(context, null);
    }

    public SearchContactItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchContactItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(mContext, R.layout.layout_search_user_item, this);
        ButterKnife.bind(this);
    }

    public void update(@Nullable SearchUser user) {
        mSearchUser = user;
        if(mSearchUser == null) return;

        // The avatar view receives an adapter built from the hit rather than an image URL.
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mSearchUser));
        mTvNickname.setText(Html.fromHtml(mSearchUser.getShowNickname()));
        // An empty or null sign hides the line without clearing its old text; the line is made
        // visible again only together with new text.
        if(TextUtils.isEmpty(user.sign)) {
            mTvSign.setVisibility(GONE);
        } else {
            mTvSign.setText(user.sign);
            mTvSign.setVisibility(VISIBLE);
        }
    }
}
