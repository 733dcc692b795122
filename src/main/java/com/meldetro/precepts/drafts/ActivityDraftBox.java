/*
 * Shows the logged-in user's drafts of one type as a vertical list in which each row can be picked
 * or deleted, and offers to clear all drafts of that type after a confirm dialog. The type comes
 * from the launching intent, and the list is loaded once from the DraftBox singleton in onCreate.
 * That same list instance backs the adapter, so every change is made to the store and the list
 * before the adapter is notified. Picking a row returns its draft id to the caller through
 * DraftHelper and closes the screen.
 */
package com.meldetro.precepts.drafts;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.List;

/**
 * 草稿箱
 */
public class ActivityDraftBox extends BasicActivity {
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_clear) TextView tvClear;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private DraftAdapter adapter;
    /**
     * Replaced in onCreate by the intent's type, which defaults to DraftBox.TEXT; clickClear
     * reuses it so clearing hits the same type that was listed.
     */
    private int type = 0;
    /**
     * Loaded once in onCreate and never reloaded; the adapter reads and mutates this exact list.
     */
    private List<DraftWrapper<?>> draftWrapperList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全透的状态栏（安卓6.0及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, which is why these window calls sit
            // behind the version check.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_draft_box);
        ButterKnife.bind(this);

        type = DraftHelper.getDraftType(getIntent());
        // Returns an empty list when no user store is open, so the screen then shows no rows.
        draftWrapperList = DraftBox.getInstance().getDraftWrapperList(type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DraftAdapter();
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_clear)
    void clickClear() {
        DialogTwoButton dialog = new DialogTwoButton(ActivityDraftBox.this);
        dialog.setTitle("提示");
        dialog.setMsg("是否清空草稿箱？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("清空");
        // Clears the store first, then the shared list, then refreshes, so the adapter's count
        // always matches the list size.
        dialog.setOkListener(view -> {
            DraftBox.getInstance().clearDrafts(type);
            draftWrapperList.clear();
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private class DraftAdapter extends RecyclerView.Adapter<DraftViewHolder> {
        @NonNull
        @Override
        public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_draft_view_holder, parent, false);
            return new DraftViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull DraftViewHolder holder, int position) {
            // The listener is reinstalled on every bind because rows are recycled; it reads the
            // holder's position at click time, since the bound position goes stale once earlier
            // rows are removed.
            holder.draftItem.setOnMenuClickListener(new DraftItem.OnDraftItemMenuClickListener() {
                @Override
                public void onDraftItemSelectClick() {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or laid out; the tap is
                    // ignored then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DraftWrapper<?> draftBox = draftWrapperList.get(position);
                    DraftHelper.selectedWrapperDraftAndFinish(ActivityDraftBox.this, draftBox);
                }

                @Override
                public void onDraftItemDeleteClick() {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DraftWrapper<?> draftBox = draftWrapperList.get(position);
                    // The row leaves the list and the adapter is notified before the draft is
                    // deleted from storage.
                    draftWrapperList.remove(position);
                    adapter.notifyItemRemoved(position);
                    draftBox.delete();
                }
            });
            holder.draftItem.update(draftWrapperList.get(position));
        }

        @Override
        public int getItemCount() {
            return draftWrapperList.size();
        }
    }

    private static class DraftViewHolder extends RecyclerView.ViewHolder {
        private DraftItem draftItem;
        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            draftItem = itemView.findViewById(R.id.draft_item);
        }
    }
}
