/*
 * Lets an activity pick gallery images, upload chosen images with progress reports, and read image
 * size from a name suffix. Picking starts in checkPermissionsAndChooseImg. It stops unless the
 * policy check passes, shows the permission explanation, requests storage access, and opens the
 * gallery through chooseImage only on a grant. Picks come back in MyRxBusResultDisposable, which
 * turns them into SelectedImgLocal objects and calls onAddSel. upLoaderPic forwards the uploader's
 * progress and outcome. All results go to the one CallBack given at construction, which is called
 * without a null check.
 */
package com.meldetro.precepts.manager.community.serviceimage;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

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
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumImageUtil {

    private CallBack mCallBack = null;
    private Activity mActivity = null;
    /**
     * Passed to the gallery as its action text. It is null until setActionText is called.
     */
    private String mActionText = null;

    public ForumImageUtil(Activity activity, CallBack callBack) {
        this.mActivity = activity;
        this.mCallBack = callBack;
    }

    public void setActionText(String text) {
        mActionText = text;
    }

    private void chooseImage(int maxSize, int selectedImgType) {
        CheckGusturePwdManager.getInstance().setCurrChooseImg();
        // Opens the gallery for multiple image picks only, with the camera hidden and at most
        // maxSize picks. The result goes to a MyRxBusResultDisposable carrying selectedImgType.
        RxGalleryFinal.with(mActivity)
                .actionText(mActionText)
                .image()
                .hideCamera()
                .multiple()
                .maxSize(maxSize)
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new MyRxBusResultDisposable(selectedImgType))
                .openGallery();
    }

    /**
     * 动态获取权限
     * @param selectedImgType 图片类型，用于创建 SelectedImgLocal
     */
    public void checkPermissionsAndChooseImg(int maxSize, int selectedImgType) {
        if (!AppModeManager.getInstance().check2AgreePolicy(mActivity)) {
            return;
        }

        PermissionExplainDialogUtil.check2ShowExplainDialog(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                () -> new RxPermissions(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The UUID is refreshed before each gallery launch that follows a
                            // granted request.
                            UUIDManager.getInstance().updateUUID4();
                            chooseImage(maxSize, selectedImgType);
                        } else {
                            // On refusal, the dialog's OK button opens this app's detail settings
                            // page.
                            showPermissionDenyDlg();
                        }
                    }
                }));
    }

    private void showPermissionDenyDlg() {
        DialogTwoButton dlg = new DialogTwoButton(mActivity);
        dlg.setTitle("权限被拒绝");
        String msg = Commons.getString(R.string.write_external_storage_explain_when_deny);
        dlg.setMsg(msg);
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("设置");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commons.getAppDetailSettingIntent(mActivity);
            }
        });
        dlg.show();
    }

    private class MyRxBusResultDisposable extends RxBusResultDisposable<ImageMultipleResultEvent> {
        /**
         * Forwarded to each SelectedImgLocal, which uses it to choose the upload folder.
         */
        private int mSelectedImgType;

        public MyRxBusResultDisposable(int selectedImgType) {
            mSelectedImgType = selectedImgType;
        }

        @Override
        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
            List<MediaBean> list = imageMultipleResultEvent.getResult();

            List<SelectedImg> selectedImgList = new ArrayList<>();
            for (int i=0; i<list.size(); i++) {
                MediaBean mb = list.get(i);
                String path = mb.getOriginalPath();
                // The index is the position in the picked list and is kept even when other picks
                // are dropped. With three picks and the second invalid, the callback receives
                // indices 0 and 2.
                SelectedImg img = new SelectedImgLocal(mSelectedImgType, path, i);
                if (img.isValid()) {
                    selectedImgList.add(img);
                }
            }
            // No callback is made when every pick was rejected.
            if (!selectedImgList.isEmpty()) {
                mCallBack.onAddSel(selectedImgList);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            ToastHelper.showToast("OVER");
        }
    }

    // 帖子服务器图片上传方式
    public void upLoaderPic(List<SelectedImg> selectedImgList) {
        // Each uploader callback is forwarded to mCallBack. A failure shows a network toast first.
        new AlyImageUploader(new AlyImageUploader.CallBack () {

            @Override
            public void onProgress(int current, int total) {
                mCallBack.onUpLoaderProgress(current, total);
            }

            @Override
            public void onFail() {
                Toast.makeText(PreceptsApplication.getInstance(), "请检查网络或重试", Toast.LENGTH_SHORT).show();
                mCallBack.onUpLoaderFailed();
            }

            @Override
            public void onSuccess() {
                mCallBack.onUpLoaderSuccess();
            }
        }).uploadImages(selectedImgList);
    }

    /**
     * 从文件后缀名中获取图片的宽高
     * @param ext 本地图片文件后缀名 或 互联网文件的路径：后缀名已被处理成这样 ：_w99_h88
     * @return {width, height}
     */
    public static int[] getImageWHFromPostfix(String ext) {
        if (TextUtils.isEmpty(ext)) return null;

        // Lookbehinds match only the digits after _w or _h, so "_w99_h88" yields the matches 99
        // and then 88.
        String regex1 = "(?<=_w)(\\d+)";// 以_w为前缀，正则判断是不是数字
        String regex2 = "(?<=_h)(\\d+)";// 以_h为前缀，正则判断是不是数字
        Pattern compile = Pattern.compile(regex1 + "|" + regex2);

        int[] whs = new int[2];
        int index = 0;
        Matcher matcher = compile.matcher(ext);
        // Matches fill the array in the order they appear, and only the first two are kept. The
        // width must therefore come first: "_h88_w99" returns {88, 99}.
        while (matcher.find()) {
            if (index >= 2) break;
            String group = matcher.group();
            try {
                // A digit run too long for an int makes parseInt throw, and the whole result
                // becomes null.
                whs[index++] = Integer.parseInt(group);
            } catch (Exception e) {
                return null;
            }
        }

        // A missing match leaves its slot at 0. A string holding only "_w99" therefore returns
        // null.
        if (whs[0] <= 0 || whs[1] <= 0) {
            return null;
        }
        return whs;
    }

    public interface CallBack {
        void onUpLoaderProgress(int current, int total);
        void onUpLoaderFailed();
        void onUpLoaderSuccess();
        void onAddSel(List<SelectedImg> selectedImgList);
    }

}
