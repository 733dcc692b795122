/*
 * List adapter for the motto detail screen. It flattens three parts into one row list: the motto
 * content rows, a single comment tab item and the comment rows. For each row it creates or reuses
 * a view that matches the item's theme type. updateMotto and the comment methods each rebuild the
 * flat list and notify the list, and the positions returned by getCommentTabPosition and
 * getCommentStartPosition refer to that flat list.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentListTabInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIMottoCardInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIMottoHeaderInfo;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.IThemeListItem;

import java.util.ArrayList;
import java.util.List;

public class MottoDetailAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Motto passed to the header, card and footer views when they are drawn. It is null before
     * updateMotto.
     */
    private MottoInfo motto = null;
    private List<IThemeListItem> contentList;
    /**
     * One shared tab item. It is placed into detailList and bound to the tab view, and
     * getCommentTabPosition searches for this same object.
     */
    private ThemeUICommentListTabInfo commentTab;
    private List<IThemeListItem> commentList;
    /**
     * Flat list that backs getCount and getItem. It is derived from the three parts and rebuilt by
     * each reloadList.
     */
    private List<IThemeListItem> detailList;

    public MottoDetailAdapter(final Context context, ThemeUICommentListTabInfo commentTabInfo) {
        super();
        this.context = context;
        this.detailList = new ArrayList<>();
        this.contentList = new ArrayList<>();
        this.commentTab = commentTabInfo;
        this.commentList = new ArrayList<>();
    }

    /**
     * Clears the content rows before adding, so repeated calls keep exactly two content rows
     * instead of piling them up.
     */
    public void updateMotto(MottoInfo motto) {
        this.motto = motto;
        contentList.clear();
        contentList.add(new ThemeUIMottoHeaderInfo());
        contentList.add(new ThemeUIMottoCardInfo());
        reloadList();
    }

    /**
     * Clearing first turns the following append into a full replacement.
     */
    public void resetCommentList(List<CommentListInfo.CommentInfo> list) {
        commentList.clear();
        addCommentList(list);
    }

    /**
     * Each comment becomes an item that holds only its cid. A null or empty list adds nothing but
     * still rebuilds the flat list and notifies.
     */
    public void addCommentList(List<CommentListInfo.CommentInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (CommentListInfo.CommentInfo c : list) {
                commentList.add(new ThemeUICommentInfo(c.cid));
            }
        }
        reloadList();
    }

    /**
     * Uses indexOf, so the result is -1 until the first reload puts the tab into the list.
     */
    public int getCommentTabPosition() {
        return detailList.indexOf(commentTab);
    }

    /**
     * Equals the number of content rows: 0 before updateMotto and 2 after it, which is also the
     * index where reloadList places the tab item.
     */
    public int getCommentStartPosition() {
        return contentList.size();
    }

    private void reloadList() {
        // The order is content, tab, then comments. With 2 content rows and 3 comments that makes
        // 6 rows: the tab at index 2 and the comments at indexes 3 to 5.
        detailList.clear();
        detailList.addAll(contentList);
        detailList.add(commentTab);
        detailList.addAll(commentList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailList.size();
    }

    @Override
    public IThemeListItem getItem(int position) {
        return detailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final IThemeListItem item = getItem(position);
        return item.getThemeType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IThemeListItem item = getItem(position);
        int type = item.getThemeType();

        // 20: motto header, 21: motto card, 22: motto footer, 6: comment tab, 5: comment
        if (type == 20) {
            MottoDetailHeader modHeader = null;
            // A recycled view is reused only when it is already of the right class; otherwise a
            // new one is built. The other types follow the same pattern.
            if (convertView instanceof MottoDetailHeader) {
                modHeader = (MottoDetailHeader) convertView;
            } else {
                modHeader = new MottoDetailHeader(context);
                convertView = modHeader;
            }
            modHeader.update(motto);
        } else if (type == 21) {
            MottoDetailContent modContent = null;
            if (convertView instanceof MottoDetailContent) {
                modContent = (MottoDetailContent) convertView;
            } else {
                modContent = new MottoDetailContent(context);
                convertView = modContent;
            }
            modContent.update(motto);
        } else if (type == 22) {
            MottoDetailFooter modFooter = null;
            if (convertView instanceof MottoDetailFooter) {
                modFooter = (MottoDetailFooter) convertView;
            } else {
                modFooter = new MottoDetailFooter(context);
                convertView = modFooter;
            }
            modFooter.update(motto);
        } else if (type == 6) {
            CommentListTabLayout tabLayout = null;
            if (convertView instanceof CommentListTabLayout) {
                tabLayout = (CommentListTabLayout) convertView;
            } else {
                tabLayout = new CommentListTabLayout(context);
                // The tab item is bound only when a new tab view is created, so a reused tab view
                // keeps its earlier binding.
                commentTab.bindAdapterView(tabLayout);
                convertView = tabLayout;
            }
            tabLayout.updateUI();
        } else if (type == 5) {
            CommentContentView commentView = null;
            if (convertView instanceof CommentContentView) {
                commentView = (CommentContentView) convertView;
            } else {
                commentView = new CommentContentView(context);
                convertView = commentView;
            }
            // The listener is replaced on every call because a recycled comment view changes cid.
            // A view reused from cid A to cid B then opens B.
            commentView.setOnClickListener((final View v) -> {
                ActivityComment.startActivity(context, ((ThemeUICommentInfo) item).getCid(), false);
            });
            commentView.update(((ThemeUICommentInfo) item).getCid());
        }
        // For a type that none of the branches handles, convertView is returned as it was passed,
        // which may be null.
        return convertView;
    }
}
