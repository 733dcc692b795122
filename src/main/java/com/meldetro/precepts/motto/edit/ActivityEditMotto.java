/*
 * Collects a motto's image, text and source in an editing form, then hands them to the style
 * screen, which does the publishing. To edit an existing motto, its id goes in the intent, and the
 * object itself travels through a static weak reference that onCreate reads back once the views
 * are bound. A draft holder is attached for the screen's whole life and is told about each resume
 * and pause. This activity's generateDraftInfo and resetDraftInfo read and fill the form fields
 * for it. A receiver for the motto-change broadcast, which the style screen sends after a
 * successful publish, finishes this screen too.
 */
package com.meldetro.precepts.motto.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.drafts.DraftBox;
import com.meldetro.precepts.drafts.DraftHelper;
import com.meldetro.precepts.drafts.DraftHolder;
import com.meldetro.precepts.drafts.DraftWrapper;
import com.meldetro.precepts.drafts.IDraftEditor;
import com.meldetro.precepts.drafts.MottoDraft;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.lang.ref.WeakReference;

public class ActivityEditMotto extends BasicActivity implements IDraftEditor<MottoDraft> {
    /**
     * Carries the motto from edit to onCreate without putting it in the intent. Because the
     * reference is weak, the motto may be gone by then, and check2SetEditMotto then leaves the
     * form empty.
     */
    private static WeakReference<MottoInfo> cacheEditMotto;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityEditMotto.class));
    }

    private static final String EXTRA_EDIT_MOTTO_ID = "extra_edit_motto_id";

    /**
     * The motto must be non-null because its id is read. Each call replaces any motto cached by an
     * earlier call.
     */
    public static void edit(Context context, MottoInfo motto) {
        Intent intent = new Intent(context, ActivityEditMotto.class);
        cacheEditMotto = new WeakReference<>(motto);
        intent.putExtra(EXTRA_EDIT_MOTTO_ID, motto.id);
        context.startActivity(intent);
    }

    /**
     * -1 means a new motto. Any id of zero or more puts the style screen into edit mode.
     */
    private int editMottoId = -1;
    /**
     * Set only when the weak cache still held the motto. It is passed to the style screen, which
     * reads its format from the cached copy.
     */
    private MottoInfo editMotto = null;

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_publish) TextView btnPublish;
    @BindView(R.id.image_selector) MottoImageSelector imageSelector;
    @BindView(R.id.edit_content) EditText editContent;
    @BindView(R.id.edit_from) EditText editFrom;
    @BindView(R.id.tv_draft)
    TextView tvDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so the transparent bar with dark icons is
        // applied only from that level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_edit_motto);
        ButterKnife.bind(this);

        editMottoId = getIntent().getIntExtra(EXTRA_EDIT_MOTTO_ID, -1);
        // Holder id 0 is used here. clickPublish passes draftHolder.id on, so the style screen
        // fetches the same holder and can delete this draft.
        draftHolder = DraftHolder.fetchDraftHolder(MottoDraft.class, 0);
        draftHolder.attach(this);

        // Registered for the screen's lifetime and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.zhengqi.slimver.action_motto_change");
        registerReceiver(receiver, filter);

        // Must run after ButterKnife.bind because it writes into the bound views.
        check2SetEditMotto();
    }

    private void check2SetEditMotto() {
        // The cached motto's id is not compared with editMottoId here. Any motto still cached is
        // loaded whenever the id is non-negative.
        if (editMottoId < 0 || cacheEditMotto == null) {
            return;
        }
        MottoInfo editMotto = cacheEditMotto.get();
        if (editMotto == null) {
            return;
        }
        this.editMotto = editMotto;
        imageSelector.updateImage(editMotto.getImage());
        editContent.setText(editMotto.content);
        // An empty source leaves the source field untouched instead of clearing it.
        if (!TextUtils.isEmpty(editMotto.from)) {
            editFrom.setText(editMotto.from);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        draftHolder.onResume(this);
    }

    @Override
    protected void onPause() {
        // The holder is told before super.onPause, while the views still hold what the user typed.
        draftHolder.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        draftHolder.detach(this);
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @OnClick(R.id.btn_back) void clickBack() {
        finish();
    }

    /**
     * Only the text is checked. Empty text or text under 5 characters shows a toast and stops, so
     * "abcd" is rejected and "abcde" passes. The image and source may be empty.
     */
    @OnClick(R.id.tv_publish) void clickPublish() {
        SelectedImg image = imageSelector.getImage();
        String content = editContent.getText().toString();
        String from = editFrom.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("请输入文字");
            return;
        }
        if (content.length() < 5) {
            ToastHelper.showToast("字数过少");
            return;
        }

        ActivityEditMottoStyle.start(this, image, content, from, draftHolder.id, editMottoId, editMotto);
    }

    @OnClick(R.id.tv_draft) void onDraftBoxClick() {
        DraftHelper.startDraftBox(this, DraftBox.MOTTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only draft box results are handled. A null wrapper leaves the current draft in place.
        if (DraftHelper.isDraftBoxResult(requestCode, resultCode)) {
            DraftWrapper<MottoDraft> wrapper = DraftHelper.getDraftWrapper(data, MottoDraft.class);
            if (wrapper == null) {
                return;
            }
            draftHolder.resetDraftWrapper(wrapper);
        }

    }

    ///// draft staff
    private DraftHolder<MottoDraft> draftHolder;


    /**
     * Builds a new draft from the current fields every time, and oldDraft is not read. The image
     * is stored as a URL string through DraftHelper.
     */
    @Override
    public MottoDraft generateDraftInfo(MottoDraft oldDraft) {
        MottoDraft res = new MottoDraft();
        SelectedImg image = imageSelector.getImage();
        res.image = DraftHelper.imageToUrl(image);
        res.content = editContent.getText().toString();
        res.from = editFrom.getText().toString();
        return res;
    }

    @Override
    public void resetDraftInfo(MottoDraft oldDraft) {
        // A null draft changes nothing. Otherwise every field is overwritten, and an empty source
        // clears the source field so text from the previous draft does not stay behind.
        if (oldDraft == null) {
            return;
        }
        SelectedImg image = DraftHelper.urlToImage(oldDraft.image);
        imageSelector.updateImage(image);
        editContent.setText(oldDraft.content);
        if (!TextUtils.isEmpty(oldDraft.from)) {
            editFrom.setText(oldDraft.from);
        } else {
            editFrom.setText("");
        }
    }


    ////// from activity style

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before finishing, so only the motto-change broadcast
            // closes the form.
            if (TextUtils.equals(intent.getAction(), "com.zhengqi.slimver.action_motto_change")) {
                finish();
            }
        }
    };
}
