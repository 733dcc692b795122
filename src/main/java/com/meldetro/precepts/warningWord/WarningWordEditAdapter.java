/*
 * Backs the editor's ListView with an in-memory list of warning words, one EditText row per word;
 * this is the only copy of the edits until the activity saves. A single shared TextWatcher is
 * attached only to the focused EditText. It writes into mKeyList at mCurrentPosition, which the
 * touch and focus listeners set to the row's position. sortList orders words by length, drops
 * empty and duplicate words, and makes row 0 current. getWarningWordListJson turns the non-empty
 * words into the JSON array that gets saved.
 */
package com.meldetro.precepts.warningWord;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WarningWordEditAdapter extends BaseAdapter
    implements View.OnFocusChangeListener, View.OnClickListener {
    private Context mContext;
    private List<String> mKeyList;
    /**
     * Index of the row being edited, with -1 meaning none. It decides which row requests focus in
     * getView and which entry the text watcher overwrites.
     */
    private int mCurrentPosition = -1;
    /**
     * Shared by all rows. It is attached on focus and removed on blur, so only the focused
     * EditText writes to the list.
     */
    private MyTextWatcher mTextWatcher = new MyTextWatcher();

    public WarningWordEditAdapter(Context context) {
        mContext = context;
        mKeyList = new ArrayList<>();
    }

    /**
     * Replaces the contents and then sorts and removes duplicates. Null or empty input is ignored
     * and leaves the current list in place.
     */
    public void setDataList(List<String> dataList) {
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        mKeyList.clear();
        mKeyList.addAll(dataList);
        sortList();
    }

    /**
     * Appends an empty entry and makes it current so the new row takes focus when bound. The empty
     * entry lasts until the next sortList, which drops empty strings.
     */
    public void addNewKey() {
        mKeyList.add("");
        mCurrentPosition = mKeyList.size() - 1;
        notifyDataSetChanged();
    }

    public void addKeyList(List<String> dataList) {
        if(dataList != null && ! dataList.isEmpty()) {
            mKeyList.addAll(dataList);
            sortList();
        }
    }

    /**
     * The comparator looks only at length, and Collections.sort is stable, so words of equal
     * length keep their earlier order. Example: ["abc","b","","ab","b"] sorts to
     * ["","b","b","ab","abc"], and the filter then gives ["b","ab","abc"].
     */
    public void sortList(){
        if(mKeyList.size() == 0){
            return;
        }
        Collections.sort(mKeyList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                if (s1.length() > s2.length()) {
                    return 1;
                } else if(s1.length() < s2.length()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        List<String> list = new ArrayList<>();
        for(String name : mKeyList) {
            if(TextUtils.isEmpty(name)) {
                continue;
            }
            if(! list.contains(name)) {
                list.add(name);
            }
        }
        mKeyList.clear();
        mKeyList.addAll(list);
        // After every sort the first row becomes current and takes focus on rebind.
        mCurrentPosition = 0;
        notifyDataSetChanged();

    }

    /**
     * Returns "" for an empty list, a list of only empty entries, or a serialization error, and
     * saveFile treats "" as nothing to save. Example: ["x",""] gives ["x"].
     */
    public String getWarningWordListJson(){
        if(mKeyList.size() == 0){
            return "";
        }
        List<String> list = new ArrayList<>();
        for (String s : mKeyList) {
            if(TextUtils.isEmpty(s)) {
                continue;
            }
            list.add(s);
        }
        if(list.isEmpty()){
            return "";
        }
        String s = "";
        try {
            s = JSON.toJSONString(list);
        } catch (Exception e){
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public int getCount() {
        return mKeyList.size();
    }

    @Override
    public String getItem(int position) {
        return mKeyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_warning_word_editor_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are reset on every bind because rows are recycled. The captured final position
        // ties each event to the item the row now shows.
        holder.mEditKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mCurrentPosition = position;
                }
                return false;
            }
        });
        holder.mEditKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrentPosition = position;
                }
                WarningWordEditAdapter.this.onFocusChange(v, hasFocus);
            }
        });
        // Clearing first stops a recycled row from keeping focus, and only the current row asks
        // for it again. The blur detaches the watcher, so setText below cannot write into another
        // entry. The current row has its watcher attached, so setText writes the same text back to
        // its own entry.
        holder.mEditKey.clearFocus();
        if(mCurrentPosition == position){
            holder.mEditKey.requestFocus();
        }

        String key = mKeyList.get(position);
        holder.mEditKey.setText(key);
        // Puts the cursor at the end of the word.
        holder.mEditKey.setSelection(holder.mEditKey.getText().length());

        // The delete button carries its row position in its tag, which onClick reads back.
        holder.mBtnDelete.setTag(position);
        holder.mBtnDelete.setOnClickListener(this);

        return convertView;
    }

    /**
     * Moves the shared watcher to whichever EditText gains focus.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        EditText editText = (EditText) view;
        if(focus) {
            editText.addTextChangedListener(mTextWatcher);
        } else {
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Removes the entry at the tagged position, ignoring a tag that is not an Integer or is out of
     * range. Resetting mCurrentPosition to -1 means no row grabs focus and the watcher writes
     * nothing until a row is touched or focused.
     */
    @Override
    public void onClick(View view) {
        if(! (view.getTag() instanceof Integer)){
            return;
        }
        int position = (int)view.getTag();
        if(position < 0 || position >= mKeyList.size()) {
            return;
        }

        mKeyList.remove(position);
        mCurrentPosition = -1;
        notifyDataSetChanged();
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards against -1 and against positions left stale by a deletion.
            if (mCurrentPosition < 0 || mCurrentPosition >= mKeyList.size()) {
                return;
            }
            String content = s.toString();
            mKeyList.set(mCurrentPosition, content);
        }
    }

    /**
     * Caches the row's EditText and delete button so recycled rows skip findViewById.
     */
    class ViewHolder {
        View mRootView;
        EditText mEditKey;
        ImageButton mBtnDelete;

        private ViewHolder(View rootView) {
            this.mRootView = rootView;
            mEditKey = (EditText) this.mRootView.findViewById(R.id.edit_key);
            mBtnDelete = (ImageButton) this.mRootView.findViewById(R.id.btn_delete);
        }
    }
}
