/*
 * Finds goods whose cover image lives outside the fixed market prefix and, once an admin confirms,
 * re-hosts each cover and saves its new link on the server. check filters the list and opens a
 * confirm dialog. Confirming opens a progress dialog and starts MigrationTask on a new thread. For
 * each item the task downloads the image to a cache file, uploads it, then posts the new link with
 * the goods' other fields. Progress, success and failure are posted to the main looper through
 * CallBack, which updates the dialog; the cache directory is wiped before and after the run.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 商品封面图片迁移
 */
public class GoodsCoverMigrationUtil {

    /**
     * Returns silently unless the logged-in user is an admin and the list is non-empty.
     */
    public static void check(Context context, List<CategoryGoods> categoryGoods) {
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }
        if (categoryGoods == null || categoryGoods.isEmpty()) {
            return;
        }
        List<CategoryGoods> list = new ArrayList<>();
        for (CategoryGoods goods : categoryGoods) {
            // Only items with a cover not already under the market prefix are kept, so a second
            // run over migrated goods finds nothing and shows no dialog.
            if (!TextUtils.isEmpty(goods.cover_image) && !goods.cover_image.startsWith("http://forum-content.example/market/")) {
                list.add(goods);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        showReminderDialog(context, list);
    }

    private static void showReminderDialog(Context context, List<CategoryGoods> list) {
        final DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("商品封面图片迁移");
        // The count in the message is the size of the filtered list, not of all goods passed to
        // check.
        dialog.setMsg("有" + list.size() + "条商品封面图片需要迁移，确定进行迁移？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        // Migration starts only on OK; cancel just closes the dialog and nothing is migrated.
        dialog.setOkListener(v -> {
            showMigrationDialog(context, list);
            dialog.dismiss();
        });
        dialog.show();
    }

    private static void showMigrationDialog(Context context, List<CategoryGoods> list) {
        ReqProgressDlg dialog = new ReqProgressDlg(context);
        MigrationTask task = new MigrationTask(list, new CallBack() {
            @Override
            public void onProgress(String message) {
                dialog.showProgressText(message);
            }

            @Override
            public void onSuccess() {
                dialog.showDialogResultWithText(true, "迁移成功");
            }

            @Override
            public void onFailure(String message) {
                dialog.showDialogResultWithText(false,
                        message
                );
            }
        });
        dialog.showProgressDialog();
        // Network work runs on a plain thread so the UI is not blocked; the callbacks below are
        // reached only via the task's main-looper handler, which is why they may touch the dialog
        // directly.
        new Thread(task).start();
    }

    private interface CallBack {

        void onProgress(String message);

        void onSuccess();

        void onFailure(String message);
    }

    private static class MigrationTask implements Runnable {

        private final List<CategoryGoods> goodsList;
        private final CallBack callBack;
        private final Handler handler;

        private MigrationTask(List<CategoryGoods> goodsList, CallBack callBack) {
            this.goodsList = goodsList;
            this.callBack = callBack;
            // Bound to the main looper so every callback runs on the UI thread even though run
            // executes on a worker thread.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            // Clears leftovers from any earlier run before files are downloaded into the same
            // directory.
            clearImageData();
            boolean success = true;
            int total = goodsList.size();
            int i = 0;
            int failedCount = 0;
            for (CategoryGoods goods : goodsList) {
                // A fresh copy is needed because the lambda can only capture an effectively final
                // value; with 10 goods the third pass posts "3/10".
                int count = ++i;
                handler.post(() -> callBack.onProgress("正在迁移：" + count + "/" + total));
                File file = download(goods.cover_image);
                // A failed download counts as one failure and skips upload and update for this
                // item, but the loop goes on with the rest.
                if (file == null) {
                    failedCount++;
                    success = false;
                    continue;
                }
                String url = upload(file);
                if (url == null) {
                    failedCount++;
                    success = false;
                    continue;
                }
                boolean result = update(goods, url);
                // One failed update turns the overall result to failure while earlier and later
                // items still proceed.
                success &= result;
                if (!result) {
                    failedCount++;
                }
            }
            if (success) {
                handler.post(callBack::onSuccess);
            } else {
                // Copied into a final local so the posted lambda can capture it; e.g. 2 failures
                // out of 10 report "2条迁移失败".
                int failed = failedCount;
                handler.post(() -> callBack.onFailure(failed + "条迁移失败"));
            }
            // Removes the downloaded temp files once every item has been tried, whatever the
            // outcome.
            clearImageData();
        }

        private File download(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // The target file name comes from the MD5 of the URL, so two goods sharing a cover URL
            // write to the same cache file.
            String path = getFilePath(url);
            return Http.url(url).download(path);
        }

        private String upload(File file) {
            SelectedImg img = SelectedImgLocal.newByUrl(
                    file.getAbsolutePath(),
                    0,
                    SelectedImg.TYPE_MARKET);
            AliFileUploader uploader = new AliFileUploader(null);
            // The returned value is used as the new cover link; null is treated by run as an
            // upload failure.
            return uploader.putImage(img);
        }

        private boolean update(CategoryGoods goods, String coverUrl) {
            // The edit request resends every goods field along with the new cover, so the stored
            // values of this object are written back as they are here.
            ReqResult reqResult = Http.url("https://api.example/store/store/editGoods")
                    .setMethod(Http.POST)
                    .add("gid", goods.gid)
                    .add("cid", goods.cid)
                    .add("name", goods.name)
                    .add("price", goods.price)
                    .add("original_price", goods.original_price)
                    .add("coupon_money", goods.coupon_money)
                    .add("goods_url", goods.goods_url)
                    .add("to_app", goods.to_app)
                    .add("cover_image", coverUrl)
                    .execute();
            // Logs the old and new links after the request, whether it succeeded or not.
            Log.e("test", "更新商品封面：" + goods.name
                    + "\n原链接：" + goods.cover_image
                    + "\n新链接：" + coverUrl);
            // Only this flag decides success; the local goods object keeps its old cover_image.
            return reqResult.isSuccess();
        }

        private String getFilePath(String url) {
            return getCacheDirPath() + getFileName(url);
        }

        private void clearImageData() {
            FileUtil.deleteDir(getCacheDirPath());
        }

        private String getCacheDirPath() {
            return PathUtil.getCacheDirPath() + "/image/cache/";
        }
        private String getFileName(String url) {
            return Md5Util.md5(url) + ".tmp";
        }
    }
}
