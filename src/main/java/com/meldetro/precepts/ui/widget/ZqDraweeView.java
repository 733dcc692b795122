/*
 * A Fresco-backed image view that picks the request URL, sizes itself from image dimensions or
 * ratios, and shows a gray placeholder in no-picture mode until it is tapped. The public display
 * methods set layout params and then call displayImg. displayImg rewrites very recent URLs to
 * another host, records the pending URL, and either shows the placeholder with this view as click
 * listener or calls displayNormal. displayNormal builds a resized request with a palette
 * postprocessor and a listener that flags failures. A static set of shown URLs is shared by all
 * instances for the life of the process. Click listeners set by callers are held back while an
 * image is pending and are reinstalled once it is requested.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.palette.graphics.Palette;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * 加载图片
 */

public class ZqDraweeView extends SimpleDraweeView implements View.OnClickListener{

	private static final String TAG = "ZqDraweeView";
	public interface BkgColorCB {
		void onColorgenerate(int color);
	}

	public interface CallBack {
		void onFinalImageSet();
	}

	/**
	 * Shared by all instances and only ever grows: displayNormal adds each URL it requests and
	 * addShowImages adds caller lists. Membership lets displayImg skip the placeholder in
	 * no-picture mode.
	 */
	private static HashSet<String> SHOWED_IMG_URL_SET = new HashSet<>();
	private BkgColorCB mBkgColorCB;
	private CallBack mCB;
	private int mMarginLR = UIutil.dip2px(20);
	/**
	 * Set in onFailure when the message contains "code" and cleared on each new request; checkErr
	 * reports it.
	 */
	private boolean err = false;
	private boolean mLoadStatic = false;
	private boolean mLoadPortrait = true;
	/**
	 * Height-to-width ratio from the XML attribute; 0 means initWH sizes nothing.
	 */
	private float mWhRatio = 0f;
	/**
	 * URL of the request now set, used to skip reloading it. Reset to null when a resource or
	 * placeholder is shown or a load fails, so the same URL can be requested again.
	 */
	private String mCurrShowUrl = null;
	/**
	 * Non-empty while a URL waits behind the placeholder; setOnClickListener then holds back the
	 * caller's listener.
	 */
	private String mUnShowedUrl = null;
	/**
	 * Last listener a caller passed in, never this view itself; displayNormal reinstalls it.
	 */
	private OnClickListener mLastOnClickListener = null;

	public void setBkgColorCB(BkgColorCB cb) {
		mBkgColorCB = cb;
	}

	public void setCallBack(CallBack cb) {
		mCB = cb;
	}

	public ZqDraweeView(Context context) {
		super(context);
		init(context,false);
	}

