/*
 * Shows the cover image at the top of the notes list and lets the user replace it. The view
 * fetches the current cover once when built, and update can fetch it again. BackgroundChanger runs
 * the replacement in a fixed order. It checks policy and storage permission, lets the user pick
 * one gallery image cropped to 2:1 and uploads that file. It then posts the uploaded image's URL
 * as the new cover and passes the URL to its CallBack on success. One progress dialog spans the
 * upload and the final request.
 */
package com.meldetro.precepts.note;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PermissionExplainDialogUtil;
import com.meldetro.precepts.commons.UUIDManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.manager.alyoss.AlyImageUploader;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyNoteListHeader extends ConstraintLayout {

    @BindView(R.id.img_thumb)
    ZqPrivateImageView imgThumb;

    public MyNoteListHeader(Context context) {
        this(context, null);
    }

    public MyNoteListHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyNoteListHeader(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, R.layout.layout_my_note_list_header, this);
        ButterKnife.bind(this);
        update();
    }

    public void update() {
        // Only a successful reply with non-null data changes the image; otherwise the current one
        // stays.
        Http.url("https://api.noteapp.example/note/note/coverImg").enqueue(result -> {
            if (result.isSuccess() && result.data != null) {
                update(result.data);
            }
        });
    }

    public void update(String coverUrl) {
        this.imgThumb.update(coverUrl);
    }

    /**
     * Holds the activity, the callback and one progress dialog for a change flow, and keeps the
     * chosen image between the crop step and the final request.
     */
    static class BackgroundChanger {

        private final Activity activity;
        private final CallBack callBack;
        private final ReqProgressDlg dialog;
        /**
         * Set in cropAfter and read by uploadImage and changeBackground; null until an image has
         * been cropped.
         */
        private SelectedImg image;

        protected BackgroundChanger(Activity activity, CallBack callBack) {
            this.activity = activity;
            this.callBack = callBack;
            this.dialog = new ReqProgressDlg(activity);
        }

        void checkPermissionAndChooseImage() {
            // A failed policy check ends the flow before any permission request.
            if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
                return;
            }
            // The system permission request runs only once the explain-dialog step calls back.
            PermissionExplainDialogUtil.check2ShowExplainDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
                RxPermissions rxPermissions = new RxPermissions(activity);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            UUIDManager.getInstance().updateUUID4();
                            chooseImage();
                        } else {
                            // 拒绝
                            showPermissionDenyDialog();
                        }
                    });
            });
        }

        void showPermissionDenyDialog() {
            DialogTwoButton dialog = new DialogTwoButton(activity);
            dialog.setTitle("权限被拒绝");
            dialog.setMsg(Commons.getString(R.string.write_external_storage_explain_when_deny));
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("设置");
            dialog.setOkListener(view -> Commons.getAppDetailSettingIntent(activity));
            dialog.show();
        }

        void chooseImage() {
            CheckGusturePwdManager.getInstance().setCurrChooseImg();
            // Single-image selection without camera, cropped to a 2:1 aspect ratio, with
            // thumbnails loaded through Fresco.
            RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(activity)
                .image()
                .hideCamera()
                .radio()
                .crop()
                .cropAllowedGestures(1, 1, 1)
                .cropWithAspectRatio(2, 1)
                .imageLoader(ImageLoaderType.FRESCO);
            // The subscriber does nothing with its events; the picked file arrives through the
            // radio listener registered below.
            rxGalleryFinal.subscribe(new RxBusResultDisposable<BaseResultEvent>() {
                @Override
                protected void onEvent(BaseResultEvent baseResultEvent) throws Exception {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            }).openGallery();
            // Registered through a static method of MediaGridFragment, not on the gallery
            // instance; cropAfter is where this changer receives the cropped file.
            MediaGridFragment.setRadioListener(new IRadioImageCheckedListener() {
                @Override
                public void cropAfter(Object t) {
                    // A non-File result, null included, ends the flow with a toast before the
                    // progress dialog is shown.
                    if (!(t instanceof File)) {
                        ToastHelper.showToast("图片选择失败，请重试");
                        return;
                    }
                    File file = (File) t;
                    BackgroundChanger.this.image = new SelectedImgLocal(8, file.getPath(), 0);
                    uploadImage();
                }

                @Override
                public boolean isActivityFinish() {
                    return true;
                }
            });
        }

        void uploadImage() {
            // This progress dialog is closed only by showDialogResult, called from onFail or from
            // changeBackground on each of its paths.
            dialog.showProgressDialog();
            AlyImageUploader uploader = new AlyImageUploader(new AlyImageUploader.CallBack() {
                @Override
                public void onSuccess() {
                    changeBackground();
                }

                @Override
                public void onFail() {
                    dialog.showDialogResult(false);
                    ToastHelper.showToast("请检查网络后重试");
                }

                @Override
                public void onProgress(int index, int count) {
                }
            });
            // The uploader takes a list, so the one image is wrapped in a one-element list.
            List<SelectedImg> list = new ArrayList<>();
            list.add(image);
            uploader.uploadImages(list);
        }

        void changeBackground() {
            // Each early return reports failure through the dialog, so the progress opened by
            // uploadImage is never left showing.
            if (image == null) {
                dialog.showDialogResult(false);
                return;
            }
            String thumb = image.getZqUrl();
            if (TextUtils.isEmpty(thumb)) {
                dialog.showDialogResult(false);
                return;
            }
            Http.url("https://api.noteapp.example/note/note/setCoverImg")
                .setMethod(Http.POST)
                .add("thumb", thumb)
                .enqueue(result -> {
                    // The result is shown either way; callBack hears only of success, and gets the
                    // same URL that was sent.
                    dialog.showDialogResult(result.isSuccess());
                    if (result.isSuccess()) {
                        callBack.onSuccess(thumb);
                    }
                });
        }

        interface CallBack {
            void onSuccess(String url);
        }

    }

}
