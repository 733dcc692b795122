/*
 * Lets an admin create a new goods entry or edit an existing one, posting to createGoods or to
 * editGoods with the gid. start and edit return without opening the screen for users who are not
 * admins. edit also places the goods in a static weak reference and passes its gid, so onCreate
 * can prefill the info and cover editors. Publishing checks three editors, uploads only the goods
 * cover, then posts the editors' fields from the upload success callback. toCents converts price
 * strings to cents for both publish screens.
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

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.fjwy.view.DialogEditMsg;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityPublishGoodsNew extends BasicActivity
    implements ForumImageUtil.CallBack, ReqProgressDlg.CallBack {
    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_publish) TextView tvPublish;
    @BindView(R.id.btn_parse_url) ImageButton btnParseUrl;
    @BindView(R.id.goods_info_editor) GoodsInfoEditor infoEditor;
    @BindView(R.id.goods_validity_editor) GoodsValidityEditor validityEditor;
    @BindView(R.id.goods_cover_editor) GoodsCoverEditor goodsCoverEditor;

    private ForumImageUtil imageUtil;
    private ReqProgressDlg progressDialog;

    /**
     * Intent key for the gid being edited; when it is absent the value is -1, which selects create
     * mode everywhere.
     */
    private final static String EXTRA_EDIT_GOODS_ID = "extra_edit_goods_id";
    /**
     * -1 means create. Any value of 0 or more means edit: the header texts change, parsing keeps
     * the goods name, and the request goes to editGoods.
     */
    private int editGoodsId = -1;
    /**
     * Static and weak, so the goods object reaches the new activity without going into the intent;
     * only its gid does. It may be cleared before onCreate runs, in which case nothing is
     * prefilled.
     */
    private static WeakReference<CategoryGoods> cacheEditGoods;

    public static void start(Context context) {
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }

        Intent intent = new Intent(context, ActivityPublishGoodsNew.class);
        context.startActivity(intent);
    }

    public static void edit(Context context, CategoryGoods goods) {
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }

        Intent intent = new Intent(context, ActivityPublishGoodsNew.class);
        cacheEditGoods = new WeakReference<CategoryGoods>(goods);
        intent.putExtra(EXTRA_EDIT_GOODS_ID, goods.gid);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_goods_new);
        ButterKnife.bind(this);

        editGoodsId = getIntent().getIntExtra(EXTRA_EDIT_GOODS_ID, -1);
        if (editGoodsId >= 0) {
            tvTitle.setText("编辑商品");
            tvPublish.setText("完成");
        }

        imageUtil = new ForumImageUtil(this, this);

        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvPublish.setAlpha(alpha);
        }

        infoEditor.enableCategory(false);

        check2SetEditGoodsInfo();
    }

    /**
     * Prefills only in edit mode, and only when the weak reference still holds goods whose gid
     * matches the intent. Otherwise the editors stay empty, while publishing still goes to
     * editGoods.
     */
    private void check2SetEditGoodsInfo() {
        if (editGoodsId < 0) {
            return;
        }

        if (cacheEditGoods == null) {
            return;
        }

        CategoryGoods goods = cacheEditGoods.get();
        if (goods == null || goods.gid != editGoodsId) {
            return;
        }

        // Current cache edit goods is the data need to edit, use it.
        infoEditor.setGoodsName(goods.name);
        infoEditor.setToApp(goods.to_app);
        infoEditor.setPrice(goods.price);
        // An original price is shown only when it is above the sale price, and a coupon only when
        // it is positive; otherwise 0 is set.
        if (goods.original_price > goods.price) {
            infoEditor.setOriginalPrice(goods.original_price);
        } else {
            infoEditor.setOriginalPrice(0);
        }
        if (goods.coupon_money > 0) {
            infoEditor.setCouponMoney(goods.coupon_money);
        } else {
            infoEditor.setCouponMoney(0);
        }
        infoEditor.setGoodsUrl(goods.goods_url);
        // Removes /big_avatar from the cover address, then wraps it as a remote SelectedImg at
        // position 0.
        String url = goods.cover_image.replace("/big_avatar", "");
        goodsCoverEditor.setCover(SelectedImg.newByUrl(url, 0, SelectedImg.TYPE_MARKET));
    }

    @OnClick(R.id.btn_back) void clickBack() {
        finish();
    }

    /**
     * Validation stops at the first editor that fails. Only the goods cover is uploaded, and
     * publishGoods follows from onUpLoaderSuccess.
     */
    @OnClick(R.id.tv_publish) void clickPublish() {
        // 按顺序检查各个 editor 的数据是否满足要求。
        if (!infoEditor.checkValid()) {
            return;
        }

        if (!validityEditor.checkValid()) {
            return;
        }

        if (!goodsCoverEditor.checkValid()) {
            return;
        }

        // 显示进度对话框。
        showProgressDialog();

        // 上传图片，上传成功，发送请求创建或编辑商品。
        List<SelectedImg> imageList = new ArrayList<>();
        SelectedImg goodsCover = goodsCoverEditor.getCover();
        if (goodsCover != null) {
            imageList.add(goodsCover);
        }
        imageUtil.upLoaderPic(imageList);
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

            // The returned link is ignored here; parsing only refills the info editor.
            parseShareText(url);
        });
        dialog.show();
    }

    private String parseShareText(String content) {
        String to_app = "";
        String title = "";
        int price = 0, original_price = 0, coupon_money = 0;
        String goods_url = "";
        Matcher matcher;
        if (content.startsWith("【京东】")) {
            to_app = "jd";

            // The JD title is the first line after 【京东】 and an optional second 【…】 tag.
            matcher = Pattern.compile("【京东】(【.*?】)?([\\s\\S]*?)\n").matcher(content);
            if (matcher.find()) {
                title = matcher.group(2).trim();
            }

            // Example: 京东价 59.90 and 券后价 49.90 give original 5990, price 4990 and coupon 1000. If
            // only 券后价 appears, the coupon goes negative and is later set to 0.
            matcher = Pattern.compile("京东价: ¥(\\d+.\\d\\d)\n").matcher(content);
            if (matcher.find()) {
                original_price = toCents(matcher.group(1));
                price = original_price;
            }
            matcher = Pattern.compile("券后价: ¥(\\d+.\\d\\d)\n").matcher(content);
            if (matcher.find()) {
                price = toCents(matcher.group(1));
                coupon_money = original_price - price;
            }

            // The link may be followed by whitespace, a line break or the end of the text.
            matcher = Pattern.compile(": (https://u.jd.com/[A-Za-z0-9]{7})(\\s|\n|$)").matcher(content);
            if (matcher.find()) {
                goods_url = matcher.group(1).trim();
            }
        } else if (content.contains("https://m.tb.cn/h.")) {
            to_app = "tb";

            // The title ends at the line before whichever price or link marker comes first.
            matcher = Pattern.compile("^\\d+([\\s\\S]*?)\n" +
                                          "(【折后价】|【券后价】|【现价】|【下单链接】)").matcher(content);
            if (matcher.find()) {
                title = matcher.group(1).trim();
            }
            matcher = Pattern.compile("【现价】 (\\d+.?\\d{0,2}) 元\n").matcher(content);
            if (matcher.find()) {
                price = toCents(matcher.group(1));
                original_price = price;
            }
            matcher = Pattern.compile("【券后价】 (\\d+.?\\d{0,2}) 元\n").matcher(content);
            if (matcher.find()) {
                price = toCents(matcher.group(1));
            }
            // Checked after 【券后价】, so a 【折后价】 line wins when both lines are present.
            matcher = Pattern.compile("【折后价】 (\\d+.?\\d{0,2}) 元\n").matcher(content);
            if (matcher.find()) {
                price = toCents(matcher.group(1));
            }
            // For Taobao the coupon is read directly from its own line instead of being derived
            // from the prices.
            matcher = Pattern.compile("【优惠券】 (\\d+.?\\d{0,2}) 元\n").matcher(content);
            if (matcher.find()) {
                coupon_money = toCents(matcher.group(1));
            }
            matcher = Pattern.compile("【下单链接】(https://m.tb.cn/h.[A-Za-z0-9]{7})\n")
                          .matcher(content);
            if (matcher.find()) {
                goods_url = matcher.group(1).trim();
            }
        }

        // In edit mode the existing name is kept, while every other field is overwritten by the
        // parse.
        if (editGoodsId < 0) {
            infoEditor.setGoodsName(title);
        }
        infoEditor.setToApp(to_app);
        infoEditor.setPrice(price);
        if (original_price > price) {
            infoEditor.setOriginalPrice(original_price);
        } else {
            infoEditor.setOriginalPrice(0);
        }
        if (coupon_money > 0) {
            infoEditor.setCouponMoney(coupon_money);
        } else {
            infoEditor.setCouponMoney(0);
        }
        infoEditor.setGoodsUrl(goods_url);
        return goods_url;
    }

    /**
     * Moves the decimal point two places right and truncates. For example, "19.9" becomes 1990,
     * "19" becomes 1900, and "1.999" becomes 199. ActivityPublishGoods uses it too.
     */
    static int toCents(String amount) {
        return new BigDecimal(amount).movePointRight(2).intValue();
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ReqProgressDlg(this, this);
        }
        progressDialog.showProgressDialog();
    }

    /**
     * Create posts to createGoods; edit posts to editGoods with gid added ahead of the editors'
     * fields.
     */
    private void publishGoods() {
        Http.Request r;
        if (editGoodsId < 0) {
            String url = "https://api.example/store/store/createGoods?";
            r = Http.url(url).setMethod(Http.POST);
        } else {
            String url = "https://api.example/store/store/editGoods";
            r = Http.url(url).setMethod(Http.POST);
            r.add("gid", editGoodsId);
        }

        infoEditor.addRequestParams(r);
        validityEditor.addRequestParams(r);
        goodsCoverEditor.addRequestParams(r);
        r.enqueue((result) -> {
            if (progressDialog != null) {
                progressDialog.showDialogResult(result.isSuccess());
            }
        });
    }

    @Override public void onUpLoaderSuccess() {
        publishGoods();
    }

    @Override public void onAddSel(List<SelectedImg> list) {}

    /**
     * An upload failure is shown through the same result dialog as a failed request, and no
     * request is sent.
     */
    @Override public void onUpLoaderFailed() {
        if (progressDialog != null) {
            progressDialog.showDialogResult(false);
        }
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
