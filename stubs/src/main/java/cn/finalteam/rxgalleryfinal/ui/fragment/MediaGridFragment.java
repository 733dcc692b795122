// Stand-in for the RxGalleryFinal picker SDK (cn.finalteam.rxgalleryfinal), written from the app's callers.
package cn.finalteam.rxgalleryfinal.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

/**
 * Headless fragment added to the calling Activity: it starts the system picker and receives its
 * result, so no app code has to forward onActivityResult. Picked files are copied to the rx dir
 * (content URIs have no path); with crop() the centred part at the aspect ratio is written to the
 * crop dir and goes to the radio listener, else the subscriber gets the result event.
 * Nothing is delivered when the pick is cancelled.
 */
public class MediaGridFragment extends Fragment {
    private static final int REQUEST_PICK = 0x4d47;
    private static IRadioImageCheckedListener sRadioListener;
    private RxGalleryFinal mRequest;

    public static void setRadioListener(IRadioImageCheckedListener listener) {
        sRadioListener = listener;
    }

    public static void open(RxGalleryFinal request) {
        MediaGridFragment fragment = new MediaGridFragment();
        fragment.mRequest = request;
        request.activity.getFragmentManager().beginTransaction().add(fragment, "rxgalleryfinal").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(request.mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.multiple);
        // Unlike the library, which shows a media grid of its own to pick from, this stub hands
        // the pick to whatever system app answers ACTION_GET_CONTENT.
        fragment.startActivityForResult(request.actionText == null ? intent : Intent.createChooser(intent, request.actionText), REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity activity = getActivity();
        final RxGalleryFinal request = mRequest;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || request == null) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = request.multiple ? Math.max(request.maxSize, 1) : 1;
        while (uris.size() > max) {
            uris.remove(uris.size() - 1);
        }
        if (uris.isEmpty()) {
            return;
        }
        // Copying (a video can be large) runs off the main thread; results come back on it.
        new Thread(() -> {
            List<MediaBean> beans = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                File file = copy(activity, uris.get(i), i);
                if (file != null) {
                    beans.add(new MediaBean(file.getPath()));
                }
            }
            File cropped = request.crop && !beans.isEmpty()
                    ? cropCentre(activity, beans.get(0).getOriginalPath(), request.aspectX, request.aspectY) : null;
            activity.runOnUiThread(() -> {
                if (request.crop) {
                    if (sRadioListener != null) {
                        sRadioListener.cropAfter(cropped);
                    }
                } else if (request.subscriber != null && !beans.isEmpty()) {
                    request.subscriber.onNext(request.multiple
                            ? new ImageMultipleResultEvent(beans) : new ImageRadioResultEvent(beans.get(0)));
                }
            });
        }).start();
    }

    private static File folder(Activity activity, File dir) {
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    private static File copy(Activity activity, Uri uri, int index) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File out = new File(folder(activity, RxGalleryFinalApi.imgSaveRxDir),
                "pick_" + System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    /**
     * This stub cuts the centred part with no crop screen, unlike the library, where the user
     * adjusts the crop by hand. For a 400x300 picture at 1:1, w becomes 300 and the part starts at
     * x = 50.
     */
    private static File cropCentre(Activity activity, String path, float aspectX, float aspectY) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null || aspectX <= 0 || aspectY <= 0) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        if (w * aspectY > h * aspectX) {
            w = Math.round(h * aspectX / aspectY);
        } else {
            h = Math.round(w * aspectY / aspectX);
        }
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        File out = new File(folder(activity, RxGalleryFinalApi.imgSaveRxCropDir), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            part.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
