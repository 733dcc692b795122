/*
 * Shows a refreshable list of auto-check handling records, fetched by POST from the auto-check log
 * endpoint and filtered two ways: by a list type fixed when the fragment is created, and by a key
 * type that callers can switch later. Each page request built by the inner list carries both
 * filters plus the creation time of the last loaded record as the paging cursor. Responses are
 * parsed as a JSON array, and row views are recycled. Changing the key type re-queries the list
 * with the new filter.
 */
package com.meldetro.precepts.fjwy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.AutoCheckHandle;
import com.meldetro.precepts.fjwy.view.AutoCheckHandleItem;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListEx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@SuppressWarnings("NullableProblems")
public class FragmentAutoCheckHandleList extends BasicFragment {

    /**
     * The type is written straight into the field and is not put in the fragment arguments.
     */
    public static FragmentAutoCheckHandleList newFragment(@ListType int type) {
        FragmentAutoCheckHandleList fragment = new FragmentAutoCheckHandleList();
        fragment.mType = type;
        return fragment;
    }

    public static final int ALL = 0;
    public static final int THEME = 1;
    public static final int COMMENT = 2;
    public static final int CCOMMENT = 3;
    /**
     * Limits callers at lint time to these four values; ALL has its own title but sends an empty
     * fid_type.
     */
    @IntDef({ALL, THEME, COMMENT, CCOMMENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {}

    @ListType
    private int mType;

    private Activity mActivity;

    private AutoCheckHandleRefreshList mRefreshList;

    /**
     * Starts empty, so key_type is sent as "" until selectType is called with another value.
     */
    private String mSelectType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The list is also the fragment's root view, and its first page is requested as soon as it
        // is built.
        mRefreshList = new AutoCheckHandleRefreshList(mActivity);
        mRefreshList.hideDivider();
        mRefreshList.setEnableRefresh(true);
        mRefreshList.queryNewList();
        return mRefreshList;
    }

    public void selectType(String type) {
        // Picking the same key type again does nothing; a new value is stored first so
        // getQueryRequest reads it on the re-query.
        if (mSelectType.equals(type)) return;
        mSelectType = type;
        mRefreshList.queryNewList();
    }

    public String getTitle() {
        switch (mType) {
            case ALL: return "所有";
            case THEME: return "话题";
            case COMMENT: return "评论";
            case CCOMMENT: return "二级评论";
            default: return "";
        }
    }

    /**
     * ALL and any unknown value fall to the default, so the request carries an empty fid_type.
     */
    private String getTypeParam() {
        switch (mType) {
            case THEME: return "thread";
            case COMMENT: return "comment";
            case CCOMMENT: return "ccomment";
            default: return "";
        }
    }

    private class AutoCheckHandleRefreshList extends ZqRefreshListEx<AutoCheckHandle> {

        public AutoCheckHandleRefreshList(Context context) {
            super(context);
        }

        /**
         * The first page has no endInfo and sends last_thread_ctime as "". Later pages pass the
         * thread_ctime of the last record already shown, so the server continues after it.
         */
        @Override
        protected Http.Request getQueryRequest(AutoCheckHandle endInfo) {
            return Http.url(UrlConstants.getAutoCheckLogListUrl())
                    .setMethod(Http.POST)
                    .add("fid_type", getTypeParam())
                    .add("key_type", mSelectType)
                    .add("last_thread_ctime", endInfo == null ? "" : endInfo.thread_ctime);
        }

        @Override
        protected List<AutoCheckHandle> parseResult(String response) {
            try {
                // Any parse exception is turned into a null result instead of being thrown to the
                // list.
                return JSON.parseArray(response, AutoCheckHandle.class);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected View getItemView(AutoCheckHandle info, View convertView) {
            AutoCheckHandleItem item;
            // Only AutoCheckHandleItem rows are created here, so a recycled convertView can be
            // cast back to that type.
            if (convertView == null) {
                item = new AutoCheckHandleItem(mActivity);
            } else {
                item = (AutoCheckHandleItem) convertView;
            }
            item.update(info);
            return item;
        }
    }
}
