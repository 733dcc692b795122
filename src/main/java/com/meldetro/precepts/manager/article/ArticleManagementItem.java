package com.meldetro.precepts.manager.article;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.widget.ThreePicView;

/**
 * One thread awaiting the home-page check: title, summary, pictures, its check status and the
 * pass / reject buttons. A pending thread whose row is rebound to another thread has been scrolled
 * past, and is offered to the listener for auto-reject.
 */
public class ArticleManagementItem extends LinearLayout {

    public interface OnControlListener {
        void onClickSetYes(int tid);

        void onClickSetNo(int tid);

        void onCheckAutoSetNo(int tid);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final ThreePicView threePic;
    private final TextView tvStatus;
    private final TextView tvYes;
    private final TextView tvNo;

    private ThemeListInfo.ThemeInfo theme;
    private String status;
    private OnControlListener listener;

    public ArticleManagementItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_article_management_item, this);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        threePic = findViewById(R.id.three_pic);
        tvStatus = findViewById(R.id.tv_status);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);

        findViewById(R.id.layout_content).setOnClickListener(v -> {
            if (theme != null) {
                ActivityThemeDetail.startActivity(getContext(), theme.tid);
            }
        });
        tvYes.setOnClickListener(v -> {
            if (theme != null && listener != null) {
                listener.onClickSetYes(theme.tid);
            }
        });
        tvNo.setOnClickListener(v -> {
            if (theme != null && listener != null) {
                listener.onClickSetNo(theme.tid);
            }
        });
    }

    public void setOnControlListener(OnControlListener listener) {
        this.listener = listener;
    }

    public void update(ThemeListInfo.ThemeInfo info) {
        if (theme != null && theme.tid != info.tid && ArticleManagementList.WAIT.equals(status) && listener != null) {
            listener.onCheckAutoSetNo(theme.tid);
        }
        theme = info;
        if (TextUtils.isEmpty(info.title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(info.title);
        }
        tvContent.setText(info.getSub_content());
        String[] images = info.getImages();
        if (images != null && images.length > 0) {
            threePic.setVisibility(VISIBLE);
            threePic.showPic(images, false);
        } else {
            threePic.setVisibility(GONE);
        }
    }

    public void setStatus(String status) {
        this.status = status;
        String text;
        if (ArticleManagementList.YES.equals(status)) {
            text = "已通过";
        } else if (ArticleManagementList.AUTO_YES.equals(status)) {
            text = "自动通过";
        } else if (ArticleManagementList.NO.equals(status)) {
            text = "未通过";
        } else {
            text = "待审核";
        }
        tvStatus.setText(text);
        boolean passed = ArticleManagementList.YES.equals(status) || ArticleManagementList.AUTO_YES.equals(status);
        tvYes.setVisibility(passed ? GONE : VISIBLE);
        tvNo.setVisibility(ArticleManagementList.NO.equals(status) ? GONE : VISIBLE);
    }
}
