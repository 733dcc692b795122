/*
 * Lets the user pick one image from the gallery, crop it to a fixed aspect ratio, and receive it
 * through a callback as a SelectedImg. Every entry point goes through the policy check, then a
 * permission explanation, then a write-storage permission request. If permission is granted, a
 * UUID is refreshed and the gallery opens; if it is refused, a dialog offers the app settings. The
 * cropped result does not come from the gallery subscription. It comes from a radio listener set
 * on MediaGridFragment after the gallery opens, and that listener validates the file before
 * calling back.
 */
package com.meldetro.precepts.creation.publishVideo;

import android.Manifest;
import android.app.Activity;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PermissionExplainDialogUtil;
import com.meldetro.precepts.commons.UUIDManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.io.File;

public class CoverSelector {

    /**
     * Uses image type 1 with a 16:10 crop.
     */
    public static void select(final Activity activity, final CallBack callback) {
        select(activity, 1, 16, 10, callback);
    }

    /**
     * Uses image type 4 with a 16:9 crop.
     */
    public static void selectVideoCover(final Activity activity, final CallBack callback) {
        select(activity, 4, 16, 9, callback);
    }

    /**
     * aspectX and aspectY are passed straight to the cropper as a ratio, so 16 and 9 give a 16:9
     * frame. The callback may be null; then a pick is validated but not delivered.
     */
    public static void select(final Activity activity, final int imgType, final float aspectX, final float aspectY, final CallBack callback) {
        // If check2AgreePolicy returns false, the method returns at once: no permission prompt, no
        // gallery, no callback.
        if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
            return;
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permission request sits inside the lambda given to check2ShowExplainDialog, so it
        // runs only when that helper invokes it.
        PermissionExplainDialogUtil.check2ShowExplainDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            new RxPermissions(activity)
                    .request(permissions)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            UUIDManager.getInstance().updateUUID4();
                            openGallery(activity, imgType, aspectX, aspectY, callback);
                        } else {
                            // A refusal still reaches the user through the settings dialog instead
                            // of ending silently.
                            showPermissionDenyDlg(activity);
                        }
                    });
        });
    }

    private static void openGallery(Activity activity, final int imgType, float aspectX, float aspectY, final CallBack callback) {
        CheckGusturePwdManager.getInstance().setCurrChooseImg();

        // Configures an image-only, single-choice gallery with the camera hidden and cropping
        // locked to the given ratio.
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal
                .with(activity)
                .image()
                .hideCamera()
                .radio()
                .crop()
                .cropAllowedGestures(1, 1, 1)
                .cropWithAspectRatio(aspectX, aspectY)
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                    }
                });
        rxGalleryFinal.openGallery();

        // This listener is registered through a static setter after openGallery. It is what turns
        // a finished crop into a callback.
        MediaGridFragment.setRadioListener(new IRadioImageCheckedListener() {
            @Override
            public boolean isActivityFinish() {
                return true;
            }

            @Override
            public void cropAfter(Object o) {
                // Only a File counts as a crop result; any other object, including null, shows the
                // failure toast.
                if (o instanceof File) {
                    // Wraps the cropped file's path with the caller's imgType.
                    SelectedImg selected = new SelectedImgLocal(imgType, ((File) o).getPath(), 0);
                    boolean isValid = selected.isValid();
                    // An invalid image ends with a toast, and the callback is not called.
                    if (!isValid) {
                        ToastHelper.showToast("图片选择失败，请重试");
                        return;
                    }
                    if (callback != null) {
                        callback.onCoverSelected(selected);
                    }
                } else {
                    ToastHelper.showToast("图片选择失败，请重试");
                }
            }
        });
    }

    /**
     * The OK button opens the app's detail settings so the user can grant storage access by hand.
     */
    private static void showPermissionDenyDlg(final Activity activity) {
        DialogTwoButton dlg = new DialogTwoButton(activity);
        dlg.setTitle("权限被拒绝");
        dlg.setMsg(Commons.getString(R.string.write_external_storage_explain_when_deny));
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("设置");
        dlg.setOkListener((v) -> {
            Commons.getAppDetailSettingIntent(activity);
        });
        dlg.show();
    }

    /**
     * Receives only images that passed isValid.
     */
    public interface CallBack {
        void onCoverSelected(SelectedImg selectedImg);
    }
}
