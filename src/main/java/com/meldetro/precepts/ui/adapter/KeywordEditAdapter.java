/*
 * Keeps an editable list of keyword/value rows, each shown as two EditTexts and a delete button,
 * and turns the rows into a JSON map of key to value. mCurrentPosition and mCurrentEditType record
 * which row and which field (key or value) is being edited; touch and focus listeners set them,
 * and getView uses them to give that field focus again after a redraw. One shared MyTextWatcher is
 * attached only to the focused field and writes each edit back into the tracked row's EditData.
 * sortList orders rows and drops empty or duplicate keys. search, findPre and findNext step a
 * cursor through rows whose key contains the search text.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeywordEditAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnClickListener {
    private static final int TYPE_EDIT_KEY = 101;
    private static final int TYPE_EDIT_VALUE = 102;

    private Context mContext;

    private List<EditData> mDataList;
    /**
     * Index of the row being edited; -1 means no row, so getView gives focus to no field.
     */
    private int mCurrentPosition = -1;
    private int mCurrentEditType = 0;
    /**
     * A single watcher serves every row; it finds its target through mCurrentPosition and
     * mCurrentEditType rather than holding its own row.
     */
    private MyTextWatcher mTextWatcher = new MyTextWatcher();

    private String searchKey = null;
    private int searchIndex = -1;

    public KeywordEditAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList();
    }

    /**
     * Resets the cursor, then returns the first row whose key contains key, or -1; an empty or
     * null key always gives -1 and leaves findPre and findNext with nothing to step from.
     */
    public int search(String key) {
        this.searchKey = key;
        this.searchIndex = -1;
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (containsKey(mDataList.get(i))) {
                    searchIndex = i;
                    break;
                }
            }
        }
        return searchIndex;
    }

    /**
     * Scans backwards from the row before the cursor; when nothing earlier matches it shows a
     * toast and returns -1 but keeps searchIndex, so a later findNext still continues from the
     * current match.
     */
    public int findPre() {
        int k = -1;
        if (searchIndex == -1) {
            ToastHelper.showToast("未匹配到关键词");
            return searchIndex;
        }
        for (int i = searchIndex - 1; i >= 0; i--) {
            if (containsKey(mDataList.get(i))) {
                k = i;
                break;
            }
        }
        if (k == -1) {
            ToastHelper.showToast("已是第一个关键词");
            return -1;
        }
        searchIndex = k;
        return k;
    }

    /**
     * Mirror of findPre going forward; for example, with matches at rows 2 and 5 and the cursor on
     * 2, this returns 5, and a second call shows a toast and returns -1.
     */
    public int findNext() {
        int k = -1;
        if (searchIndex == -1) {
            ToastHelper.showToast("未匹配到关键词");
            return searchIndex;
        }
        for (int i = searchIndex+1; i < mDataList.size(); i++) {
            if (containsKey(mDataList.get(i))) {
                k = i;
                break;
            }
        }
        if (k == -1) {
            ToastHelper.showToast("已是最后一个关键词");
            return k;
        }
        searchIndex = k;
        return k;
    }

    /**
     * A row matches when its non-empty key contains searchKey anywhere, so "ab" matches the keys
     * "ab" and "cabd".
     */
    private boolean containsKey(EditData data) {
        if (TextUtils.isEmpty(searchKey)) return false;
        if (data == null || TextUtils.isEmpty(data.key) || !(data.key.contains(searchKey) || TextUtils.equals(data.key, searchKey))) {
            return false;
        }
        return true;
    }

    /**
     * A null or empty list is ignored and the current rows stay as they are.
     */
    public void setDataList(List<EditData> list) {
        if (list == null || list.isEmpty())
            return;
        mDataList.clear();
        mDataList.addAll(list);
        sortList();
    }

    /**
     * Appends a blank row and points the focus target at its key field, so the next getView
     * focuses it; sortList drops the row while its key is still empty.
     */
    public void addNewData() {
        mDataList.add(new EditData());
        mCurrentPosition = mDataList.size() - 1;
        mCurrentEditType = TYPE_EDIT_KEY;
        notifyDataSetChanged();
    }

    public void addDataList(List<EditData> list) {
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
            sortList();
        }
    }

    public void sortList() {
        if (mDataList.size() == 0)
            return;
        // Orders by key length, then alphabetically: "b" comes before "ab", and "ab" before "ac".
        Collections.sort(mDataList, new Comparator<EditData>() {
            @Override
            public int compare(EditData o1, EditData o2) {
                if (o1.key.length() > o2.key.length()) {
                    return 1;
                }
                if (o1.key.length() < o2.key.length()) {
                    return -1;
                }
                return o1.key.compareTo(o2.key);
            }
        });

        // After sorting, equal keys sit next to each other; Collections.sort is stable, so the
        // first one in the earlier order is kept (setting [a=1, a=2] keeps a=1), and rows with
        // empty keys are dropped.
        Set keyset = new HashSet();
        List newList = new ArrayList();
        for (EditData data : mDataList) {
            if (TextUtils.isEmpty(data.key) || keyset.contains(data.key))
                continue;
            newList.add(data);
            keyset.add(data.key);
        }
        mDataList.clear();
        mDataList.addAll(newList);
        // Moves the focus target to the first row's key field after every sort.
        mCurrentPosition = 0;
        mCurrentEditType = TYPE_EDIT_KEY;
        notifyDataSetChanged();
    }

    /**
     * Returns "" when there are no rows, when every key is empty, or when serialization throws; if
     * two rows share a key, the later row's value wins in the map.
     */
    public String getKeywordMapJson() {
        if (mDataList.size() == 0)
            return "";
        Map<String, String> map = new HashMap();
        for (EditData data : mDataList) {
            if (TextUtils.isEmpty(data.key))
                continue;
            map.put(data.key, data.value);
        }
        if (map.isEmpty())
            return "";
        String str = "";
        try {
            str = JSON.toJSONString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }



    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public EditData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_keyword_editor_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row index is captured in each getView call, so the listeners are set again on every
        // bind, so that a recycled view reports its current row. Returning false lets the EditText
        // still handle the touch and take focus.
        holder.mEditKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCurrentEditType = TYPE_EDIT_KEY;
                    mCurrentPosition = position;
                }
                return false;
            }
        });
        holder.mEditValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCurrentEditType = TYPE_EDIT_VALUE;
                    mCurrentPosition = position;
                }
                return false;
            }
        });
        // Focus, also moved by the keyboard, records this row and the field's type (its tag) as a touch does.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrentEditType = (Integer) v.getTag();
                    mCurrentPosition = position;
                }
                // Passes on to the adapter's listener, which attaches or detaches the shared
                // watcher.
                KeywordEditAdapter.this.onFocusChange(v, hasFocus);
            }
        };
        holder.mEditKey.setOnFocusChangeListener(focusListener);
        holder.mEditValue.setOnFocusChangeListener(focusListener);
        // Clears focus left on a recycled view by its previous row, so only the tracked row and
        // field request focus.
        holder.mEditKey.clearFocus();
        holder.mEditValue.clearFocus();
        if (mCurrentPosition == position) {
            if (mCurrentEditType == TYPE_EDIT_KEY) {
                holder.mEditKey.requestFocus();
            } else if (mCurrentEditType == TYPE_EDIT_VALUE) {
                holder.mEditValue.requestFocus();
            }
        }
        EditData data = mDataList.get(position);
        // Only the focused field has the watcher, so these setText calls write back at most the
        // same text into the tracked row.
        holder.mEditKey.setText(data.key);
        holder.mEditValue.setText(data.value);
        // Puts the cursor at the end of each field's text.
        holder.mEditKey.setSelection(holder.mEditKey.getText().length());
        holder.mEditValue.setSelection(holder.mEditValue.getText().length());
        // The delete button carries its row index, which onClick reads.
        holder.mBtnDelete.setTag(position);
        holder.mBtnDelete.setOnClickListener(this);
        return convertView;
    }

    /**
     * Attaching the watcher only while a field has focus keeps edits out of other rows and keeps
     * getView's setText on unfocused fields from changing the data.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.addTextChangedListener(mTextWatcher);
        } else {
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Deletes the tagged row, ignoring a missing or out-of-range index, and clears the focus
     * target so no row takes focus on redraw.
     */
    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Integer))
            return;
        int currentPos = (Integer) v.getTag();
        if (currentPos < 0 || currentPos >= mDataList.size())
            return;
        mDataList.remove(currentPos);
        mCurrentPosition = -1;
        mCurrentEditType = TYPE_EDIT_KEY;
        notifyDataSetChanged();
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Copies the whole text into the key or value of the tracked row; when no row is tracked
         * or the index is past the end, the change is not stored.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (mCurrentPosition < 0 || mCurrentPosition >= mDataList.size())
                return;
            EditData data = mDataList.get(mCurrentPosition);
            if (mCurrentEditType == TYPE_EDIT_KEY) {
                data.key = s.toString();
            }
            if (mCurrentEditType == TYPE_EDIT_VALUE) {
                data.value = s.toString();
            }
            mDataList.set(mCurrentPosition, data);
        }
    }

    class ViewHolder {
        View mRootView;
        EditText mEditKey;
        EditText mEditValue;
        ImageButton mBtnDelete;

        private ViewHolder(View root) {
            this.mRootView = root;
            mEditKey = (EditText)mRootView.findViewById(R.id.edit_key);
            mEditValue = (EditText)mRootView.findViewById(R.id.edit_value);
            mBtnDelete = (ImageButton)mRootView.findViewById(R.id.btn_delete);
            // These Integer tags tell the shared focus listener which field type gained focus.
            mEditKey.setTag(TYPE_EDIT_KEY);
            mEditValue.setTag(TYPE_EDIT_VALUE);
        }
    }

    public static class EditData {
        /**
         * Starting at "" keeps a new row's key non-null for sorting and length comparison.
         */
        public String key = "";
        public String value = "";
    }
}
