package com.meldetro.precepts.commons;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * File helpers over plain paths. Failures are reported through return values, not exceptions.
 */
public class FileUtil {

    public static boolean isExsist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Creates the directory with its parents; returns it whether or not it had to be made.
     */
    public static File creatDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File creatFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * True when the file is gone afterwards, also when there was none.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /**
     * Null encoding reads UTF-8. Returns "" when the file cannot be read.
     */
    public static String readFileSdcard(String path, String encoding) {
        byte[] data = getByteFromFile(path);
        if (data == null) {
            return "";
        }
        Charset charset = TextUtils.isEmpty(encoding) ? StandardCharsets.UTF_8 : Charset.forName(encoding);
        return new String(data, charset);
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static byte[] getByteFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating its folder when missing.
     */
    public static boolean string2File(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the folder's files and subfolders into destPath, creating it when missing.
     */
    public static void copyFolder(String srcPath, String destPath) {
        File[] children = new File(srcPath).listFiles();
        if (children == null) {
            return;
        }
        creatDir(destPath);
        for (File child : children) {
            String dest = destPath + "/" + child.getName();
            if (child.isDirectory()) {
                copyFolder(child.getPath(), dest);
            } else {
                copyFile(child.getPath(), dest);
            }
        }
    }

    /**
     * PNG for a .png path (any case), JPEG otherwise.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        }
    }

    /**
     * Deletes the images that the gallery picker leaves in the app's tmp folder (see
     * PreceptsApplication.initGalleryFinal).
     */
    public static void clearRxGalleryCacheFiles() {
        String folderPath = PathUtil.getTmpFolderPath();
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
