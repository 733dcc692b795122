/*
 * Dialog that offers up to ten randomly chosen sentences for a quick check-in and hands the tapped
 * one to an OnContentSelectListener. The constructor binds the views, sets up enter animations for
 * show and the back key, then calls refreshConrentList. That method loads the cached sentence set
 * from CommonPreferences and asks the server for a newer one using the cached ver. Any parsed
 * reply is saved before the list is redrawn. Exchange draws a new random pick, or reloads when
 * there are no sentences. dismiss plays exit animations and closes the dialog 200 ms later.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 快速日志弹窗
public class DialogQuickCheckIn extends BasicDialog {

    @BindView(R.id.root) ConstraintLayout rootView;
    @BindView(R.id.layout_menu) ConstraintLayout menuView;
    @BindView(R.id.tv_exchange) TextView btnExchange;
    @BindView(R.id.ll_content) LinearLayout layoutContent;
    @BindView(R.id.tv_retry) TextView tvRetry;

    /**
     * This holds the set read from preferences at first, and is replaced by the server reply
     * whenever that reply parses. It is null when neither source produced a set.
     */
    private QuickCheckInContents quickCheckInContents;
    /**
     * The flag is true from the start of dismiss until the delayed close runs. During that time,
     * further dismiss calls and the show listener do nothing.
     */
    private boolean isDismissing = false;
    private OnContentSelectListener listener;

    public DialogQuickCheckIn(Context context, OnContentSelectListener l) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_quick_check_in);
        ButterKnife.bind(this);
        listener = l;

        setCancelable(true);
        setOnShowListener(di -> {
            if (isDismissing)
                return;
            // The views are made visible again because the delayed close leaves them GONE. Without
            // this, a dialog shown a second time would appear blank.
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            Animation anim_input_bg = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
            menuView.startAnimation(anim_input_bg);
            anim_input_bg = AnimationUtils.loadAnimation(context, R.anim.dialog_enter);
            rootView.startAnimation(anim_input_bg);
        });
        setOnKeyListener((di, keyCode, event) -> {
            // Back runs the animated dismiss and returns true, so the key counts as handled. Other
            // keys get the default handling.
            if(keyCode  == KeyEvent.KEYCODE_BACK){
                dismiss();
                return true;
            } else {
                return false;
            }
        });

        refreshConrentList();
    }

    private void refreshConrentList() {
        quickCheckInContents = QuickCheckInContents.getFromLocal();

        // Retry is disabled and shows loading text while the request is in flight. updateRetryBtn
        // makes it clickable again only when no sentences are available.
        tvRetry.setClickable(false);
        tvRetry.setText("加载中...");
        // With nothing cached, "0" is sent as lastVer.
        String ver = quickCheckInContents==null ?"0" :quickCheckInContents.ver;

        Http.url("https://apio.app.example/checkin/checkin/goalFastCheckinSentences?")
                .add("lastVer",ver)
                .enqueue(result -> {
                    QuickCheckInContents contents = null;
                    if (result.isSuccess()) {
                        try {
                            contents = JSON.parseObject(result.data, QuickCheckInContents.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }
                    // A failed request, or a reply that does not parse, keeps the set loaded from
                    // preferences. The list can still be drawn from local sentences.
                    if (contents!=null) {
                        quickCheckInContents = contents;
                        CommonPreferences.getInstance().saveQuickCheckInContentsJson(quickCheckInContents);
                    }
                    // Both calls run whatever the request outcome, so the retry state and the list
                    // always reflect the current set.
                    updateRetryBtn();
                    exchangeContentList();
                });
    }

    private void exchangeContentList() {
        // Old items are removed first. A null set leaves the list empty.
        layoutContent.removeAllViews();
        if (quickCheckInContents!=null) {
            for (String content : quickCheckInContents.getRandomContents(10)) {
                addContentItem(content);
            }
        }
    }

    private void updateRetryBtn() {
        // Retry is shown and clickable when the set is missing or holds no sentences. Otherwise it
        // is hidden.
        if (quickCheckInContents == null || quickCheckInContents.sentences==null || quickCheckInContents.sentences.isEmpty()){
            tvRetry.setText("加载失败，点击重试");
            tvRetry.setClickable(true);
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            tvRetry.setVisibility(View.GONE);
        }
    }

    private void addContentItem(String content) {
        TextView tv = new TextView(getContext());
        tv.setText(content);
        tv.setTextColor(Commons.getColor(R.color.text_black_color));
        tv.setTextSize(15);
        tv.setSingleLine(false);
        int padV = UIutil.dip2px(8);
        int padH = UIutil.dip2px(12);
        tv.setPadding(padH,padV,padH,padV);
        tv.setOnClickListener(onContentItemClickListener);
        layoutContent.addView(tv);
    }

    /**
     * One listener is shared by every sentence view. It ignores anything that is not a TextView or
     * has empty text, and it notifies the listener, if there is one, before dismissing.
     */
    private View.OnClickListener onContentItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof  TextView))
                return;
            TextView tv = (TextView)v;
            String content = tv.getText().toString();
            if (TextUtils.isEmpty(content))
                return;

            if (listener!=null)
                listener.onContentSelected(content);
            dismiss();
        }
    };

    @OnClick(R.id.tv_retry)
    void clickRetry() {
        refreshConrentList();
    }

    @OnClick(R.id.tv_exchange)
    void clickExchange() {
        // Without sentences there is nothing to pick from, so a full reload runs. Otherwise it
        // only redraws a new random pick from the held list, with no network call.
        if (quickCheckInContents == null || quickCheckInContents.sentences==null || quickCheckInContents.sentences.isEmpty())
            refreshConrentList();
        else
            exchangeContentList();
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * The listener does nothing, but because the menu panel consumes taps, they never reach the
     * root's dismiss handler.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {

    }

    @Override
    public void dismiss() {
        if (isDismissing)
            return;

        isDismissing = true;
        Animation anim_output_bg = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        menuView.startAnimation(anim_output_bg);
        anim_output_bg = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
        rootView.startAnimation(anim_output_bg);

        // 退出动画播放完后再真正关闭
        final Handler uiHandler = new Handler();
        // After the real dismiss, the views go GONE and the flag resets. A later show then starts
        // from hidden views, and the show listener animates them back in.
        uiHandler.postDelayed(() -> {
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }

    public static class QuickCheckInContents {
        public String ver;
        public List<String> sentences;

        public boolean isEmpty() {
            return sentences == null || sentences.isEmpty();
        }

        /**
         * Returns null when nothing is stored or the stored JSON fails to parse. A parse failure
         * is also reported through CrashReport.
         */
        public static QuickCheckInContents getFromLocal() {
            String json = CommonPreferences.getInstance().getQuickCheckInContentsJson();
            if (TextUtils.isEmpty(json))
                return null;
            QuickCheckInContents contents = null;
            try {
                contents = JSON.parseObject(json, QuickCheckInContents.class);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            return contents;
        }

        /**
         * When there are no more than count sentences, all of them are returned in their original
         * order. Otherwise distinct positions are drawn without replacement from a copy, removing
         * each one as it is picked. For example, with 12 sentences and a count of 10 there are ten
         * draws, shrinking the copy from 12 to 2. The sentences list itself is never changed.
         */
        public List<String> getRandomContents(int count) {
             List<String> randoms = new ArrayList<>();
             if (sentences==null || sentences.isEmpty())
                 return randoms;
             if (sentences.size()<=count) {
                 randoms.addAll(sentences);
                 return randoms;
             }

             List<String> tmp = new ArrayList<>(sentences);
             Random random = new Random();
             while(randoms.size() < count && !tmp.isEmpty()) {
                 int index = random.nextInt(tmp.size());
                 if (index>=tmp.size())
                     break;
                 randoms.add(tmp.get(index));
                 tmp.remove(index);
             }
            return randoms;
        }
    }

    /**
     * The callback receives the tapped sentence text just before the dialog starts dismissing.
     */
    public interface OnContentSelectListener {
        void onContentSelected(String content);
    }
}
