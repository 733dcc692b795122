package com.meldetro.precepts.advert.downloadConfirm;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * Asks the user before a download ad starts downloading an app. The ad SDK waits for the
 * callback: onConfirm starts the download, onCancel drops it.
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
            DialogTwoButton dialog = new DialogTwoButton(activity);
            dialog.setTitle("下载确认");
            dialog.setMsg("是否下载该应用？");
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("下载");
            // Not cancelable, so the SDK always gets one of the two answers.
            dialog.setCancelable(false);
            dialog.setCancelListener(v -> {
                if (callBack != null) callBack.onCancel();
            });
            dialog.setOkListener(v -> {
                if (callBack != null) callBack.onConfirm();
            });
            dialog.show();
        }
    };
}
