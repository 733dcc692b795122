/*
 * Builds the product detail as an ordered run of text boxes and image views inside layoutDetail,
 * then turns that run into request data. Chosen images arrive in onAddSel. It calls
 * getImageAddIndex to split the focused text box at the cursor, then inserts image views and empty
 * text boxes in turn. When an image is deleted or picked as the preview, mergeTogetherEditText
 * joins the two text boxes left side by side. The child order of layoutDetail is the shared state.
 * checkValid, getImageList and addRequestParams walk it from first to last, and
 * updateVisibleImageShow uses it to decide which images load.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理商品详情输入，包括文字和图片
 */
public class GoodsDetailEditor extends ConstraintLayout implements IGoodsEditor, ForumImageUtil.CallBack {

    /**
     * Container whose children, in order, are the detail content; ButterKnife assigns it in the
     * constructor, so it is null before bind runs.
     */
    @BindView(R.id.layout_detail)
    LinearLayout layoutDetail;

    /**
     * Read once at construction; updateVisibleImageShow uses it as the margin for loading images
     * above and below the visible area.
     */
    private int screenHeight = UIutil.getScreen_height();
    /**
     * Receives the image picked as preview; while null, onSelected ignores the tap entirely and
     * the image stays.
     */
    private OnImageSelectListener listener;
    /**
     * Created with this view as its CallBack, so picked images come back through onAddSel.
     */
    private ForumImageUtil imageUtil;

    public GoodsDetailEditor(Context context) {
        this(context, null);
    }

