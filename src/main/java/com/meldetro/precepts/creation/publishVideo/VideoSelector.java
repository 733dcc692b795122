/*
 * Lets the user pick one video from the gallery and returns it as a SelectedVideo. It first runs
 * the policy check, then the permission explanation, then the write-storage request. The gallery
 * opens only when permission is granted. The pick arrives in the subscription's onEvent, which
 * builds the SelectedVideo and calls back.
 */
package com.meldetro.precepts.creation.publishVideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.meldetro.precepts.commons.PermissionExplainDialogUtil;
import com.meldetro.precepts.commons.UUIDManager;
import com.meldetro.precepts.manager.AppModeManager;

public class VideoSelector {

    /**
     * The video passed here has only filePath set; videoUrl and videoId are left null.
     */
    public interface CallBack {
        void onVideoSelected(SelectedVideo video);
    }

    public static void select(final Activity activity, final CallBack callback) {
        // If the policy is not agreed, the method returns with no prompt and no callback.
        if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
            return;
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionExplainDialogUtil.check2ShowExplainDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            new RxPermissions(activity).request(permissions).subscribe(aBoolean -> {
                // A refused request ends here without a dialog or callback, unlike CoverSelector.
                if (aBoolean) {
                    UUIDManager.getInstance().updateUUID4();
                    openGallery(activity, callback);
                }
            });
        });
    }

    private static void openGallery(Context activity, final CallBack callback) {
        // The gallery shows only videos, hides the camera, allows a single choice, and does not
        // crop.
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(activity)
                .imageLoader(ImageLoaderType.FRESCO)
                .video()
                .hideCamera()
                .radio()
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {
                        SelectedVideo selectVideo = new SelectedVideo();
                        // The original path of the chosen item becomes the file path; no other
                        // field is filled.
                        selectVideo.filePath = imageRadioResultEvent.getResult().getOriginalPath();
                        // A null callback lets the pick be dropped without error.
                        if (callback != null) {
                            callback.onVideoSelected(selectVideo);
                        }
                    }
                });
        rxGalleryFinal.openGallery();
    }
}
