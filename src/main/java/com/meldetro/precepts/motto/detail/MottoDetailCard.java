/*
 * Wraps a MottoCard for the detail screen with clicks disabled and the author and extra info
 * hidden, and forwards each update call to the card.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoCard;
import com.meldetro.precepts.motto.MottoInfo;

public class MottoDetailCard extends ConstraintLayout {

    @BindView(R.id.motto_card) MottoCard mottoCard;

    private MottoInfo motto = null;

    public MottoDetailCard(Context context) {
        this(context, null);
    }

    public MottoDetailCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoDetailCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_motto_detail_card, this);
        ButterKnife.bind(this);
        // These calls come after bind because mottoCard stays null until binding sets it.
        mottoCard.disableClick();
        mottoCard.hideAuthor();
        mottoCard.hideExtraInfo();
    }

    /**
     * Keeps the motto and passes it to the card as it is, including null.
     */
    public void update(MottoInfo motto) {
        this.motto = motto;
        mottoCard.update(motto);
    }
}
