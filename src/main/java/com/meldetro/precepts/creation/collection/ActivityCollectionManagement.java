/*
 * Shows the signed-in user's collections in a list the user can sort by dragging.
 * refreshCollectionList fetches them into collectionList, which the adapter renders, the data
 * observer checks for the empty state, and updateUI uses to show or hide the sort and create
 * buttons. Sort mode, tracked by inSorting, disables pull-to-refresh, reveals drag handles and
 * enables long-press dragging, which reorders collectionList in place. Committing posts the new
 * order and refetches the list. A broadcast with the collection-change action also triggers a
 * refetch.
 */
package com.meldetro.precepts.creation.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityCollectionManagement extends BasicActivity {

	@BindView(R.id.btn_back)
	ImageButton btnBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_sort)
	TextView tvSort;
	@BindView(R.id.tv_create)
	TextView tvCreate;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.group_empty)
	Group groupEmpty;
	@BindView(R.id.group_sort_tip)
	Group groupSortTip;
	@BindView(R.id.tv_sort_cancel)
	TextView tvSortCancel;
	@BindView(R.id.tv_sort_commit)
	TextView tvSortCommit;
	@BindView(R.id.fab_create)
	FloatingActionButton fabCreate;

	/**
	 * Opens the screen only when check2Login passes and LoginManager does not report isWoman;
	 * otherwise it returns without opening anything.
	 */
	public static void start(Context context) {
		if (!AppModeManager.getInstance().check2Login(context)) {
			return;
		}
		if (LoginManager.getInstance().isWoman()) {
			return;
		}
		Intent intent = new Intent(context, ActivityCollectionManagement.class);
		context.startActivity(intent);
	}

	/**
	 * Shared by the adapter, the touch helper and the observer; it is assigned once in onCreate
	 * and afterwards only cleared and refilled, so all readers see the same list.
	 */
	private List<CollectionInfo> collectionList;
	private CollectionAdapter adapter;
	/**
	 * Read on every bind and by isLongPressDragEnabled, so each change is followed by
	 * notifyDataSetChanged to redraw the rows.
	 */
	private boolean inSorting;

	private ReqProgressDlg progressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_management);
		ButterKnife.bind(this);
		collectionList = new ArrayList<>();
		if (PreceptsApplication.getNightMode()) {
			String alpha = getResources().getString(R.string.control_alpha);
			float alphaValue = Float.parseFloat(alpha);
			btnBack.setAlpha(alphaValue);
			tvTitle.setAlpha(alphaValue);
			tvSort.setAlpha(alphaValue);
		}

		refreshLayout.setOnRefreshListener(this::refreshCollectionList);

		adapter = new CollectionAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		// touchHelper and dataObserver are field initializers, so they already exist here even
		// though they are declared further down.
		touchHelper.attachToRecyclerView(recyclerView);
		adapter.registerAdapterDataObserver(dataObserver);

		// Initial load; the same method also serves pull-to-refresh and the change broadcast.
		refreshCollectionList();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldetro.precepts.action_collection_change");
		registerReceiver(mReceiver, filter);

		progressDlg = new ReqProgressDlg(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null && dataObserver != null) {
			adapter.unregisterAdapterDataObserver(dataObserver);
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	private void refreshCollectionList() {
		Http.url(UrlConstants.getListUserCollection())
				.add("uid", LoginManager.getInstance().getUid())
				.enqueue((result) -> {
					// Only a successful result replaces the list. A failed request leaves the
					// current rows untouched but still stops the refresh spinner below.
					if (result.isSuccess()) {
						List<CollectionInfo> list = null;
						// A parse failure leaves list null, so the old rows are cleared and the
						// empty state shows instead of stale data.
						try {
							list = JSON.parseArray(result.data, CollectionInfo.class);
						} catch (Exception ignored) {}
						collectionList.clear();
						if (list != null) {
							collectionList.addAll(list);
						}
						// updateUI runs before the notify so that sort mode is already settled and
						// the create button already set when the rows rebind.
						updateUI();
						adapter.notifyDataSetChanged();
					}
					refreshLayout.setRefreshing(false);
				});
	}

	private void updateUI() {
		// Sorting needs at least two items. With 0 or 1 collections any active sort is cancelled
		// and the sort button hidden; for example, a refetch that returns a single collection
		// mid-sort exits sort mode.
		if (collectionList.size() < 2) {
			cancelSort();
			tvSort.setVisibility(View.GONE);
		} else {
			tvSort.setVisibility(View.VISIBLE);
		}
		updateCreateBtn();
	}

	private void updateCreateBtn() {
		// The floating create button appears only outside sort mode and only when the list has
		// items.
		if (!inSorting && !collectionList.isEmpty()) {
			fabCreate.setVisibility(View.VISIBLE);
		} else {
			fabCreate.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.btn_back)
	void clickBack() {
		finish();
	}

	@OnClick({R.id.tv_create, R.id.fab_create})
	void clickCreate() {
		ActivityEditCollection.start(this);
	}

	@OnClick(R.id.tv_sort)
	void clickTitleSort() {
		// Acts as a toggle: the first tap enters sort mode, and a second tap leaves it the same
		// way the cancel button does.
		if (!inSorting) {
			tvSort.setText("取消排序");
			inSorting = true;
			// Pull-to-refresh is off while sorting, so a refetch, which replaces collectionList,
			// cannot discard an unsaved reordering.
			refreshLayout.setEnabled(false);
			adapter.notifyDataSetChanged();
			groupSortTip.setVisibility(View.VISIBLE);
			updateCreateBtn();
		} else {
			cancelSort();
		}
	}

	@OnClick(R.id.tv_sort_cancel)
	void clickSortCancel() {
		cancelSort();
	}

	/**
	 * Leaves sort mode without reverting drags already made; the reordered rows stay on screen
	 * until the next refetch.
	 */
	private void cancelSort() {
		tvSort.setText("手动排序");
		inSorting = false;
		refreshLayout.setEnabled(true);
		adapter.notifyDataSetChanged();
		groupSortTip.setVisibility(View.GONE);
		updateCreateBtn();
	}

	@OnClick(R.id.tv_sort_commit)
	void clickSortCommit() {
		// Builds the id list in reverse of the displayed order by inserting each cid at the front:
		// rows with cids 5, 7, 9 from top to bottom give [9, 7, 5].
		List<Integer> cids = new ArrayList<>();
		for (CollectionInfo info : collectionList) {
			cids.add(0, info.cid);
		}
		postSort(cids);
	}

	private void postSort(List<Integer> cids) {
		// With fewer than two ids there is nothing to reorder, so no request or dialog is shown.
		if (cids.size() <= 1) { return; }
		progressDlg.showProgressDialog();
		progressDlg.showProgressText("正在更新排序...");
		Http.Request request = Http.url(UrlConstants.getCollectionUpdateSort())
				.setMethod(Http.POST);
		for (int cid : cids) {
			request.add("cids[]", "" + cid);
		}
		request.enqueue(result -> {
			if (result.isSuccess()) {
				// On success, sort mode ends and the list is refetched. On failure, the dialog
				// reports it and sort mode stays on, keeping the user's arrangement.
				cancelSort();
				refreshCollectionList();
				progressDlg.showDialogResult(true);
			} else {
				progressDlg.showDialogResult(false);
			}
		});
	}

	/**
	 * Only onChanged is overridden, so the empty-state group updates on notifyDataSetChanged but
	 * not on notifyItemMoved, which never changes the count.
	 */
	private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			groupEmpty.setVisibility(collectionList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
		@Override
		public int getMovementFlags(@NonNull RecyclerView recyclerView,
									@NonNull RecyclerView.ViewHolder viewHolder) {
			// Drag is vertical only; the swipe flags are 0, so rows cannot be swiped away.
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		}

		@Override
		public boolean onMove(@NonNull RecyclerView recyclerView,
							  @NonNull RecyclerView.ViewHolder holder,
							  @NonNull RecyclerView.ViewHolder target) {
			// Moves the dragged item from 'from' to 'to' by adjacent swaps, so the other items
			// keep their order. With [A, B, C], from 0 to 2 swaps 0-1 then 1-2, giving [B, C, A].
			// The list changes before notifyItemMoved so the data and the adapter agree.
			int from = holder.getAdapterPosition();
			int to = target.getAdapterPosition();
			if (from < to) {
				for (int i = from; i < to; i++) {
					Collections.swap(collectionList, i, i + 1);
				}
			} else {
				for (int i = from; i > to; i--) {
					Collections.swap(collectionList, i, i - 1);
				}
			}
			adapter.notifyItemMoved(from, to);
			return true;
		}

		@Override
		public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {}

		@Override
		public boolean isLongPressDragEnabled() {
			// Long-press dragging is enabled only while sort mode is on.
			return inSorting;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			super.onSelectedChanged(viewHolder, actionState);
			if (viewHolder instanceof CollectionAdapter.CollectionViewHolder) {
				CollectionAdapter.CollectionViewHolder holder = (CollectionAdapter.CollectionViewHolder) viewHolder;
				// Tints the picked-up row with a translucent dark background; clearView resets it
				// to transparent when the drag ends.
				holder.dragBg.setBackgroundColor(Color.parseColor("#1a000000"));
			}
		}

		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			if (viewHolder instanceof CollectionAdapter.CollectionViewHolder) {
				CollectionAdapter.CollectionViewHolder holder = (CollectionAdapter.CollectionViewHolder) viewHolder;
				holder.dragBg.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	});

	private class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {

		@NonNull
		@Override
		public CollectionAdapter.CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collection_management_item, parent, false);
			return new CollectionAdapter.CollectionViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull CollectionAdapter.CollectionViewHolder holder, int position) {
			// Each bind reads inSorting: in sort mode the more button is hidden and the drag icon
			// and drag background are shown; outside sort mode it is the reverse.
			holder.collectionItem.update(collectionList.get(position));
			holder.collectionItem.setBtnMoreVisible(!inSorting);
			holder.imgDrag.setVisibility(inSorting ? View.VISIBLE : View.GONE);
			holder.dragBg.setVisibility(!inSorting ? View.GONE : View.VISIBLE);
		}

		@Override
		public int getItemCount() {
			return collectionList.size();
		}

		class CollectionViewHolder extends RecyclerView.ViewHolder {

			View itemView;
			MyCollectionItem collectionItem;
			ImageView imgDrag;
			View dragBg;

			public CollectionViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				collectionItem = itemView.findViewById(R.id.collection_item);
				imgDrag = itemView.findViewById(R.id.img_drag);
				dragBg = itemView.findViewById(R.id.drag_bg);
			}
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Ignores intents without an action; only the collection-change action registered in
			// onCreate triggers a refetch.
			if (TextUtils.isEmpty(action)) { return; }
			if (action.equals("com.meldetro.precepts.action_collection_change")) {
				refreshCollectionList();
			}
		}
	};
}
