/*
 * List adapter for a note's detail screen. updateDetail rebuilds a flat list of display items from
 * a NoteInfo: a spacer, the title, the date, then one item per text block and per image. getView
 * turns each item into a matching view by its theme type, reusing convertView only when it already
 * has the right class. Images share one URL list and carry their position in it. When an image
 * view calls its callback, replaceBigImage asks BigImageManager for replacement URIs and swaps
 * that item for one item per URI. Read settings are copied into one object that every text view
 * receives.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIDividerInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUINoteDateInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUINoteTitleInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.ui.manager.BigImageManager;
import com.meldetro.precepts.ui.widget.IThemeListItem;
import com.meldetro.precepts.ui.widget.ThemeContentDividerView;
import com.meldetro.precepts.ui.widget.ThemeContentPrivateImageView;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoteDetailContentAdapter extends BaseAdapter {
    private List<IThemeListItem> contentList = new ArrayList<>();
    private ThemeReadSettingInfo readSettingInfo = new ThemeReadSettingInfo();
    /**
     * Handed to every image view so that its callback reaches replaceBigImage.
     */
    private ThemeContentPrivateImageView.CallBack contentImageCallBack = this::replaceBigImage;
    /**
     * Source image URLs in content order; the same list object is passed to every image item, and
     * each item's index points into it.
     */
    private List<String> imageList = new ArrayList<>();


    public void updateDetail(NoteInfo note) {
        // Both lists are cleared first, so a null note leaves the adapter empty after the notify.
        imageList.clear();
        contentList.clear();

        if (note == null) {
            notifyDataSetChanged();
            return;
        }

        contentList.add(new ThemeUIDividerInfo(12.0F));

        if (!TextUtils.isEmpty(note.title)) {
            contentList.add(new ThemeUINoteTitleInfo(note.title));
        }
        if (!TextUtils.isEmpty(note.date)) {
            contentList.add(new ThemeUINoteDateInfo(note.date));
        }

        if (note.content != null) {
            // Counts images only, so an image's index is its position in imageList, not in
            // contentList; for example, text, image, text, image gives indexes 0 and 1.
            int index = 0;
            for (String str : note.content) {
                String content = ForumThreadContentHelp.getContent(str);
                if (ForumThreadContentHelp.isText(str)) {
                    contentList.add(new ThemeUITextInfo(content));
                } else if (ForumThreadContentHelp.isImg(str)) {
                    imageList.add(content);

                    // 列表转换
                    Map<String, List<String>> map = BigImageManager.getInstance().getReplaceUrisMap();
                    // When BigImageManager already holds replacement URIs for this image, each URI
                    // becomes its own item and all of them share the same index; otherwise the
                    // original URL is used.
                    if (map != null && map.get(content) != null) {
                        for (String replaceUri : map.get(content)) {
                            contentList.add(new ThemeUIImageInfo(replaceUri, index, imageList));
                        }
                    } else {
                        contentList.add(new ThemeUIImageInfo(content, index, imageList));
                    }

                    index++;
                }
            }
            // The closing spacer is added only when the note has a content list.
            contentList.add(new ThemeUIDividerInfo(24.0F));
        }
        notifyDataSetChanged();
    }

    public void updateReadSetting(ThemeReadSettingInfo readSatting) {
        if (readSatting == null) {
            return;
        }
        // The fields are copied into the one object given to text views, so views bound later pick
        // up the new size and line spacing; no refresh is triggered here.
        readSettingInfo.textSize = readSatting.textSize;
        readSettingInfo.lineSpace = readSatting.lineSpace;
    }


    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public IThemeListItem getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getThemeType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        IThemeListItem itemInfo = getItem(position);
        int type = itemInfo.getThemeType();

        // Types 18, 17, 1, 2 and 19 are rendered as the date, title, text, image and spacer views
        // respectively.
        if (type == 18) {
            NoteDetailDateView dateView;
            if (convertView instanceof NoteDetailDateView) {
                dateView = (NoteDetailDateView) convertView;
            } else {
                convertView = dateView = new NoteDetailDateView(context);
                dateView.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
            }
            dateView.update(((ThemeUINoteDateInfo) itemInfo).getDate());
        } else if (type == 17) {
            NoteDetailTitleView titleView;
            if (convertView instanceof NoteDetailTitleView) {
                titleView = (NoteDetailTitleView) convertView;
            } else {
                convertView = titleView = new NoteDetailTitleView(context);
                titleView.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
            }
            titleView.update(((ThemeUINoteTitleInfo) itemInfo).getTitle());

        } else if (type == 1) {
            ThemeContentTextView textView;
            if (convertView instanceof ThemeContentTextView) {
                textView = (ThemeContentTextView) convertView;
            } else {
                convertView = textView = new ThemeContentTextView(context);
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
            }
            // Read settings are applied before setText on every bind, reused views included.
            textView.setReadSettingInfo(readSettingInfo);
            textView.setText(((ThemeUITextInfo) itemInfo).getText());

        } else if (type == 2) {
            ThemeContentPrivateImageView imageView;
            if (convertView instanceof ThemeContentPrivateImageView) {
                imageView = (ThemeContentPrivateImageView) convertView;
            } else {
                convertView = imageView = new ThemeContentPrivateImageView(context);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
            }
            imageView.setCallBack(contentImageCallBack);
            imageView.update((ThemeUIImageInfo) itemInfo);

        } else if (type == 19) {
            ThemeContentDividerView dividerView;
            if (convertView instanceof ThemeContentDividerView) {
                dividerView = (ThemeContentDividerView) convertView;
            } else {
                convertView = dividerView = new ThemeContentDividerView(context);
                dividerView.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
            }
            dividerView.update(((ThemeUIDividerInfo) itemInfo).getHeight());
        }

        return convertView;
    }

    /**
     * The callback finds the item with indexOf, removes it and inserts one new item per URI at the
     * same position, keeping the original index and image list. Example: an item at position 4
     * with three URIs becomes items 4, 5 and 6. Nothing changes if the URIs are null or the item
     * is no longer in the list.
     */
    private synchronized void replaceBigImage(ThemeUIImageInfo imgIfno) {
        if (contentList.isEmpty() || imgIfno == null) {
            return;
        }

        BigImageManager.getInstance().getReplaceUris(imgIfno.getImageUrl(), replaceUris -> {
            if (replaceUris == null) {
                return;
            }

            // 找到待替换位置
            int index = contentList.indexOf(imgIfno);
            if (index == -1) {
                return;
            }

            // 作替换
            contentList.remove(index);
            for (int i = 0; i < replaceUris.size(); i++) {
                ThemeUIImageInfo newInfo = new ThemeUIImageInfo(replaceUris.get(i), imgIfno.getIndex(),
                        imgIfno.getImgList());
                contentList.add(index + i, newInfo);
            }

            notifyDataSetChanged();
        });
    }
}
