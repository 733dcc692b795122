/*
 * Lets the user pick a circle from the opposite-sex circle list and republishes a given topic
 * there. The constructor preselects the topic's own circle id and shows its name, and tapping a
 * list row replaces both the selected id and the label. On OK, the topic's fields, the @-mentioned
 * user ids, the links json and the home-sync checkbox are packed into a POST request and a
 * progress dialog is shown. This dialog then dismisses at once, while the network callback reports
 * success or failure through the progress dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManagerOppositeSex;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.ThemePublishInfoHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NoticeTextUtil;

import java.util.List;

/**
 * 发布话题到异性圈
 */
public class DialogPublicThemeToOppositeSex extends BasicDialog
        implements View.OnClickListener {

    private Context mContext;
    private ListView mListView;
    private MyAdapter mAdapter;
    private TextView mTvMsg;
    private TextView mTvSelGroup;

    /**
     * Selected circle id, where 0 means no circle is chosen; onOK refuses to send while it is 0.
     */
    private int mSelGid = 0;
    private ThemeListInfo.ThemeInfo mThemeInfo;
    private ReqProgressDlg mReqProgressDlg = null;
    private CheckBox mCbHome = null;

    /**
     * themeInfo must not be null, because its gid is read before the views are built.
     */
    public DialogPublicThemeToOppositeSex(Context context, ThemeListInfo.ThemeInfo themeInfo) {
        super(context, R.style.dialog_fullscreen);

        mThemeInfo = themeInfo;
        mContext = context;
        mReqProgressDlg = new ReqProgressDlg(mContext, null);
        mSelGid = themeInfo.gid;
        initUI();

        // Runs after initUI because mTvSelGroup is only assigned in findView; calling it earlier
        // would throw a NullPointerException.
        String name = CircleManagerOppositeSex.getInstance().getCircleName(mSelGid);
        mTvSelGroup.setText(name);
    }

    public void initUI() {
        setContentView(R.layout.dlg_publish_theme_to_opposite_sex);
        setCancelable(true);
        findView();
    }

    public void findView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mCbHome = findViewById(R.id.check_home);
        mListView = findViewById(R.id.list);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        mTvMsg = findViewById(R.id.tv_msg);
        boolean woman = LoginManager.getInstance().isWoman();
        // Picks the opposite sex of the logged-in user for the message: a woman sees the men's
        // wording, anyone else the women's.
        String sex = woman ? "男子" : "女子";
        String title = mThemeInfo.getTitle();
        // Falls back to sub_content when the title is null or empty, e.g. a topic with title ""
        // and sub_content "abc" shows "abc".
        String shownTitle = TextUtils.isEmpty(title) ? mThemeInfo.getSub_content() : title;
        mTvMsg.setText(mContext.getString(R.string.dlg_publish_to_opposite_sex_msg, shownTitle, sex));
        mTvSelGroup = findViewById(R.id.tv_sel_group);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the circle list directly, matching getItemId, which
                // returns the position itself.
                CircleListInfo.CircleInfo ci = mAdapter.getItem(i);
                mSelGid = ci.gid;
                mTvSelGroup.setText(ci.name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                onOK();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                return;
        }
    }

    private void onOK() {
        // Refuses to send when no circle is selected, e.g. when the topic's gid was 0 and no row
        // was tapped; the toast asks for a circle and the dialog stays open.
        if (mSelGid == 0) {
            ToastHelper.showToast("请选择要转移的圈子");
            return;
        }

        mReqProgressDlg.showProgressDialog();
        // Writes the chosen circle into the caller's ThemeInfo object itself, so the caller sees
        // the new gid even if the request later fails.
        mThemeInfo.setGid(mSelGid);
        boolean isSyncHome = mCbHome.isChecked();

        // 网络请求
        String[] atUids =  NoticeTextUtil.getUidArray(NoticeTextUtil.getContactList(mThemeInfo.at_users));
        String links = LinksTextUtil.getLinksJson(mThemeInfo.links);
        Http.Request request = Http
                .url(UrlConstants.getCommunityPublishThemeOppositeSex())
                .setMethod(Http.POST);
        ThemePublishInfoHelper.addRequestParams(request, mSelGid, -1, mThemeInfo.title, mThemeInfo.content,
                mThemeInfo.sub_content, mThemeInfo.from, mThemeInfo.getImages(), links, atUids, isSyncHome);

        ThemeManager.publishThemeTpOppositeSex(request, new ThemeManager.PublishThemeCallBack() {
            @Override
            public void onSuccess(final int themeId, final int ts) {
                mReqProgressDlg.showDialogResult(true);
            }

            @Override
            public void onFail() {
                mReqProgressDlg.showDialogResult(false);
            }
        });
        // Dismisses without waiting for the response; the result is shown later only through
        // mReqProgressDlg, which the callbacks reference directly.
        dismiss();
    }

    /**
     * Adapter over the list that getAllCircleInfoList returns when the adapter is built; the list
     * is not fetched again.
     */
    public class MyAdapter extends BaseAdapter {
        private List<CircleListInfo.CircleInfo> mCircleInfoList = CircleManagerOppositeSex.getInstance().getAllCircleInfoList();

        @Override
        public int getCount() {
            return mCircleInfoList.size();
        }

        @Override
        public CircleListInfo.CircleInfo getItem(int position) {
            return mCircleInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CircleListInfo.CircleInfo circleInfo = getItem(position);
            TextView view = null;
            // Builds a padded 16sp TextView only when no recycled view is offered; a recycled row
            // is reused and only its text is replaced.
            if (convertView == null) {
                view = new TextView(mContext);
                int padding = UIutil.dip2px(5.0F);
                view.setPadding(padding, padding, padding, padding);
                view.setTextSize(16.0F);
                view.setTextColor(Commons.getColor(R.color.text_black_color));
                view.setBackgroundResource(R.drawable.setting_item_bkg);
            } else {
                view = (TextView) convertView;
            }

            view.setText(circleInfo.name);
            return view;
        }
    }
}
