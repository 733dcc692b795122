// Stand-in for the RxGalleryFinal picker SDK (cn.finalteam.rxgalleryfinal), written from the app's callers.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

/**
 * Builder of one pick. openGallery() opens the system picker (ACTION_GET_CONTENT) from the calling
 * Activity; MediaGridFragment gets the result and hands it on (see there).
 */
public class RxGalleryFinal {
    public final Activity activity;
    public String mimeType = "image/*";
    public String actionText;
    public boolean multiple;
    public int maxSize = 1;
    public boolean crop;
    public float aspectX = 1, aspectY = 1;
    public RxBusResultDisposable<BaseResultEvent> subscriber;

    private RxGalleryFinal(Activity activity) {
        this.activity = activity;
    }

    /** A Context that is no Activity can start no pick: openGallery then does nothing. */
    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context instanceof Activity ? (Activity) context : null);
    }

    /** The text of the pick action: the title of the system chooser. */
    public RxGalleryFinal actionText(String text) {
        actionText = text;
        return this;
    }

    public RxGalleryFinal image() {
        mimeType = "image/*";
        return this;
    }

    public RxGalleryFinal video() {
        mimeType = "video/*";
        return this;
    }

    /** The system picker shows no camera entry of this app's own. */
    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    /** There is no crop screen: the crop is the centred part of the picture at the aspect ratio. */
    public RxGalleryFinal cropAllowedGestures(int scale, int rotate, int all) {
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** Thumbnails are the system picker's own. */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> subscriber) {
        this.subscriber = (RxBusResultDisposable<BaseResultEvent>) subscriber;
        return this;
    }

    public void openGallery() {
        if (activity != null) {
            MediaGridFragment.open(this);
        }
    }
}