    public GoodsDetailEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before binding so layout_detail exists to bind, and one empty text
     * box is added so there is somewhere to type before any image.
     */
    public GoodsDetailEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_goods_detail_editor, this);
        ButterKnife.bind(this);

        imageUtil = new ForumImageUtil(Commons.safeGetActivity(context), this);

        // 开始，先加一个EditText
        addEditText("", 0);
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing focus means the next getImageAddIndex finds no focused box and appends images at
     * the end; image loading is then updated for the current scroll position.
     */
    public void handleScroll() {
        // 清除焦点
        layoutDetail.clearFocus();
        // 图片可见性处理
        updateVisibleImageShow();
    }

    /**
     * Asks imageUtil for up to 9 images of the market type; permission handling and picking happen
     * there.
     */
    public void addImage() {
        // 检查权限并选择图片
        int selNumber = 9;
        imageUtil.checkPermissionsAndChooseImg(selNumber, SelectedImg.TYPE_MARKET);
    }

    /**
     * 根据图片列表重置编辑界面
     */
    public void resetImageList(List<SelectedImg> imgList) {
        // Rebuilds from scratch, so a null or empty list leaves one empty text box.
        layoutDetail.removeAllViews();
        // 开始，先加一个EditText
        addEditText("", 0);

        if (imgList == null || imgList.isEmpty()) {
            return;
        }

        // The first box has just been added and holds no focus, so this appends an empty box at 1
        // and returns 1; for two images the inserts at 1, 2 and 3 push that box down, giving text,
        // image, text, image, text.
        int addIndex = getImageAddIndex();  // 图片添加位置
        for (int i = 0; i < imgList.size(); i++) {
            SelectedImg selectedImg = imgList.get(i);
            // 添加图片
            addEditImage(selectedImg, addIndex++);
            if (i < imgList.size() - 1) {
                // 然后添加一个EditText
                addEditText("", addIndex++);
            }
        }
    }

    /**
     * 获取界面显示的图片列表
     * @return  图片列表
     */
    public List<SelectedImg> getImageList() {
        // Keeps only image views holding a non-null SelectedImg, in display order; text boxes are
        // skipped.
        List<SelectedImg> list = new ArrayList<>();
        for(int i = 0; i < layoutDetail.getChildCount(); i++){
            View v = layoutDetail.getChildAt(i);
            if (v instanceof SelectedImageView) {
                SelectedImg selImg = ((SelectedImageView) v).getSelectedImg();
                if (selImg != null) {
                    list.add(selImg);
                }
            }
        }
        return list;
    }

    /**
     * Passes as soon as any text box has text or any image view holds a SelectedImg; only when
     * none does it show a toast and return false.
     */
    @Override
    public boolean checkValid() {
        // 至少要有文字或图片
        for(int i = 0; i < layoutDetail.getChildCount(); i++){
            View v = layoutDetail.getChildAt(i);
            if (v instanceof NoticeEditText) {
                String editText = ((NoticeEditText) v).getText().toString();
                if (!TextUtils.isEmpty(editText)) {
                    return true;
                }
            }
            if (v instanceof SelectedImageView) {
                SelectedImg selImg = ((SelectedImageView) v).getSelectedImg();
                if (selImg != null) {
                    return true;
                }
            }
        }

        // 没有任何内容
        ToastHelper.showToast("请编辑商品详情");
        return false;
    }

    @Override
    public void addRequestParams(Http.Request request) {
        // Builds a JSON array of tagged strings in display order, one per non-empty text box and
        // one per image with a non-empty getZqUrl; if nothing qualifies, content is an empty JSON
        // array.
        List<String> contentList = new ArrayList<>();
        for(int i = 0; i < layoutDetail.getChildCount(); i++){
            View v = layoutDetail.getChildAt(i);
            // 图文块，有文字或有图片就行
            if (v instanceof NoticeEditText) {
                String editText = ((NoticeEditText) v).getText().toString();
                if (!TextUtils.isEmpty(editText)) {
                    String tagEditText = ForumThreadContentHelp.addTextTag(editText);
                    contentList.add(tagEditText);
                }
            }
            if (v instanceof SelectedImageView) {
                SelectedImg selImg = ((SelectedImageView) v).getSelectedImg();
                if (selImg != null && !TextUtils.isEmpty(selImg.getZqUrl())) {
                    String tagImg = ForumThreadContentHelp.addImgTag(selImg.getZqUrl());
                    contentList.add(tagImg);
                }
            }
        }

        // 编辑完的商品详情参数
        String content = JSON.toJSONString(contentList);
        request.add("content", content);
    }

    /**
     * Index 0 appends to the end rather than inserting at the top; any other index inserts there
     * and shifts later children down.
     */
    private NoticeEditText addEditText(String content, int index) {
        // 添加一个EditText
        NoticeEditText editText = new NoticeEditText(getContext());
        int padding = UIutil.dip2px(10);
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackgroundColor(getResources().getColor(R.color.color_edit_bg_white));
        editText.setHint(R.string.input_content);  // 输入内容
        editText.setHintTextColor(getResources().getColor(R.color.text_record_gray_color));
        editText.setTextSize(16);
        editText.setTextColor(getResources().getColor(R.color.text_black_color));
        editText.setFocusableInTouchMode(true);

        android.widget.LinearLayout.LayoutParams layoutParam= new android.widget.LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            layoutDetail.addView(editText, index, layoutParam);
        } else {
            layoutDetail.addView(editText, layoutParam);
        }
        editText.setText(content);
        return editText;
    }

    /**
     * Uses the same index rule as addEditText; the image starts unloaded until
     * updateVisibleImageShow reports it in range.
     */
    private void addEditImage(SelectedImg selectedImg, int index) {
        // 添加一个展示图片
        SelectedImageView selImageView = new SelectedImageView(getContext());
        selImageView.setSelectText("设为预览图");   // 图片可以作为预览图
        selImageView.setImageBitmap(selectedImg, false);
        android.widget.LinearLayout.LayoutParams layoutParam= new android.widget.LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selImageView.setOnClick(editImageClickCallBack);
        if (index != 0) {
            layoutDetail.addView(selImageView, index, layoutParam);
        } else {
            layoutDetail.addView(selImageView, layoutParam);
        }
        selImageView.onVisibleChange(false);    // 图片先设置为不加载展示图片，等加载显示
    }

    /**
     * One handler is shared by every image view; both paths remove the view and then rejoin the
     * text boxes that were on either side of it.
     */
    private SelectedImageView.OnClickCallBack editImageClickCallBack = new SelectedImageView.OnClickCallBack() {
        @Override
        public void onDelete(SelectedImageView v) {
            // 删除这个图片
            layoutDetail.removeView(v);
            // 可能出现多个EditText连在一起，需要合并成一个
            mergeTogetherEditText();
        }

        @Override
        public void onSelected(SelectedImageView v) {
            // 选中为预览图，然后删除
            if (listener == null || v == null) {
                return;
            }
            SelectedImg selectedImg = v.getSelectedImg();
            if (selectedImg != null) {
                listener.onImageSelected(selectedImg);
            }
            // 删除
            layoutDetail.removeView(v);
            // 或者多个EditText相邻，需要合并
            mergeTogetherEditText();
        }
    };

    /**
     * Splits the focused text box at the cursor: text before stays, text after moves to a new box
     * right below it, and that box's index is returned so images land between the halves. Example:
     * "abcdef" at child 2 with the cursor after c keeps "abc", adds "def" at 3 and returns 3. With
     * no focused box, an empty box is appended and the old child count is returned.
     */
    private int getImageAddIndex() {
        int count = layoutDetail.getChildCount();
        // 看是否有当前聚焦EditText
        Editable editableAfter = null;
        for(int i = 0; i < count; i++){
            View v = layoutDetail.getChildAt(i);
            // 找到聚焦EditText
            if (v instanceof EditText && v.isFocused()) {
                EditText editText = (EditText) v;
                int pos = editText.getSelectionEnd();
                Editable editable = editText.getText();
                Editable editableBefore = Editable.Factory.getInstance().newEditable(
                        editable.subSequence(0, pos));
                editableAfter = Editable.Factory.getInstance().newEditable(
                        editable.subSequence(pos, editable.length()));
                editText.setText(editableBefore);
                // The insertion point becomes just after the first focused box found.
                count = i + 1;
                break;
            }
        }
        // 拆分后的新EditText
        // 如果没有聚焦的EditText，也加上一个
        String content = (editableAfter != null) ? editableAfter.toString() : "";
        addEditText(content, count);
        return count;
    }

    /**
     * Joins only the first pair of adjacent text boxes, then returns; removing one image can
     * create at most one such pair. The lower box's text is appended to the upper one, with a line
     * break between when both have text, so "abc" and "def" become two lines. The lower box is
     * removed even when empty.
     */
    private void mergeTogetherEditText() {
        int count = layoutDetail.getChildCount();
        EditText editTextBefore = null;
        for(int i = 0; i < count; i++){
            View v = layoutDetail.getChildAt(i);
            // Any non-text child breaks adjacency, so the search starts again after it.
            if (!(v instanceof EditText)) {
                editTextBefore = null;
                continue;
            }
            // 找到两个相邻的EditText
            EditText editText = (EditText) v;
            if (editTextBefore != null) {
                // 合并两者内容，删除editText
                Editable editable = editText.getText();

                if (!TextUtils.isEmpty(editable.toString())) {
                    Editable editableBefore = editTextBefore.getText();
                    if (!TextUtils.isEmpty(editableBefore.toString())) {
                        editableBefore.append("\n");
                    }
                    editTextBefore.setText(editableBefore.append(editable));
                }
                layoutDetail.removeView(editText);
                return;
            }
            editTextBefore = editText;
        }
    }

    /**
     * Child tops are summed from heights, which treats children as stacked with no gaps. An image
     * loads when it overlaps a band from one screen above the visible top to two screens below it,
     * and unloads otherwise. Example: with screen 2000 and visible top 5000, images with bottom at
     * or past 3000 and top at or before 9000 load.
     */
    private void updateVisibleImageShow() {
        // scroll 事件时，处理图片可见性
        int top = 0;    // 当前view顶部
        Rect rect = new Rect();
        // rect.top is how far down the container its visible part begins, in the container's own
        // coordinates.
        layoutDetail.getLocalVisibleRect(rect);
        for(int i = 0; i < layoutDetail.getChildCount(); i++) {
            View v = layoutDetail.getChildAt(i);
            int bottom = top + v.getHeight();    // 当前view底部
            // v可见，展示图片
            if (v instanceof SelectedImageView) {
                SelectedImageView imageView = (SelectedImageView) v;
                if (bottom >= rect.top - screenHeight && top <= rect.top + 2 * screenHeight) {
                    imageView.onVisibleChange(true);
                } else {
                    imageView.onVisibleChange(false);
                }
            }
            top = bottom;
        }
    }

    // 以下为图片选择回调，选中图片，添加展示
    @Override
    public void onAddSel(List<SelectedImg> selImgList) {
        // Same alternation as resetImageList but at the cursor: the box split off by
        // getImageAddIndex ends up after the last image. An empty list still splits the focused
        // box.
        int addIndex = getImageAddIndex();  // 图片添加位置
        for (int i = 0; i < selImgList.size(); i++) {
            SelectedImg selectedImg = selImgList.get(i);
            // 添加图片
            addEditImage(selectedImg, addIndex++);
            if (i < selImgList.size() - 1) {
                // 然后添加一个EditText
                addEditText("", addIndex++);
            }
        }
    }

    /**
     * The upload callbacks below are left empty, so upload events change nothing in this view.
     */
    @Override
    public void onUpLoaderSuccess() {

    }

    @Override
    public void onUpLoaderProgress(int completed, int total) {

    }

    @Override
    public void onUpLoaderFailed() {

    }
}
