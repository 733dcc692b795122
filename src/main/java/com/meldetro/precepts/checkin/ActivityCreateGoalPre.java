/*
 * Collects the title for a new challenge goal and hands it to the next screen. On create it fills
 * the box from the intent and draws popular titles from the locally saved list at once. It then
 * asks the server for a newer list, saves any non-empty answer and redraws. Next trims the title,
 * wraps any carried-over text as one tagged content entry and opens ActivityCreateGoal with the
 * built ChallengeGoal.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.GoalHotTitles;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.Collections;
import java.util.List;

/**
 * First step of a new goal: the user types a title or picks one of the popular titles, then goes on
 * to ActivityCreateGoal with the title (and any text carried over from an earlier goal).
 */
public class ActivityCreateGoalPre extends BasicActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT = "extra_content";
    /**
     * How many random titles are drawn each time the list is shown, so each tap on the change
     * button shows a fresh pick of up to this many.
     */
    private static final int HOT_TITLE_COUNT = 8;

    private EditText mEditTitle;
    private LinearLayout mLayoutHotTitles;
    /**
     * Text handed over in the intent; it is never edited here and only goes into the goal's
     * content when non-empty.
     */
    private String mContent;
    /**
     * Starts as the locally saved list and is replaced by a non-empty server answer; while null,
     * no titles are drawn.
     */
    private GoalHotTitles mHotTitles;

    public static void startActivity(Context context) {
        startActivity(context, null, null);
    }

    /**
     * Returns without opening anything when the login check fails; a null title or content is
     * allowed and reads back as null.
     */
    public static void startActivity(Context context, String title, String content) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityCreateGoalPre.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal_pre);

        mEditTitle = findViewById(R.id.edit_title);
        mLayoutHotTitles = findViewById(R.id.layout_hot_titles);
        mLayoutHotTitles.setOrientation(LinearLayout.VERTICAL);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_change).setOnClickListener(v -> showHotTitles());
        findViewById(R.id.tv_next).setOnClickListener(v -> clickNext());

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(title)) {
            mEditTitle.setText(title);
            // Puts the cursor after the pre-filled title so typing continues at its end.
            mEditTitle.setSelection(title.length());
        }

        // The saved list is drawn before the request goes out, so the page is not empty while it
        // runs.
        mHotTitles = GoalHotTitles.getFromLocal();
        showHotTitles();
        updateHotTitles();
    }

    private void updateHotTitles() {
        // The saved list's version goes with the request; with nothing saved, an empty version is
        // sent.
        String ver = mHotTitles == null ? "" : mHotTitles.ver;
        Http.url(UrlConstants.CHECKIN_HOT_TITLE_URL).add("ver", ver).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            GoalHotTitles hotTitles = null;
            try {
                // A parse failure leaves hotTitles null, which the check below treats like an
                // empty answer.
                hotTitles = JSON.parseObject(result.data, GoalHotTitles.class);
            } catch (Exception ignored) {
            }
            // An empty answer means the saved titles are current.
            if (hotTitles == null || hotTitles.isEmpty()) {
                return;
            }
            // Saved before it is shown, so the next visit starts from this list even offline.
            CommonPreferences.getInstance().saveGoalHotTitlesJson(hotTitles);
            mHotTitles = hotTitles;
            showHotTitles();
        });
    }

    private void showHotTitles() {
        // Clearing first makes each call replace the rows, since both the change button and the
        // network refresh call this.
        mLayoutHotTitles.removeAllViews();
        List<String> titles = mHotTitles == null ? Collections.emptyList() : mHotTitles.getRandomTitles(HOT_TITLE_COUNT);
        for (String title : titles) {
            TextView tv = new TextView(this);
            tv.setText(title);
            tv.setTextSize(15);
            int padding = UIutil.dip2px(12);
            tv.setPadding(padding, padding, padding, padding);
            // A tap replaces whatever is in the box with that title.
            tv.setOnClickListener(v -> {
                mEditTitle.setText(title);
                mEditTitle.setSelection(title.length());
            });
            mLayoutHotTitles.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void clickNext() {
        // Trimmed, so a title of only spaces counts as empty and is refused.
        String title = mEditTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showToast("请输入目标");
            return;
        }
        ChallengeGoal goal = new ChallengeGoal();
        goal.title = title;
        if (!TextUtils.isEmpty(mContent)) {
            // The carried text becomes the only content entry, after addTextTag; with no text,
            // content is left unset.
            goal.content = Collections.singletonList(ForumThreadContentHelp.addTextTag(mContent));
        }
        // This page stays, since the create screen may be held back by the phone-binding prompt.
        ActivityCreateGoal.startActivity(this, goal, false);
    }
}
