/*
 * Shows a bottom-anchored reading settings menu that edits, in place, the shared ReadSettingInfo
 * held by BookManager: text size, line spacing, background theme, page-turning mode and volume-key
 * paging. Spacing, theme and successful size changes call onChange so the reader can redraw, a
 * turning-mode change calls onTurningTypeChange, and the volume toggle only sets its field. The
 * menu slides in when shown. On dismiss it first saves the settings to CommonPreferences and then
 * closes the window 200 ms later. The mDismissing flag keeps repeated dismisses, and a show during
 * the exit animation, from overlapping.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.prefs.CommonPreferences;

public class DialogReadSettingMenu extends BasicDialog implements
        View.OnClickListener {

    private TextView mTvTextSize;
    private RadioGroup mRgSpace; // 行距
    private RadioGroup mRgTheme; // 背景主题
    private RadioGroup mRgPageTurning; // 翻页类型
    private CheckBox mVolumeControl; // 音量键翻页
    private RelativeLayout mVolumeControlLayout;
    private View mMenuView;
    /**
     * True from the start of the exit animation until the delayed real dismiss runs. It blocks a
     * second dismiss and skips the enter animation if the dialog is shown in the meantime.
     */
    private boolean mDismissing = false;

    private Activity mActivity;
    private CallBack mCB;
    private BookManager mBookManager;

    public interface CallBack {
        void onChange();
        void onTurningTypeChange();
    }

    /**
     * cb must not be null, because the spacing, theme, turning and text-size handlers call it
     * without a check.
     */
    public DialogReadSettingMenu(Activity activity, CallBack cb) {
        super(activity, R.style.dialog_fullscreen_trans);
        initWindowAttriutes();
        mActivity = activity;
        mCB = cb;
        mBookManager = BookManager.getInstance();
        initUI();
    }

    private void initUI() {
        this.setContentView(R.layout.dlg_read_setting_menu);
        mMenuView = findViewById(R.id.ll_read_setting_menu);
        mTvTextSize = findViewById(R.id.tv_text_size);
        findViewById(R.id.tv_text_size_dec).setOnClickListener(this);
        findViewById(R.id.tv_text_size_inc).setOnClickListener(this);
        mRgSpace = findViewById(R.id.radio_group_space);
        mRgTheme = findViewById(R.id.radio_group_theme);
        mRgPageTurning = findViewById(R.id.radio_page_turning_type);
        mVolumeControl = findViewById(R.id.check_box_volume_control);
        mVolumeControlLayout = findViewById(R.id.layout_volume_control);

        // updateUI runs before the listeners are attached, so checking the radio buttons to match
        // the stored settings does not write back to ReadSettingInfo or fire the callback.
        updateUI();

        mRgSpace.setOnCheckedChangeListener(mTextSpaceChangeListener);
        mRgTheme.setOnCheckedChangeListener(mThemeChangeListener);
        mRgPageTurning.setOnCheckedChangeListener(mPageTurningTypeChangeListener);
        mVolumeControl.setOnCheckedChangeListener(mVolumeChangeListener);

        this.setCancelable(true);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // While an exit animation is still pending, showing the dialog does not replay the
                // enter animation.
                if (mDismissing) {
                    return;
                }
                mMenuView.setVisibility(View.VISIBLE);
                mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity,
                        R.anim.push_bottom_in));

            }
        });
        this.setCanceledOnTouchOutside(true);
        // The back key is consumed here and goes through the overridden dismiss, so the settings
        // are saved and the exit animation plays.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initWindowAttriutes() {
        Window dlgWindow = this.getWindow();
        // Clears the decor padding so that, with the attributes below, the menu spans the full
        // width at the bottom edge at its content height.
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dlgWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // A second call during the 200 ms exit window returns at once, so the settings are saved
        // and the animation started only once.
        if (mDismissing) {
            return;
        }

        // 阅读设置信息保存
        ReadSettingInfo info = mBookManager.getReadSettingInfo();
        // Settings are saved on every dismiss, the back key included, before the exit animation
        // starts.
        CommonPreferences.getInstance().saveReadSettingInfo(info);

        mDismissing = true;
        mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.push_bottom_out));
        // The real dismiss waits 200 ms so push_bottom_out can play; the menu view is then set to
        // GONE, and onShow makes it visible again next time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogReadSettingMenu.super.dismiss();
                mMenuView.setVisibility(View.GONE);
                mDismissing = false;
            }
        }, 200);

    }

    public void updateUI() {
        ReadSettingInfo info = mBookManager.getReadSettingInfo();
        // Concatenating with an empty string turns the int size into text, e.g. 18 becomes "18".
        mTvTextSize.setText("" + info.textSizeSp);
        setTextSpace(info.lineSpaceType);
        setReadTheme(info.readTheme);
        setTurningType(info.turningType);
        mVolumeControl.setChecked(info.volumeControl);
    }

    public void hideTurningTypeMenu() {
        findViewById(R.id.layout_turn_mode).setVisibility(View.GONE);
    }

    /**
     * An unknown spacing value falls back to checking the middle button.
     */
    private void setTextSpace(int type) {
        switch (type) {
            case ReadSettingInfo.Space.TEXT_SPACE_SMALL:
                mRgSpace.check(R.id.rb_space_small);
                break;
            case ReadSettingInfo.Space.TEXT_SPACE_MIDDLE:
                mRgSpace.check(R.id.rb_space_middle);
                break;
            case ReadSettingInfo.Space.TEXT_SPACE_LARGE:
                mRgSpace.check(R.id.rb_space_large);
                break;
            default:
                mRgSpace.check(R.id.rb_space_middle);
                break;
        }
    }

    /**
     * An unknown theme value falls back to checking the yellow button.
     */
    private void setReadTheme(int theme) {
        switch (theme) {
            case ReadSettingInfo.Theme.READ_THEME_WHITE:
                mRgTheme.check(R.id.rb_theme_white);
                break;
            case ReadSettingInfo.Theme.READ_THEME_YELLOW:
                mRgTheme.check(R.id.rb_theme_yellow);
                break;
            case ReadSettingInfo.Theme.READ_THEME_BROWN:
                mRgTheme.check(R.id.rb_theme_brown);
                break;
            case ReadSettingInfo.Theme.READ_THEME_GREEN:
                mRgTheme.check(R.id.rb_theme_green);
                break;
            case ReadSettingInfo.Theme.READ_THEME_BLACK:
                mRgTheme.check(R.id.rb_theme_black);
                break;
            default:
                mRgTheme.check(R.id.rb_theme_yellow);
                break;
        }
    }

    /**
     * An unknown turning type changes nothing; page mode shows the volume-key row and scroll mode
     * hides it.
     */
    private void setTurningType(int type) {
        switch (type) {
            case ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_PAGE:
                mRgPageTurning.check(R.id.rb_page);
                mVolumeControlLayout.setVisibility(View.VISIBLE);
                break;
            case ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_SCROLL:
                mRgPageTurning.check(R.id.rb_scroll);
                mVolumeControlLayout.setVisibility(View.GONE);
                break;
        }
    }

    private RadioGroup.OnCheckedChangeListener mTextSpaceChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            ReadSettingInfo info = mBookManager.getReadSettingInfo();

            // An unmatched id leaves lineSpaceType unchanged, but onChange is still called.
            switch (checkedId) {
                case R.id.rb_space_small:
                    info.lineSpaceType = ReadSettingInfo.Space.TEXT_SPACE_SMALL;
                    break;
                case R.id.rb_space_middle:
                    info.lineSpaceType = ReadSettingInfo.Space.TEXT_SPACE_MIDDLE;
                    break;
                case R.id.rb_space_large:
                    info.lineSpaceType = ReadSettingInfo.Space.TEXT_SPACE_LARGE;
                    break;
                default:
                    break;
            }

            mCB.onChange();
        }
    };

    private RadioGroup.OnCheckedChangeListener mThemeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            ReadSettingInfo info = mBookManager.getReadSettingInfo();

            switch (checkedId) {
                case R.id.rb_theme_white:
                    info.readTheme = ReadSettingInfo.Theme.READ_THEME_WHITE;
                    break;
                case R.id.rb_theme_yellow:
                    info.readTheme = ReadSettingInfo.Theme.READ_THEME_YELLOW;
                    break;
                case R.id.rb_theme_brown:
                    info.readTheme = ReadSettingInfo.Theme.READ_THEME_BROWN;
                    break;
                case R.id.rb_theme_green:
                    info.readTheme = ReadSettingInfo.Theme.READ_THEME_GREEN;
                    break;
                case R.id.rb_theme_black:
                    info.readTheme = ReadSettingInfo.Theme.READ_THEME_BLACK;
                    break;
                default:
                    break;
            }

            mCB.onChange();
        }
    };

    private RadioGroup.OnCheckedChangeListener mPageTurningTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            ReadSettingInfo info = mBookManager.getReadSettingInfo();

            // Shows the volume-key row only in page mode, as setTurningType does, and calls
            // onTurningTypeChange rather than onChange.
            switch (checkedId) {
                case R.id.rb_page:
                    info.turningType = ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_PAGE;
                    mVolumeControlLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_scroll:
                    info.turningType = ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_SCROLL;
                    mVolumeControlLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            mCB.onTurningTypeChange();
        }
    };

    private CompoundButton.OnCheckedChangeListener mVolumeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only updates the field and fires no callback; the value reaches storage when dismiss
            // saves the settings.
            ReadSettingInfo info = mBookManager.getReadSettingInfo();
            info.volumeControl = isChecked;
        }
    };

    @Override
    protected void onStart() {
        setTranslucentStatus();
    }

    private void setTranslucentStatus() {
        // From Lollipop on, the layout extends under a transparent status bar; earlier versions
        // use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text_size_dec:
                // decTextSize and incTextSize return false at the size limit. In that case a toast
                // says the smallest or largest size is reached and no callback fires, and updateUI
                // refreshes the size label either way.
                if (mBookManager.getReadSettingInfo().decTextSize()) {
                    mCB.onChange();
                } else {
                    ToastHelper.showToast("已是最小字体");
                }
                updateUI();
                break;
            case R.id.tv_text_size_inc:
                if (mBookManager.getReadSettingInfo().incTextSize()) {
                    mCB.onChange();
                } else {
                    ToastHelper.showToast("已是最大字体");
                }
                updateUI();
                break;
        }
    }
}
