/*
 * Works on a container whose direct children are stacked views, some of them SelectedImageView
 * instances that wrap a SelectedImg. Each helper walks the children once, in index order, and acts
 * only on the image views. In the visibility pass, other children are skipped but their heights
 * still move the running offset. The helpers count the images, count those without a zqUrl, add up
 * their display heights, collect their SelectedImg objects, or tell each image whether it lies
 * near the scroll position.
 */
package com.meldetro.precepts.checkin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectImageUtil {

    /**
     * 更新图片的可视情况：
     * 图片顶部或底部处于 (滚动位置上方1倍屏幕高度, 下方2倍屏幕高度) 之间，或图片覆盖整个该区间时可见
     */
    public static void updateVisibleImageShow(ViewGroup container, int scrollY) {
        if (container == null) {
            return;
        }
        int screen_height = UIutil.getScreen_height();
        // The visible band runs from one screen above the scroll offset to two screens below it;
        // for an 800 px screen and scrollY 1000 that is (200, 2600).
        int minTop = scrollY - screen_height;
        int maxTop = scrollY + screen_height * 2;

        // Running offset of the current child, made by summing the heights of all earlier
        // children, so it assumes a plain vertical stack with no margins or padding.
        int top = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            int bottom = top + child.getHeight();

            if (child instanceof SelectedImageView) {
                // An image counts as visible when its top or bottom edge lies strictly inside the
                // band, or when it covers the whole band; e.g. an image from 0 to 3000 with band
                // (200, 2600) fails the first two tests but passes the third.
                boolean visible = inVisibleRange(top, minTop, maxTop)
                        || inVisibleRange(bottom, minTop, maxTop)
                        || (top <= minTop && bottom >= maxTop);
                ((SelectedImageView) child).onVisibleChange(visible);
            }
            top = bottom;
        }
    }

    /**
     * Strict bounds: an edge exactly on minTopY or maxBottomY is out of range.
     */
    private static boolean inVisibleRange(int y, int minTopY, int maxBottomY) {
        return (y > minTopY && y < maxBottomY);
    }

    public static int getSelPicCount(ViewGroup container) {
        if (container == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SelectedImageView) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return 未上传过的图片个数
     */
    public static int getUnUploadPicCount(ViewGroup container) {
        if (container == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SelectedImageView
                    && TextUtils.isEmpty(((SelectedImageView) child).getSelectedImg().getZqUrl())) {
                count++;
            }
        }
        return count;
    }

    public static int getImagesTotalHeight(ViewGroup container) {
        if (container == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SelectedImageView) {
                SelectedImg img = ((SelectedImageView) child).getSelectedImg();
                int width = img.getWidth();
                int height = img.getHeight();
                // Images wider than 1000 are scaled down to width 1000 keeping their ratio; a 2000
                // x 3000 image adds 1500, and the int cast drops any fraction.
                if (width > 1000) {
                    height = (int) (height * (1000f / width));
                }
                totalHeight += height;
            }
        }
        return totalHeight;
    }

    public static List<SelectedImg> getSelectedImgList(ViewGroup container) {
        // Always returns a list, empty when the container is null or holds no image; views whose
        // SelectedImg is null are left out.
        List<SelectedImg> selectedImgList = new ArrayList<>();
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof SelectedImageView) {
                    SelectedImg selectedImg = ((SelectedImageView) child).getSelectedImg();
                    if (selectedImg != null) {
                        selectedImgList.add(selectedImg);
                    }
                }
            }
        }
        return selectedImgList;
    }
}
