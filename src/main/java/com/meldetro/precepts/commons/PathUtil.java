/*
 * Resolves the app's storage locations from the application singleton and builds file paths under
 * them, creating folders where needed. Simple getters wrap the internal cache and files folders
 * and the app-specific external ones; the external ones can be null, and only their *Path variants
 * check for that. The open* methods and getSdFilePathReplace add an optional subfolder and a file
 * name, while getSubFolderPath builds on getDiskCachePath, which prefers the external cache over
 * the internal one. Every folder is created through mkdirs; if that fails, the open* methods
 * return null, but getSubFolderPath and getDCIMPath ignore the result. The remaining helpers add
 * or remove a trailing separator, or map URL endings to extensions.
 */
package com.meldetro.precepts.commons;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meldetro.precepts.core.PreceptsApplication;

import java.io.File;

public class PathUtil {

	public static File getCacheDir(){
		return PreceptsApplication.getInstance().getCacheDir();
	}
	public static String getCacheDirPath(){
		return PreceptsApplication.getInstance().getCacheDir().getPath();
	}
	public static File getAppExternalCacheDir(){
		return PreceptsApplication.getInstance().getExternalCacheDir();
	}
	/**
	 * Returns null instead of throwing when getExternalCacheDir gives null, which it does when
	 * external storage is unavailable.
	 */
	public static String getAppExternalCacheDirPath(){

		File cacheDir =  PreceptsApplication.getInstance().getExternalCacheDir();
		if(cacheDir == null){
			return null;
		} else{
			return cacheDir.getPath();

		}
	}
	public static File getFileDir(){
		return PreceptsApplication.getInstance().getFilesDir();
	}
	public static String getFileDirPath(){
		return PreceptsApplication.getInstance().getFilesDir().getPath();
	}
	public static File getAppExternalFileDir(){
		return PreceptsApplication.getInstance().getExternalFilesDir(null);
	}
	/**
	 * Same null handling as the cache variant, for the external files folder.
	 */
	public static String getAppExternalFileDirPath(){

		File cacheDir =  PreceptsApplication.getInstance().getExternalFilesDir(null);
		if(cacheDir == null){
			return null;
		} else{
			return cacheDir.getPath();
		}
	}
    /**
     * Builds <external files>/zhengqizs[/subDir], creating the folders if they are missing, and
     * returns a File for fileName inside it; the file itself is not created. A null or empty
     * subDir skips that level, and null is returned only when mkdirs fails. Example: subDir "img"
     * and fileName "a.jpg" give .../zhengqizs/img/a.jpg.
     */
    public static File openSdcardZqDirFileReplace(String subDir, String fileName) {
	    String path = getSdcardZqDirPathReplace();
	    if(!TextUtils.isEmpty(subDir)) {
            path += "/" + subDir;
        }
	    File files=new File(path);
	    if(!files.exists())
	    {
	        if(!files.mkdirs()) {
	            return null;
            }
	    }
        return new File(path, fileName);
    }
    /**
     * Same layout as openSdcardZqDirFileReplace, but under the app's external cache folder;
     * returns null when that folder is unavailable or the subfolders cannot be created.
     */
    public static File openAppExternalCacheFile(String subDir, String fileName) {
	    File cacheDir = getAppExternalCacheDir();
	    if(null != cacheDir) {
            String path = cacheDir.getAbsolutePath();
            if(!TextUtils.isEmpty(subDir)) {
                path += "/" + subDir;
            }
            File files=new File(path);
            if(!files.exists()) {
                Log.i("Log", "logDir does not exists! create it");
                if(!files.mkdirs()) {
                    return null;
                }
            }
            return new File(path, fileName);
        }
	    return null;
    }
    /**
     * Appends an optional subDir to getDiskCachePath() and tries to create it; the path is
     * returned even when creation failed, so the folder may not exist.
     */
    public static String getSubFolderPath(String subDir) {
	    StringBuffer sBuffer = new StringBuffer();
        String diskCachePath = getDiskCachePath();
        if(diskCachePath == null) {
            return null;
        }
	    sBuffer.append(diskCachePath);
	    if(!TextUtils.isEmpty(subDir)) {
	        sBuffer.append("/" + subDir);
        }
	    String res = sBuffer.toString();
	    makeFolderExists(res);
        return res;
    }

