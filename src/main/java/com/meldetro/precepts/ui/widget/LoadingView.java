/*
 * A white, full-size overlay shows a loading image while content loads, then hides itself or shows
 * a tip text. Callers attach it with addView or add2Header, call startLoading, then call
 * loadFinish with one of the RESULT constants. The loading image and the tip sit in the same
 * centered spot, 150dp from the top, and the visibility changes keep them from showing together.
 * Tapping the overlay calls CallBack.onClickRetry only while the error tip is showing.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;

public class LoadingView extends RelativeLayout {
  private Context mContext = null;
  private ImageView mImgLoading;
  private TextView mTvTip;
  /**
   * Used as the RESULT_NO_CONTENT text. It is read at each loadFinish call, so setNoContentTip
   * affects the next call only.
   */
  private String mStrNoContentTip = "暂无内容";
  public static final int RESULT_HAVE_CONTENT = 1;
  public static final int RESULT_NO_CONTENT = 2;
  public static final int RESULT_ERROR = 3;
  private CallBack mCB;

  public interface CallBack {
    void onClickRetry();
  }

  public LoadingView(Context context, CallBack cb) {
    super(context);
    mCB = cb;
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    // White is the default; add2Header sets a different color after construction.
    setBackgroundColor(getResources().getColor(R.color.color_white));
    addLoadingView();
    addTipText();
    // The whole overlay is the click target, and the check below compares against the text that
    // loadFinish sets for RESULT_ERROR, so the two literals must stay identical or retry stops
    // working.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retry only when the error tip is shown
        if (mCB != null && mTvTip.getText().toString().equals("点击重试")) {
          mCB.onClickRetry();
        }
      }
    });
  }

  public void setNoContentTip(String strTip) {
    mStrNoContentTip = strTip;
  }

  public static LoadingView addView(Context context, ViewGroup viewGroup, CallBack cb) {
    LoadingView loadingView = new LoadingView(context, cb);
    // -1 is MATCH_PARENT, so the overlay covers the whole parent in both directions.
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
    viewGroup.addView(loadingView, lp);

    return loadingView;
  }

  public static LoadingView add2Header(Context context, LinearLayout parentView, CallBack callBack) {
    LoadingView loadingView = new LoadingView(context, callBack);
    Resources resources = context.getResources();
    int bgColor = resources.getColor(R.color.color_night_foreground_bg);
    loadingView.setBackgroundColor(bgColor);
    // Width -1 with height 0 and weight 1 makes the overlay take the vertical space left over in
    // the LinearLayout.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
    lp.weight = 1;
    parentView.addView(loadingView, lp);

    return loadingView;
  }

  /**
   * Any other result value only hides the image and leaves the overlay and tip as they were.
   */
  public void loadFinish(int result) {
    mImgLoading.setVisibility(GONE);
    switch (result) {
      case RESULT_HAVE_CONTENT:
        // The tip keeps its old text but is hidden along with the whole overlay.
        setVisibility(GONE);
        break;
      case RESULT_NO_CONTENT:
        setVisibility(VISIBLE);
        mImgLoading.setVisibility(GONE);
        mTvTip.setVisibility(VISIBLE);
        mTvTip.setText(mStrNoContentTip);
        break;
      case RESULT_ERROR:
        setVisibility(VISIBLE);
        mTvTip.setVisibility(VISIBLE);
        mTvTip.setText("点击重试");
        break;
    }
  }

  public void startLoading() {
    setVisibility(VISIBLE);
    mTvTip.setVisibility(GONE);
    mImgLoading.setVisibility(VISIBLE);
  }

  private void addLoadingView() {
    mImgLoading = new ImageView(mContext);
    LayoutParams lp = new LayoutParams(-2, -2);
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // The tip uses the same rule and margin, so the image and the tip share one slot.
    lp.setMargins(0, UIutil.dip2px(150), 0, 0);
    mImgLoading.setImageResource(R.drawable.anim_loading);
    addView(mImgLoading, lp);
  }

  private void addTipText() {
    mTvTip = new TextView(mContext);
    mTvTip.setTextSize(16);
    LayoutParams lp = new LayoutParams(-2, -2);
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    lp.setMargins(0, UIutil.dip2px(150), 0, 0);
    mTvTip.setTextColor(Commons.getColor(R.color.text_gray_color));
    addView(mTvTip, lp);
  }
}
