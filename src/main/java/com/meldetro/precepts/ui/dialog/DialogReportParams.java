/*
 * Lists report entries in a cancelable dialog whose single button closes it. Each entry shows its
 * reason, reporting user and time, attached images and source. The constructor stores the caller's
 * list and builds the UI at once, and the inner adapter reads that dialog field directly. Tapping
 * an image opens an image pager at that image's index, and tapping a row opens the reporting
 * user's home page.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.List;

public class DialogReportParams extends BasicDialog implements View.OnClickListener { 

    private Context mContext;
    private ListView mListView;

    /**
     * Held as passed in and read directly by the adapter; getCount calls size on it, so it must
     * not be null.
     */
    private List<ReportInfo.ReportParam> mReportParamList = null;

    public DialogReportParams(Context context, List<ReportInfo.ReportParam> reportParamList) {
        super(context, R.style.dialog_fullscreen);
        mReportParamList = reportParamList;
        mContext = context;
        initUI();
    }

    /**************************** start UI  ******************************/
    public void initUI() {
        setContentView(R.layout.dlg_report_params);
        setCancelable(true);
        findView();
    }

    public void findView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list);
        ReportParamsAdapter adapter = new ReportParamsAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            dismiss();
        }
    }

    /**************************** end UI  ******************************/

    /******************************* adapter ********************************/
    public class ReportParamsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per report entry; an empty list shows no rows.
            return mReportParamList.size();
        }

        @Override
        public ReportInfo.ReportParam getItem(int position) {
            return mReportParamList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through the ViewHolder in its tag, so every field below must be reset
         * on each bind to avoid showing another entry's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            ViewHolder viewHolder;
            ReportInfo.ReportParam reportParam = getItem(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with no parent; the ListView attaches the returned view itself.
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_param_item, null, false);
                viewHolder.mTvReason = (TextView) view.findViewById(R.id.tv_reason);
                viewHolder.mLineImgList = (LinearLayout) view.findViewById(R.id.ll_img_list);
                viewHolder.mtvInfo = (TextView) view.findViewById(R.id.tv_info);
                viewHolder.mTvFrom = (TextView) view.findViewById(R.id.tv_from);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.mTvReason.setText("理由：" + reportParam.reason);
            viewHolder.mtvInfo.setText("用户：" + reportParam.unid + "  " + reportParam.time);

            // Clearing is needed because a recycled row still holds the previous entry's image
            // views; without it, images would pile up across binds.
            viewHolder.mLineImgList.removeAllViews();

            final List<String> images = reportParam.images;
            // Null or empty image lists hide the strip entirely.
            if (images == null || images.size() == 0) {
                viewHolder.mLineImgList.setVisibility(View.GONE);

            } else {
                viewHolder.mLineImgList.setVisibility(View.VISIBLE);

                for (int i=0; i<images.size(); i++) {
                    final String url = images.get(i);
                    // One wrap-content image view per URL, displayed fit to a width of 50dp
                    // converted to pixels.
                    ZqDraweeView draweeView = new ZqDraweeView(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewHolder.mLineImgList.addView(draweeView, lp);
                    draweeView.displayImgFitWidth(url, UIutil.dip2px(50));
                    // The loop index is captured so the pager opens at the tapped image: tapping
                    // the third image passes index 2 together with the whole list.
                    final int finalIndex = i;
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePagerActivity.startActivity(mContext, finalIndex, images);
                        }
                    });
                }
            }

            viewHolder.mTvFrom.setText("来自：" + reportParam.from);

            // A new listener is set on every bind, replacing the one from the row's previous
            // entry, so a click opens the home page of this entry's unid.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     ActivityUserHomePage.startActivity(mContext, reportParam.unid);
                }
            });

            return view;
        }

        /**
         * Caches the four child views found at inflate time so binds skip findViewById.
         */
        private class ViewHolder {
            TextView mTvReason;
            LinearLayout mLineImgList;
            TextView mtvInfo;
            TextView mTvFrom;
        }
    }
}
