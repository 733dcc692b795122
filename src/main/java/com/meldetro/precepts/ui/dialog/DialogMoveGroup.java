/*
 * Shows a full-screen dialog that lists every circle returned by CircleManager and moves one
 * topic, given by the tid passed in, into the circle the user taps. The constructor runs initUI.
 * initUI inflates the layout, wires the views through findView and then preselects the circle
 * chosen at the previous confirm, which is kept in a static field shared by all instances. Tapping
 * a list row stores that row's gid and shows its name. OK passes tid, the selected gid and the
 * checkbox state to ForumAdminController.moveGroup and closes the dialog; cancel only closes it.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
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
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ForumAdminController;

import java.util.List;

public class DialogMoveGroup extends BasicDialog implements View.OnClickListener {

    /**
     * Kept for formatting the message string and for building the adapter's row views.
     */
    private Context mContext;
    private ListView mListView;
    private TextView mTvMsg;
    private TextView mTvSelGroup;
    private int mTid;
    private String mThemeName;
    /**
     * Gid confirmed last by any instance of this dialog. It is static, so it carries over to the
     * next dialog; 0 means nothing has been confirmed yet.
     */
    private static int LAST_MOVE_GID;

    private ReportParamsAdapter mAdapter;

    /**
     * Target circle for the move; 0 means no choice yet, and onOK refuses to proceed with it.
     */
    private int mSelGid = 0;

    public DialogMoveGroup(Context context, int tid, String themeName) {
        super(context, R.style.dialog_fullscreen);
        mTid = tid;
        mThemeName = themeName;
        mContext = context;
        initUI();
    }

    /**
     * Must run only after construction has set mThemeName and mContext, because findView formats
     * the message from them.
     */
    public void initUI(){
        setContentView(R.layout.dlg_move_group);
        setCancelable(true);
        findView();
        // Preselecting only sets mSelGid and the label text; no list row is highlighted.
        if (LAST_MOVE_GID > 0) {
            CircleListInfo.CircleInfo circleInfo = CircleManager.getInstance().getCircleInfo(LAST_MOVE_GID);
            mSelGid = circleInfo.gid;
            mTvSelGroup.setText(circleInfo.name);
        }
    }

    /**
     * Every lookup here depends on the layout that initUI set just before. The adapter reads its
     * circle list at this point.
     */
    public void findView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new ReportParamsAdapter();
        mListView.setAdapter(mAdapter);

        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        // The topic name fills the placeholder of the message string resource.
        mTvMsg.setText(mContext.getString(R.string.dlg_move_group_msg, mThemeName));

        mTvSelGroup = (TextView) findViewById(R.id.tv_sel_group);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the same list the adapter draws, so the tapped row and the
                // stored gid always match.
                CircleListInfo.CircleInfo info = mAdapter.getItem(i);
                mSelGid = info.gid;
                mTvSelGroup.setText(info.name);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                onOK();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * With no circle chosen it shows a toast and keeps the dialog open. Otherwise it issues the
     * move, remembers the gid for the next dialog and closes as soon as moveGroup returns.
     */
    private void onOK() {
        if (mSelGid == 0) {
            ToastHelper.showToast("请选择要转移的圈子");
            return;
        }
        ForumAdminController.moveGroup(mTid, mSelGid, isCheckNoMsg());

        LAST_MOVE_GID = mSelGid;
        dismiss();
    }

    /**
     * Reads the checkbox at confirm time; the value becomes moveGroup's third argument.
     */
    private boolean isCheckNoMsg() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.check_no_msg);
        return checkBox.isChecked();
    }

    /**
     * Turns the circle list into plain TextView rows; the list reference is taken once, when
     * findView builds the adapter.
     */
    public class ReportParamsAdapter extends BaseAdapter {

        private List<CircleListInfo.CircleInfo> mCircleInfoList = CircleManager.getInstance().getAllCircleInfoList();

        @Override
        public int getCount() {
            return mCircleInfoList.size();
        }

        @Override
        public CircleListInfo.CircleInfo getItem(int i) {
            return mCircleInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions; the click handler uses the position, not the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CircleListInfo.CircleInfo circleInfo = getItem(i);
            TextView textView;
            // A recycled row is reused as is; only a new row gets its padding, size, color and
            // background set once.
            if (view == null){
                textView = new TextView(mContext);
                int padding = UIutil.dip2px(5);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(16);
                textView.setTextColor(Commons.getColor(R.color.text_black_color));
                textView.setBackgroundResource(R.drawable.popup_item_bkg);
                view = textView;
            } else{
                textView = (TextView) view;
            }
            textView.setText(circleInfo.name);
            return view;
        }
    }
}
