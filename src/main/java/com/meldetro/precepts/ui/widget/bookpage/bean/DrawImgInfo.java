/*
 * Describes one book image placed on a page, using the image's width and height read from its url.
 * The constructor sets h from that aspect ratio, scaled to visibleWidth and capped at
 * visiableHeight. Once the page has set y, draw builds a rectangle centred on the screen. It
 * paints the cached bitmap into that rectangle, or a grey placeholder when there is none. While
 * downloading is allowed, a missing image is fetched, and success is announced by a local
 * broadcast carrying the url. The fetched bitmap is not drawn here: a later draw call must find it
 * through getBitmapFromCache.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;

public class DrawImgInfo extends DrawInfo {
    private final Paint paint;
    public String url;
    private Rect rect;
    private int bid;
    /**
     * visibleWidth and visiableHeight are the width the image is scaled to and the height cap that
     * getImageHeight applies.
     */
    private int visibleWidth;
    private int visiableHeight;

    public DrawImgInfo(int bid, String url, int width, int height) {
        this.bid = bid;
        this.url = url;
        this.visibleWidth = width;
        this.visiableHeight = height;
        // Must run before anything adds this element to a page, because the page stacks elements
        // by h.
        h = getImageHeight(url);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Commons.getColor(R.color.card_light_gray_alpha));
    }

    @Override
    public void draw(Canvas c, boolean canDownload) {
        rect = getDrawRect();
        // The same local path serves both the cache lookup and the download, so a finished
        // download is found here on the next draw.
        String path = BookDownloadManager.getInstance().getImagePath(bid, url);
        Bitmap bitmap = FrescoCacheUtil.getBitmapFromCache(path);
        if(bitmap != null){
            c.drawBitmap(bitmap, null, rect, null);

        }else {
            c.drawRect(rect, paint);
            // With canDownload false, the grey placeholder stays until a later draw that allows
            // fetching.
            if(!canDownload){
                return;
            }
            FrescoCacheUtil.getBitmapFromUrl(path, new FrescoCacheUtil.CallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    sendImageLoadSuccessBroadcast(url);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    private void sendImageLoadSuccessBroadcast(String url){
        Intent intent = new Intent("com.meldetro.precepts.action_book_image_load_success");
        intent.putExtra("img_url", url);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
    }

    private int getImageHeight(String url){
        int[] WH = ForumImageUtil.getImageWHFromPostfix(url);
        // When no size can be read from the url, h is 0 and the image takes no vertical space.
        if(WH == null){
            return 0;
        }
        // Example: a 800x600 image with visibleWidth 1000 gives 750, which is cut to 700 if
        // visiableHeight is 700.
        int height = (int)((1.0f * WH[1] / WH[0]) * visibleWidth);
        if(height >= visiableHeight){
            return visiableHeight;
        }
        return height;
    }

    private Rect getDrawRect() {
        Rect rect = new Rect();
        int[] WH = ForumImageUtil.getImageWHFromPostfix(url);
        if(WH == null){
            return rect;
        }
        // The width comes from the capped h, so a capped image shrinks evenly. Example: 800x600
        // with h 700 gives imgW 933, and on a 1080 px screen left is 73 and right is 1006.
        int imgW = (int)((1.0f * WH[0] / WH[1]) * h);

        int left = (UIutil.getScreen_width() - imgW) / 2;
        rect.left = left;
        rect.top = y;
        rect.right = left + imgW;
        rect.bottom = y + h;
        return rect;
    }
}
