/*
 * Changes the home-page background. After the policy and storage-permission checks, the user picks
 * one gallery image cropped to 2:1. AlyImageUploader uploads it, and
 * CustomReqUtil.updateCustomThumb sends the resulting URL. Callbacks chain these steps, and
 * mSelectedImg carries the picked image from the crop callback through the upload to the server
 * request. A progress dialog opens when the upload starts, and each outcome closes it with a
 * result. The caller's CallBack hears success only after the server accepts the URL, and hears
 * failure only when the upload itself fails.
 */
package com.meldetro.precepts.manager.community.serviceimage;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.manager.alyoss.AlyImageUploader;
import com.meldetro.precepts.manager.user.CustomReqUtil;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserHomePageBkgChanger {
    private Activity mActivity;
    private ReqProgressDlg mReqProgressDlg;
    private CallBack mCallBack = null;
    /**
     * Set in the crop callback and read by upLoaderPic and reqEditImgUrl, so it must hold an image
     * before upLoaderPic runs.
     */
    private SelectedImg mSelectedImg;

    public UserHomePageBkgChanger(Activity activity, CallBack callBack) {
        mCallBack = callBack;
        mActivity = activity;
        mReqProgressDlg = new ReqProgressDlg(activity);
    }

    public interface CallBack{
        void onUpLoaderSuccess();
        void onUpLoaderFailed();
    }


    public void checkPermissionsAndChooseImg() {
        // Stops at once when check2AgreePolicy returns false, so neither the permission request
        // nor the gallery is reached.
        if (!AppModeManager.getInstance().check2AgreePolicy(mActivity)) return;

        PermissionExplainDialogUtil.check2ShowExplainDialog(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            RxPermissions rxPermission = new RxPermissions(mActivity);
            rxPermission
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // If granted, refresh UUID4 and open the gallery; if denied, offer the
                            // settings dialog.
                            if (granted) {
                                //授权成功
                                UUIDManager.getInstance().updateUUID4();
                                chooseImage();
                            } else {
                                //授权失败
                                showPermissionDenyDlg();
                            }
                        }
                    });
        });
    }

    private void showPermissionDenyDlg() {
        DialogTwoButton dlg = new DialogTwoButton(mActivity);
        dlg.setTitle("权限被拒绝");
        dlg.setMsg(Commons.getString(R.string.write_external_storage_explain_when_deny));
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("设置");

        // The OK button opens this app's detail settings, where the storage permission can be
        // granted by hand.
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.getAppDetailSettingIntent(mActivity);
            }
        });

        dlg.show();
    }


    private void chooseImage() {
        CheckGusturePwdManager.getInstance().setCurrChooseImg();
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(mActivity);
        // One image only, camera hidden, crop forced to a 2:1 width-to-height ratio, loaded
        // through Fresco.
        rxGalleryFinal
                .image()
                .hideCamera()
                .radio()
                .crop()
                .cropAllowedGestures(1, 1, 1)
                .cropWithAspectRatio(2, 1)
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new MyRxBusResultDisposable())
                .openGallery();
        // The cropped file arrives through this listener, not through the RxBus subscriber, whose
        // onEvent does nothing.
        MediaGridFragment.setRadioListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                // Built with TYPE_FORUM and index 0; unlike the portrait flow, no isValid() check
                // runs before the upload.
                if (t != null && t instanceof File) {
                    File file = (File) t;
                    mSelectedImg = new SelectedImgLocal(SelectedImg.TYPE_FORUM,
                            file.getPath(), 0);
                    upLoaderPic();
                } else {
                    ToastHelper.showToast("图片选择失败，请重试");
                }
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
    }

    /**
     * Only passed to subscribe(); it ignores the event and adds nothing to onComplete.
     */
    private class MyRxBusResultDisposable extends RxBusResultDisposable<ImageRadioResultEvent> {
        @Override
        protected void onEvent(ImageRadioResultEvent imageMultipleResultEvent) throws Exception {
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }
    }

    public void upLoaderPic() {
        // Shown before the upload so that every outcome below can close it through
        // showDialogResult.
        mReqProgressDlg.showProgressDialog();
        //开始上传
        AlyImageUploader alyImageUploader = new AlyImageUploader(new AlyImageUploader.CallBack() {
            @Override
            public void onProgress(int index, int count) {
            }

            @Override
            public void onSuccess() {
                // Moves on to the server request, which reads the uploaded URL from mSelectedImg.
                reqEditImgUrl();
            }

            @Override
            public void onFail() {
                mReqProgressDlg.showDialogResult(false);
                Toast.makeText(PreceptsApplication.getInstance(), "请检查网络或重试", Toast.LENGTH_SHORT).show();
                mCallBack.onUpLoaderFailed();
            }
        });

        // uploadImages takes a list, so the single image is wrapped in a one-element list.
        List<SelectedImg> imgList = new ArrayList<>();
        imgList.add(mSelectedImg);
        alyImageUploader.uploadImages(imgList);
    }

    private void reqEditImgUrl() {
        String backgroundUrl = mSelectedImg.getZqUrl();
        // No URL after the upload: show failure and stop; the caller's CallBack is not called.
        if (TextUtils.isEmpty(backgroundUrl)) {
            mReqProgressDlg.showDialogResult(false);
            return;
        }

        CustomReqUtil.IUpdateCB cb = new CustomReqUtil.IUpdateCB() {
                    @Override
                    public void onSuccess() {
                        mReqProgressDlg.showDialogResult(true);
                        mCallBack.onUpLoaderSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // A server refusal only closes the dialog as failed; onUpLoaderFailed is
                        // not called here.
                        mReqProgressDlg.showDialogResult(false);
                    }
                };

        CustomReqUtil.updateCustomThumb(backgroundUrl, cb);
    }
}
