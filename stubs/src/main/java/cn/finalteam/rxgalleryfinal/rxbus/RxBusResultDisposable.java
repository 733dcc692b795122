// Stand-in for the RxGalleryFinal picker SDK (cn.finalteam.rxgalleryfinal), written from the app's callers.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

/** Receives the pick result: onNext hands each result event to onEvent. */
public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public void onComplete() {
    }

    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.w("RxGalleryFinal", "onEvent failed", e);
        }
    }
}
