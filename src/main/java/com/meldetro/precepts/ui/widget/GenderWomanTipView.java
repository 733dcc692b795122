/*
 * A styled text banner that is visible only when LoginManager reports the user as a woman who is
 * not yet verified, and that opens the sex verification dialog when tapped. Visibility is computed
 * once during construction, so callers must invoke updateShow() after login state changes to
 * refresh it.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.login.LoginManager;

public class GenderWomanTipView extends AppCompatTextView implements View.OnClickListener {

    private Context mContext = null;

    public GenderWomanTipView(Context context) {
        super(context);
        init(context);
    }

    public GenderWomanTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GenderWomanTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Padding is given in dp and converted to pixels so it scales with screen density.
        int paddingH = UIutil.dip2px(15);
        int paddingV = UIutil.dip2px(8);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        // A size of 13 uses setTextSize's default unit, scaled pixels.
        setTextSize(13);
        setTextColor(Commons.getColor(R.color.text_black_color));
        setBackgroundColor(Commons.getColor(R.color.yellow_tip_bkg));
        setOnClickListener(this);
        setText("当前是女生社区，请点此进行性别认证");

        setOnClickListener(this);

        updateShow();
    }

    public void updateShow() {
        // Both checks must be true; if either is false, the view is hidden with GONE so it takes
        // no layout space.
        boolean bShow = LoginManager.getInstance().isWoman() && LoginManager.getInstance().isUnverifiedWoman();
        if(bShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        SexVerifyUtil.showVerifyDlg(mContext);
    }
}
