// Stand-in for the app maker's own missing bsdiff module (com.zhengqi.bsdiff), written from the callers; the served io.sigpipe:jbsdiff does the work.
package com.zhengqi.bsdiff;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Diff;
import io.sigpipe.jbsdiff.Patch;

/**
 * bsdiff patches between files. On failure the output file is removed, which is how the callers
 * tell success from failure.
 */
public class Bsdiff {

    /** Writes to patchPath the patch that turns oldPath into newPath. */
    public static void diff(String oldPath, String newPath, String patchPath) {
        File patch = new File(patchPath);
        try (OutputStream out = new FileOutputStream(patch)) {
            Diff.diff(Files.readAllBytes(new File(oldPath).toPath()), Files.readAllBytes(new File(newPath).toPath()), out);
        } catch (Exception e) {
            Log.w("Bsdiff", "diff failed", e);
            patch.delete();
        }
    }

    /** Writes to newPath the file that patchPath makes from oldPath. */
    public static void patch(String oldPath, String patchPath, String newPath) {
        File result = new File(newPath);
        try (OutputStream out = new FileOutputStream(result)) {
            Patch.patch(Files.readAllBytes(new File(oldPath).toPath()), Files.readAllBytes(new File(patchPath).toPath()), out);
        } catch (Exception e) {
            Log.w("Bsdiff", "patch failed", e);
            result.delete();
        }
    }
}
