/*
 * A horizontally scrolling strip of radio buttons, one per collection owned by a user, used to
 * pick which collection to show. updateData fetches the user's collections, puts a "全部" entry with
 * cid 0 in front when any exist, and rebuilds the buttons through updateUI. Each button's id is
 * its collection's cid, so the RadioGroup reports the cid to onCheckedChanged. That method stores
 * the cid in checkedID, scrolls the button into view and tells the OnItemCheckListener.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;

import java.util.ArrayList;
import java.util.List;

public class CollectionArticlesTabLayout extends HorizontalScrollView implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private OnItemCheckListener listener;

	public CollectionArticlesTabLayout(Context context) {
		this(context, null);
	}

	public CollectionArticlesTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollectionArticlesTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundColor(getResources().getColor(R.color.color_white));
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		// Created here so updateData and updateUI can use the list without null checks.
		this.collectionList = new ArrayList<>();

		addRadioGroup();
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void addRadioGroup() {
		radioGroup = new RadioGroup(getContext());
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(radioGroup, params);
	}

	/**
	 * The cid of the checked button. It is kept across rebuilds so the same collection stays
	 * selected while it is still in the list.
	 */
	private int checkedID;
	private List<CollectionInfo> collectionList;

	/**
	 * Rebuilds every button. clearCheck runs before the views are removed, and check(checkedID) at
	 * the end fires onCheckedChanged, so the listener is told of the selection after every
	 * rebuild. If checkedID is not among the new cids, the first entry is chosen: the "全部" tab
	 * with cid 0.
	 */
	private void updateUI() {
		if (collectionList.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		radioGroup.clearCheck();
		radioGroup.removeAllViews();

		boolean contains = false;
		for (CollectionInfo type : collectionList) {
			addRaidoItem(type);
			if (checkedID == type.cid) {
				contains = true;
			}
		}
		if (!contains) {
			checkedID = collectionList.get(0).cid;
		}
		radioGroup.check(checkedID);
	}

	private boolean checkChange(List<CollectionInfo> newList) {
		boolean change = newList == null || collectionList == null || newList.size() != collectionList.size();
		if (!change) {
			for (int i = 0; i < newList.size(); i++) {
				CollectionInfo n = newList.get(i);
				CollectionInfo o = collectionList.get(i);
				if (n.cid != o.cid || !TextUtils.equals(n.title, o.title)) {
					change = true;
					break;
				}
			}
		}
		return change;
	}

	public void setOnItemCheckListener(OnItemCheckListener listener) {
		this.listener = listener;
	}

	public interface OnItemCheckListener {
		void onItemCheck(int cid);
	}

	/**
	 * Cids must be unique within the list, because they become the button ids that findViewById
	 * looks up. Titles longer than 8 characters are cut to their first 8 plus "…"; a 10-character
	 * title shows 8 characters and the ellipsis. An empty title leaves the button without text.
	 * The empty StateListDrawable replaces the radio circle, so only the background selector marks
	 * the checked tab.
	 */
	private void addRaidoItem(CollectionInfo info) {
		RadioButton radioButton = new RadioButton(getContext());
		radioButton.setId(info.cid);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.leftMargin = UIutil.dip2px(6);
		params.rightMargin = UIutil.dip2px(6);
		params.topMargin = UIutil.dip2px(8);
		params.bottomMargin = UIutil.dip2px(5);

		radioButton.setPadding(UIutil.dip2px(8), UIutil.dip2px(3), UIutil.dip2px(8), UIutil.dip2px(3));
		radioButton.setButtonDrawable(new StateListDrawable());
		radioButton.setBackgroundResource(R.drawable.tab_collection_bkg_selector);
		radioButton.setTextSize(15);
		radioButton.setTextColor(getResources().getColorStateList(R.color.tab_radio_collection_title_selector));
		String title = info.title;
		if (!TextUtils.isEmpty(title)) {
			if (title.length() > 8) {
				title = title.substring(0, 8) + "…";
			}
			radioButton.setText(title);
		}
		radioGroup.addView(radioButton, params);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == -1) { //选中的标签为-1表示全不选
			return;
		}
		checkedID = checkedId;
		View v = group.findViewById(checkedId);
		if (v == null) {
			return;
		}
		// The first term is the scroll that would centre the button on a screen-wide view, and a
		// quarter of the screen width is added to it. Example: with a 1080 px screen and a button
		// spanning 900 to 1100, the result is (2000 − 1080) / 2 + 270 = 730.
		int scroll = (v.getLeft() + v.getRight() - UIutil.getScreen_width()) / 2 + UIutil.getScreen_width() / 4;
		smoothScrollTo(scroll, 0);
		if (listener != null) {
			listener.onItemCheck(checkedId);
		}
	}

	/**
	 * An empty userID sends no request. A failed request, or data that can't be parsed, leaves the
	 * current tabs unchanged. An empty array clears the list, and updateUI then hides the strip.
	 */
	public void updateData(String userID) {
		if (TextUtils.isEmpty(userID)) {
			return;
		}
		Http.url(UrlConstants.getListUserCollection())
				.add("uid", userID)
				.enqueue(result -> {
					if (result.isSuccess()) {
						List<CollectionInfo> resultList = null;
						try {
							resultList = JSON.parseArray(result.data, CollectionInfo.class);
						} catch (Exception e) {
						}
						if (resultList == null) {
							return;
						}
						collectionList.clear();
						if (!resultList.isEmpty()) {
							CollectionInfo collectionInfo = new CollectionInfo();
							collectionInfo.title = "全部";
							collectionList.add(collectionInfo);
						}
						collectionList.addAll(resultList);
						updateUI();
					}
				});
	}
}
