/*
 * Shows a full-screen bottom sheet listing the given notes in a vertical RecyclerView. Tapping a
 * row opens that note's detail screen and closes the sheet. NoteAdapter reads rows straight from
 * the noteList passed in. NoteViewHolder fills each row's thumbnail, title, content preview and
 * time, and picks the number of content lines from which of the first two are shown. The show
 * listener animates the sheet in, and the overridden dismiss animates it out and closes the window
 * 200 ms later, with isDismissing ignoring repeat calls in between.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.List;

public class DialogSelectNote extends BasicDialog {

    public DialogSelectNote(Context context, List<NoteInfo> noteList) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_select_note_menu);
        ButterKnife.bind(this);

        // The list is kept by reference, so the adapter shows its contents as of each bind; it
        // must not be null, since getItemCount calls size on it.
        this.noteList = noteList;
        setCancelable(true);

        setOnShowListener(dialog -> {
            // If the delayed close is still pending, the enter animation is skipped.
            if (isDismissing) {
                return;
            }

            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });

        setOnKeyListener((dialog, keyCode, event) -> {
            // Runs on both key down and key up; the isDismissing guard absorbs the second dismiss.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // Created after ButterKnife.bind because it is attached to the bound recyclerView.
        adapter = new NoteAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.listview)
    RecyclerView recyclerView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;

    private boolean isDismissing = false;
    private final List<NoteInfo> noteList;
    private NoteAdapter adapter;

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * A click listener makes the panel consume taps, so they don't fall through to the root, which
     * dismisses.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {

    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // Handler() uses the calling thread's looper, so dismiss must run on a looper thread. The
        // window close waits 200 ms after the exit animations start, then the views are hidden and
        // the flag is cleared for the next show.
        new Handler().postDelayed(() -> {
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }

    /**
     * Static, so a holder keeps no reference to the dialog; the row's views are looked up once and
     * reused on every bind.
     */
    private static class NoteViewHolder extends RecyclerView.ViewHolder {
        ZqPrivateImageView imgThumb;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        public NoteViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ZqPrivateImageView) itemView.findViewById(R.id.img_thumb);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void update(NoteInfo note) {
            // A null note returns early, leaving whatever an earlier bind of this recycled holder
            // displayed.
            if (note == null) return;

            if (!TextUtils.isEmpty(note.thumb)) {
                imgThumb.setVisibility(View.VISIBLE);
                imgThumb.update(note.thumb);
            } else {
                imgThumb.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(note.title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(note.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // Worked case: with thumb and title both set, the content gets one line; if either is
            // hidden, it gets two.
            if (imgThumb.getVisibility() == View.VISIBLE && tvTitle.getVisibility() == View.VISIBLE) {
                tvContent.setMaxLines(1);
            } else {
                tvContent.setMaxLines(2);
            }

            if (!TextUtils.isEmpty(note.sub_content)) {
                // Newlines become spaces and the ends are trimmed, so "first\nsecond\n" shows as
                // "first second".
                String sub_content = note.sub_content.replace("\n", " ").trim();
                tvContent.setText(sub_content);
            } else {
                tvContent.setText("");
            }

            tvTime.setText(note.date);
        }
    }

    /**
     * Not static, so it can read noteList and call the dialog's getContext and dismiss.
     */
    private class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_note_item, parent, false);
            return new NoteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, int position) {
            NoteInfo note = noteList.get(position);
            holder.update(note);

            // Each bind sets a new listener that replaces the one from the holder's previous row,
            // so a recycled row opens the note it now shows.
            holder.itemView.setOnClickListener(v -> {
                ActivityNoteDetail.start(getContext(), note.id);
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // The row count is read from noteList on each call, so an empty list shows no rows.
            return noteList.size();
        }
    }
}
