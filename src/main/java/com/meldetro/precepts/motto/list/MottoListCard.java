/*
 * Card that shows one motto's styled image and text, and switches its inner constraints between an
 * image-background arrangement and a normal one. update records the motto, adjusts the layout,
 * then passes the style, the image and the motto to the child views. A tap on the content opens
 * the motto's detail screen.
 */
package com.meldetro.precepts.motto.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.motto.edit.MottoStyleImage;

public class MottoListCard extends CardView {
    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;
    @BindView(R.id.style_image)
    MottoStyleImage styleImage;
    @BindView(R.id.motto_text)
    MottoText mottoText;
    @BindView(R.id.motto_number)
    MottoNumber mottoNumber;

    private MottoInfo motto = null;
    private boolean isImageBackground = false;

    public MottoListCard(Context context) {
        this(context, null);
    }

    public MottoListCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoListCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_motto_list_card, this);
        ButterKnife.bind(this);
    }

    public void update(MottoInfo motto) {
        this.motto = motto;
        // The layout is switched before the image and text are set, so they appear in the
        // arrangement that matches this motto.
        changeContentLayout(motto.isTextInImage());
        styleImage.setStyle(motto.getImageStyle());
        styleImage.setImage(motto.getImage());
        mottoText.update(motto);
    }

    private void changeContentLayout(boolean isImageBackground) {
        // The flag starts false, so a first motto whose text is not in the image keeps the
        // inflated constraints untouched. Constraints are rebuilt only when the kind changes. For
        // example, a recycled card given image, normal, normal rebuilds twice and then skips.
        if (this.isImageBackground == isImageBackground) {
            return;
        }
        this.isImageBackground = isImageBackground;
        // Constraints are copied from a layout resource and applied only to layoutContent, so the
        // existing child views stay in place.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), isImageBackground
                ? R.layout.layout_motto_list_card_image_bkg
                : R.layout.layout_motto_list_card_normal);
        constraintSet.applyTo(layoutContent);
    }

    @OnClick(R.id.layout_content)
    void onClick() {
        // Taps before the first update have no motto, so they do nothing.
        if (motto == null) {
            return;
        }
        ActivityMottoDetail.startActivity(getContext(), motto.id);
    }
}
