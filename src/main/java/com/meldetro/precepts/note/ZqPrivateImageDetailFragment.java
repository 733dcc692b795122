/*
 * Page fragment that shows one image whose URL must be signed before it can load. getInstance
 * stores the URL in the arguments. onCreateView inflates the zoomable image and the spinner, then
 * displayImg shows the spinner, asks OSSManager for a signed URL and binds that URL to the image
 * with xUtils, keeping GIFs animated. When a load finishes, the callback refreshes the attacher,
 * fits the image and hides the spinner.
 */
package com.meldetro.precepts.note;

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

public class ZqPrivateImageDetailFragment extends Fragment {
    private static final String URL = "url";
    private String url;
    private boolean success = false;
    private ImageViewAttacher imageView;
    private ProgressBar progressBar;

    public ZqPrivateImageDetailFragment() {
    }

    /**
     * The URL goes into the arguments bundle so the framework can hand it back when it recreates
     * the fragment.
     */
    public static ZqPrivateImageDetailFragment getInstance(String url) {
        final ZqPrivateImageDetailFragment f = new ZqPrivateImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(URL, url);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = v.findViewById(R.id.image);
        progressBar = v.findViewById(R.id.loading);

        url = getArguments() != null ? getArguments().getString(URL) : null;

        displayImg(url);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void displayImg(String url) {
        // Before onCreateView has run, progressBar is null and this does nothing; an empty URL is
        // ignored too.
        if (TextUtils.isEmpty(url) || progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // This lambda runs on the main thread through OSSManager's handler, so it may touch
        // imageView. If the URL is not an endpoint URL or signing fails, the lambda never runs and
        // the spinner stays visible.
        OSSManager.getInstance().signUrl(url, (originalUrl, signedUrl) -> {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .build();
            x.image().bind(imageView, signedUrl, imageOptions, new MyCommonCallback(signedUrl));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageView.cleanup();
    }

    private class MyCommonCallback implements Callback.CommonCallback<Drawable> {

        public MyCommonCallback(String signedUrl) { }

        @Override
        public void onSuccess(Drawable drawable) {
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).setRate(50);
            }
            success = true;
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        /**
         * xUtils calls onFinished after success, error or cancel, so the spinner is hidden and the
         * scale type reset in every case.
         */
        @Override
        public void onFinished() {
            imageView.update();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            progressBar.setVisibility(View.GONE);
        }
    }

}
