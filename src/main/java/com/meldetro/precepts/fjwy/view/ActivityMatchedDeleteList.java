/*
 * Shows the items MatchDeleteManager has matched for one tab key and lets an admin or volunteer
 * bulk-delete them with a reason. The tab key is "all" by default, a keyword, or "auto_check". The
 * list comes from the shared MatchDeleteManager singleton on create and on each tab switch. The
 * activity registers as the manager's callback between onCreate and onDestroy, so changes to
 * keywords, the check switch or matched data re-fetch mMatchedList and refresh the adapter and
 * delete button. A bulk delete filters the current list through canDelete, asks for a reason, then
 * shows a progress dialog that the manager's listener updates.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogChooseReason;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityMatchedDeleteList extends BasicActivity implements MatchTabLayout.MatchTabLayoutCallBack, MatchDeleteManager.MatchDeleteCallBack {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.match_tab_layout)
    MatchTabLayout mMatchTabLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tv_delete_all)
    TextView mTvDeleteAll;
    /**
     * Progress dialog of the current bulk delete; a new one is built for each delete, and the
     * listener callbacks touch it only while it is showing.
     */
    private SweetAlertDialog mDeleteDialog;

    /**
     * List for the current tab as returned by the manager; the adapter reads this field directly,
     * so every reassignment here is followed by notifyDataSetChanged.
     */
    private List<Object> mMatchedList;
    private MatchedAdapter mAdapter;

    /**
     * Selected tab key: "all" covers every match; "auto_check" is handled as the similarity check
     * rather than a keyword when its tab empties.
     */
    private String mKey = "all";
    private List<String> mTabList;
    private static final String EXTRA_KEY = "extra_key";

    /**
     * Opens the screen on the given tab, and does nothing unless the logged-in user is an admin or
     * volunteer; a null or empty key falls back to "all" in onCreate.
     */
    public static void start(Context context, String key){
        if(!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }
        Intent intent = new Intent(context, ActivityMatchedDeleteList.class);
        intent.putExtra(EXTRA_KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matched_delete_list);
        ButterKnife.bind(this);

        // In night mode the back button is dimmed with an alpha stored as a string resource and
        // parsed to float.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }

        String key = getIntent().getStringExtra(EXTRA_KEY);
        if(!TextUtils.isEmpty(key)){
            mKey = key;
        }
        mMatchTabLayout.selectedTab(mKey);
        mMatchTabLayout.setCallBack(this);

        mMatchedList = MatchDeleteManager.getInstance().getMatchedList(mKey);
        mAdapter = new MatchedAdapter();
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        refreshDeleteBtn();
        // Registered after the adapter exists and paired with unregisterCallBack in onDestroy, so
        // manager callbacks reach this activity only while it is alive.
        MatchDeleteManager.getInstance().registerCallBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MatchDeleteManager.getInstance().unregisterCallBack(this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_delete_all)
    void clickDeleteAll() {
        List<Object> deleteList = getDeleteList();
        if(deleteList.isEmpty()){
            ToastHelper.showToast("未找到可删除数据项");
            return;
        }
        new DialogChooseReason(this, reason -> {
            if(TextUtils.isEmpty(reason)){
                ToastHelper.showToast("理由不能未空");
                return;
            }
            showDeleteDialog();
            MatchDeleteManager.getInstance().delete(reason, deleteList, new MatchDeleteManager.MatchKeywordDeleteListener() {
                @Override
                public void onDeleteProgress(int finishNum, int total) {
                    if(mDeleteDialog!=null && mDeleteDialog.isShowing()){
                        mDeleteDialog.setTitleText("删除中..." + "(" + finishNum + "/" + total + ")");
                    }
                }

                @Override
                public void onDeleteFinish(int success, int total) {
                    if(mDeleteDialog!=null && mDeleteDialog.isShowing()){
                        mDeleteDialog.setTitleText("成功删除"+success+"项，失败"+(total-success)+"项").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sortMatchedList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }).show();
    }

    /**
     * Labels the button with the count for the scope a delete covers: the total matched count on
     * the "all" tab, otherwise the count for mKey; an empty key leaves the label unchanged.
     */
    private void refreshDeleteBtn(){
        if(TextUtils.isEmpty(mKey)) {
            return;
        }
        if(mKey.equals("all")){
            mTvDeleteAll.setText(String.format("删除所有（%d）", MatchDeleteManager.getInstance().getMatchedCount()));
        }
        else{
            mTvDeleteAll.setText(String.format("删除当前页（%d）", MatchDeleteManager.getInstance().getMatchedCount(mKey)));
        }
    }

    /**
     * Returns a new list of the items in mMatchedList that canDelete accepts, in their current
     * order; a null or empty list gives an empty result.
     */
    private List<Object> getDeleteList(){
        List<Object> deleteList = new ArrayList<>();
        if(mMatchedList==null || mMatchedList.isEmpty()) {
            return deleteList;
        }
        for(Object data : mMatchedList){
            if(MatchDeleteManager.getInstance().canDelete(data)){
                deleteList.add(data);
            }
        }
        return deleteList;
    }

    /**
     * Builds a fresh non-cancelable progress dialog, so back presses do not close it while the
     * delete runs; the bar uses the top bar colour.
     */
    private void showDeleteDialog(){
        mDeleteDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDeleteDialog.setTitleText("删除中...");
        mDeleteDialog.setCancelable(false);
        mDeleteDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.top_bar_bg));
        if(!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    private void sortMatchedList(){
        // 将可删除项置顶
        Collections.sort(mMatchedList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                boolean d1 = MatchDeleteManager.getInstance().canDelete(o1);
                boolean d2 = MatchDeleteManager.getInstance().canDelete(o2);
                if(d1 == d2){
                    return 0;
                }
                return d1 ? -1 : 1;
            }
        });
    }

    /**
     * Goes back to the "all" tab and reloads; used when the keyword set or the check switch
     * changes, after which the current key may no longer have matches.
     */
    private void resetSelectedTab(){
        mKey = "all";
        mMatchTabLayout.selectedTab("all");
        mMatchedList = MatchDeleteManager.getInstance().getMatchedList(mKey);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
            mListView.scrollTo(0, 0);
        }
        refreshDeleteBtn();
    }

    @Override
    public void onMatchTabSeleted(String key) {
        mKey = key;
        mMatchedList = MatchDeleteManager.getInstance().getMatchedList(mKey);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
            mListView.scrollTo(0, 0);
        }
        refreshDeleteBtn();
    }

    @Override
    public void onMatchDeleteEnabled() {
    }

    @Override
    public void onMatchDeleteDisabled() {
    }

    @Override
    public void onMatchDeleteCheckEnableChanged(boolean enabled) {
        resetSelectedTab();
    }

    @Override
    public void onMatchDeleteKeywordListChanged() {
        resetSelectedTab();
    }

    @Override
    public void onMatchDeleteMatchedListChanged() {
        mMatchedList = MatchDeleteManager.getInstance().getMatchedList(mKey);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
            mListView.scrollTo(0, 0);
        }
        refreshDeleteBtn();

        if(mMatchedList.isEmpty() && !mKey.equals("all")) {
            DialogTwoButton dialogTwoButton = new DialogTwoButton(this);
            dialogTwoButton.setTitle("移除关键词");
            if(mKey.equals("auto_check")){
                dialogTwoButton.setMsg("是否移除该关键词：" + "自动检测");
            }
            else{
                dialogTwoButton.setMsg("是否移除该关键词：" + mKey);
            }
            dialogTwoButton.setBtnCancelText("取消");
            dialogTwoButton.setBtnOKText("确定");
            // mKey is read when OK is pressed, not when the dialog was built.
            dialogTwoButton.setOkListener(v -> {
                if(mKey.equals("auto_check")){
                    MatchDeleteManager.getInstance().disableSimilarCheck();
                }
                else{
                    MatchDeleteManager.getInstance().removeKeyword(mKey);
                }
            });
            dialogTwoButton.show();
        }
    }

    /**
     * Reads the activity's mMatchedList on every call, so it always reflects the list last
     * assigned there; item ids are just positions.
     */
    private class MatchedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMatchedList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMatchedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is already a MatchKeywordDeleteItem, otherwise
            // creates a new row.
            MatchKeywordDeleteItem item;
            if(convertView instanceof MatchKeywordDeleteItem){
                item = (MatchKeywordDeleteItem) convertView;
            }
            else{
                item = new MatchKeywordDeleteItem(ActivityMatchedDeleteList.this);
            }

            Object data = mMatchedList.get(position);
            item.update(data);
            // The remove listener is set on every bind, so a recycled row removes the item it now
            // shows, not an earlier one.
            item.setOnRemoveClickListener(v -> removeItem(data));
            return item;
        }

        /**
         * Removal goes only through the manager; the list refresh comes back through
         * onMatchDeleteMatchedListChanged.
         */
        private void removeItem(Object data){
            MatchDeleteManager.getInstance().removeMatchedData(data);
        }
    }
}
