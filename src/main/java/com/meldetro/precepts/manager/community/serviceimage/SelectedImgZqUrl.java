/*
 * Wraps an already hosted image URL as both path and zqURL, taking width and height from the URL's
 * size postfix when it has one.
 */
package com.meldetro.precepts.manager.community.serviceimage;

public class SelectedImgZqUrl extends SelectedImg {
    public SelectedImgZqUrl(String url, int index) {
        super();
        zqURL = url;
        path = url;

        int[] imageWH = ForumImageUtil.getImageWHFromPostfix(url);
        if (imageWH != null && imageWH.length >= 2) {
            width = imageWH[0];
            height = imageWH[1];
        }

        this.index = index;
    }

}
