/*
 * Lets a super admin scan community content for warning words in repeated batches and browse the
 * hits in three tabs: themes, first-level comments and second-level comments. Each CheckTask
 * fetches one batch of each kind after its saved cursor on a background thread. It filters the
 * batch through WarningWordManager and pushes the hits into the tab fragments. Then, on the main
 * thread, it adds to the running totals, advances the cursors and, unless paused, starts the next
 * task. The check button switches between starting and pausing this chain. A kind whose batch
 * comes back empty gets the cursor -1 and is not fetched again.
 */
package com.meldetro.precepts.warningWord;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查任务
 */
public class ActivityWarningCheckTask extends BasicActivity implements View.OnClickListener {

    private TextView mBtnCheck;
    private TextView mTvCheckTheme;
    private TextView mTvCheckComment;
    private TextView mTvCheckCComment;

    private FragmentWarningTheme mFragmentTheme;
    private FragmentWarningComment mFragmentComment;
    private FragmentWarningCComment mFragmentCComment;

    /**
     * True from a start click until a pause click; onPostExecute reads it to decide whether to
     * chain the next batch.
     */
    private boolean mhasCheck = false;//是否正在检查

    /**
     * Cursors passed to the fetch calls. Each one becomes the id of the last item in the previous
     * batch, or -1 once a batch of that kind came back empty.
     */
    private int mLastTid = 0;//从0开始，-1表示不需要再检查
    private int mLastCid = 0;//-1表示不需要再检查
    private int mLastCCid = 0;//-1表示不需要再检查

    /**
     * Running totals across all batches on this screen. Only onPostExecute adds to them, so a
     * batch dropped by a pause is not counted.
     */
    private int mCheckThemeCount = 0;//共检查主题贴个数
    private int mCheckCommentCount = 0;//共检查1级评论个数
    private int mCheckCCommentCount = 0;//共检查2级评论个数
    private int mWarningThemeCount = 0;//共预警主题贴个数
    private int mWarningCommentCount = 0;//共预警1级评论个数
    private int mWarningCCommentCount = 0;//共预警2级评论个数

