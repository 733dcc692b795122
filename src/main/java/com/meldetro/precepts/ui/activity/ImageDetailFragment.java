/*
 * Displays one image in a zoomable ImageViewAttacher, loading it asynchronously with xUtils from
 * the url stored in the fragment's arguments by getInstance. A progress bar is shown when loading
 * starts and hidden in the callback's onFinished. That callback also refreshes the attacher and
 * sets FIT_CENTER scaling. GIF drawables are loaded as animations, and their playback rate is set
 * once they arrive.
 */
package com.meldetro.precepts.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ImageViewAttacher;

import org.xutils.common.Callback;
import org.xutils.image.GifDrawable;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageDetailFragment extends Fragment {
	public static final String URL = "url";
	private String url;
	private ImageViewAttacher mImageView;
	private ProgressBar progressBar;

	private boolean mbSuccess = false;

	/**
	 * The url travels in the arguments bundle, which the framework restores when it recreates the
	 * fragment.
	 */
	public static ImageDetailFragment getInstance(String url) {
		ImageDetailFragment instance = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(URL, url);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (ImageViewAttacher) v.findViewById(R.id.image);

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// Without arguments, url is null and displayImg returns without loading anything.
		url = getArguments() != null ? getArguments().getString(URL) : null;
		displayImg(url);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void displayImg(String url) {
		// The progressBar check also makes calls made before onCreateView has assigned the views
		// return early.
		if(TextUtils.isEmpty(url) || progressBar == null) return;


        progressBar.setVisibility(View.VISIBLE);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .build();
		x.image().bind(mImageView, url, imageOptions, new MyCommonCallback(url));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the attacher's resources when the fragment is destroyed.
		mImageView.cleanup();
	}

	private class MyCommonCallback implements Callback.CommonCallback<Drawable> {

		public MyCommonCallback(String url) { }

		@Override
		public void onSuccess(Drawable drawable) {
			if (drawable instanceof GifDrawable) {
				((GifDrawable) drawable).setRate(50);
			}
			mbSuccess = true;
		}

		@Override
		public void onError(Throwable throwable, boolean b) {

		}

		@Override
		public void onCancelled(Callback.CancelledException e) {

		}

		@Override
		public void onFinished() {
			// xUtils calls onFinished after success, error or cancellation, so the progress bar is
			// hidden and scaling is reset in every case.
			mImageView.update();
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			progressBar.setVisibility(View.GONE);
		}
	}
}