	/**
	 * Prefers a DCIM/Camera or DCIM folder that already exists; only when neither exists is one
	 * picked by device brand and created. The returned path always ends with a slash.
	 */
	public static String getDCIMPath() {
		String path = getExistDCIMPath();
		if (!TextUtils.isEmpty(path)) {
			return path;
		}
		// For the three listed brands the Camera subfolder is used; for any other brand the DCIM
		// root is used.
		if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("honor")
			|| Build.BRAND.equalsIgnoreCase("huawei")) {
			path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
		} else {
			path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
		}
		makeFolderExists(path);
		return path;
	}

	private static String getExistDCIMPath() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
		if (new File(path).exists()) {
			return path;
		}
		path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
		if (new File(path).exists()) {
			return path;
		}
		return null;
	}

	/**
	 * Returns true when the path already exists or mkdirs succeeds; only exists() is checked, so a
	 * regular file at that path also counts as true.
	 */
	public static boolean makeFolderExists(String folderPath) {

		boolean res = true;

		File folder = new File(folderPath);
		if (!folder.exists()) {
			if (folder.mkdirs()) {
				res = true;
			} else {
				res = false;
			}
		}

		return res;
	}

	public static final String TMP_FOLDER_NAME = "tmp";
	public static String getTmpFolderPath() {
	    return getSubFolderPath(TMP_FOLDER_NAME);
    }
    /**
     * Only builds the string and creates nothing, so unlike openSdcardZqDirFileReplace the folders
     * may not exist.
     */
    public static String getSdFilePathReplace(String subDir, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(getSdcardZqDirPathReplace());
        if(!TextUtils.isEmpty(subDir)) {
            sb.append("/").append(subDir);
        }
        return sb.append("/").append(fileName).toString();
    }
    
    /**
     * Returns null unless the storage state is MEDIA_MOUNTED; this path sits under the shared
     * storage root, not under the app-specific folder used by the *Replace methods.
     */
    public static String getSdcardZqDirPath() {
    	String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            return Environment.getExternalStorageDirectory() + "/zhengqizs";
        }
	    return null;
    }
    
    public static String getSdcardZqDirPathReplace() {
        return PreceptsApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/zhengqizs";
    }

    /**
     * Uses the external cache when storage is mounted or not removable and the folder is
     * available; otherwise, or when that gives an empty path, it falls back to the internal cache
     * folder.
     */
    public static String getDiskCachePath() {
	    String path = null;
	    PreceptsApplication.getInstance();
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)
	            || !Environment.isExternalStorageRemovable()) {
	        File file = getAppExternalCacheDir();
	        if(file != null) {
                path = file.getPath();
            }
        }
	    if(TextUtils.isEmpty(path)) {
            path = getCacheDir().getPath();
        }
		return path;
	}


    /**
     * Makes sure the path ends with a separator: null or empty gives the separator alone, "a/b"
     * becomes "a/b/", and "a/b/" stays unchanged.
     */
    public static String addSlash(String folderPath)
    {
        String result = folderPath;

        if (TextUtils.isEmpty(folderPath))
        {
            result = File.separator;
        }
        else
        {
            if (folderPath.charAt(folderPath.length() - 1) != File.separatorChar)
            {
                result = folderPath + File.separatorChar;
            }
        }

        return result;
    }


    /**
     * Drops one trailing separator, but not from a one-character path, so "/" stays the root;
     * "a/b/" becomes "a/b", and "a//" loses only one slash.
     */
    public static String removeSlash(String path)
    {
        String result = path;

        if (!TextUtils.isEmpty(path) && path.length() != 1)
        {
            if (path.charAt(path.length() - 1) == File.separatorChar)
            {
                result = path.substring(0, path.length() - 1);
            }
        }

        return result;
    }

    /**
     * Returns the last extension with its dot, or "" when there is no dot, the dot is the first
     * character, or the dot belongs to a folder segment. Example: ".../x/pic.png" gives ".png",
     * while ".../v1.2/pic" gives "" because the last dot comes before the last slash. Query
     * strings are cut only for the listed prefix, so other URLs keep theirs in the result.
     */
    public static String getFileNameExt(String url) {
        if(url.startsWith("http://forum-content.example/note/") && url.contains("?")) { //去掉URL中的参数
            url = url.substring(0, url.indexOf("?"));
        }
        int index = url.lastIndexOf(".");
        if(index <= 0 || index < url.lastIndexOf("/")) {
            return "";
        }
        return url.substring(index);
    }

    /**
     * Checks only the end of the lowercased string, so "a.jpg" and "xjpg" both give ".JPEG";
     * returns null when none of the four endings match.
     */
    public static String getImageExtFromUrl(String url) {
        if(url.startsWith("http://forum-content.example/note/") && url.contains("?")) { //去掉URL中的参数
            url = url.substring(0, url.indexOf("?"));
        }
        url = url.toLowerCase();
        if(url.endsWith("jpg") || url.endsWith("jpeg")) {
            return ".JPEG";
        } else if(url.endsWith("png")) {
            return ".PNG";
        } else if(url.endsWith("gif")) {
            return ".GIF";
        } else if(url.endsWith("bmp")) {
            return ".BMP";
        }
        return null;
    }
    /**
     * Maps the same endings to the app's own extensions; unlike getImageExtFromUrl it never cuts
     * query parameters, and it returns "" rather than null when nothing matches.
     */
    public static String getZQImageExtFromUrl(String url) {
        url = url.toLowerCase();
        if(url.endsWith("png")) {
            return ".zqp";
        } else if(url.endsWith("jpg") || url.endsWith("jpeg")) {
            return ".zqj";
        } else if(url.endsWith("gif")) {
            return ".zqg";
        } else if(url.endsWith("bmp")) {
            return ".zqb";
        }
        return "";
    }
}
