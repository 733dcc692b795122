/*
 * Shows a user's avatar with an optional decoration image layered on it and an authentication
 * badge. The avatar, decoration and auth flag are stored in fields, and every setter, the
 * constructor and onSizeChanged end by calling update(), which redraws the three child views from
 * those fields. Adapter.wrapper and wrapperOther turn many unrelated model types into those three
 * values, which setAdapter then applies in one step. setDrawableRes switches the avatar to a local
 * resource until setAvatar or setAdapter switches it back, and the view's measured size picks
 * which image tier a URL is loaded at.
 */
package com.meldetro.precepts.user.decoration;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanedUserInfo;
import com.meldetro.precepts.bean.UserFollowInfo;
import com.meldetro.precepts.bean.UserSearchInfo;
import com.meldetro.precepts.bean.ZqUserInfo;
import com.meldetro.precepts.bill.BillInfo;
import com.meldetro.precepts.checkin.bean.CheckInUser;
import com.meldetro.precepts.fjwy.bean.AutoCheckHandle;
import com.meldetro.precepts.fjwy.bean.BanUserInfo;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.bean.VolunteerActionCount;
import com.meldetro.precepts.fjwy.util.ViolationAccountManager;
import com.meldetro.precepts.im.bean.ImConversation;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.search.bean.SearchTheme;
import com.meldetro.precepts.search.bean.SearchUser;
import com.meldetro.precepts.ui.fragment.FragmentReportList;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.vip.VipGiveHistoryInfo;
import com.meldetro.precepts.vip.VipHistoryInfo;
import com.meldetro.precepts.helper.GetPicHelper;

/**
 * 带装饰的个人头像
 */
public class UserAvatarDecorationView extends ConstraintLayout {

    @BindView(R.id.layout_avatar_container)
    ConstraintLayout layoutAvatarContainer;
    @BindView(R.id.img_avatar_with_decoration)
    ZqDraweeView imgAvatar;
    @BindView(R.id.img_decoration)
    ZqDraweeView imgDecoration;
    @BindView(R.id.img_auth)
    ImageView imgAuth;

    /**
     * Smaller of width and height from the last non-zero onSizeChanged. It stays 0 until the first
     * layout, so any update before that requests the small tier.
     */
    private int size = 0;

    private String avatar = null;
    private String decoration = null;
    private boolean isAuth = false;
    /**
     * True after setDrawableRes. While it is set, update leaves imgAvatar alone, so neither the
     * avatar URL nor the placeholder replaces the resource. Only setAvatar and setAdapter clear
     * it; setDecoration keeps it.
     */
    private boolean loadDrawableRes = false;

    private String safeBitmapUrl = null;

    /**
     * URL currently loaded into imgAvatar, used by update to skip reloading an unchanged URL.
     * Setting it to null forces the next non-empty avatar to load, even if it is the same string
     * as before.
     */
    private String showAvatarUrl = null;

