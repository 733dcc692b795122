/*
 * Lets the user pick one or more circles in which to pin the theme with id mTid. The adapter lists
 * every circle from CircleManager as plain TextViews; tapping a row toggles its gid in mSelGids
 * and recolors it, with theme-colored rows being the selected ones. OK sends the tid and selected
 * gids to ForumAdminController.setTop and closes; with nothing selected it only shows a toast. The
 * message line formats the theme title into a string resource.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ForumAdminController;

import java.util.ArrayList;
import java.util.List;

public class DialogSetThemeTop extends BasicDialog implements View.OnClickListener {

    private Context mContext;
    private ListView mListView;
    /**
     * Selected circle ids, shared by the row click handlers and onOK; the toggle logic keeps each
     * gid in it at most once.
     */
    private List<Integer> mSelGids = null;
    private ReportParamsAdapter mAdapter;
    private TextView mTvMsg;
    private int mTid;
    private String mThemeTitle;

    public DialogSetThemeTop(Context context, int tid, String themeTitle) {
        super(context, R.style.dialog_fullscreen);
        mSelGids = new ArrayList<>();
        mTid = tid;
        mThemeTitle = themeTitle;
        mContext = context;
        initUI();
    }

    /**************************** start UI  ******************************/
    public void initUI() {
        setContentView(R.layout.dlg_set_theme_top);
        setCancelable(true);
        findView();
    }

    public void findView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new ReportParamsAdapter();
        mListView.setAdapter(mAdapter);
        mTvMsg = (TextView)findViewById(R.id.tv_msg);
        // The title fills the placeholder of the dlg_set_top_msg format string.
        mTvMsg.setText(mContext.getString(R.string.dlg_set_top_msg, mThemeTitle));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            onOK();

        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    private void onOK() {
        // An empty selection shows a toast and leaves the dialog open so the user can still pick.
        if (mSelGids.isEmpty()) {
            ToastHelper.showToast("请选择要置顶的圈子");
            return;
        }
        ForumAdminController.setTop(mTid, mSelGids);
        dismiss();
    }

    /**************************** end UI  ******************************/

    /******************************* adapter ********************************/
    public class ReportParamsAdapter extends BaseAdapter {

        private List<CircleListInfo.CircleInfo> mCircleInfoList;
        public ReportParamsAdapter() {
            // The circle list is obtained once, when the adapter is built in findView.
            mCircleInfoList = CircleManager.getInstance().getAllCircleInfoList();
        }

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
            TextView view;

            // New rows are styled in code; recycled rows keep that styling and only need text,
            // color and listener reset.
            if (convertView == null) {
                view = new TextView(mContext);

                int padding = UIutil.dip2px(5);
                view.setPadding(padding, padding, padding, padding);
                view.setTextSize(16);
                view.setTextColor(Commons.getColor(R.color.text_black_color));
                view.setBackgroundResource(R.drawable.popup_item_bkg);

            } else {
                view = (TextView) convertView;
            }

            view.setText(circleInfo.name);

            final int gid = circleInfo.gid;
            // Color is recomputed on every bind from the selection, because a recycled row may
            // still carry the color of another circle.
            if (mSelGids.contains(gid)) {
                view.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            } else {
                view.setTextColor(Commons.getColor(R.color.text_black_color));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelGids.contains(gid)) {
                        // Integer.valueOf makes this call remove(Object) rather than remove(int
                        // index); with gid 7 and list [7], the int form would try index 7 and
                        // throw.
                        mSelGids.remove(Integer.valueOf(gid));
                        // Recolors the clicked row directly, so the list does not need a
                        // notifyDataSetChanged.
                        view.setTextColor(Commons.getColor(R.color.text_black_color));
                    } else {
                        mSelGids.add(gid);
                        view.setTextColor(Commons.getColor(R.color.color_text_color_theme));
                    }
                }
            });

            return view;
        }
    }

}
