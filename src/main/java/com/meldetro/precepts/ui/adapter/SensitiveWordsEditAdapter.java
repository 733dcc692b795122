/*
 * A list adapter for editing rows of text keys paired with integer values, each row having a key
 * field, a value field, four preset value buttons and a delete button. The fields
 * `mCurrentPosition` and `mCurrentEditType` record which row and which field the user is editing.
 * Touch, focus and preset clicks set them, and `getView` uses them to give focus back to that
 * field after each rebuild. One shared `TextWatcher` is attached only to the focused field and
 * writes typed text into the `EditData` at the recorded position. `sortList` orders and filters
 * the rows, and `getSensitiveWordMapJson` turns the rows into a JSON object.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensitiveWordsEditAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * New rows start with an empty key and value 0; `sortList` drops any row whose key is still
     * empty.
     */
    public static class EditData {
        public String key = "";
        public int value = 0;
    }

    private static final int TYPE_EDIT_KEY = 101;
    private static final int TYPE_EDIT_VALUE = 102;

    private Context mContext;
    private List<EditData> mDataList;

    /**
     * -1 means no row is being edited; `afterTextChanged` ignores any position outside the list.
     */
    private int mCurrentPosition = -1;
    private int mCurrentEditType = 0;

    /**
     * Shared by every row; `onFocusChange` adds it on focus and removes it on blur, so at most the
     * focused field feeds it edits.
     */
    private MyTextWatcher mTextWatcher = new MyTextWatcher();

    public SensitiveWordsEditAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public void setDataList(List<EditData> dataList) {
        // Null or empty input leaves the current rows untouched instead of clearing them.
        if (dataList == null || dataList.isEmpty()) return;

        mDataList.clear();
        mDataList.addAll(dataList);

        sortList();
    }

    public void addNewData() {
        EditData newData = new EditData();
        mDataList.add(newData);

        // The new row is last and its key field gets focus on the next rebuild; it is not sorted
        // or filtered until `sortList` runs.
        mCurrentPosition = mDataList.size() - 1;
        mCurrentEditType = TYPE_EDIT_KEY;

        notifyDataSetChanged();
    }

    public void addDataList(List<EditData> dataList) {
        if (dataList == null || dataList.isEmpty()) return;

        mDataList.addAll(dataList);
        sortList();
    }

    /**
     * Keys "ab", "b", "", "a" end as "a", "b", "ab": the sort puts "" first, then the filter drops
     * it. `Collections.sort` is stable, so among equal keys the one that came first before sorting
     * survives, along with its value.
     */
    public void sortList() {
        if (mDataList.size() == 0) return;

        // sort by key length, then alphabetically
        Collections.sort(mDataList, new Comparator<EditData>() {
            @Override
            public int compare(EditData o1, EditData o2) {
                if (o1.key.length() > o2.key.length()) return 1;
                if (o1.key.length() < o2.key.length()) return -1;
                return o1.key.compareTo(o2.key);
            }
        });

        // drop empty and duplicate keys
        Set<String> keySet = new HashSet<>();
        List<EditData> newList = new ArrayList<>();
        for (EditData data : mDataList) {
            if (!TextUtils.isEmpty(data.key) && !keySet.contains(data.key)) {
                newList.add(data);
                keySet.add(data.key);
            }
        }

        mDataList.clear();
        mDataList.addAll(newList);

        // Focus goes back to the first row's key field; if filtering left no rows, position 0 is
        // out of range and the watcher ignores edits.
        mCurrentPosition = 0;
        mCurrentEditType = TYPE_EDIT_KEY;

        notifyDataSetChanged();
    }

    public String getSensitiveWordMapJson() {
        // Returns "" when there are no rows, when every key is empty, or when serialization
        // throws; for a repeated key the later row's value wins in the map.
        if (mDataList.size() == 0) return "";

        Map<String, Integer> map = new HashMap<>();
        for (EditData data : mDataList) {
            if (TextUtils.isEmpty(data.key)) continue;
            map.put(data.key, data.value);
        }

        if (map.isEmpty()) return "";

        String jsonStr = "";
        try {
            jsonStr = JSON.toJSONString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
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
        // Ids are positions, so they change after any sort or delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sensitivewords_editor_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind because a recycled row view may now show a
        // different position, which each closure captures.
        holder.mEditKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mCurrentEditType = TYPE_EDIT_KEY;
                    mCurrentPosition = position;
                }

                // Returning false lets the `EditText` still handle the touch, placing the cursor
                // and opening the keyboard.
                return false;
            }
        });

        holder.mEditValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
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
                    // The tag is the field type constant set in the `ViewHolder` constructor.
                    mCurrentEditType = (Integer) v.getTag();
                    mCurrentPosition = position;
                }
                // Adds or removes the shared watcher for this field.
                SensitiveWordsEditAdapter.this.onFocusChange(v, hasFocus);
            }
        };
        holder.mEditKey.setOnFocusChangeListener(focusListener);
        holder.mEditValue.setOnFocusChangeListener(focusListener);

        // Clearing focus first takes the watcher off a recycled field, so the `setText` calls
        // below cannot write this row's text into the row at `mCurrentPosition`.
        holder.mEditKey.clearFocus();
        holder.mEditValue.clearFocus();

        // Only the recorded row's recorded field takes focus, and with it the watcher.
        if (mCurrentPosition == position) {
            if (mCurrentEditType == TYPE_EDIT_KEY) {
                holder.mEditKey.requestFocus();
            } else if (mCurrentEditType == TYPE_EDIT_VALUE) {
                holder.mEditValue.requestFocus();
            }
        }

        EditData data = mDataList.get(position);
        holder.mEditKey.setText(data.key);
        holder.mEditValue.setText("" + data.value);
        holder.mEditKey.setSelection(holder.mEditKey.getText().length());
        holder.mEditValue.setSelection(holder.mEditValue.getText().length());

        // Each tag is the preset amount that `ValueClickListener` reads back.
        holder.mBtn1.setTag(1);
        holder.mBtn3.setTag(3);
        holder.mBtn5.setTag(5);
        holder.mBtn10.setTag(10);

        holder.mBtn1.setOnClickListener(new ValueClickListener(position, holder.mEditValue));
        holder.mBtn3.setOnClickListener(new ValueClickListener(position, holder.mEditValue));
        holder.mBtn5.setOnClickListener(new ValueClickListener(position, holder.mEditValue));
        holder.mBtn10.setOnClickListener(new ValueClickListener(position, holder.mEditValue));

        // The delete button's tag is the row position that `onClick` removes.
        holder.mBtnDelete.setTag(position);
        holder.mBtnDelete.setOnClickListener(this);

        return convertView;
    }

    /**
     * Writes a preset into a row by focusing the value field, so the watcher is attached, then
     * setting its text, so `afterTextChanged` stores the value, then blurring it. For example,
     * tapping the button tagged 5 in row 2 sets row 2's value to 5. Without the `requestFocus`
     * call the field would show 5, but the data would keep its old value.
     */
    private class ValueClickListener implements View.OnClickListener {
        int position;
        EditText editValue;

        public ValueClickListener(int position, EditText editText) {
            this.position = position;
            this.editValue = editText;
        }

        @Override
        public void onClick(View v) {
            mCurrentPosition = position;
            mCurrentEditType = TYPE_EDIT_VALUE;

            int value = 0;
            try {
                // If the tag is not an integer, the field is set to 0.
                value = (int) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }

            editValue.requestFocus();
            editValue.setText("" + value);
            editValue.clearFocus();
        }
    }

    class ViewHolder {
        View mRootView;

        EditText mEditKey;
        EditText mEditValue;

        TextView mBtn1;
        TextView mBtn3;
        TextView mBtn5;
        TextView mBtn10;

        ImageButton mBtnDelete;

        private ViewHolder(View convertView) {
            mRootView = convertView;

            mEditKey = mRootView.findViewById(R.id.edit_key);
            mEditValue = mRootView.findViewById(R.id.edit_value);

            mBtn1 = mRootView.findViewById(R.id.tv_value_1);
            mBtn3 = mRootView.findViewById(R.id.tv_value_3);
            mBtn5 = mRootView.findViewById(R.id.tv_value_5);
            mBtn10 = mRootView.findViewById(R.id.tv_value_10);

            mBtnDelete = mRootView.findViewById(R.id.btn_delete);

            mEditKey.setTag(TYPE_EDIT_KEY);
            mEditValue.setTag(TYPE_EDIT_VALUE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both fields of every row use this listener, so the view is always an `EditText`.
        EditText editText = (EditText) view;
        if (hasFocus) {
            editText.addTextChangedListener(mTextWatcher);
        } else {
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Position is -1 after a delete, and may be out of range after rows change.
            if (mCurrentPosition < 0 || mCurrentPosition >= mDataList.size()) return;
            EditData data = mDataList.get(mCurrentPosition);

            // The recorded field type decides whether the text updates the key or the parsed
            // value.
            if (mCurrentEditType == TYPE_EDIT_KEY) {
                data.key = editable.toString();
            }
            if (mCurrentEditType == TYPE_EDIT_VALUE) {
                // Text is parsed with 0 as the fallback argument.
                data.value = Commons.parseInt(editable.toString(), 0);
            }

            mDataList.set(mCurrentPosition, data);
        }
    }

    /**
     * behavior: deleteButton
     */
    @Override
    public void onClick(View view) {
        // Only the delete button uses this listener, and its tag holds the row position.
        if (!(view.getTag() instanceof Integer)) return;

        int position = (int) view.getTag();
        if (position < 0 || position >= mDataList.size()) return;

        mDataList.remove(position);

        // No row keeps focus after a removal, so the watcher writes nothing until the user picks a
        // field again.
        mCurrentPosition = -1;
        mCurrentEditType = TYPE_EDIT_KEY;

        notifyDataSetChanged();
    }
}
