/*
 * Shows the collections the logged-in user subscribes to in a paged refresh list placed inside
 * layoutContent. start opens the screen only when AppModeManager's login check passes and
 * LoginManager.isWoman() is false. The inner CollectionList builds the page request, parses the
 * JSON array into CollectionInfo, marks each item as followed, and builds or reuses CollectionItem
 * rows. The activity registers with CollectionManager for subscription changes in onCreate and
 * unregisters in onDestroy; each change triggers queryNewList.
 */
package com.meldetro.precepts.creation.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.Iterator;
import java.util.List;

public class ActivityMySubscribedCollections extends BasicActivity implements CollectionManager.CollectionSubscribeListener {

    /**
     * Returns silently in either refusal case and shows no message.
     */
    public static void start(Context context) {
        if(!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        if(LoginManager.getInstance().isWoman()) {
            return;
        }
        Intent intent = new Intent(context, ActivityMySubscribedCollections.class);
        context.startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribed_collections);
        ButterKnife.bind(this);
        if (PreceptsApplication.getNightMode()) {
            String strAlpha = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(strAlpha);
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
        }
        // collectionList is assigned before the subscribe listener is registered, so
        // onCollectionSubscribeChanged never sees it null.
        collectionList = new CollectionList(this);
        layoutContent.addView(collectionList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        collectionList.queryNewList();
        CollectionManager.getInstance().registerSubscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the manager no longer calls back into a
        // destroyed activity.
        CollectionManager.getInstance().unregisterSubscribe(this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    private class CollectionList extends ZqPageRefreshListEx<CollectionInfo> {

        public CollectionList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int page, CollectionInfo lastItem) {
            return Http.url(UrlConstants.getListSubscribedCollection())
                    .add("page", page);
        }

        @Override
        protected List<CollectionInfo> parseResult(String result) {
            // Parse errors are swallowed, so malformed JSON returns null just like an empty
            // response.
            List<CollectionInfo> root = null;
            try {
                root = JSON.parseArray(result, CollectionInfo.class);
            } catch (Exception e) {

            }
            // Every parsed item is marked as followed, whatever the JSON held for that field.
            if (root != null) {
                Iterator<CollectionInfo> iterator = root.iterator();
                while (iterator.hasNext()) {
                    iterator.next().is_follow = true;
                }
            }
            return root;
        }

        @Override
        protected View getItemView(CollectionInfo itemData, View convertView) {
            // convertView is reused only when it is already a CollectionItem; otherwise a new row
            // is created and returned in its place.
            CollectionItem view = null;
            if (convertView instanceof CollectionItem) {
                view = (CollectionItem) convertView;
            } else {
                view = new CollectionItem(ActivityMySubscribedCollections.this);
                convertView = view;
            }
            // The menu button and read record are shown on every row here, before update fills in
            // the item's data.
            view.showMenuBtn();
            view.showReadRecord();
            view.update(itemData);

            return convertView;
        }
    }
    /**
     * Set in onCreate and read by the subscription callback.
     */
    private CollectionList collectionList;

    @Override
    public void onCollectionSubscribeChanged(int cid, boolean hasSubscribed) {
        collectionList.queryNewList();
    }
}
