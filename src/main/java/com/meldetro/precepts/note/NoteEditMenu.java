/*
 * Compound view that inflates the note edit menu layout into itself, binds its two buttons with
 * ButterKnife and forwards their clicks to a single listener. The add-picture button calls
 * onMenuAddPicClicked and the btn_paiban button calls onMenuFormatTextClicked. When no listener is
 * set, clicks are dropped.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

public class NoteEditMenu extends ConstraintLayout {
    @BindView(R.id.btn_add_pic) TextView btnAddPic;
    @BindView(R.id.btn_paiban) TextView btnFormat;
    private OnMenuClickListener listener;

    public NoteEditMenu(Context context) {
        this(context, null);
    }

    public NoteEditMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteEditMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because binding looks up the button ids
        // among the children just added.
        View.inflate(context, R.layout.layout_note_edit_menu, this);
        ButterKnife.bind(this);
    }

    public interface OnMenuClickListener {
        void onMenuAddPicClicked();
        void onMenuFormatTextClicked();
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns forwarding off.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_add_pic)
    void clickAddPic() {
        if (listener != null) {
            listener.onMenuAddPicClicked();
        }
    }

    @OnClick(R.id.btn_paiban)
    void clickFormatText() {
        if (listener != null) {
            listener.onMenuFormatTextClicked();
        }
    }

}
