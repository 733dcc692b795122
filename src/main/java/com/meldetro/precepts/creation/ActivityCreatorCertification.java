/*
 * Shows a forum thread as a scrolling list of text and image rows, reloaded by pull-to-refresh.
 * The thread id comes from server config; ThemeManager queries its detail and, on success, the
 * activity reads the cached detail and passes its content strings to DetailAdapter. The adapter
 * parses each string into a text or image item, expanding one image into several rows when
 * BigImageManager holds replacement URIs. Image rows call back into the adapter so replacements
 * can also be spliced in after loading.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.manager.BigImageManager;
import com.meldetro.precepts.ui.widget.IThemeListItem;
import com.meldetro.precepts.ui.widget.ThemeContentImageView;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* 关于创作者认证方法 详情界面 */
public class ActivityCreatorCertification extends BasicActivity
    implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Filled by ButterKnife.bind in onCreate, which must run after setContentView so these required
   * views can be found.
   */
  @BindView(R.id.btn_back) ImageButton btnBack;
  @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.listview) ListView listView;

  private DetailAdapter adapter;
  private ThemeListInfo.ThemeInfo themeInfo;

  public static void start(Context c) {
    c.startActivity(new Intent(c, ActivityCreatorCertification.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_creator_certification);
    ButterKnife.bind(this);

    refreshLayout.setOnRefreshListener(this);
    adapter = new DetailAdapter(this);
    listView.setAdapter(adapter);

    // First load; the list stays empty until the query succeeds.
    updateThemeInfo();
  }

  @OnClick(R.id.btn_back)
  void clickBack() {
    finish();
  }

  @Override
  public void onRefresh() {
    updateThemeInfo();
    // The spinner stops at once rather than when the query finishes; the list changes later, in
    // onSuccess.
    refreshLayout.setRefreshing(false);
  }

  private void updateThemeInfo() {
    // The thread id is read from server config, falling back to the literal default when the key
    // is absent.
    int tid = ServCfg.getInt("zqauth_introduce_tid", 2605655);
    ThemeManager.getInstance()
        .queryThemeDetail(
            tid,
            new ThemeManager.updateThemeCallBack() {
              @Override
              public void onSuccess() {
                ThemeListInfo.ThemeInfo themeInfo =
                    ThemeManager.getInstance().getThemeDetails(tid);
                ActivityCreatorCertification.this.update(themeInfo);
              }

              @Override
              public void onFail() {}
            });
  }

  private void update(ThemeListInfo.ThemeInfo themeInfo) {
    this.themeInfo = themeInfo;
    adapter.update(themeInfo.content);
  }

  private static class DetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * The one list object backing the adapter; update rebuilds it in place and replaceBigImage
     * splices into it.
     */
    private List<IThemeListItem> detailList;

    private DetailAdapter(Context context) {
      this.context = context;
      detailList = new ArrayList<>();
    }

    /**
     * Clearing and refilling the same list keeps the adapter's data object the same across
     * reloads, then notifyDataSetChanged redraws the rows.
     */
    private void update(List<String> detailList) {
      this.detailList.clear();
      this.detailList.addAll(parseContentList(detailList));
      notifyDataSetChanged();
    }

    /**
     * Null or empty input gives an empty list; entries that are neither text nor image are
     * dropped.
     */
    private List<IThemeListItem> parseContentList(List<String> list) {
      List<IThemeListItem> detailList = new ArrayList<>();
      if (list == null || list.isEmpty()) {
        return detailList;
      }
      // imgList is shared by every image item built in this pass and keeps growing, while index
      // counts images only. Example: content [text, img A, text, img B] gives A index 0 and B
      // index 1, and once parsing ends both items hold the same list [A, B].
      List<String> imgList = new ArrayList<>();
      int index = 0;
      for (int i = 0; i < list.size(); i++) {
        String contentItem = list.get(i);
        String content = ForumThreadContentHelp.getContent(contentItem);
        if (ForumThreadContentHelp.isText(contentItem)) {
          detailList.add(new ThemeUITextInfo(content));
        } else if (ForumThreadContentHelp.isImg(contentItem)) {
          imgList.add(content);
          Map<String, List<String>> replaceUrisMap =
              BigImageManager.getInstance().getReplaceUrisMap();
          // When replacement URIs are known for an image, one item per URI is added, all with the
          // same index, so one source image can fill several rows.
          if (replaceUrisMap != null && replaceUrisMap.containsKey(content)) {
            for (String uri : replaceUrisMap.get(content)) {
              detailList.add(new ThemeUIImageInfo(uri, index, imgList));
            }
          } else {
            detailList.add(new ThemeUIImageInfo(content, index, imgList));
          }
          index++;
        }
      }
      return detailList;
    }

    /**
     * Handed to every image view in getView, so loaded images report back to this adapter.
     */
    private ThemeContentImageView.CallBack loadImageCallBack = this::replaceBigImage;

    /**
     * Asks BigImageManager for replacement URLs of the item's image; on a non-null result the
     * item's row is removed and one item per URL is inserted at the same position, keeping its
     * index and image list. Example: the item at position 3 with urls [u1, u2] leaves u1 at 3, u2
     * at 4, and every later row shifted down by one.
     */
    public synchronized void replaceBigImage(ThemeUIImageInfo imageInfo) {
      if (detailList.isEmpty() || imageInfo == null) {
        return;
      }
      BigImageManager.getInstance()
          .getReplaceUris(
              imageInfo.getImageUrl(),
              urls -> {
                if (urls == null) {
                  return;
                }
                int index = detailList.indexOf(imageInfo);
                // The item may be gone, for instance after a refresh rebuilt the list, in which
                // case nothing is changed.
                if (index == -1) {
                  return;
                }
                detailList.remove(index);
                for (int i = 0; i < urls.size(); i++) {
                  ThemeUIImageInfo info =
                      new ThemeUIImageInfo(urls.get(i), imageInfo.getIndex(), imageInfo.getImgList());
                  detailList.add(index + i, info);
                }
                notifyDataSetChanged();
              });
    }

    @Override
    public int getCount() {
      return detailList.size();
    }

    @Override
    public IThemeListItem getItem(int i) {
      return detailList.get(i);
    }

    @Override
    public int getViewTypeCount() {
      return 24;
    }

    @Override
    public int getItemViewType(int position) {
      // The item's theme type doubles as the view type; getView draws type 1 as text and type 2 as
      // image.
      return getItem(position).getThemeType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      int type = getItemViewType(position);
      View view = convertView;
      // 1: text, 2: image
      if (type == 1) {
        ThemeUITextInfo info = (ThemeUITextInfo) getItem(position);
        ThemeContentTextView textView = null;
        if (view == null) {
          textView = new ThemeContentTextView(context);
          textView.setBackgroundColor(
              context.getResources().getColor(R.color.color_night_foreground_bg));
          view = textView;
        } else {
          // A recycled view is cast back to the class built for this view type, which relies on
          // the ListView reusing views only within the same type.
          textView = (ThemeContentTextView) view;
        }
        textView.setText(info.getText());
      } else if (type == 2) {
        ThemeUIImageInfo info = (ThemeUIImageInfo) getItem(position);
        ThemeContentImageView imageView = null;
        if (view == null) {
          imageView = new ThemeContentImageView(context);
          imageView.setBackgroundColor(
              context.getResources().getColor(R.color.color_night_foreground_bg));
          view = imageView;
        } else {
          imageView = (ThemeContentImageView) view;
        }
        // Set on every bind, new or recycled, before the image info, so the view reports to this
        // adapter.
        imageView.setCallBack(loadImageCallBack);
        imageView.setImageInfo(info);
      }
      return view;
    }

    @Override
    public long getItemId(int i) {
      return i;
    }
  }
}
