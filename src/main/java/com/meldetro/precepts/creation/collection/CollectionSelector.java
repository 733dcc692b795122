/*
 * Lets the user pick a collection: the arrow opens DialogSelectCollection with this view as
 * callback, the chosen title is shown, and getSelectedCollectionId returns the choice's cid, or 0
 * when nothing is chosen.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

/**
 * 集文的选择入口控件
 */
public class CollectionSelector extends ConstraintLayout implements DialogSelectCollection.OnCollectionSelectListener {
    /**
     * The title is shown in the view bound from id tv_desc.
     */
    @BindView(R.id.tv_desc) TextView tvName;
    @BindView(R.id.btn_arrow) ImageButton btnSelect;

    private CollectionInfo collection;
    
    public CollectionSelector(@NonNull Context context) {
        this(context, null);
    }

    public CollectionSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_collection_selector, this);
        ButterKnife.bind(this);
    }
    
    @OnClick(R.id.btn_arrow)
    void clickSelect() {
        // A new dialog is made on each click, with this view receiving the result.
        new DialogSelectCollection(getContext(), this).show();
    }

    @Override
    public void onCollectionSelected(@Nullable CollectionInfo collection) {
        this.collection = collection;
        if (collection == null) {
            // A null selection clears both the stored collection and the shown text.
            tvName.setText("");
        } else {
            tvName.setText(collection.title);
        }
    }
    
    public int getSelectedCollectionId() {
        return collection == null ? 0 : collection.cid;
    }
}
