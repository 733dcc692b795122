/*
 * A clickable row for choosing a community circle. A tap, or a call to showSelectDlg, opens
 * DialogSelectCircle; the circle it returns is stored and its name is shown in the description
 * text. setSelectCircle preselects a circle by gid through CircleManager, and getSelectedGid
 * reports the choice, or -1 while nothing is chosen.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.themeEdit.DialogSelectCircle;

public class LayoutSelectCircle extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    private Context mContext;
    private CircleListInfo.CircleInfo mCircleInfo;

    /**
     * Both shorter constructors chain to the three-argument one, using null attributes and style
     * 0.
     */
    public LayoutSelectCircle(Context context) {
        this(context, null);
    }

    public LayoutSelectCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutSelectCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_select_circle, this);
        // Must follow the inflate, since the generated binding looks up tv_title and tv_desc among
        // the inflated children.
        ButterKnife.bind(this);

        setOnClickListener(this);
    }

    public int getSelectedGid() {
        if (mCircleInfo == null)
            return -1;
        else
            return mCircleInfo.gid;
    }

    public void showSelectDlg() {
        showSelectDialog();
    }

    @Override
    public void onClick(View v) {
        showSelectDialog();
    }

    private void showSelectDialog() {
        DialogSelectCircle dlg = new DialogSelectCircle(getContext(), circleInfo -> {
            // A null result keeps any previous selection and text.
            if (circleInfo == null)
                return;
            mCircleInfo = circleInfo;
            mTvDesc.setText(circleInfo.name);
        });
        dlg.show();
    }

    public void setSelectCircle(int gid) {
        CircleListInfo.CircleInfo circleInfo = CircleManager.getInstance().getCircleInfo(gid);
        // An unknown gid leaves the current selection and text untouched.
        if (null == circleInfo) {
            return;
        }
        mCircleInfo = circleInfo;
        mTvDesc.setText(circleInfo.name);
    }
}
