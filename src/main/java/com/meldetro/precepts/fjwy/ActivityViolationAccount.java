/*
 * Shows the accounts that a shared ViolationAccountManager holds for one unid, one
 * ViolationAccountItem per account. onCreate reads the unid from the launching intent and
 * registers this screen as the manager's listener. It then draws whatever the manager already
 * holds and asks the manager to check for an update. Update callbacks rebuild the list only when
 * they carry the same unid, and onDestroy removes the listener again.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.util.ViolationAccountManager;
import com.meldetro.precepts.fjwy.view.ViolationAccountItem;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.List;

public class ActivityViolationAccount extends BasicActivity implements ViolationAccountManager.OnViolationAccountsUpdatedListener {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    /**
     * Falls back to 0 when the activity is started without the "extra_unid" extra.
     */
    private int mUnid = 0;

    /**
     * Launches the screen for one unid; the extra key must match the one read back in onCreate.
     */
    public static void start(Context context, int unid) {
        Intent intent = new Intent(context, ActivityViolationAccount.class);
        intent.putExtra("extra_unid", unid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_account);
        ButterKnife.bind(this);

        // In night mode the back button is dimmed with an alpha value that is stored as a string
        // resource and parsed to a float.
        if (PreceptsApplication.getNightMode()) {
            Resources r = getResources();
            float alpha_control = Float.parseFloat(r.getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha_control);
        }

        mUnid = getIntent().getIntExtra("extra_unid", 0);

        // The listener is registered before check2Update is called, so an update that the manager
        // reports for this unid reaches refreshUI.
        ViolationAccountManager.getInstance().registerListener(this);

        // Drawing first shows the accounts the manager already has, and the update request that
        // follows can replace them.
        refreshUI();
        ViolationAccountManager.getInstance().check2Update(mUnid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ViolationAccountManager.getInstance().unregisterListener(this);
    }

    /**
     * Rebuilds from scratch: all children are removed before adding one full-width, wrap-height
     * item per account, so repeated calls never duplicate rows. An empty list leaves the layout
     * blank.
     */
    private void refreshUI() {
        mLayoutContent.removeAllViews();

        List<ViolationAccountManager.ViolationAccount> accounts = ViolationAccountManager.getInstance().getAccounts(mUnid);
        for (ViolationAccountManager.ViolationAccount account : accounts) {
            ViolationAccountItem item = new ViolationAccountItem(this, account);
            mLayoutContent.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @Override
    public void onViolationAccountsUpdated(int unid, List<ViolationAccountManager.ViolationAccount> accounts) {
        // The manager's listener list is shared, so callbacks for other unids are ignored here.
        if (mUnid == unid)
            refreshUI();
    }

}
