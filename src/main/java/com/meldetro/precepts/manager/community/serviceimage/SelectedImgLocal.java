/*
 * Validates a local image file and prepares it for upload. The constructor works out size,
 * orientation, target folder, upload format and a key for the file, and any failed check leaves
 * valid false, sometimes with a toast. getBytes produces the payload: the raw file for a GIF, or a
 * re-encoded image turned upright for other formats. getSeverKey builds the cloud object name from
 * folder, user, time, size postfix, index and extension.
 */
package com.meldetro.precepts.manager.community.serviceimage;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meldetro.precepts.commons.BitmapUtils;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.login.LoginManager;

public class SelectedImgLocal extends SelectedImg {

    /**
     * 10 MiB, or 10485760 bytes. This is the limit for a GIF file and for any encoded upload
     * payload.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 10;
    /**
     * Height over width is compared with integer division. A height of 1600 over a width of 100
     * gives 16 and is rejected; 1599 over 100 gives 15 and passes.
     */
    private static final long MAX_HEIGHT_WIDTH_RATIO = 15;
    /**
     * 640000 pixels. Larger PNGs are uploaded as JPEG instead.
     */
    private static final long MAX_PNG_PIXEL_AREA = 800 * 800;
    private final int orientation;


    public SelectedImgLocal(int selectedImgType, String path, int index) {
        this.path = path;
        // Must be read before getWH, which uses it to swap the bounds of images rotated by 90 or
        // 270 degrees.
        this.orientation = ImageOrientationUtil.getImageOrientation(path);
        getWH();

        // A type without a case leaves folder null.
        switch (selectedImgType) {
            case TYPE_FORUM:
                folder = FOLDER_FORUM;
                break;

            case TYPE_AVATAR:
                folder = FOLDER_AVATAR;
                break;

            case TYPE_IM:
                folder = FOLDER_IM;
                break;

            case TYPE_VIDEO_COVER:
                folder = FOLDER_VIDEO_COVER;
                break;

            case TYPE_REPORT:
                folder = FOLDER_REPORT;
                break;

            case TYPE_REPORT_AD:
                folder = FOLDER_REPORT_AD;
                break;

            case TYPE_MARKET:
                folder = FOLDER_MARKET;
                break;

            case TYPE_NOTE:
                folder = FOLDER_NOTE;
                break;

        }

        long fileSize = FileUtil.getFileSize(path);
        // A zero-length file is rejected before any decoding.
        if (fileSize == 0) {
            valid = false;
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header without loading pixels. An empty MIME type means
        // the file is not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String outMimeType = options.outMimeType;
        if (TextUtils.isEmpty(outMimeType)) {// 非图片
            valid = false;
            return;
        }

        boolean isGif = outMimeType.endsWith("gif");

        // GIFs keep their format except for avatars, which take the PNG/JPEG path.
        if (selectedImgType != TYPE_AVATAR && isGif) {
            // gif
            if (!checkGifValid(fileSize)) {
                return;
            }
            ext = EXT_GIF;
        } else {
            if (isPng(path) && checkEnablePng()) {
                ext = EXT_PNG;
            } else {
                // A failure here sets valid false, but ext is still assigned.
                checkJpgValid();
                ext = EXT_JPG;
            }
        }

        this.index = index;
        // The key joins folder, path, byte size and extension. The same file picked again gives
        // the same key, while a file of a different size does not.
        localKey = folder + path + fileSize + ext;

        // 上传到TYPE_NOTE文件夹的图片当成私密图片
        isPrivate = selectedImgType == TYPE_NOTE;
    }

    private boolean checkEnablePng() {
        return width != 0 && height != 0
                && width * height <= MAX_PNG_PIXEL_AREA;// 很多情况将无法判断，只能当做非png处理
    }

    private boolean isPng(String path) {
        return path.endsWith(EXT_PNG) || path.endsWith(".PNG");
    }

    private boolean checkGifValid(long fileSize) {
        if (fileSize == 0 || fileSize > MAX_FILE_SIZE) {
            ToastHelper.showToastLong("单个gif文件不能大于" + MAX_FILE_SIZE / 1024 / 1024 + "MB \n" + getPath());
            valid = false;
        }
        return valid;
    }

    private boolean checkJpgValid() {
        if (width == 0) {
            valid = false;
            ToastHelper.showToastLong("图片读取错误 \n" + getPath());
            return valid;
        }
        if (height / width > MAX_HEIGHT_WIDTH_RATIO) {
            ToastHelper.showToastLong("图片过长 \n" + getPath());
            valid = false;
        }
        return valid;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public String getSeverKey(String suffix) {
        // With suffix "a", index 2 and size 640x480, the key is "forum/" + suid + "_a_" + current
        // millis + "_w640_h480_2.jpeg". An empty suffix drops the "_a".
        return folder + LoginManager.getInstance().getSuid()
                + (TextUtils.isEmpty(suffix) ? "" : ("_" + suffix))
                + "_" + System.currentTimeMillis()// 随着用户uuid唯一
                + getImageWHPostfix()
                + "_" + index
                + ext;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes;

        if (ext.equals(".gif")) {
            bytes = FileUtil.getByteFromFile(path);
        } else {
            boolean withAlpha = ext.equals(".png");
            BitmapUtils.DecodeBmpBytes db = BitmapUtils.decodeBitmapBytesFromPathForForum(
                    path, withAlpha, orientation);
            if (db == null) {
                ToastHelper.showToastLong("图片载入失败 \n" + getPath());
                return null;
            }
            // Sizes from the decode replace the bounds-only ones, so a key built after getBytes
            // carries the dimensions of the uploaded image.
            if (db.w != 0 && db.h != 0) {
                width = db.w;
                height = db.h;
            }
            bytes = db.bytes;
        }

        // The limit applies to the bytes actually uploaded, not to the source file. Returning null
        // keeps this image out of the upload.
        if (bytes.length > MAX_FILE_SIZE) {// 返回null后，这张图不能上传
            ToastHelper.showToastLong("图片过大 \n" + getPath());
            return null;
        }
        return bytes;
    }

    private void getWH() {
        // Both sizes are 0 at construction, so the first call always reads the bounds.
        if (width > 0 && height > 0) return;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (ImageOrientationUtil.isNeedToSwapWidthAndHeight(orientation)) {
            width = options.outHeight;
            height = options.outWidth;
        } else {
            width = options.outWidth;
            height = options.outHeight;
        }
    }

}
