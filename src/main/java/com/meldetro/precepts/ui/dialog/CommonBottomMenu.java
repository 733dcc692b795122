/*
 * Bottom menu dialog. Callers add text rows with addMenuItem, with a thin divider between rows,
 * and tapping a row runs its callback and then closes the menu. On show, enter animations play on
 * the menu and the backdrop. dismiss plays exit animations and closes the dialog only 200 ms
 * later. A flag blocks repeat dismissals and skips the enter animation while closing. A backdrop
 * tap and the back key both use this animated dismiss.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CommonBottomMenu extends BasicDialog {
    public static final String PAY_METHOD_WX = "wechat";
    public static final String PAY_METHOD_ZFB = "alipay";
    @BindView(R.id.root)
    View mRootView;


    @BindView(R.id.layout_menu)
    LinearLayout mLayoutMenu;

    private Context mContext;

    /**
     * True from the start of an animated dismiss until the delayed close runs.
     */
    private boolean mbDismissing = false;

    public interface ClickCallBack {
        void onClick();
    }

    public CommonBottomMenu(Activity context) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.common_bottom_menu);

        ButterKnife.bind(this);

        mContext = context;
        initUI();
    }

    @OnClick(R.id.root)
    void onClickRootView() {
        dismiss();
    }

    private void initUI() {
        setCancelable(true);
        setOnShowListener((dialog) -> {
            // A show that fires while a dismiss is still pending skips the enter animation.
            if (mbDismissing) return;
            mLayoutMenu.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.VISIBLE);
            mLayoutMenu.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
            mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter));
        });
        setOnKeyListener((dialogInterface, keycode, keyEvent) -> {
            if (keycode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                // Returning true consumes the back key, so the animated dismiss runs instead of
                // the default immediate cancel.
                return true;
            }
            return false;
        });
    }

    @Override
    public void dismiss() {
        if (mbDismissing) return;
        mbDismissing = true;

        mLayoutMenu.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit));
        // new Handler() binds to the calling thread's looper, so dismiss must run on a thread that
        // has one, normally the main thread. The 200 ms delay lets the exit animations play. The
        // views are then hidden, and the next show sets them back to VISIBLE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonBottomMenu.super.dismiss();
                mLayoutMenu.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                mbDismissing = false;
            }
        }, 200);

    }

    public void addMenuItem(String title, final ClickCallBack clickCallBack) {
        addMenuItemView(title).setOnClickListener(v -> {
            // The row's callback runs before the menu starts closing.
            clickCallBack.onClick();
            dismiss();
        });
    }

    private View addMenuItemView(String title) {
        // The divider goes before each item, and addSplitView skips it while the menu is empty. So
        // three items give two dividers and five children in all.
        addSplitView();
        TextView item = new TextView(mContext);
        item.setTextSize(16);
        item.setText(title);
        item.setTextColor(Commons.getColor(R.color.text_black_color));
        item.setGravity(Gravity.CENTER);
        int paddingVertical = UIUtil.dip2px(mContext, 15);
        item.setPadding(0, paddingVertical, 0, paddingVertical);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Each row is full width, and its height fits
        // the 16sp text plus 15dp of padding above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        mLayoutMenu.addView(item, params);
        return item;
    }

    private void addSplitView() {
        if (mLayoutMenu.getChildCount() == 0) return;

        View view = new View(mContext);
        view.setBackgroundColor(Commons.getColor(R.color.splite_gray));

        // The divider is full width and one pixel high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
        mLayoutMenu.addView(view, params);
    }
}