	public ZqDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Values are read by index in the styleable's order: 0 rounded, 1 static-only, 2 ratio.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZqDraweeView);
		boolean rounded = a.getBoolean(0,false);
		mLoadStatic = a.getBoolean(1,false);
		mWhRatio = a.getFloat(2,0f);
		a.recycle();
		init(context,rounded);
	}

	public ZqDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,false);
	}

	public ZqDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
		init(context,false);
	}

	public ZqDraweeView(Context context,boolean rounded) {
		super(context);
		init(context,rounded);
	}

	private void init(Context context,boolean rounded) {

		int resId = rounded ? R.drawable.shape_image_default_round : R.drawable.shape_image_default;
		// A hierarchy already rounded as a circle, for example from XML, gets the circular
		// placeholder and forced static decoding. Otherwise night mode dims the image to alpha 179
		// of 255.
		RoundingParams roundingParams = getHierarchy().getRoundingParams();
		if (roundingParams!=null && roundingParams.getRoundAsCircle()) {
			resId = R.drawable.shape_circle_image_default;
			mLoadStatic = true;
		} else {
			if (context.getResources().getBoolean(R.bool.night_mode)) {
				this.setImageAlpha(179);
			}
		}

		// Existing rounding params are changed in place to 10dp corners; new ones are made only if
		// none exist.
		if (rounded) {
			if (roundingParams==null) {
				roundingParams = RoundingParams.fromCornersRadius(UIutil.dip2px(10));
			}
			roundingParams.setCornersRadius(UIutil.dip2px(10));
		}

		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
		// The default shape is used only when no background was already set on the view.
		if (this.getBackground()==null) {
			Drawable d = context.getResources().getDrawable(resId);
			builder.setBackground(d);
		}

		// The rebuilt hierarchy replaces the one the superclass made. The retry image appears
		// because requests enable tap-to-retry.
		GenericDraweeHierarchy hierarchy = builder
				.setFadeDuration(300/*int durationMs*/)
				.setRetryImage(R.drawable.btn_add_pic)//点击重试
				.setRoundingParams(roundingParams)
				.setProgressBarImage(context.getResources().getDrawable(R.drawable.loading_anim))
				.build();
		setHierarchy(hierarchy);

		initWH();
	}

	private void initWH() {
		// The one-shot listener sets height = width * ratio after the first layout with positive
		// width, e.g. 600 * 0.5 = 300. It removes itself after its first call even if nothing was
		// set.
		if (mWhRatio==0) return;

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewGroup.LayoutParams lp = getLayoutParams();
				int width = getWidth();
				if (lp != null && width > 0 && mWhRatio > 0) {
					lp.height = (int) (width * mWhRatio);
					setLayoutParams(lp);
				}
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * @return true 表示有错，不可操作
	 */
	public boolean checkErr(){
		if (err) ToastHelper.showToast("图片已被自动屏蔽");
		return err;
	}

	/**
	 * 设置是否只加载静态图（GIF只显示首帧）
	 */
	public void setLoadStatic(boolean load){
		mLoadStatic = load;
	}

	public void setMarginLR(int marginLR) {
		mMarginLR = marginLR;
	}

	/**
	 * 图片设置大小时，按屏幕宽度而非屏幕短边限制宽度
	 */
	public void ingnorePortraitRestrictions(){
		mLoadPortrait = false;
	}

	/**
	 * 记录为已显示的图片，省流量模式下这些图片也直接显示；
	 * PS: 进程重启之前有效
	 */
    public static void addShowImages(String[] imgs){
        // A null array throws here.
        for (String uu : imgs) SHOWED_IMG_URL_SET.add(uu);
    }

	/**
	 * imageType 为0时直接使用原地址，否则按类型转换图片地址
	 */
	public void displayImg(String url, int imageType) {
		if (TextUtils.isEmpty(url)) return;
		// Type 0 keeps the URL as given; any other type is converted by GetPicHelper.
		String img = imageType == 0 ? url : GetPicHelper.getPicUrlByType(imageType,url);
		displayImg(img);
	}

	/**
	 * 填充满父容器时，按图片宽高比设置大小；非GIF网络图片使用类型5的地址
	 */
	public void displayImgMathParent(String origUrl) {
		if (TextUtils.isEmpty(origUrl)) return;

		// GIFs are detected by suffix only. Non-http paths and GIFs keep their address; other URLs
		// get the theme-detail form.
		boolean isGif =  origUrl.endsWith("gif") || origUrl.endsWith("GIF");
		String imgUrl = !origUrl.startsWith("http") || isGif ? origUrl :
				GetPicHelper.getPicUrlByType(GetPicHelper.PIC_TYPE_THEME_DETAIL, origUrl);
		// If the URL has no size postfix, a screen-width square is passed, which
		// setImageViewHWRatio then clamps.
		int[] wh = ForumImageUtil.getImageWHFromPostfix(imgUrl);
		if (wh != null) {
			setImageViewHWRatio(wh[0], wh[1]);
		} else {
			setImageViewHWRatio(UIutil.getScreen_width(), UIutil.getScreen_width());
		}

		displayImg(imgUrl);

	}

	public void displayImageWithRatio(String url, int width, float ratio) {
		if (TextUtils.isEmpty(url)) return;

		setScaleType(ScaleType.CENTER_CROP);
		setAdjustViewBounds(true);
		// Needs existing layout params; height = width / ratio, so the ratio is width over height
		// here, e.g. 300 and 1.5 give 200.
		ViewGroup.LayoutParams para =getLayoutParams();
		para.width = width;
		para.height = (int) (width/ratio);
		setLayoutParams(para);
		displayImg(url);
	}

	public void displayLocalImageWithRatio(String uri, int width, float ratio) {
		if (TextUtils.isEmpty(uri)) return;
		if(!uri.startsWith("file://")) uri = "file://" + uri;

		setScaleType(ScaleType.CENTER_CROP);
		setAdjustViewBounds(true);
		ViewGroup.LayoutParams para =getLayoutParams();
		para.width = width;
		para.height = (int) (width/ratio);
		setLayoutParams(para);
		displayImg(uri);
	}

	public void displayImgFitWidth(String url, int width) {
		fittingWidth(url, width);
		displayImg(url);
	}

	public void displayUrlImgMathParent(String url, int frameWidth, int frameHeight) {
		setImageViewHWRatio(frameWidth, frameHeight);
		displayImg(url);

	}

	public void displayUrlImgWithAbsoluteSize(String url,int width,int height) {
		ViewGroup.LayoutParams para =getLayoutParams();
		setScaleType(ScaleType.FIT_XY);
		setAdjustViewBounds(true);
		para.width = width;
		para.height = height;
		setLayoutParams(para);
		displayImg(url);
	}

	public void displayLocalImgWithAbsoluteSize(String uri,int width,int height) {
		ViewGroup.LayoutParams para =getLayoutParams();
		setScaleType(ScaleType.FIT_XY);
		setAdjustViewBounds(true);
		para.width = width;
		para.height = height;
		setLayoutParams(para);
		if(!uri.startsWith("file://")) uri = "file://" + uri;
		displayImg(uri);
	}

	public void displayLocalImgMathParent(String uri, int width, int height) {
		setImageViewHWRatio(width, height);
		if(!uri.startsWith("file://")) uri = "file://" + uri;
		displayImg(uri);
	}

	/**
	 * Matches http URLs with a 13-digit millisecond stamp before _w<digits>_h<digits>. Only stamps
	 * less than 10000 ms from now, including future ones, get the configured end_point host
	 * replaced by oss_point. Empty input gives "".
	 */
	private String getSafeUrl(String url) {
		if (TextUtils.isEmpty(url)) return "";

		final String reg = "^http.*_(\\d{13})_w\\d+_h\\d+.*$";
		Pattern r = Pattern.compile(reg);
		Matcher m = r.matcher(url);
		if (!m.matches()) return url;
		long clientTime = Long.parseLong(m.group(1));
		long interval = System.currentTimeMillis() - clientTime;
		// 10秒内新生成的图片改用OSS地址加载
		if (interval > 10000) return url;

		String hostStr = ServCfg.getText("end_point", "http://forum.content.example");
		String safeStr = ServCfg.getText("oss_point", "https://forum-storage.example");
		return url.replace(hostStr, safeStr);
	}

	private void displayImg(String url) {
		url = getSafeUrl(url);
		// Recorded before the mode check so displayNormal can use it either now or on a later tap.
		mUnShowedUrl = url;
		CommonPreferences pref = CommonPreferences.getInstance();
		if (pref.isNonePictureMode() && !SHOWED_IMG_URL_SET.contains(url)) {
			// super is called directly because the override does not pass listeners through while
			// a URL is pending.
			ZqDraweeView.super.setOnClickListener(this);
			displayNonePic();
			return;
		}

		displayNormal();
	}

	public void displayNonePic(){
		int id = R.color.card_light_gray;

		// Placeholder color loaded through a res-scheme URI of the resource id. Clearing
		// mCurrShowUrl lets a later displayNormal for the same URL proceed.
		Uri uri = new Uri.Builder().
				scheme("res").
				path(String.valueOf(id)).
				build();
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);
		setController(builder.build());
		mCurrShowUrl = null;
	}

	public void displayRes(int id){
		Uri uri = new Uri.Builder().
				scheme("res").
				path(String.valueOf(id)).
				build();
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);
		setController(builder.build());
		mCurrShowUrl = null;
	}

	/**
	 * 显示尚未显示的图片（如省流量模式下点击图片时）；
	 * 可多次调用，没有待显示的图片时直接返回
	 */
	public void displayNormal(){
		// Clearing the pending URL after the request makes repeated taps return early. The
		// caller's listener is then restored, or the view is made non-clickable if there was none.
		if (TextUtils.isEmpty(mUnShowedUrl)) return;
		displayNormal(mUnShowedUrl);
        mUnShowedUrl = null;
		if (mLastOnClickListener == null) {
			ZqDraweeView.this.setClickable(false);
		} else {
			ZqDraweeView.super.setOnClickListener(mLastOnClickListener);
		}
	}

	/**
	 * Adds nothing; it only delegates to MyPostprocessor.
	 */
	public class MosaicProcessor extends MyPostprocessor {
		public void process(Bitmap bitmap) {
			super.process(bitmap);
		}
	}

	/**
	 * Reads the decoded bitmap without changing it. It uses the muted swatch, falls back to
	 * dominant, and sends no callback if neither exists or no callback is set.
	 */
	public class MyPostprocessor extends BasePostprocessor {
		public void process(Bitmap bitmap) {
			if (mBkgColorCB == null) return;
			Palette palette = Palette.from(bitmap).generate();
			Palette.Swatch swatch = palette.getMutedSwatch();
			if (swatch==null)
				swatch = palette.getDominantSwatch();
			if (swatch == null) return;
			int color = swatch.getRgb();
			mBkgColorCB.onColorgenerate(color);
		}
	}

	private void setDraweeScaleType(ScalingUtils.ScaleType scaleType) {
		GenericDraweeHierarchy hierarchy = getHierarchy();
		if (hierarchy==null) return;
		hierarchy.setActualImageScaleType(scaleType);
		setHierarchy(hierarchy);
	}

	/**
	 * Creates rounding params if none exist; the placeholder drawable stays as it is.
	 */
	public void setRoundAsCircle(boolean val) {
		GenericDraweeHierarchy gdh = getHierarchy();
		if (gdh==null) return;
		RoundingParams rp = gdh.getRoundingParams();
		if (rp == null) rp = new RoundingParams();
		rp.setRoundAsCircle(val);
		gdh.setRoundingParams(rp);
	}

	private void displayNormal(String imgUrl){

		// A URL equal to the current one is ignored, so repeated calls don't restart the load.
		if (TextUtils.equals(mCurrShowUrl,imgUrl)) return;
		mCurrShowUrl = imgUrl;
		err = false;
		setDraweeScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		Uri uri = Uri.parse(imgUrl);

		// Before layout, width or height is 0, so the decode is capped at a screen-width square.
		int width = getWidth();
		int height = getHeight();
		if (width<=0 || height<=0) {
			width = UIutil.getScreen_width();
			height = width;//适当裁剪提高性能
		}

		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height));

		MyPostprocessor processor = new MyPostprocessor();
		imageRequestBuilder.setPostprocessor(processor);

        // Static mode decodes only the first frame, so GIFs don't animate.
        if (mLoadStatic) {
            imageRequestBuilder.setImageDecodeOptions(
					ImageDecodeOptions.newBuilder().setForceStaticImage(true).setDecodePreviewFrame(true).build()
			);
        }

		ImageRequest request = imageRequestBuilder.build();
		// Counted as shown before loading, so even a failed URL later bypasses no-picture mode.
		SHOWED_IMG_URL_SET.add(imgUrl);
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
				.setUri(imgUrl)
				.setTapToRetryEnabled(true)
				.setAutoPlayAnimations(true)
				.setControllerListener(new MyControllerListener(imgUrl))
				.setImageRequest(request);
		setController(builder.build());

	}

	private class MyControllerListener implements ControllerListener<ImageInfo> {
		private String url;

		public MyControllerListener(String url){
			this.url = url;
		}

		@Override
		public void onSubmit(String id, Object callerContext) {
		}

		@Override
		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
			// Fired for each final image set, including retries after tap-to-retry.
			if (mCB != null){
				mCB.onFinalImageSet();
			}
		}

		@Override
		public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
		}

		@Override
		public void onIntermediateImageFailed(String id, Throwable throwable) {
			Log.e(TAG,"onIntermediateImageFailed:"+ throwable.getMessage());
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			// Clearing the current URL lets the same URL be requested again. Only messages
			// containing "code" set err and swap in the error icon. Other failures keep the
			// tap-to-retry image.
			mCurrShowUrl = null;
			String msg = throwable.getMessage();
			if (msg != null && msg.contains("code")) {
				//错误信息含code时标记出错并显示错误图标
				err = true;
				showErrIcon();
			}
			Log.e(TAG,"onFailure:"+ throwable.getMessage());
		}

		@Override
		public void onRelease(String id) {
		}

	}



	private void showErrIcon(){
		// CENTER keeps the icon at its own size. The new controller has no tap-to-retry.
		setDraweeScaleType(ScalingUtils.ScaleType.CENTER);
		int id = R.drawable.img_err;
		Uri uri = new Uri.Builder()
				.scheme("res")
				.path(String.valueOf(id))
				.build();
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request);
		setController(builder.build());
	}

    @Override
    public void setOnClickListener(OnClickListener l) {
        // External listeners are always remembered. While an image is pending, this view stays the
        // listener so the first tap reveals the image.
        if (l != this) mLastOnClickListener = l;
        if (TextUtils.isEmpty(mUnShowedUrl)) super.setOnClickListener(l);
    }

    /**
     * 宽度为屏幕宽度减去间隙;高度根据比例计算
     */
    protected boolean setImageViewHWRatio(int width, int height) {
        // The limit is the short screen side in portrait mode, otherwise the screen width, less
        // the margin. Zero sizes become a square, and ratios outside 0.1–20 become 1.
        int limitW = mLoadPortrait ? UIutil.getScreenShortSide() - mMarginLR : UIutil.getScreen_width() - mMarginLR;
        if (width == 0 || height == 0) {
            width = height = limitW;
        }

        float ratio = (float)height / width;
        //比例小于0.1或者大于20时按正方形显示
        if(ratio < 0.1 || ratio > 20) {
            width = limitW;
            ratio = (float) limitW / limitW;
        }

        // Widths under 300 are treated as dp and capped at the limit. With limit 1000, 200x100 and
        // density 3 gives ratio 0.5, width 600 and height 300. Wider images take the full limit.
        if (width < 300) {
            int rw  = (int)(width * PreceptsApplication.getInstance().getResources().getDisplayMetrics().density);
            width = rw > limitW ? limitW : rw;
        } else {
            width = limitW;
        }
        height = (int)(width * ratio);

        ViewGroup.LayoutParams para = getLayoutParams();
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
        para.width = width;
        para.height = height;
        setLayoutParams(para);
        return true;
    }

	/**
	 * 宽度指定；高度根据比例计算
	 */
	private void fittingWidth(String url, int width) {
		int[] wh = ForumImageUtil.getImageWHFromPostfix(url);
		// Non-positive width becomes 150dp. Without size postfix the height is 1.33 times the
		// width, e.g. 300 gives 399.
		int fixedWidth = width > 0 ? width : UIutil.dip2px(150);
		int fixedHeight;
		if (wh != null) {
			int oriWidth = wh[0];
			int oriHeight = wh[1];
			float ratio = oriHeight * 1.0F / oriWidth;
			fixedHeight = (int) (fixedWidth * ratio);
		} else {
			float ratio = 1.33F;
			fixedHeight = (int) (fixedWidth * ratio);
		}

		ViewGroup.LayoutParams para = getLayoutParams();
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
		para.width = fixedWidth;
		para.height = fixedHeight;
		setLayoutParams(para);
	}

	@Override
	public void onClick(View v) {
		// Tapping the placeholder loads the pending image.
		displayNormal();
	}
}
