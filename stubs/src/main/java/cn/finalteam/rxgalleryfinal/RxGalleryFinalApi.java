// Stand-in for the RxGalleryFinal picker SDK (cn.finalteam.rxgalleryfinal), written from the app's callers.
package cn.finalteam.rxgalleryfinal;

import java.io.File;

/** Folders where picked files are copied (rx dir) and where crops are written (crop dir). */
public class RxGalleryFinalApi {
    public static File imgSaveRxDir;
    public static File imgSaveRxCropDir;

    public static void setImgSaveRxDir(File dir) {
        imgSaveRxDir = dir;
    }

    public static void setImgSaveRxCropDir(File dir) {
        imgSaveRxCropDir = dir;
    }
}
