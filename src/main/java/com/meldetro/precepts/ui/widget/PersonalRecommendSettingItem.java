/*
 * A settings row with a check box that turns personalized recommendation on or off, and a tips
 * label that opens a one-button dialog about it. The static ENABLED flag is read from
 * CommonPreferences once, when the class loads. It seeds every new row's check box, and it is
 * written back together with the preference whenever any row's box changes.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogOneButton;

public class PersonalRecommendSettingItem extends ConstraintLayout {
    private static final String DEFAULT_TIPS = "在我们的部分产品或服务中，我们会根据近期热点、平台热推为您推荐服务内容，这类推荐是我们根据平台运营策略进行的推荐。同时，为了向您实时推荐更优质的服务内容、让您有更好的产品或服务体验，我们会根据您的帐号资料、设备标识，浏览内容的次数以及兴趣偏好等信息，以综合分析的方式进行内容推荐。";

    /**
     * Read once when the class is initialized; after that, onCheckedChanged updates it in step
     * with the preference.
     */
    public static boolean ENABLED = CommonPreferences.getInstance().isPersonalRecommendEnabled();

    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    public PersonalRecommendSettingItem(Context context) {
        this(context, null);
    }

    public PersonalRecommendSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalRecommendSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_personal_recommend_setting_item, this);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, which fills checkBox and attaches the change listener; if
        // this call changes the box's state, onCheckedChanged runs and stores the same value
        // again.
        checkBox.setChecked(ENABLED);
    }

    @OnCheckedChanged(R.id.check_box)
    void onCheckedChanged(boolean checked) {
        ENABLED = checked;
        CommonPreferences.getInstance().enablePersonalRecommend(ENABLED);
    }

    @OnClick(R.id.tv_tips)
    void clickTips() {
        DialogOneButton dialog = new DialogOneButton(getContext());
        dialog.setTitle("个性化推荐");
        // DEFAULT_TIPS is passed as the second argument to ServCfg.getText, next to the config
        // key.
        dialog.setMsg(ServCfg.getText("key_personal_recommend_tips", DEFAULT_TIPS));
        dialog.show();
    }

}
