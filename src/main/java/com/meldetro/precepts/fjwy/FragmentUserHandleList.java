/*
 * Shows a paged, pull-to-refresh list of violation handles for one user, filtered by one of six
 * type codes. newFragment writes the user id and type into both the fields and the arguments.
 * onCreateView reads them back from the arguments, builds the inner list and starts the first
 * query at once. The inner list builds every request URL from mUid and getTypeParams, pages back
 * using the id of an item as lastid, parses JSON arrays into ViolationHandle, and reuses row
 * views. getTitle maps the same codes to the display label.
 */
package com.meldetro.precepts.fjwy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.view.ViolationAllHandleItem;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Lists the violation handles of one user (mUid), filtered by one HandleType. Both fields are set
 * only through newFragment, which also keeps them in the fragment arguments for a restored page.
 */
public class FragmentUserHandleList extends BasicFragment {
    /**
     * Kept only in source, so the annotation marks the int fields and parameters that carry a type
     * code but does not exist at run time.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface HandleType {}

    /**
     * Each of the codes 0 to 5 maps to one title in getTitle and one request value in
     * getTypeParams; any other int gives an empty string from both.
     */
    public static final int ALL = 0;
    public static final int EXECUTED = 1; // 已执行
    public static final int FIND_ERROR = 2; // 发现误判
    public static final int REJECTED = 3; // 被否决
    public static final int MISJUDGMENT = 4;
    public static final int MISVOTE = 5;

    /**
     * Captured in onCreateView and used as the context for the list and for every row view it
     * creates.
     */
    private Activity mActivity;
    private UserHandleRefreshList mRefreshList;
    private String mUid;
    private @HandleType int mType;

    /**
     * The argument keys "uid" and "type" must match the keys read in onCreateView, or a restored
     * fragment falls back to empty fields.
     */
    public static FragmentUserHandleList newFragment(String uid, @HandleType int type) {
        FragmentUserHandleList fragment = new FragmentUserHandleList();
        fragment.mUid = uid;
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Arguments take priority, and the fields are only the defaults when a key is absent.
        if (getArguments() != null) {
            mUid = getArguments().getString("uid", mUid);
            mType = getArguments().getInt("type", mType);
        }

        mRefreshList = new UserHandleRefreshList(mActivity);
        mRefreshList.setEnableRefresh(true);
        mRefreshList.queryNewList();

        return mRefreshList;
    }

    /**
     * Picks the label from the current code, for example EXECUTED (1) gives "√ 已执行" and MISVOTE
     * (5) gives "X 误投票".
     */
    public String getTitle() {
        if (mType == ALL) {
            return "所有";
        } else if (mType == EXECUTED) {
            return "√ 已执行";
        } else if (mType == FIND_ERROR) {
            return "√ 发现误判";
        } else if (mType == REJECTED) {
            return "X 被否决";
        } else if (mType == MISJUDGMENT) {
            return "X 误判";
        } else if (mType == MISVOTE) {
            return "X 误投票";
        }
        return "";
    }

    /**
     * Turns the code into the server's type value, for example REJECTED (3) gives "no" and
     * MISJUDGMENT (4) gives "error".
     */
    private String getTypeParams() {
        if (mType == ALL) {
            return "all";
        } else if (mType == EXECUTED) {
            return "yes";
        } else if (mType == FIND_ERROR) {
            return "find_error";
        } else if (mType == REJECTED) {
            return "no";
        } else if (mType == MISJUDGMENT) {
            return "error";
        } else if (mType == MISVOTE) {
            return "error_vote";
        }
        return "";
    }

    /**
     * Inner, not static, so every URL it builds reads the fragment's current mUid and mType at the
     * moment of the call.
     */
    private class UserHandleRefreshList extends ZqRefreshList<ViolationHandle> {

        public UserHandleRefreshList(final Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // The base URL is joined directly to "uid=", so its text must already end where a
            // query parameter may start; for uid "42" and ALL the tail reads
            // "uid=42&type=all&lastid=0".
            return UrlConstants.getViolationHandleListUrl() + "uid=" + mUid + "&type=" +
                    getTypeParams() + "&lastid=0";
        }

        @Override
        protected String getQueryOldUrl(final ViolationHandle topInfo) {
            // The id of the item the list passes in becomes lastid, so an item with id 57 ends the
            // URL with "&lastid=57"; this matches the id that getInfoID returns.
            return UrlConstants.getViolationHandleListUrl() + "uid=" + mUid + "&type=" +
                    getTypeParams() + "&lastid=" + topInfo.id;
        }

        @Override
        protected int getInfoID(final ViolationHandle info) {
            return info.id;
        }

        @Override
        protected List<ViolationHandle> parseResult(final String result) {
            // Any parse error is swallowed and null is returned in place of a list.
            List<ViolationHandle> list = null;
            try {
                list = JSON.parseArray(result, ViolationHandle.class);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected View getItemView(final int position, final ViolationHandle info,
                                   final View convertView) {
            ViolationAllHandleItem view;
            // The cast holds because this method only ever creates ViolationAllHandleItem rows for
            // the list to hand back.
            if (convertView == null) {
                view = new ViolationAllHandleItem(mActivity);
            } else {
                view = (ViolationAllHandleItem) convertView;
            }
            view.update(info);
            return view;
        }
    }
}
