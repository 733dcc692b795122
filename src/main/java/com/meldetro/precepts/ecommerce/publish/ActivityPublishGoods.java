/*
 * Lets a user fill in a goods listing across eight editor views, upload its images and post it as
 * a new goods entry. Pressing publish checks the editors in a fixed order and stops at the first
 * one that fails, then shows the progress dialog and hands the images to ForumImageUtil. Its
 * success callback sends the create request, and every editor adds its fields to that request. The
 * parse button reads a pasted JD or Taobao share text into the info editor and, when a link is
 * found, opens ActivityParseGoods, whose result fills the shop and image editors.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.view.DialogEditMsg;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both callbacks: the image uploader's success starts the create request, and the
 * progress dialog's dismiss callback closes the screen.
 */
public class ActivityPublishGoods extends BasicActivity
    implements ForumImageUtil.CallBack, ReqProgressDlg.CallBack {
    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_publish) TextView tvPublish;
    @BindView(R.id.btn_parse_url) ImageButton btnParseUrl;
    @BindView(R.id.goods_info_editor) GoodsInfoEditor infoEditor;
    @BindView(R.id.goods_intro_editor) GoodsIntroEditor introEditor;
    @BindView(R.id.goods_validity_editor) GoodsValidityEditor validityEditor;
    @BindView(R.id.shop_info_editor) ShopInfoEditor shopInfoEditor;
    @BindView(R.id.shop_cover_editor) ShopCoverEditor shopCoverEditor;
    @BindView(R.id.goods_cover_editor) GoodsCoverEditor goodsCoverEditor;
    @BindView(R.id.goods_thumb_editor) GoodsPreviewEditor thumbEditor;
    @BindView(R.id.goods_detail_editor) GoodsDetailEditor detailEditor;
    @BindView(R.id.tv_add_pic) TextView tvAddPic;

    /**
     * Created once in onCreate with this activity as its callback; clickPublish starts an upload
     * and the upload callbacks below continue the flow.
     */
    private ForumImageUtil imageUtil;
    /**
     * Built lazily by showProgressDialog and reused on later publishes; publishGoods checks it for
     * null before reporting the result.
     */
    private ReqProgressDlg progressDialog;

    /**
     * Plain launch with no extras; onCreate reads none, so the editors start empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityPublishGoods.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_goods);
        ButterKnife.bind(this);

        imageUtil = new ForumImageUtil(this, this);

        if (PreceptsApplication.getNightMode()) {
            // The alpha is kept as a string resource and parsed here, dimming the header controls
            // in night mode.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvPublish.setAlpha(alpha);
        }

        // Let the detail editor react to scrolling.
        scrollView.setOnScrollChangeListener(
            (NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Called on every scroll change with the offsets unused; the cast above
                    // selects NestedScrollView's own listener type instead of View's.
                    detailEditor.handleScroll();
                });

        // A selected preview image becomes the goods cover, a selected detail image is added to the previews.
        thumbEditor.setOnImageSelectListener(img -> {
            goodsCoverEditor.setCover(img);
        });
        detailEditor.setOnImageSelectListener(img -> {
            thumbEditor.addImage(img);
        });
    }

    @OnClick(R.id.btn_back) void clickBack() {
        finish();
    }

    /**
     * Each checkValid that returns false ends the method, so later editors are checked only once
     * earlier ones pass; the request itself is sent later, from onUpLoaderSuccess.
     */
    @OnClick(R.id.tv_publish) void clickPublish() {
        // 按顺序检查各个 editor 的数据是否满足要求。
        if (!infoEditor.checkValid()) {
            return;
        }

        if (!introEditor.checkValid()) {
            return;
        }

        if (!validityEditor.checkValid()) {
            return;
        }

        if (!shopInfoEditor.checkValid()) {
            return;
        }

        if (!shopCoverEditor.checkValid()) {
            return;
        }

        if (!goodsCoverEditor.checkValid()) {
            return;
        }

        if (!thumbEditor.checkValid()) {
            return;
        }

        if (!detailEditor.checkValid()) {
            return;
        }

        // 显示进度对话框。
        showProgressDialog();

        // 上传图片，上传成功，发送请求创建商品。
        List<SelectedImg> imageList = new ArrayList<>();
        // Upload order is shop cover, goods cover, preview images, then detail images; a cover
        // that is null is left out rather than added.
        SelectedImg shopCover = shopCoverEditor.getCover();
        if (shopCover != null) {
            imageList.add(shopCover);
        }
        SelectedImg goodsCover = goodsCoverEditor.getCover();
        if (goodsCover != null) {
            imageList.add(goodsCover);
        }
        imageList.addAll(thumbEditor.getImageList());
        imageList.addAll(detailEditor.getImageList());
        // The upload runs asynchronously; publishGoods waits for onUpLoaderSuccess.
        imageUtil.upLoaderPic(imageList);
    }

    @OnClick(R.id.tv_add_pic) void clickAddPic() {
        detailEditor.addImage();
    }

    @OnClick(R.id.btn_parse_url) void clickParseUrl() {
        DialogEditMsg dialog = new DialogEditMsg(this);
        dialog.setTitle("解析商品");
        dialog.setMsg("商品链接");
        dialog.setEditMsgHint("请输入商品链接");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("解析");
        dialog.setCallback(url -> {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // parseShareText fills the info editor even when it finds no link; only a non-empty
            // link opens ActivityParseGoods, whose reply arrives in onActivityResult.
            String goodsUrl = parseShareText(url);
            if (!TextUtils.isEmpty(goodsUrl)) {
                ActivityParseGoods.start(ActivityPublishGoods.this, goodsUrl);
            }
        });
        dialog.show();
    }

    /**
     * JD texts are recognised by a leading 【京东】 tag, Taobao texts by an m.tb.cn short link
     * anywhere. Any other text leaves every value empty or zero, and those values still overwrite
     * the info editor. Prices are in cents via toCents.
     */
    private String parseShareText(String content) {
        String to_app = "";
        String title = "";
        int price = 0, final_price = 0;
        String goods_url = "";
        Matcher matcher;
        if (content.startsWith("【京东】")) {
            to_app = "jd";

            // The title is group 2: the text after an optional second 【…】 tag, up to the line
            // before the dash separator.
            matcher = Pattern.compile("【京东】(【.*?】)?([\\s\\S]*?)\n" +
                                          "\u2014\u2014\u2014\u2014\u2014\u2014\u2014").matcher(content);
            if (matcher.find()) {
                title = matcher.group(2).trim();
            }

            // price keeps the highest listed price, final_price the other one of the last comparison.
            int skuPrice = 0;
            // Example: listed prices 19.90, 29.90 and 9.90 set price to 1990 and then 2990, and
            // final_price ends at 990. The coupon is therefore 2990 - 990 = 2000 cents. A single
            // listed price gives a coupon of 0.
            matcher = Pattern.compile(": ¥(\\d+.\\d\\d).*?\n").matcher(content);
            while (matcher.find()) {
                skuPrice = ActivityPublishGoodsNew.toCents(matcher.group(1));
                if (price <= skuPrice) {
                    final_price = price > 0 ? price : skuPrice;
                    price = skuPrice;
                } else {
                    final_price = skuPrice;
                }
            }

            // The JD short link is seven letters or digits, followed by a line break and the dash
            // separator.
            matcher = Pattern.compile(": (https://u.jd.com/[A-Za-z0-9]{7})\n" +
                                          "\u2014\u2014\u2014\u2014\u2014\u2014\u2014").matcher(content);
            if (matcher.find()) {
                goods_url = matcher.group(1).trim();
            }
        } else if (content.contains("https://m.tb.cn/h.")) {
            to_app = "tb";

            // The title skips the leading digits and ends at the line before 【现价】.
            matcher = Pattern.compile("^\\d+([\\s\\S]*?)\n" +
                                          "【现价】").matcher(content);
            if (matcher.find()) {
                title = matcher.group(1).trim();
            }
            matcher = Pattern.compile("【现价】 (\\d+.?\\d{0,2}) 元\n").matcher(content);
            if (matcher.find()) {
                price = ActivityPublishGoodsNew.toCents(matcher.group(1));
            }
            // Without a 【券后价】 line the final price equals the current price, so the coupon is
            // zero.
            final_price = price;
            matcher = Pattern.compile("【券后价】 (\\d+.?\\d{0,2}) 元\n").matcher(content);
            if (matcher.find()) {
                final_price = ActivityPublishGoodsNew.toCents(matcher.group(1));
            }
            matcher = Pattern.compile("【下单链接】(https://m.tb.cn/h.[A-Za-z0-9]{7})\n")
                          .matcher(content);
            if (matcher.find()) {
                goods_url = matcher.group(1).trim();
            }
        }

        infoEditor.setGoodsName(title);
        infoEditor.setToApp(to_app);
        infoEditor.setPrice(price);
        // The coupon is the listed price minus the final price, both in cents.
        infoEditor.setCouponMoney(price - final_price);
        infoEditor.setGoodsUrl(goods_url);
        return goods_url;
    }

    /**
     * Creates the dialog only on first use, so repeated publishes reuse one instance.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ReqProgressDlg(this, this);
        }
        progressDialog.showProgressDialog();
    }

    /**
     * Runs only from onUpLoaderSuccess, after the images are uploaded. Every editor adds its
     * fields to the same POST, in the same order used for validation. The response only decides
     * whether the dialog shows success or failure.
     */
    private void publishGoods() {
        String url = "https://api.example/store/store/createGoods?sex=m";
        Http.Request r = Http.url(url).setMethod(Http.POST);
        infoEditor.addRequestParams(r);
        introEditor.addRequestParams(r);
        validityEditor.addRequestParams(r);
        shopInfoEditor.addRequestParams(r);
        shopCoverEditor.addRequestParams(r);
        goodsCoverEditor.addRequestParams(r);
        thumbEditor.addRequestParams(r);
        detailEditor.addRequestParams(r);
        r.enqueue((result) -> {
            if (progressDialog != null) {
                progressDialog.showDialogResult(result.isSuccess());
            }
        });
    }

    /**
     * Only the ActivityParseGoods reply is handled. Each group of extras has its own try block, so
     * bad data in one group, such as malformed JSON, does not stop the others from being applied.
     */
    @Override protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode != ActivityParseGoods.REQUEST_CODE || resultCode != ActivityParseGoods.RESULT_CODE) {
            return;
        }

        // pos numbers images across the shop cover, previews and detail list. With a shop cover, 2
        // previews and 3 detail images, the cover is 0, the previews 1 and 2, and the details 3 to
        // 5. Without a cover, the previews start at 0.
        int pos = 0;
        if (data != null) {
            try {
                String extraShopName = data.getStringExtra("extra_shop_name");
                String extraShopUrl = data.getStringExtra("extra_shop_url");
                String extraShopType = data.getStringExtra("extra_shop_type");
                shopInfoEditor.setShopName(extraShopName);
                shopInfoEditor.setShopUrl(extraShopUrl);
                shopInfoEditor.setShopType(extraShopType);

                String extraShopCover = data.getStringExtra("extra_shop_cover");
                if (!TextUtils.isEmpty(extraShopCover)) {
                    SelectedImg img = new SelectedImgLocal(SelectedImg.TYPE_MARKET, extraShopCover, 0);
                    try {
                        shopCoverEditor.setCover(img);
                    } catch (Exception e) {
                    }
                    pos = 1;
                }
            } catch (Exception e) {
            }
        }

        List<String> previewImages = null;
        if (data != null) {
            try {
                String json = data.getStringExtra("extra_preview_images");
                if (!TextUtils.isEmpty(json)) {
                    previewImages = JSON.parseArray(json, String.class);
                }
            } catch (Exception e) {
            }
        }
        // An absent or empty list leaves the editor's current previews untouched.
        if (previewImages != null && !previewImages.isEmpty()) {
            List<SelectedImg> imageList = new ArrayList<>();
            for (String image : previewImages) {
                imageList.add(new SelectedImgLocal(SelectedImg.TYPE_MARKET, image, pos++));
            }
            thumbEditor.resetImageList(imageList);
        }

        List<String> goodsImageList = null;
        if (data != null) {
            try {
                String json = data.getStringExtra("extra_image_list");
                if (!TextUtils.isEmpty(json)) {
                    goodsImageList = JSON.parseArray(json, String.class);
                }
            } catch (Exception e) {
            }
        }
        // Detail images continue the numbering after the previews; an absent or empty list keeps
        // the existing ones.
        if (goodsImageList != null && !goodsImageList.isEmpty()) {
            List<SelectedImg> imageList = new ArrayList<>();
            for (String image : goodsImageList) {
                imageList.add(new SelectedImgLocal(SelectedImg.TYPE_MARKET, image, pos++));
            }
            detailEditor.resetImageList(imageList);
        }
    }

    /**
     * The upload has finished, so the create request can go out.
     */
    @Override public void onUpLoaderSuccess() {
        publishGoods();
    }

    @Override public void onAddSel(List<SelectedImg> list) {}

    @Override public void onUpLoaderFailed() {
    }

    @Override public void onUpLoaderProgress(int pos, int totalCount) {
    }

    /**
     * Called through ReqProgressDlg.CallBack; closes this screen.
     */
    @Override public void onSuccessDismiss() {
        finish();
    }
}
