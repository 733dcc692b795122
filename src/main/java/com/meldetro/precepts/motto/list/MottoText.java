/*
 * Displays a motto's body and source in a font loaded from the app's assets. update fills the body
 * and runs it through MottoTextUtil when the motto asks for auto-wrap. The source is shown with a
 * dash prefix, or hidden when it is empty.
 */
package com.meldetro.precepts.motto.list;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.MottoTextUtil;

public class MottoText extends ConstraintLayout {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_from)
    TextView tvFrom;

    public MottoText(Context context) {
        this(context, null);
    }

    public MottoText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_motto_text, this);
        ButterKnife.bind(this);
        // The font is applied to both text views, so the body and the source render alike.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/faktjt.ttf");
        tvContent.setTypeface(typeface);
        tvFrom.setTypeface(typeface);
    }

    public void update(MottoInfo motto) {
        // A null motto leaves the previous text in place.
        if (motto == null) {
            return;
        }
        setContent(motto.content, motto.isAutoWrap());
        setFrom(motto.from);
    }

    private void setContent(String content, boolean isAutoWrap) {
        // Null and empty content both clear the view. Formatting runs after setText so that
        // MottoTextUtil works on the new text.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            if (isAutoWrap) {
                MottoTextUtil.format(tvContent);
            }
        } else {
            tvContent.setText("");
        }
    }

    private void setFrom(String from) {
        // For example, a source of "X" shows as "——X". A null or empty source hides the view and
        // clears its text, so a reused row shows nothing left over.
        if (!TextUtils.isEmpty(from)) {
            tvFrom.setVisibility(VISIBLE);
            tvFrom.setText("——" + from);
        } else {
            tvFrom.setVisibility(GONE);
            tvFrom.setText("");
        }
    }
}
