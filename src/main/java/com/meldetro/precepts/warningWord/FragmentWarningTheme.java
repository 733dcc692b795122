/*
 * Shows threads (ThemeInfo) in a list inside a fragment, filled by batches appended through
 * addList. Each row is a ThemeItemViewWithAvator bound by thread id. addList needs onCreateView to
 * have run first, because the adapter is created there.
 */
package com.meldetro.precepts.warningWord;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;

import java.util.ArrayList;
import java.util.List;

public class FragmentWarningTheme extends BasicFragment {
    /**
     * Captured in onCreateView and used as the context when creating rows.
     */
    private Activity mActivity;
    private View mContentView;
    private ListView mListView;
    private MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_warning_list, container, false);
        mListView = (ListView) mContentView.findViewById(R.id.list_warning_data);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        return mContentView;
    }

    /**
     * Appends to the existing rows. Calling this before onCreateView fails, because mAdapter is
     * null until then.
     */
    public void addList(List<ThemeListInfo.ThemeInfo> list) {
        mAdapter.addList(list);
    }

    private class MyAdapter extends BaseAdapter {
        private List<ThemeListInfo.ThemeInfo> themeList;

        public MyAdapter(){
            themeList = new ArrayList<>();
        }

        /**
         * Null or empty batches are ignored, and the ListView is notified only when items were
         * added.
         */
        public void addList(List<ThemeListInfo.ThemeInfo> list) {
            if ((list != null) && ! list.isEmpty()) {
                themeList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return themeList.size();
        }

        @Override
        public ThemeListInfo.ThemeInfo getItem(int position) {
            return themeList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThemeListInfo.ThemeInfo info = getItem(position);
            ThemeItemViewWithAvator view;
            if(convertView == null) {
                view = new ThemeItemViewWithAvator(mActivity);
            } else {
               view = (ThemeItemViewWithAvator) convertView;
            }
            view.update(info.tid);
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
