/*
 * Shows a search screen with a back button, a text field and a search button, and passes each
 * non-empty keyword to the embedded ad list, which runs the query and shows the results. The clear
 * button is visible only while the field holds text. Views are bound by ButterKnife after the
 * layout is set, and the annotated methods below are called through those bindings.
 */
package com.meldetro.precepts.advert.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

public class ActivitySearchAd extends BasicActivity {

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.edit_input) EditText editKeyword;
    @BindView(R.id.btn_clear_input) ImageButton btnClear;
    @BindView(R.id.btn_search) TextView tvSearch;
    @BindView(R.id.ads_list) SearchAdList adsList;

    /**
     * Launches the screen from any context with no extras, so each search starts with an empty
     * field.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivitySearchAd.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 白色状态栏，深色图标
        if (!PreceptsApplication.getNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only reached in day mode on API 23 or later, where the light-status-bar flag exists;
            // night mode keeps the theme's default bar.
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_search_ad);
        // Binding must follow setContentView, because a required view missing from the hierarchy
        // makes the lookup throw.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnTextChanged(value = R.id.edit_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void keywordChanged(Editable editable) {
        // Runs after every edit, including the programmatic clear in clickClear, so clearing the
        // field also hides the clear button.
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            btnClear.setVisibility(View.GONE);
        } else {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_clear_input)
    void clickClear() {
        editKeyword.setText("");
    }

    @OnClick(R.id.btn_search)
    void clickSearch() {
        if (editKeyword.getText() == null) {
            return;
        }

        String keyword = editKeyword.getText().toString();
        // Empty keywords are ignored here, and the list's query also drops a keyword equal to the
        // previous one, so repeating a search does not reload.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        adsList.query(keyword);
    }
}