    /**
     * The task that is running or last ran. Each chained task replaces it, and whether it was
     * cancelled decides if a new start is allowed.
     */
    private CheckTask mCurCheckTask;//检查任务

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActivityWarningCheckTask.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other users are sent back before any layout or data is loaded, so init never runs for
        // them.
        if (!LoginManager.getInstance().isSuperAdmin()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_check_warning_thread);
        // Word data is requested before the screen is built; the task's filters call this same
        // manager.
        WarningWordManager.getInstance().loadData();
        init();
    }

    private RadioGroup mRadioGroup;
    private ViewPager mContentVp;

    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;

    private void init() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnCheck = findViewById(R.id.btn_check);
        mBtnCheck.setOnClickListener(this);
        mTvCheckTheme = findViewById(R.id.tv_warning_theme);
        mTvCheckComment = findViewById(R.id.tv_warning_comment);
        mTvCheckCComment = findViewById(R.id.tv_warning_ccomment);

        //ViewPager
        tabFragments = new ArrayList<>();
        mFragmentTheme = new FragmentWarningTheme();
        mFragmentComment = new FragmentWarningComment();
        mFragmentCComment = new FragmentWarningCComment();
        tabFragments.add(mFragmentTheme);
        tabFragments.add(mFragmentComment);
        tabFragments.add(mFragmentCComment);
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp = findViewById(R.id.vp_content);
        mContentVp.setAdapter(contentAdapter);
        // With three pages, a limit of 2 keeps all of them alive, so every fragment stays attached
        // while batches are added to tabs that are not on screen.
        mContentVp.setOffscreenPageLimit(2);
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the radio button at the same child index, so the radio children
                // must be in page order. mRadioGroup is read when the callback runs, and it is
                // assigned just below.
                int id = mRadioGroup.getChildAt(position).getId();
                mRadioGroup.check(id);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //RadioGroup
        mRadioGroup = findViewById(R.id.radio_group);
        // A radio check moves the pager. The pager's callback then checks the same button again,
        // which RadioGroup ignores, so the two listeners don't loop.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioTheme:
                        mContentVp.setCurrentItem(0);
                        break;
                    case R.id.radioComment:
                        mContentVp.setCurrentItem(1);
                        break;
                    case R.id.radioCComment:
                        mContentVp.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_check:
                clickCheck();
                break;
        }
    }


    private void clickCheck() {
        // Pausing uses cancel(false), so a background step that is running still finishes. A
        // cancelled AsyncTask neither delivers progress nor calls onPostExecute, so that batch's
        // hits and counts are dropped and the cursors stay where they were; the next start fetches
        // the same batch again.
        if (mhasCheck) {//正在检查，暂停
            if (mCurCheckTask != null && !mCurCheckTask.isCancelled()) {
                mCurCheckTask.cancel(false);
            }
            mBtnCheck.setText("开始");
            mhasCheck = false;
        } else {
            // A new chain starts only when there is no task yet or the stored task was cancelled
            // by a pause. A task that finished without being cancelled, such as the last one after
            // all cursors reach -1, also leads to this toast.
            if (mCurCheckTask != null && !mCurCheckTask.isCancelled()) {//当前任务未结束，不可以开始
                ToastHelper.showToast("当前任务尚未结束");
                return;
            }
            mhasCheck = true;
            mCurCheckTask = new CheckTask();
            mCurCheckTask.execute();
            mBtnCheck.setText("暂停");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the background thread. A cancelled task skips
        // onPostExecute, so no further task is chained once the activity is gone.
        if (mCurCheckTask != null && !mCurCheckTask.isCancelled()) {
            mCurCheckTask.cancel(true);
            mCurCheckTask = null;
        }
    }

    /**
     * 检查
     */
    private class CheckTask extends AsyncTask<String, String, String> {
        /**
         * Each task creates fresh lists on the main thread in onPreExecute, and each task object
         * runs only once, so batches never mix.
         */
        private List<ThemeListInfo.ThemeInfo> mThemeList;
        private List<CommentListInfo.CommentInfo> mCommentList;
        private List<CommentListInfo.CCommentInfo> mCCommentList;

        private List<ThemeListInfo.ThemeInfo> mWarningThemeList;
        private List<CommentListInfo.CommentInfo> mWarningCommentList;
        private List<CommentListInfo.CCommentInfo> mWarningCCommentList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mThemeList = new ArrayList<>();
            mCommentList = new ArrayList<>();
            mCCommentList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            // A kind at -1 is skipped and its list stays empty. Its counts then grow by zero, and
            // its summary line keeps its last text.
            if (mLastTid != -1) {//表示需要检查
                mThemeList.addAll(GetCommuniteyDatasUtil.getThemeList(mLastTid));
            }
            if (mLastCid != -1) {
                mCommentList.addAll(GetCommuniteyDatasUtil.getCommentList(mLastCid));
            }
            if (mLastCCid != -1) {
                mCCommentList.addAll(GetCommuniteyDatasUtil.getCCommentList(mLastCCid));
            }
            // Filtering runs on the background thread. The three result lists replace the fields
            // that onProgressUpdate and calcuCount read afterwards.
            mWarningThemeList = WarningWordManager.getInstance().getWarningThemeList(mThemeList);
            mWarningCommentList = WarningWordManager.getInstance().getWarningCommentList(mCommentList);
            mWarningCCommentList = WarningWordManager.getInstance().getWarningCCommentList(mCCommentList);
            // Hands the hits to the main thread before onPostExecute runs; if the task was
            // cancelled in the meantime, onProgressUpdate is not called.
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            calcuCount();

            // The cursor and the summary come from the last item of the batch. For example, 20
            // themes ending at tid 812 set mLastTid to 812 and show the running totals with the
            // first ten characters of that item's ctime.
            if (!mThemeList.isEmpty()) {
                ThemeListInfo.ThemeInfo themeInfo = mThemeList.get(mThemeList.size() - 1);
                mLastTid = themeInfo.tid;
                mTvCheckTheme.setText(String.format("检查主题%d条，至%s，预警%d条",
                        mCheckThemeCount,
                        themeInfo.ctime.substring(0, 10),
                        mWarningThemeCount));
            } else {
                // An empty batch marks this kind as finished; it is not fetched again on this
                // screen.
                mLastTid = -1;
            }

            if (!mCommentList.isEmpty()) {
                CommentListInfo.CommentInfo commentInfo = mCommentList.get(mCommentList.size() - 1);
                mLastCid = commentInfo.cid;
                mTvCheckComment.setText(String.format("检查1级评论%d条，至%s，预警%d条",
                        mCheckCommentCount,
                        commentInfo.ctime.substring(0, 10),
                        mWarningCommentCount));
            } else {
                mLastCid = -1;
            }

            if (!mCCommentList.isEmpty()) {
                CommentListInfo.CCommentInfo ccommentInfo = mCCommentList.get(mCCommentList.size() - 1);
                mLastCCid = ccommentInfo.ccid;
                mTvCheckCComment.setText(String.format("检查2级评论%d条，至%s，预警%d条",
                        mCheckCCommentCount,
                        ccommentInfo.ctime.substring(0, 10),
                        mWarningCCommentCount));
            } else {
                mLastCCid = -1;
            }

            // When all three kinds are finished no further task starts, and mhasCheck and the
            // button text are left as they are.
            if (mLastTid == -1 && mLastCid == -1 && mLastCCid == -1) {//都不需要检查，说明任务结束了
                return;
            }
            // The chain goes on with a fresh task stored in mCurCheckTask, because an AsyncTask
            // can be executed only once.
            if (mhasCheck) {//如果没有暂停
                mCurCheckTask = new CheckTask();
                mCurCheckTask.execute();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Appends this batch's hits to each tab. The fragment fields may by now point to
            // restored instances set by instantiateItem.
            mFragmentTheme.addList(mWarningThemeList);
            mFragmentComment.addList(mWarningCommentList);
            mFragmentCComment.addList(mWarningCCommentList);
        }

        /**
         * Adds the batch sizes to the activity totals. For example, a theme total of 40 and a
         * batch of 20 themes with 3 hits give 60 checked, and the theme warning total grows by 3.
         */
        private void calcuCount() {
            mCheckThemeCount += mThemeList.size();
            mCheckCommentCount += mCommentList.size();
            mCheckCCommentCount += mCCommentList.size();
            mWarningThemeCount += mWarningThemeList.size();
            mWarningCommentCount += mWarningCommentList.size();
            mWarningCCommentCount += mWarningCCommentList.size();
        }
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments created in init. The pager asks for one only when the fragment
            // manager holds none for that position.
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment that the FragmentManager already holds, such as one
            // restored after the activity is recreated. The list and the typed fields are pointed
            // at that fragment; otherwise addList would reach a fragment that is not on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            if (fragment instanceof FragmentWarningTheme) {
                mFragmentTheme = (FragmentWarningTheme) fragment;
            } else if (fragment instanceof FragmentWarningComment) {
                mFragmentComment = (FragmentWarningComment) fragment;
            } else if (fragment instanceof FragmentWarningCComment) {
                mFragmentCComment = (FragmentWarningCComment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }
    }
}
