/*
 * Builds a full-screen popup menu of actions for a forum theme, a comment, a reply to a comment, a
 * user or a book, chosen by a menu type constant. Static show methods decide whether the logged-in
 * user owns the item, pick the type and construct the dialog. The constructor inflates the layout,
 * and initUI then stacks, top to bottom, a share row, a reading-setting panel for detailed theme
 * menus, and rows of action items whose set depends on admin, volunteer or ordinary login. Both
 * kinds of item get one callback whose onClick dismisses the dialog. Reading-panel changes to text
 * size and line spacing are written into a ThemeReadSettingInfo and forwarded to a CallBack that
 * the caller sets after construction.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ForumMenuItemBase;
import com.meldetro.precepts.ui.widget.ViewForumMenuItem;
import com.meldetro.precepts.ui.widget.ViewForumShareItem;

/**
 * Popup menu for forum posts (themes, comments and comments to comment), users and books
 */
public class DialogForumPostMenu extends BasicDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Types fall into ranges: 1 to 3 are themes, 10 to 12 are comments and replies to comments, 21
     * to 23 are users by mute state, and 30 and 31 are books. The type decides the title, whether
     * the share and reading-setting rows appear, and which action items are added.
     */
    public final static int MENU_TYPE_THEME = 1;               //Theme
    public final static int MENU_TYPE_THEME_DETAIL = 2;        //Theme with reading settings
    public final static int MENU_TYPE_THEME_SHARE = 3;          //Theme, share items only
    public final static int MENU_TYPE_COMMENT = 10;             //Comment
    public final static int MENU_TYPE_CCOMMENT = 11;            //Comment to comment
    public final static int MENU_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE = 12;            //Comment to comment with multiple choice
    public final static int MENU_TYPE_MUTE_USER = 21;           //Muting user
    public final static int MENU_TYPE_DISABLE_USER = 22;        //Long muted user
    public final static int MENU_TYPE_NORMAL_USER = 23;         //Normal user
    public final static int MENU_TYPE_BOOK_INFO = 30;           //Book info
    public final static int MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF = 31;    //Book info from bookshelf

    private Activity mActivity;
    /**
     * Holds a ThemeInfo, CommentInfo, CCommentInfo or UserShowInfo depending on mMenuType, and is
     * null for both book types. The menu builders cast it without a check, so it must match the
     * type.
     */
    private Object mForumInfo;          // Basic information of forum post
    /**
     * Id of the shown object: the theme's tid, the comment's cid, the reply's ccid, the user's id
     * or the book id. Share and action items receive it, and the book title is looked up by it.
     */
    private int mForumInfoID = 0;       
    /**
     * Set only by addSettingMenu, so this field and mTvSize stay null for every type but
     * MENU_TYPE_THEME_DETAIL.
     */
    private RadioGroup mGroupSpace;
    private TextView mTvSize;
    private TextView mTvTitle;
    private TableLayout mTableLayout;

    private int mMenuType;              // MENU_TYPE_*
    /**
     * True when LoginManager reports the author's or user's id as the logged-in one; book menus
     * always pass false. It separates own-item actions such as delete and edit from actions on
     * others such as report and ban.
     */
    private boolean mIsMy = false;
    private boolean mFromUserHomePage = false;
    /**
     * Starts as a fresh default object and is replaced by the caller's object in
     * updateSettingInfo. After that, the size buttons edit the caller's instance in place.
     */
    private ThemeReadSettingInfo mSettingInfo = new ThemeReadSettingInfo();
    /**
     * Created on the first share item; all share items go into this one row.
     */
    private TableRow mShareTableRow = null;
    /**
     * Row currently being filled by addMenuItem; a new row starts once this one holds five items.
     */
    private TableRow mCurrentTableRow = null;
    /**
     * Receives text size and line spacing changes. It stays null unless addSettingCallBack is
     * called, and in that case changes only update the panel.
     */
    private CallBack mSettingCB;

    /**
     * Constructor
     * @param activity
     * @param forumInfo
     * @param forumInfoID
     * @param menuType
     * @param isMy                  the popup menu is for myself or not
     */
    private DialogForumPostMenu(Activity activity, Object forumInfo, int forumInfoID, int menuType, boolean isMy) {
        // The content view must be set before initUI, which looks up its views by id.
        super(activity, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_share_theme_menu);
        mActivity = activity;
        mForumInfo = forumInfo;     
        mForumInfoID = forumInfoID;
        mMenuType = menuType;
        mIsMy = isMy;
        // initUI reads mMenuType, mForumInfo and mIsMy, so the fields above have to be assigned
        // first.
        initUI();

        // Runs after the UI is built, so the title has already been taken from whatever content
        // the theme held at this point.
        loadThemeContent();
    }

    /**
     * load the content of theme if not loaded
     */
    private void loadThemeContent(){
        // Only themes are fetched; comments, users and books return at once.
        if(!(mForumInfo instanceof ThemeListInfo.ThemeInfo)){
            return;
        }

        ThemeListInfo.ThemeInfo theme = (ThemeListInfo.ThemeInfo)mForumInfo;
        // Non-null content means the theme detail is already present, so no query is sent.
        if(theme.content != null) {
            return;
        }

        // The query is keyed by the theme id in mForumInfoID and passes no callback, so this
        // dialog does not react to its result.
        ThemeManager.getInstance().queryThemeDetail(mForumInfoID, null);
    }

    /**
     * Show theme menu with reading settings
     * @param activity
     * @param forumInfo             Theme info
     * @param readSettingInfo       Theme reading setting info
     * @param settingCB             Theme reading setting callback
     */
    public static void showMenu(Activity activity, ThemeListInfo.ThemeInfo forumInfo, ThemeReadSettingInfo readSettingInfo, CallBack settingCB) {
        // Ownership is decided by comparing the theme author's unid with the logged-in user.
        boolean isMy = LoginManager.getInstance().isMyUnid(forumInfo.unid);
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, forumInfo, forumInfo.getTid(), MENU_TYPE_THEME_DETAIL, isMy);
        // Must follow the constructor, which has already built the setting panel, so mTvSize and
        // mGroupSpace are present to receive the values.
        menu.updateSettingInfo(readSettingInfo);
        // Attached after updateSettingInfo, so checking the radio button for the stored spacing
        // does not report a change back to the caller.
        menu.addSettingCallBack(settingCB);
        menu.show();
    }
    
    /**
     * Show theme menu
     * @param activity
     * @param forumInfo             Theme info
     */
    public static void showMenu(Activity activity, ThemeListInfo.ThemeInfo forumInfo) {
        boolean isMy = LoginManager.getInstance().isMyUnid(forumInfo.unid);
        // Same theme menu as above but without the reading-setting panel.
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, forumInfo, forumInfo.getTid(), MENU_TYPE_THEME, isMy);
        menu.show();
    }

    /**
     * Show theme share menu
     * @param activity
     * @param forumInfo             Theme info
     */
    public static void showShareMenu(Activity activity, ThemeListInfo.ThemeInfo forumInfo) {
        boolean isMy = LoginManager.getInstance().isMyUnid(forumInfo.unid);
        // Share-only type: the share row is built, but addMenuItems returns before adding any
        // action item.
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, forumInfo, forumInfo.getTid(), MENU_TYPE_THEME_SHARE, isMy);
        menu.show();
    }

    /**
     * Show comment menu
     * @param activity
     * @param forumInfo             Comment info
     */
    public static void showMenu(Activity activity, CommentListInfo.CommentInfo forumInfo) {
        boolean isMy = LoginManager.getInstance().isMyUnid(forumInfo.unid);
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, forumInfo, forumInfo.getCid(), MENU_TYPE_COMMENT, isMy);
        menu.show();
    }

    /**
     * Show comment to comment menu
     * @param activity
     * @param forumInfo             Comment to comment info
     */
    public static void showMenu(Activity activity, CommentListInfo.CCommentInfo forumInfo) {
        boolean isMy = LoginManager.getInstance().isMyUnid(forumInfo.unid);
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, forumInfo, forumInfo.getCCid(), MENU_TYPE_CCOMMENT, isMy);
        menu.show();
    }

    /**
     * Show comment to comment menu
     * @param activity
     * @param forumInfo             Comment to comment info
     * @param multipleChoice        Multiple Choice menu is needed or not
     */
    public static void showMenu(Activity activity, CommentListInfo.CCommentInfo forumInfo, boolean multipleChoice) {
        boolean isMy = LoginManager.getInstance().isMyUnid(forumInfo.unid);
        // With multipleChoice false this matches the single-argument CCommentInfo overload. Only
        // the admin menu differs between the two types, where the multiple-choice type adds one
        // more item.
        int type = multipleChoice ? MENU_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE : MENU_TYPE_CCOMMENT;
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, forumInfo, forumInfo.getCCid(), type, isMy);
        menu.show();
    }

    /**
     * Show book info menu from bookshelf
     * @param activity
     * @param bookid             Book id
     */
    public static void showBookshelfInfoMenu(Activity activity, int bookid) {
        // Book menus pass no info object, so the title comes from BookManager by id and every
        // action item receives null info.
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, null, bookid, MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF, false);
        menu.show();
    }

    /**
     * Show book info menu
     * @param activity
     * @param bookid             Book id
     */
    public static void showBookInfoMenu(Activity activity, int bookid) {
        // Unlike the bookshelf variant, this type adds no action items for any login, which leaves
        // only the share row.
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, null, bookid, MENU_TYPE_BOOK_INFO, false);
        menu.show();
    }

    /**
     * Show user menu
     * @param activity
     * @param user             User info
     */
    public static void showMenu(Activity activity, UserShowInfo user) {
        // Without user info there is nothing to build, so a toast asks the user to retry and no
        // dialog is shown.
        if(user == null){
            ToastHelper.showToast("暂未获取到用户信息，请重试");
            return;
        }
        final int menu_type;
        // Long muting is tested before ordinary muting, so a user for whom both checks return true
        // gets MENU_TYPE_DISABLE_USER.
        if(user.isMuteLong()){
            menu_type = MENU_TYPE_DISABLE_USER;
        } else if(user.isMuting()) {
            menu_type = MENU_TYPE_MUTE_USER;
        } else {
            menu_type = MENU_TYPE_NORMAL_USER;
        }
        boolean isMy = LoginManager.getInstance().isMyUnid(user.id);
        DialogForumPostMenu menu = new DialogForumPostMenu(activity, user, user.getId(), menu_type, isMy);
        menu.show();
    }

    private void initUI() {
        // Taps on the root layout reach onClick, which dismisses the dialog.
        findViewById(R.id.root).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getTitle();
        mTvTitle.setText(title);
        // User menus, and books that BookManager does not find, give an empty title, which hides
        // the title view.
        mTvTitle.setVisibility( TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTableLayout = (TableLayout) findViewById(R.id.table_layout);
        // The order of these three calls sets the vertical order in the table: the share row with
        // its split line, then the reading panel, then the action rows.
        addShareItems();
        addSettingMenu();
        addMenuItems();
    }

    /**
     * Update the setting info and show it in the UI
     * @param readSettingInfo
     * @return this
     */
    public DialogForumPostMenu updateSettingInfo(ThemeReadSettingInfo readSettingInfo){
        // Other types have no setting panel, so the value is ignored and the default object is
        // kept.
        if(mMenuType != MENU_TYPE_THEME_DETAIL){
            return this;
        }
        mSettingInfo = readSettingInfo;
        // Both views exist once addSettingMenu has run in the constructor.
        if(mTvSize != null && mGroupSpace != null){
            // The text size is shown truncated to an int, so 16.5f shows as 16.
            mTvSize.setText("" + (int)mSettingInfo.textSize);

            // Exact float comparisons against the three spacing values that onCheckedChanged
            // sends. For example, 1.3f checks the middle button, while any other value such as
            // 1.2f falls back to the small one.
            if (mSettingInfo.lineSpace == 1.0f) {
                mGroupSpace.check(R.id.rb_space_small);
            } else if (mSettingInfo.lineSpace == 1.3f) {
                mGroupSpace.check(R.id.rb_space_middle);
            } else if (mSettingInfo.lineSpace == 1.6f) {
                mGroupSpace.check(R.id.rb_space_large);
            } else {
                mGroupSpace.check(R.id.rb_space_small);
            }
        }
        return this;
    }

    /**
     * Add the callback of theme reading setting
     * @param settingCB
     * @return this
     */
    public DialogForumPostMenu addSettingCallBack(CallBack settingCB) {
        mSettingCB = settingCB;
        return this;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Without a callback, changing the spacing only moves the radio selection.
        if(mSettingCB == null){
            return;
        }
        // Each button maps to the same spacing value that updateSettingInfo matches, so a stored
        // value round-trips to the same button. Other ids are ignored.
        switch (checkedId) {
            case R.id.rb_space_small:
                mSettingCB.onLineSpaceChange(1.0f);
                break;
            case R.id.rb_space_middle:
                mSettingCB.onLineSpaceChange(1.3f);
                break;
            case R.id.rb_space_large:
                mSettingCB.onLineSpaceChange(1.6f);
                break;
        }
    }

    /**
     * Interface to reading setting
     */
    public interface CallBack {
        /**
         * Receives one of the three spacing values 1.0f, 1.3f or 1.6f chosen by onCheckedChanged.
         */
        void onLineSpaceChange(float spacing);
        /**
         * Receives the text size after a one-point step from the size buttons, and only when that
         * step did not cross the 15 or 30 limit.
         */
        void onTextSizeChange(float size);
    }

    /**
     * Refreshes the size label before notifying the callback, so the panel shows the new size even
     * without a callback.
     */
    private void setTextSize() {
        mTvSize.setText("" + (int)mSettingInfo.textSize);
        if(mSettingCB == null){
            return;
        }
        mSettingCB.onTextSizeChange(mSettingInfo.textSize);
    }

    /**
     * Add popup menu for reading setting
     */
    private void addSettingMenu() {
        // Only the detailed theme menu carries reading settings.
        if(mMenuType != MENU_TYPE_THEME_DETAIL){
            return;
        }

        View view = View.inflate(mActivity, R.layout.dlg_read_setting_menu, null);
        // The reading-settings layout also holds page-turn, volume and theme sections; they are
        // hidden so that only text size and line spacing remain.
        view.findViewById(R.id.layout_turn_mode).setVisibility(View.GONE);
        view.findViewById(R.id.layout_volume_control).setVisibility(View.GONE);
        view.findViewById(R.id.layout_theme).setVisibility(View.GONE);

        view.findViewById(R.id.tv_text_size_dec).setOnClickListener(this);
        view.findViewById(R.id.tv_text_size_inc).setOnClickListener(this);

        mGroupSpace = (RadioGroup) view.findViewById(R.id.radio_group_space);
        mTvSize = (TextView) view.findViewById(R.id.tv_text_size);
        // Small spacing is checked before the listener is attached, so this default never reaches
        // the callback.
        mGroupSpace.check(R.id.rb_space_small);
        mGroupSpace.setOnCheckedChangeListener(this);

        mTableLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The split line separates the panel from the action rows below.
        addSplitView();
    }

    /**
     * Add separation line
     */
    private void addSplitView() {
        View splitView = new View(mActivity);
        splitView.setBackgroundColor(Commons.getColor(R.color.splite_gray));
        // The line is 0.5dp high, with a 10dp margin on each side.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIutil.dip2px(0.5f));
        params.leftMargin = params.rightMargin = UIutil.dip2px(10);
        mTableLayout.addView(splitView, params);
    }
    
    private void addMenuItems() {
        // Share-only menus stop here, keeping just the share row built earlier.
        if(mMenuType == MENU_TYPE_THEME_SHARE){
            return;      //share items only
        }
        // Admins get only the admin set. Other logins get the user set, and volunteers get
        // volunteer items appended after it. The user and volunteer sets add theme, comment and
        // reply delete items under opposite mIsMy conditions, so no delete item is added twice.
        if(LoginManager.getInstance().isAdmin()){
            addAdminMenuItems();
        } else {
            addUserMenuItems();
            if(LoginManager.getInstance().isVolunteer()) {
                addVolunteerMenuItems();
            }
        }
    }

    /**
     * Shared by every share and action item built here; whatever operation type is reported, the
     * dialog closes.
     */
    private ForumMenuItemBase.CallBack mForumMenuItemBaseCB = new ForumMenuItemBase.CallBack() {
        @Override
        public void onClick(int type) {
            dismiss();
        }
    };
    /**
     * Adds one share item to the single share row. The row is created lazily and added to the
     * table with a split line beneath it, and it never wraps, so all share items sit side by side.
     */
    private void addShareItem(int flag) {
        // books use a separate share style
        int style = (mMenuType == MENU_TYPE_BOOK_INFO || mMenuType == MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF) ? 2 : 1;
        ViewForumShareItem item = new ViewForumShareItem(mActivity, flag, style, mForumInfoID, mForumMenuItemBaseCB);
        if(mShareTableRow == null) {
            mShareTableRow = new TableRow(mActivity);
            mTableLayout.addView(mShareTableRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addSplitView();
        }
        // Each cell takes a fifth of the screen width minus 20dp. If dip2px(20) returns 60 on a
        // 1080-pixel-wide screen, each cell is (1080 - 60) / 5 = 204 pixels.
        int width = (UIutil.getScreen_width() - UIutil.dip2px(20)) / 5;
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareTableRow.addView(item, params);
    }
    /**
     * Adds one action item, which receives both the info object and its id, to the current row.
     */
    private void addMenuItem(int flag) {
        ViewForumMenuItem item = new ViewForumMenuItem(mActivity, flag, mForumInfo, mForumInfoID, mForumMenuItemBaseCB);
        // Starts a new row when none exists or the current one already has five items; for
        // example, seven items give rows of five and two.
        if(mCurrentTableRow == null || mCurrentTableRow.getChildCount() >= 5) {
            mCurrentTableRow = new TableRow(mActivity);
            mTableLayout.addView(mCurrentTableRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Uses the same fifth-of-width cell as the share row, so action columns line up under the
        // share items.
        int width = (UIutil.getScreen_width() - UIutil.dip2px(20)) / 5;
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrentTableRow.addView(item, params);
    }
    private void addShareItems() {
        // Only theme and book types get a share row; comments and users return here.
        if(mMenuType != MENU_TYPE_THEME 
                && mMenuType != MENU_TYPE_THEME_DETAIL 
                && mMenuType != MENU_TYPE_THEME_SHARE
                && mMenuType != MENU_TYPE_BOOK_INFO
                && mMenuType != MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF){
            return;
        }
        if(mMenuType == MENU_TYPE_THEME || mMenuType == MENU_TYPE_THEME_DETAIL || mMenuType == MENU_TYPE_THEME_SHARE) {
            // Themes at level 3 or higher, and themes still in review, get no share row at all.
            if(mForumInfo instanceof ThemeListInfo.ThemeInfo) {
                if(((ThemeListInfo.ThemeInfo)mForumInfo).level >= 3){
                    return;
                } else if(((ThemeListInfo.ThemeInfo)mForumInfo).isInReview()){
                    return;
                }
            }
        }
        // Five share items fill the row exactly, matching the one-fifth cell width.
        addShareItem(ForumMenuItemBase.OPER_TYPE_SHARE_WX);
        addShareItem(ForumMenuItemBase.OPER_TYPE_SHARE_QQ);
        addShareItem(ForumMenuItemBase.OPER_TYPE_SHARE_WX_CIRCLE);
        addShareItem(ForumMenuItemBase.OPER_TYPE_SHARE_QZONE);
        addShareItem(ForumMenuItemBase.OPER_TYPE_SHARE_COPY_LINK);
    }
    
    //normal user menu items
    private void addUserMenuItems() {
        // Items for an ordinary login; own-item actions depend on mIsMy and on the theme's
        // deleted, home and review states.
        switch (mMenuType) {
            case MENU_TYPE_THEME:
            case MENU_TYPE_THEME_DETAIL:
                // Theme types always carry a ThemeInfo from the showMenu overloads, so this cast
                // holds.
                final ThemeListInfo.ThemeInfo theme = (ThemeListInfo.ThemeInfo)mForumInfo;
                if(!theme.isInReview()){ //not in review
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_FAVORATE);
                }
                // Pinning is offered only on the user's own undeleted themes while the dialog is
                // shown over ActivityUserHomePage.
                if(mIsMy && !theme.isDelete() && (mActivity instanceof ActivityUserHomePage)){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_TOPPING);
                }
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                if(!theme.isInReview()){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_THREAD);
                }
                if(mIsMy && !theme.isDelete()) {
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_THREAD);
                }
                if(mIsMy && !theme.isHome() && !theme.isDelete()){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_EDIT_THREAD);
                }
                // Only other people's themes outside the Constants.GID_SAYING group can be banned
                // from this menu.
                if(!mIsMy && theme.gid != Constants.GID_SAYING){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_BAN_THREAD);
                }
                break;
            case MENU_TYPE_COMMENT:
                if(mIsMy){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_COMMENT);
                }

                // only the author of the theme gets this item
                if(mForumInfo instanceof CommentListInfo.CommentInfo && mActivity instanceof ActivityThemeDetail){
                    // The theme is looked up in ThemeManager by the comment's tid; a null result
                    // silently drops the item.
                    ThemeListInfo.ThemeInfo themeInfo =  ThemeManager.getInstance().getThemeDetails(((CommentListInfo.CommentInfo)mForumInfo).tid);
                    if(themeInfo != null && LoginManager.getInstance().isMyUnid(themeInfo.unid)){
                        addMenuItem(ForumMenuItemBase.OPER_TYPE_COMMENT_TOP);
                    }
                }
                
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_COMMENT);
                break;
            case MENU_TYPE_CCOMMENT:
            case MENU_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE:
                if(mIsMy){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_CCOMMENT);
                }
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_CCOMMENT);
                break;
            case MENU_TYPE_MUTE_USER:
            case MENU_TYPE_DISABLE_USER:
                // Users cannot report or ban themselves, so viewing one's own muted profile gives
                // no items.
                if(!mIsMy) {
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_USER);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_BAN_USER);
                }
                break;
            case MENU_TYPE_NORMAL_USER:
                if(!mIsMy) {
                    // Unmuted users additionally get the VIP item.
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_GIVE_VIP);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_USER);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_BAN_USER);
                }
                break;
            // Plain book info adds no actions; only the share row appears.
            case MENU_TYPE_BOOK_INFO:
                break;
            case MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF:
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DEL_BOOKSHELF);
                break;
        }
    }

    //Volunteer menu items
    private void addVolunteerMenuItems() {
        // Volunteer extras come after the user items. Posts whose author is an admin are excluded
        // from moderation, and home themes are also excluded from delete and move.
        switch (mMenuType) {
            case MENU_TYPE_THEME:
            case MENU_TYPE_THEME_DETAIL:
                ThemeListInfo.ThemeInfo theme = (ThemeListInfo.ThemeInfo)mForumInfo;
                // Deleting other people's themes complements the user set, which only deletes
                // one's own.
                if(!theme.isHome() && !theme.author_is_admin && !mIsMy){    //author is not admin
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_THREAD);
                }
                if(!theme.isHome() && !theme.author_is_admin) {      //author is not admin
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_MOVE_GROUP);
                }
                break;
            case MENU_TYPE_COMMENT:
                // This cast holds because MENU_TYPE_COMMENT only comes from the CommentInfo
                // overload.
                if(!((CommentListInfo.CommentInfo)mForumInfo).author_is_admin){
                    if(!mIsMy) {
                        addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_COMMENT);
                    }
                }
                break;
            case MENU_TYPE_CCOMMENT:
            case MENU_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE:
                if(!((CommentListInfo.CCommentInfo)mForumInfo).author_is_admin) {
                    if(!mIsMy) {
                        addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_CCOMMENT);
                    }
                }
                break;
            case MENU_TYPE_DISABLE_USER:
            case MENU_TYPE_MUTE_USER:
            case MENU_TYPE_NORMAL_USER:
                // All three user states share one set of breach and clean-up items, shown only for
                // other users.
                if(!mIsMy) {
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_AVATOR);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_NICKNAME);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_SIGN);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_THUMB);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_VIOLATION_LIST);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_FORUM_QUICK_DELETE);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD);
                }
                break;
        }
    }

    //Admin menu items
    private void addAdminMenuItems() {
        // Admin items replace the user set entirely and do not depend on review status; favourite
        // and delete are offered whoever owns the theme.
        switch (mMenuType) {
            case MENU_TYPE_THEME:
            case MENU_TYPE_THEME_DETAIL:
                ThemeListInfo.ThemeInfo theme = (ThemeListInfo.ThemeInfo)mForumInfo;
                addMenuItem(ForumMenuItemBase.OPER_TYPE_FAVORATE);

                if(mIsMy && !theme.isDelete() && (mActivity instanceof ActivityUserHomePage)){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_TOPPING);
                }
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_THREAD);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_MOVE_GROUP);
                addMenuItem(46);

                // Home-show is offered only while the theme is not already on home.
                if(!theme.isHome()){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_SET_HOME_SHOW);
                }
                
                addMenuItem(ForumMenuItemBase.OPER_TYPE_SET_TOP);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_EDIT_THREAD);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_PUBLISH_OPPOSITE_SEX);

                // Release appears only when isTougao() returns true.
                if(theme.isTougao()) {     //submission
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_THREAD_RELEASE);
                }
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_THREAD);

                // Any positive delete value adds the item that shows the deleted content.
                if(theme.delete > 0) {     //deleted
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_SHOW_DEL_THREAD_CONTENT);
                }
                
                if(!mIsMy && theme.gid != Constants.GID_SAYING){
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_BAN_THREAD);
                }
                
                addMenuItem(ForumMenuItemBase.OPER_TYPE_PRIV_THREAD);
                break;
            case MENU_TYPE_COMMENT:
                // only the author of the theme gets this item
                if(mForumInfo instanceof CommentListInfo.CommentInfo && mActivity instanceof ActivityThemeDetail){
                    ThemeListInfo.ThemeInfo themeInfo =  ThemeManager.getInstance().getThemeDetails(((CommentListInfo.CommentInfo)mForumInfo).tid);
                    if(themeInfo != null && LoginManager.getInstance().isMyUnid(themeInfo.unid)){
                        addMenuItem(ForumMenuItemBase.OPER_TYPE_COMMENT_TOP);
                    }
                }
                
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_COMMENT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_COMMENT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_COMMENT_FLOOR);
                break;
            case MENU_TYPE_DISABLE_USER:
            case MENU_TYPE_MUTE_USER:
                // For muted or long-muted users admins also get the enable item; banning is the
                // only item withheld on their own profile.
                if(!mIsMy) {
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_BAN_USER);
                }
                addMenuItem(ForumMenuItemBase.OPER_TYPE_ENABLE_USER);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_MUTE_USER);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DISABLE_USER);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_BATCH);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_AVATOR);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_NICKNAME);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_SIGN);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_THUMB);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIEW_USER_DEVICES);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIEW_USER_IP);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIEW_USER_PHONE);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DEL_ACCOUNT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIOLATION_LIST);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_FORUM_QUICK_DELETE);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD);
                break;
            case MENU_TYPE_CCOMMENT:
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_CCOMMENT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_CCOMMENT);
                break;
            // Only admins see the extra multiple-choice item; the user and volunteer sets treat
            // both reply types alike.
            case MENU_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE:
                addMenuItem(ForumMenuItemBase.OPER_TYPE_COPY);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_CCOMMENT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_CCOMMENT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE);
                break;
            // Normal users get the sex-change item and no enable item, unlike the muted states.
            case MENU_TYPE_NORMAL_USER:
                if(!mIsMy) {
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_GIVE_VIP);
                    addMenuItem(ForumMenuItemBase.OPER_TYPE_BAN_USER);
                }
                addMenuItem(ForumMenuItemBase.OPER_TYPE_MUTE_USER);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DISABLE_USER);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_REPORT_USER);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DELETE_BATCH);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_AVATOR);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_NICKNAME);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_SIGN);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_USER_BREACH_THUMB);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIEW_USER_DEVICES);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIEW_USER_IP);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIEW_USER_PHONE);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DEL_ACCOUNT);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_CHANGE_SEX);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_VIOLATION_LIST);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_FORUM_QUICK_DELETE);
                addMenuItem(ForumMenuItemBase.OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD);
                break;
            case MENU_TYPE_BOOK_INFO:
                break;
            case MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF:
                addMenuItem(ForumMenuItemBase.OPER_TYPE_DEL_BOOKSHELF);
                break;
        }
    }
    
    /**
     * Types not listed, the user menus, keep the empty title, which initUI hides.
     */
    private String getTitle() {
        String title = "";
        switch (mMenuType){
            case MENU_TYPE_THEME:
            case MENU_TYPE_THEME_DETAIL:
                ThemeListInfo.ThemeInfo theme = (ThemeListInfo.ThemeInfo)mForumInfo;
                title = theme.getTitle();
                // Falls back to the sub content when the title is empty, then prefixes a fixed
                // label.
                title = "话题：" + (TextUtils.isEmpty(title) ? theme.getSub_content() : title);
                break;
            case MENU_TYPE_COMMENT:
                CommentListInfo.CommentInfo mCommentInfo = (CommentListInfo.CommentInfo)mForumInfo;
                // SpanTextUtil builds an Editable from the raw content with its at-user and link
                // data, and toString keeps only its plain text for the title.
                title = "评论：" + SpanTextUtil.text2Editable(mCommentInfo.getContent(), mCommentInfo.at_users, mCommentInfo.links).toString();
                break;
            case MENU_TYPE_CCOMMENT:
            case MENU_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE:
                CommentListInfo.CCommentInfo mCCommentInfo = (CommentListInfo.CCommentInfo)mForumInfo;
                title = "评论：" + SpanTextUtil.text2Editable(mCCommentInfo.getContent(), mCCommentInfo.at_users, mCCommentInfo.links).toString();
                break;
            case MENU_TYPE_BOOK_INFO:
            case MENU_TYPE_BOOK_INFO_FROM_BOOKSHELF:
                // The book is looked up by id; if BookManager has none, the empty title hides the
                // title view.
                BookInfo book = BookManager.getInstance().getBookInfo(mForumInfoID);
                if(book == null) return "";
                title = book.name;
                break;
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                dismiss();
                break;
            case R.id.tv_text_size_dec:
                // Steps down one point. A result below 15 is reset to 15 with a toast, and
                // setTextSize is skipped, so the label and callback keep the last in-range value;
                // from 15 the step gives 14, which is reset to 15.
                mSettingInfo.textSize--;
                if (mSettingInfo.textSize < 15.0f) {
                    mSettingInfo.textSize = 15.0f;
                    ToastHelper.showToast("已是最小字体");
                } else {
                    setTextSize();
                }
                break;
            case R.id.tv_text_size_inc:
                // Steps up one point with a ceiling of 30. From 29 the result 30 is accepted and
                // reported, while from 30 the result 31 is reset to 30 with a toast.
                mSettingInfo.textSize++;
                if (mSettingInfo.textSize > 30.0f) {
                    mSettingInfo.textSize = 30.0f;
                    ToastHelper.showToast("已是最大字体");
                } else {
                    setTextSize();
                }
                break;
        }
    }
}
