/*
 * Lets the user rate a motto with a star bar and sends the rating to the forum service. The star
 * bar reports level changes to this dialog, which updates the tip label. Submit reads the current
 * level, rejects zero, sends the request and dismisses without waiting, and the reply's result
 * appears later as a toast.
 */
package com.meldetro.precepts.motto;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogRating extends BasicDialog implements StarBar.OnStarLevelChangeListener {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.star_bar)
    StarBar starBar;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_cancel)
    TextView tvCancel;
    @BindView(R.id.btn_ok)
    TextView tvSubmit;

    private final MottoInfo motto;

    public DialogRating(Context context, MottoInfo motto) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dlg_rating);
        ButterKnife.bind(this);
        this.motto = motto;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        starBar.setOnStarLevelChangeListener(this);

        // Newlines become spaces so the motto shows as one continuous line of text.
        tvContent.setText(motto.content.replaceAll("\n", " "));
    }


    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void clickSubmit() {
        int star = starBar.getLevel();
        // A level of zero or less means no star was chosen, so the dialog stays open and the user
        // is prompted.
        if (star <= 0) {
            ToastHelper.showToast("请先选择评价");
            return;
        }
        String url = "https://apio.forum-host.example/forum/user/markStar";
        // The level is doubled before sending, so 3 stars send 6.
        Http.url(url).add("tid_type", "motto").add("tid", motto.id).add("star", star * 2)
                .enqueue(r -> { 
                    if (r.isSuccess()) {
                        ToastHelper.showToast("评价成功");
                    } else {
                        ToastHelper.showToast("评价失败");
                    }
                });
        dismiss();
    }

    @Override
    public void onStarLevelChanged(int level) {
        // Levels are matched by upper bound. Each of 1 or less, 2, 3 and 4 gets its own tip, and
        // anything above 4 gets the top tip.
        if (level <= 1) {
            tvTips.setText("内容很差");
        } else if (level <= 2) {
            tvTips.setText("内容较差");
        } else if (level <= 3) {
            tvTips.setText("内容一般");
        } else if (level <= 4) {
            tvTips.setText("内容良好");
        } else {
            tvTips.setText("内容优质");
        }
    }
}