    /**
     * The layout must be inflated and ButterKnife bound before update(), because update reads
     * imgAvatar, imgDecoration and imgAuth. The initial update shows the placeholder and hides the
     * decoration and badge, since all fields still hold their defaults.
     */
    public UserAvatarDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_user_avatar_decoration, this);
        ButterKnife.bind(this);
        update();
    }

    public UserAvatarDecorationView(Context context) {
        this(context, null);
    }

    public UserAvatarDecorationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null adapter clears all three values, so the view shows the placeholder with no decoration
     * and no badge. Resetting loadDrawableRes lets a URL avatar replace any resource shown
     * earlier.
     */
    public void setAdapter(Adapter adapter) {
        loadDrawableRes = false;
        if (adapter != null) {
            this.avatar = adapter.avatar;
            this.decoration = adapter.decoration;
            this.isAuth = adapter.isAuth;
        } else {
            this.avatar = null;
            this.decoration = null;
            this.isAuth = false;
        }
        update();
    }

    /**
     * Changes only the avatar; the decoration and auth flag keep their earlier values.
     */
    public void setAvatar(String avatar) {
        loadDrawableRes = false;
        this.avatar = avatar;
        update();
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
        update();
    }

    /**
     * The resource is displayed here directly, and update then skips the avatar branch. Clearing
     * showAvatarUrl matters for a later setAvatar with the same URL: with "a" loaded, then
     * setDrawableRes, then setAvatar("a"), the equality check in update fails against null and "a"
     * is loaded again instead of being skipped.
     */
    public void setDrawableRes(int res) {
        loadDrawableRes = true;
        imgAvatar.displayRes(res);
        showAvatarUrl = null;
        update();
    }

    public boolean checkError() {
        return imgAvatar.checkErr();
    }

    /**
     * Zero sizes and unchanged sizes are ignored. Growing from the small to the big tier clears
     * showAvatarUrl so update reloads the same URL at the bigger tier. For example, size 80 to 120
     * gives wasBig false, then true, and the avatar reloads. Shrinking from 120 to 80 does not
     * clear it, so the already loaded larger image stays.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int min = Math.min(w, h);
        if (min > 0 && min != size) {
            boolean wasBig = need2ShowBigImage();
            size = min;
            if (!wasBig && need2ShowBigImage()) {
                showAvatarUrl = null;
            }
            update();
        }
    }

    private void update() {
        boolean need2ShowBigImage = need2ShowBigImage();
        if (!loadDrawableRes) {
            // A null or empty avatar shows the placeholder. Resetting showAvatarUrl makes sure the
            // next real URL is loaded rather than compared against a stale value.
            if (TextUtils.isEmpty(avatar)) {
                imgAvatar.displayRes(R.drawable.main_unlogin_icon);
                showAvatarUrl = null;
            } else if (!TextUtils.equals(showAvatarUrl, avatar)) {
                // The second argument is chosen from the size tier computed above. A URL already
                // shown is only reloaded at a new tier when onSizeChanged has cleared
                // showAvatarUrl.
                imgAvatar.displayImg(avatar, need2ShowBigImage? 2 : 1);
                showAvatarUrl = avatar;
            }
        }
        // The decoration needs both the server-side switch and a non-empty string. Unlike the
        // avatar it has no already-loaded check, so it is passed to displayImg again on every
        // update, always at the original picture type whatever the view size.
        if (ServCfg.isSupportAvatarDecoration() && !TextUtils.isEmpty(decoration)) {
            imgDecoration.setVisibility(VISIBLE);
            imgDecoration.displayImg(decoration, GetPicHelper.PIC_TYPE_ORIGINAL);
        } else {
            imgDecoration.setVisibility(GONE);
        }
        imgAuth.setVisibility(isAuth? VISIBLE : GONE);
    }

    /**
     * The threshold is strict: a size of exactly 100 still counts as small.
     */
    private boolean need2ShowBigImage() {
        return size > 100;
    }

    /**
     * Carries the avatar URL, decoration and auth flag from a model object into setAdapter, which
     * reads the private fields directly. The private constructor means instances come only from
     * wrapper and wrapperOther.
     */
    public static final class Adapter {

        private String avatar;
        private String decoration;
        private boolean isAuth;

        private Adapter() {
        }

        /**
         * Tests the object against a fixed list of model types, and the first matching branch
         * fills the adapter. A null or unlisted object returns an adapter with a null avatar, a
         * null decoration and false auth, which setAdapter shows as the placeholder with nothing
         * else. Only LoginInfo, UserShowInfo, ThemeInfo, CommentInfo, CCommentInfo and MottoInfo
         * supply a decoration and an auth flag; every other branch sets the avatar alone.
         */
        public static Adapter wrapper(Object object) {
            Adapter adapter = new Adapter();
            if (object instanceof LoginInfo) {
                LoginInfo info = (LoginInfo) object;
                adapter.avatar = info.getAvator();
                // Without a nested user object the decoration stays at its default null, while the
                // avatar and auth flag still come from the outer object.
                if (info.user != null) {
                    adapter.decoration = info.user.decoration;
                }
                adapter.isAuth = info.isCreator();
            } else if (object instanceof ZqUserInfo) {
                ZqUserInfo info = (ZqUserInfo) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof UserShowInfo) {
                UserShowInfo info = (UserShowInfo) object;
                adapter.avatar = info.getAvatar();
                if (info.user != null) {
                    adapter.decoration = info.user.decoration;
                }
                adapter.isAuth = info.isZqAuth();
            } else if (object instanceof BanedUserInfo) {
                BanedUserInfo info = (BanedUserInfo) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof BanUserInfo.User) {
                BanUserInfo.User info = (BanUserInfo.User) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof ContactInfo) {
                ContactInfo info = (ContactInfo) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof UserFollowInfo) {
                UserFollowInfo info = (UserFollowInfo) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof UserSearchInfo) {
                UserSearchInfo info = (UserSearchInfo) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof SearchUser) {
                SearchUser info = (SearchUser) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof MessageIM) {
                MessageIM info = (MessageIM) object;
                adapter.avatar = info.other_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof ImConversation) {
                ImConversation info = (ImConversation) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof MessageLike) {
                MessageLike info = (MessageLike) object;
                adapter.avatar = info.author_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof MessageReplyThread) {
                MessageReplyThread info = (MessageReplyThread) object;
                adapter.avatar = info.author_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof MessageReplyBook) {
                MessageReplyBook info = (MessageReplyBook) object;
                adapter.avatar = info.author_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof MessageReplyMusic) {
                MessageReplyMusic info = (MessageReplyMusic) object;
                adapter.avatar = info.author_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof ThemeListInfo.ThemeInfo) {
                ThemeListInfo.ThemeInfo info = (ThemeListInfo.ThemeInfo) object;
                adapter.avatar = info.getUserAvatar();
                if (info.user != null) {
                    adapter.decoration = info.user.decoration;
                }
                adapter.isAuth = info.isZqAuthAuthor();
            } else if (object instanceof CommentListInfo.CommentInfo) {
                CommentListInfo.CommentInfo info = (CommentListInfo.CommentInfo) object;
                adapter.avatar = info.getUserAvatar();
                if (info.user != null) {
                    adapter.decoration = info.user.decoration;
                }
                adapter.isAuth = info.isZqAuthAuthor();
            } else if (object instanceof CommentListInfo.CCommentInfo) {
                CommentListInfo.CCommentInfo info = (CommentListInfo.CCommentInfo) object;
                adapter.avatar = info.getUserAvatar();
                if (info.user != null) {
                    adapter.decoration = info.user.decoration;
                }
                adapter.isAuth = info.isZqAuthAuthor();
            } else if (object instanceof SearchTheme) {
                SearchTheme info = (SearchTheme) object;
                adapter.avatar = info.getShowAvatar();
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof ViolationCommentInfo) {
                ViolationCommentInfo info = (ViolationCommentInfo) object;
                adapter.avatar = info.author_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof AutoCheckHandle) {
                AutoCheckHandle info = (AutoCheckHandle) object;
                adapter.avatar = info.getAvatar();
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof CheckInUser) {
                CheckInUser info = (CheckInUser) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof FragmentReportList.ReportUser.UserInfo) {
                FragmentReportList.ReportUser.UserInfo info = (FragmentReportList.ReportUser.UserInfo) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof VolunteerActionCount.User) {
                VolunteerActionCount.User info = (VolunteerActionCount.User) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof ViolationAccountManager.ViolationAccount) {
                ViolationAccountManager.ViolationAccount info = (ViolationAccountManager.ViolationAccount) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof BillInfo.Receiver) {
                BillInfo.Receiver info = (BillInfo.Receiver) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof VipHistoryInfo.Giver) {
                VipHistoryInfo.Giver info = (VipHistoryInfo.Giver) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof VipGiveHistoryInfo.Receiver) {
                VipGiveHistoryInfo.Receiver info = (VipGiveHistoryInfo.Receiver) object;
                adapter.avatar = info.avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            } else if (object instanceof MottoInfo) {
                MottoInfo info = (MottoInfo) object;
                adapter.avatar = info.author_avatar;
                if (info.user != null) {
                    adapter.decoration = info.user.decoration;
                }
                adapter.isAuth = info.isZqAuthAuthor();
            }
            return adapter;
        }

        /**
         * Fills the adapter from the other party of a reply rather than its author. For
         * CCommentInfo it takes the avatar and decoration of to_user, and for ViolationCommentInfo
         * it takes to_author_avatar. The auth flag is always false here, and any other type
         * returns an empty adapter.
         */
        public static Adapter wrapperOther(Object object) {
            Adapter adapter = new Adapter();
            if (object instanceof CommentListInfo.CCommentInfo) {
                CommentListInfo.CCommentInfo info = (CommentListInfo.CCommentInfo) object;
                adapter.avatar = info.getToUserAvatar();
                if (info.to_user != null) {
                    adapter.decoration = info.to_user.decoration;
                }
                adapter.isAuth = false;
            } else if (object instanceof ViolationCommentInfo) {
                ViolationCommentInfo info = (ViolationCommentInfo) object;
                adapter.avatar = info.to_author_avatar;
                adapter.decoration = null;
                adapter.isAuth = false;
            }
            return adapter;
        }
    }
}
