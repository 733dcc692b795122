/*
 * Shows one picture message in the chat list, with a left layout for received and a right one for
 * sent, plus time, avatar and send status. updateUI shows a local file when there is one and
 * otherwise loads the remote URL. When the remote image is set, the callback copies the loader's
 * cached file into the conversation's image folder, writes that path back into the message JSON
 * and saves the message, so later updates can use the local copy. A tap opens a pager over the
 * chat's pictures, and a long press opens the shared operate menu.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.im.ChatActivity;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.im.bean.IMBaseMessage;
import com.meldetro.precepts.im.bean.IMPicMessage;
import com.meldetro.precepts.im.util.MessageWrapUtil;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.widget.UserAvatarView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatMsgItemPic extends ChatMsgItemBase implements View.OnLongClickListener {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.img_avatar)
    UserAvatarView mImgAvatar;
    @BindView(R.id.msg_img)
    ZqDraweeView mImgPic;
    @BindView(R.id.btn_status_sending)
    ProgressBar mProgressSending;
    @BindView(R.id.btn_status_failed)
    ImageView mBtnResend;

    /**
     * Image data of the message last shown by updateUI. The load callback and the save-path code
     * read it and change it, so updateUI must set it before the remote load finishes.
     */
    private IMPicMessage.ImageInfo mImgInfo;

    public ChatMsgItemPic(Context context, boolean isReceive) {
        super(context, isReceive);

        // The views are used as soon as super returns, so the base constructor has already
        // inflated and bound them.
        mImgPic.setOnClickListener(mImageClick);
        mImgPic.setOnLongClickListener(this);
    }

    @Override
    protected void inflateMsgContentView() {
        if (mIsReceive) {
            inflate(mContext, R.layout.layout_chat_msg_item_pic_left, this);
        } else {
            inflate(mContext, R.layout.layout_chat_msg_item_pic_right, this);
        }
    }

    @Override
    public void updateUI() {
        if (mMessage == null) return;

        updateTime(mTvTime);
        showAvatar(mImgAvatar);
        updateSendStatus(mProgressSending, mBtnResend);

        // For a message that is not a picture, time, avatar and status still update, but the
        // picture view keeps what it showed before.
        IMBaseMessage baseMessage = MessageWrapUtil.wrapMessage(mMessage);
        if (!(baseMessage instanceof IMPicMessage)) {
            return;
        }

        mImgInfo = ((IMPicMessage)baseMessage).getImageInfo();
        // The callback is attached only when there is no usable local file, so saving happens only
        // after a remote load. Both paths fit the image to a 150 dp width.
        if (!displayLocalImg(mImgInfo.localPath)) {
            mImgPic.setCallBack(new ImageLoadCallback());
            mImgPic.displayImgFitWidth(mImgInfo.imgUrl, UIutil.dip2px(150));
        }
    }

    private boolean displayLocalImg(String localPath) {
        if (TextUtils.isEmpty(localPath)) return false;
        if (!FileUtil.isExsist(localPath)) return false;

        String localImgUri = Uri.fromFile(new File(mImgInfo.localPath)).toString();
        mImgPic.displayImgFitWidth(localImgUri, UIutil.dip2px(150));
        return true;
    }

    /**
     * Returns the save path, or null if the URL is empty, the cache file is gone or the copy
     * fails. A file already at the save path is reused without copying, and a missing parent
     * folder is created first.
     */
    private String saveLocalPic(String imgUrl, File imgFile) {
        if (TextUtils.isEmpty(imgUrl) || !imgFile.exists()) {
            return null;
        }

        String savePath = getSaveImgPath(imgUrl);
        if (FileUtil.isExsist(savePath)) {
            return savePath;
        }

        File saveFile = new File(savePath);
        if (!FileUtil.isExsist(saveFile.getParent())) {
            FileUtil.creatDir(saveFile.getParent());
        }

        boolean success = FileUtil.copyFile(imgFile.getAbsolutePath(), savePath);
        if (success) {
            return savePath;
        }
        return null;
    }

    /**
     * Example: "…/p/abc.webp" gives dir + "/abc.webp", and then everything after the last dot of
     * the file name is replaced by extFromUrl. Returns "" for an empty URL or when there is no
     * folder.
     */
    private String getSaveImgPath(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        String extFromUrl = PathUtil.getZQImageExtFromUrl(imgUrl);

        // The folder is keyed by the current user's id and the id of the conversation peer taken
        // from it.
        String saveDirPath = IMDataManager.getInstance().getIMImgDirPath(mMessage.my_uid, mMessage.getConvUid(mMessage.my_uid));
        if (saveDirPath == null) {
            return "";
        }
        int pointIndex = fileName.lastIndexOf(".");
        if (pointIndex >= 0) {
            fileName = fileName.substring(0, pointIndex);
        }
        return saveDirPath + "/" + fileName + extFromUrl;
    }

    private class ImageLoadCallback implements ZqDraweeView.CallBack {
        @Override
        public void onFinalImageSet() {
            if (mMessage == null || !TextUtils.equals(mMessage.type, "pic")) {
                return;
            }

            String imgUrl = mImgInfo.imgUrl;
            String imgSavePath = getSaveImgPath(imgUrl);
            // Without this check, every reload would copy the file and rewrite the message again.
            if (!TextUtils.isEmpty(mImgInfo.localPath) && TextUtils.equals(mImgInfo.localPath, imgSavePath) && FileUtil.isExsist(mImgInfo.localPath)) {
                // 图片信息中的本地路径为存储位置路径 且 保存位置已有图片
                return;
            }

            // The bytes come from the loader's disk cache for this URL, not a new download. With
            // no cache entry, nothing is saved this time.
            File cacheFile = FrescoCacheUtil.getImageCacheFile(imgUrl);
            if (cacheFile == null) return;
            String saveImgPath = saveLocalPic(imgUrl, cacheFile);
            if (TextUtils.isEmpty(saveImgPath)) {
                return;
            }
            mImgInfo.localPath = saveImgPath;
            // The whole image info, now holding the local path, replaces the message content and
            // is persisted, so the next updateUI shows the local file.
            mMessage.content = JSON.toJSONString(mImgInfo);
            IMDataManager.getInstance().updateMessage(mMessage);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showOperateMenu(v);
        // Returning true consumes the long press, so the image's click listener does not also
        // fire.
        return true;
    }

    /**
     * Collects the URLs of the picture messages in the activity's current list, in order, and
     * counts the pictures before the tapped one to get the start index. Example: [text, pic A, pic
     * B tapped, text, pic C] gives URLs [A, B, C] and tempIndex 1, so the pager opens on B.
     */
    private OnClickListener mImageClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(mContext instanceof ChatActivity)) {
                return;
            }

            int tempIndex = 0;
            boolean findCurrent = false;

            List<IMBaseMessage> msgList = ((ChatActivity)mContext).getCurMsgList();
            if (msgList == null || msgList.size() <= 0) {
                return;
            }

            List<String> urlList = new ArrayList<>();
            for (IMBaseMessage msg : msgList) {
                if (!(msg instanceof IMPicMessage)) continue;
                if (mMessage.getId() == msg.getMsgID()) {
                    findCurrent = true;
                }
                if (!findCurrent) {
                    tempIndex++;
                }
                urlList.add(((IMPicMessage)msg).getSafeUrl());
            }

            // If the tapped message is not in the current list, no pager opens.
            if (findCurrent && urlList.size() > 0) {
                ImagePagerActivity.startActivity(mContext, tempIndex, urlList);
            }
        }
    };
}
