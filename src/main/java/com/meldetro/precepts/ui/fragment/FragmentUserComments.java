/*
 * Shows one user's forum comments, each with its theme, in a paged pull-to-refresh list, and lets
 * the user select them for batch deletion. The numeric user id (mUnid) and the delete flag become
 * a query string in buildThemeListUrl. Both the inner list's 20-item pages and the base class's
 * 500-item loadForumDatas use it. Loaded items pass through KeyWordFilter and are mirrored into
 * MatchDeleteManager under COMMENT, which is cleared before each fresh load and rebuilt whenever
 * the fragment becomes active. The selection lives in idSet, a set of comment ids shared with
 * whoever called setBatchIds; the check and select helpers fill it and then redraw.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.CheckSimilarUitl;
import com.meldetro.precepts.manager.community.CommentListInfo.CommentInfo;
import com.meldetro.precepts.manager.community.CommentListInfo.CommentInfoWithTheme;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.CommentWithThemeItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentUserComments extends FragmentUserForumDatas<CommentInfoWithTheme> {

    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_LASTID = "lastid";
    private static final String PARAM_DELETE = "delete";
    private static final String PARAM_UNID = "unid";

    /**
     * Null until onCreateView runs, so every setter checks it; values set earlier are only stored
     * and take effect in the first query.
     */
    private MyCommentsRefreshList mContentView = null;
    private Activity mActivity = null;
    private int mUnid = 0;
    /**
     * Sent unchanged as the delete query parameter of every list request.
     */
    private int delete = 0;
    private boolean mShowDeleteButton = false;
    /**
     * Selected comment ids, null until setBatchIds; the selection helpers that check it return
     * early while it is null.
     */
    private HashSet<Integer> idSet;

    public FragmentUserComments() {
    }

    /**
     * The uid becomes the numeric unid; the string id is passed empty because setUserId here
     * ignores it.
     */
    public static FragmentUserComments newFragment(int uid) {
        FragmentUserComments fragment = new FragmentUserComments();
        fragment.setUserId("", uid);
        return fragment;
    }

    /**
     * Only unid is kept and usid is ignored; once the view exists, a new user restarts the list
     * from its first page.
     */
    @Override
    public void setUserId(String usid, int unid) {
        mUnid = unid;
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        if (mContentView == null) {
            return;
        }
        mContentView.setEnableRefresh(enableRefresh);
    }

    /**
     * The flag is part of the request, so a change reloads from the first page instead of just
     * redrawing.
     */
    @Override
    public void setDelete(int delete) {
        this.delete = delete;
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    /**
     * 是否显示单条删除按钮
     */
    @Override
    public void setShowDeleteButton(boolean show) {
        mShowDeleteButton = show;
        if (mContentView != null) {
            mContentView.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's set itself, not a copy, so selections made here show up in the caller's
     * set and changes there show up here.
     */
    public void setBatchIds(HashSet<Integer> batchIds) {
        idSet = batchIds;
        if (mContentView != null) {
            mContentView.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is kept for building row views and for registering and unregistering the
        // receiver.
        mActivity = getActivity();
        mContentView = new MyCommentsRefreshList(mActivity);

        // Starts loading the first page at once; until here, setters only stored their values.
        mContentView.queryNewList();

        registerReceiver();

        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver skips the call when mActivity is null, that is, when onCreateView
        // never ran.
        unregisterReceiver();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // A theme change can alter the theme shown beside any comment, so the list is redrawn
            // without checking a comment id.
            if (action.equals("com.meldetro.precepts.action_delete_theme_success") ||
                    action.equals("com.meldetro.precepts.action_edit_theme_success")) {
                updateView();
                return;
            }

            // The cid extra defaults to 0 when absent; a comment that CommentManager cannot find,
            // or one written by a different user, is ignored.
            int cid = intent.getIntExtra("cid", 0);
            CommentInfo info = CommentManager.getInstance().getCommentInfo(cid);
            if (info == null || info.unid != mUnid) {
                return;
            }

            // With the registered filter, only the comment-deletion action gets this far; its row
            // is removed by id before the redraw.
            if (action.equals("com.meldetro.precepts.action_delete_comment_success")) {
                mContentView.remove(cid);
            }

            updateView();
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_comment_success");
        filter.addAction("com.meldetro.precepts.action_edit_theme_success");
        filter.addAction("com.meldetro.precepts.action_delete_theme_success");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        if (mActivity == null) {
            return;
        }
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Skips the redraw while inactive; onActiveChange calls this again on activation, so the view
     * catches up then.
     */
    public void updateView() {
        if (!isActive()) {
            return;
        }

        mContentView.notifyDataSetChanged();
    }

    @Override
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        updateView();

        check2RefreshMatchList();
    }

    /**
     * Only the active tab takes over MatchDeleteManager: it selects COMMENT and replaces that list
     * with the rows currently loaded.
     */
    @Override
    protected void check2RefreshMatchList() {
        if (mContentView == null)
            return;

        if (isActive) {
            MatchDeleteManager.getInstance().selectType(MatchDeleteManager.COMMENT);
            MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.COMMENT);
            MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.COMMENT, mContentView.getInfoList());
        }
    }

    /**
     * Clearing first keeps items from an earlier load from mixing with the batches appended in
     * onForumDatasLoadCompleted.
     */
    @Override
    protected void onForumDatasStartLoading() {
        MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.COMMENT);
    }

    /**
     * Fetches up to 500 comments after lastItem's cid, or from the start when lastItem is null.
     * pageNum is unused because paging runs on the cid cursor. Returns null on a failed request or
     * an unparsable body, otherwise the keyword-filtered list.
     */
    @Override
    protected List<CommentInfoWithTheme> loadForumDatas(int pageNum, CommentInfoWithTheme lastItem) {
        int id = lastItem != null ? lastItem.cid : 0;
        String url = buildThemeListUrl(id, 500);
        ReqResult reqResult = Http.url(url).execute();
        if (!reqResult.isSuccess()) {
            return null;
        }

        List<CommentInfoWithTheme> list = null;

        try {
            // A parse error is printed and leaves list null, which the caller sees the same as a
            // failed request.
            list = JSON.parseArray(reqResult.data, CommentInfoWithTheme.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null)
            return null;

        KeyWordFilter.getInstance().replaceCommentInfoWithThemeKeyWord(list);

        return list;
    }

    /**
     * A null or empty batch changes nothing; otherwise it is appended to MatchDeleteManager and
     * handed to the list as local data.
     */
    @Override
    protected void onForumDatasLoadCompleted(List<CommentInfoWithTheme> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.COMMENT, datas);

        if (mContentView != null) {
            mContentView.setLocalData(datas);
            mContentView.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mContentView.notifyDataSetChanged();
    }

    /**
     * False before the view exists; otherwise the list decides.
     */
    @Override
    public boolean haveSelectedAll() {
        if (mContentView != null) {
            return mContentView.haveSelectedAll();
        }

        return false;
    }

    @Override
    public void checkBySimilarity() {
        if (mContentView != null) {
            mContentView.checkBySimilarity();
        }
    }

    @Override
    public void checkByKeyWord(String content) {
        if (mContentView != null) {
            mContentView.checkByKeyWord(content);
        }
    }

    @Override
    public void checkByToUnid(int unid) {
        if (mContentView != null) {
            mContentView.checkByToUnid(unid);
        }
    }

    @Override
    public void selectAll() {
        if (mContentView != null) {
            mContentView.selectAll();
        }
    }

    @Override
    public void unSelectAll() {
        if (mContentView != null) {
            mContentView.unSelectAll();
        }
    }

    /**
     * Returns null when no user id is set. Example: lastId 0, limit 20, delete 0 and unid 7 give
     * the base URL followed by limit=20, lastid=0, delete=0 and unid=7 joined by &, in HashMap
     * order.
     */
    private String buildThemeListUrl(int lastId, int limit) {
        if (mUnid == 0) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_LIMIT, "" + limit);
        params.put(PARAM_LASTID, "" + lastId);
        params.put(PARAM_DELETE, "" + delete);

        String url = UrlConstants.getCommuniteyCommentListsByUnid();
        params.put(PARAM_UNID, "" + mUnid);

        String urlParams = getUrlParams(params);
        if (!TextUtils.isEmpty(urlParams)) {
            url += urlParams;
        }
        return url;
    }

    /**
     * Joins key=value pairs with & in HashMap iteration order, which is not fixed. No leading ? is
     * added, and values go in unencoded, which these numeric values do not need.
     */
    private String getUrlParams(HashMap<String, String> params) {
        StringBuffer urlParams = new StringBuffer();
        for (String key : params.keySet()) {
            if (urlParams.length() > 0) {
                urlParams.append("&");
            }
            String value = params.get(key);
            urlParams.append(key + "=" + value);
        }
        return urlParams.toString();
    }

    /**
     * Each page it loads is parsed, keyword-filtered and mirrored into MatchDeleteManager; each
     * row draws its checked state from idSet.
     */
    private class MyCommentsRefreshList extends ZqRefreshList<CommentInfoWithTheme> {

        public MyCommentsRefreshList(Context context) {
            super(context);
        }

        /*-----------------------------------------------------------------------------------------
         *
         * 批量删除功能
         *
         * -----------------------------------------------------------------------------------------*/

        protected boolean haveSelectedAll() {
            // Compares counts only: true when the set holds as many ids as there are loaded rows,
            // whichever ids those are.
            if (idSet == null) {
                return false;
            }

            return idSet.size() == getInfoList().size();
        }

        private void checkBySimilarity() {
            if (idSet == null) {
                return;
            }

            // Adds the ids CheckSimilarUitl reports as similar; earlier selections are kept.
            idSet.addAll(CheckSimilarUitl.getSimilarityCommentIds(getInfoList()));

            notifyDataSetChanged();
        }

        private void checkByKeyWord(String text) {
            if (idSet == null) {
                return;
            }

            // Case-sensitive substring match on the content; matches are added to any existing
            // selection.
            for (CommentInfo info : getInfoList()) {
                if (info.content.contains(text)) {
                    idSet.add(info.cid);
                }
            }

            notifyDataSetChanged();
        }

        private void checkByToUnid(int unid) {
            if (idSet == null) {
                return;
            }

            for (CommentInfo info : getInfoList()) {
                // Selects comments under themes owned by unid; comments whose theme lookup returns
                // null are skipped.
                ThemeInfo theme = ThemeManager.getInstance().getThemeDetails(info.tid);
                if (theme != null && theme.unid == unid) {
                    idSet.add(info.cid);
                }
            }

            notifyDataSetChanged();
        }

        private void checkBySameImage(CommentInfo commentInfo) {
            // A comment without images has nothing to compare, so nothing is selected.
            if (commentInfo.images == null || commentInfo.images.length == 0)
                return;

            boolean changed = false;
            for (CommentInfo info : getInfoList()) {
                if (containSameImage(info, commentInfo)) {
                    idSet.add(info.cid);
                    changed = true;
                }
            }

            // Redraws only when some row matched.
            if (!changed)
                return;
            notifyDataSetChanged();
        }


        private boolean containSameImage(CommentInfo commentInfo1, CommentInfo commentInfo2) {
            // Two comments share an image when any image of the second has the same size token as
            // an image of the first. Images without a token never match, because null tokens are
            // left out of the list.
            String[] copImages = commentInfo1.images;
            String[] oriImages = commentInfo2.images;
            if (copImages == null || copImages.length == 0 || oriImages == null || oriImages.length == 0)
                return false;

            List<String> sizeInfoList = getImageSizeInfoList(copImages);
            for (String image : oriImages) {
                if (sizeInfoList.contains(getImageSizeInfo(image))) {
                    return true;
                }
            }

            return false;
        }


        private List<String> getImageSizeInfoList(String[] images) {
            List<String> imageSizeInfoList = new ArrayList<>();
            for (String image : images) {
                String sizeInfo = getImageSizeInfo(image);
                if (!TextUtils.isEmpty(sizeInfo)) {
                    imageSizeInfoList.add(sizeInfo);
                }
            }
            return imageSizeInfoList;
        }

        /**
         * 从图片地址中取出 "_w宽_h高_" 形式的尺寸信息
         */
        private String getImageSizeInfo(String image) {
            if (TextUtils.isEmpty(image)) {
                return null;
            }
            // The greedy leading .* makes the last size token win: x_w1_h2_y_w3_h4_z yields w3_h4.
            // A name with no underscore after the height, such as a_w200_h300.jpg, yields null.
            final String regEx = "^.*_(w\\d+_h\\d+)_.*$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher mat = pattern.matcher(image);
            if(mat.find()) {
                return mat.group(1);
            }
            return null;
        }

        protected void selectAll() {
            if (idSet == null) {
                return;
            }

            // Rebuilds the selection from scratch instead of adding to it.
            idSet.clear();

            for (CommentInfo info : getInfoList()) {
                // Comments in voting state are never selected, so right after selectAll a list
                // that contains one stays below the count haveSelectedAll checks for.
                if (info.isVoting()) {
                    continue;
                }

                // A cid already in the set is skipped.
                if (!idSet.add(info.cid)) {
                    continue;
                }
            }

            notifyDataSetChanged();
        }

        protected void unSelectAll() {
            if (idSet == null) {
                return;
            }
            idSet.clear();

            notifyDataSetChanged();
        }

        @Override
        protected String getQueryNewUrl() {
            // A fresh query resets the base class's load state and empties the COMMENT list, so
            // parseResult appends to an empty list.
            resetForumDatasLoadState();
            MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.COMMENT);
            return buildThemeListUrl(0, 20);//每次分页20条
        }

        @Override
        protected String getQueryOldUrl(CommentInfoWithTheme info) {
            // The given item's cid is the cursor: this asks for the 20 comments after it.
            return buildThemeListUrl(info.cid, 20);//每次分页20条
        }

        @Override
        protected int getInfoID(CommentInfoWithTheme info) {
            return info.cid;
        }

        /**
         * Parses the way loadForumDatas does: a bad body gives null, and each parsed page is
         * keyword-filtered and appended to MatchDeleteManager.
         */
        @Override
        protected List<CommentInfoWithTheme> parseResult(String result) {
            List<CommentInfoWithTheme> list = null;
            try {
                list = JSON.parseArray(result, CommentInfoWithTheme.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list == null)
                return null;

            KeyWordFilter.getInstance().replaceCommentInfoWithThemeKeyWord(list);
            MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.COMMENT, list);
            return list;
        }

        @Override
        protected View getItemView(int pos, final CommentInfoWithTheme info, View convertView) {
            CommentWithThemeItemView view;
            // Rows are recycled; this list only creates CommentWithThemeItemView, so a reused view
            // can be cast to it.
            if (convertView == null) {
                view = new CommentWithThemeItemView(mActivity);
            } else {
                view = (CommentWithThemeItemView) convertView;
            }
            view.setShowDeleteButton(mShowDeleteButton);
            // The shared selection set is passed on every bind so that a recycled row shows the
            // current selection.
            view.update(info, idSet);

            // Tapping the check control asks whether to also select comments that share an image
            // size token with this one; confirming runs checkBySameImage on this row's comment.
            view.setClickCheckListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTwoButton dialog = new DialogTwoButton(getContext());
                    dialog.setTitle("勾选评论");
                    dialog.setMsg("是否自动勾选重复图片话题？");
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkBySameImage(info);
                        }
                    });
                    dialog.show();
                }
            });

            return view;
        }

    }

}
