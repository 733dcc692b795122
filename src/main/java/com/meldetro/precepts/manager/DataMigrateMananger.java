/*
 * Moves files from an old location to a new one by copying and then deleting each source. migrate
 * dispatches on whether the old path is a directory or a file; migrateDir recurses, building each
 * child's target with getFullPath, and deletes each directory after its children; migrateFile
 * creates missing parent directories, copies in 5 KB chunks, overwrites any existing target, and
 * deletes the source only after a full copy. Each failure ends quietly for that entry and the walk
 * goes on.
 */
package com.meldetro.precepts.manager;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 老app数据转移
 */
public class DataMigrateMananger {

	private DataMigrateMananger() {}

	public static DataMigrateMananger getInstance() {
		return Holder.mInstance;
	}

	private static class Holder {
		private static final DataMigrateMananger mInstance = new DataMigrateMananger();
	}

	private void migrate(String oldPath, String newPath) {
		if (TextUtils.isEmpty(newPath)) {
			return;
		}

		try {
			File oldFile = new File(oldPath);
			if (!oldFile.exists() || !oldFile.canRead()) {
				return;
			}

			if (oldFile.isDirectory()) {
				migrateDir(oldFile, newPath);
			} else if (oldFile.isFile()) {
				migrateFile(oldFile, newPath);
			}
		} catch (Exception e) {
		}
	}

	private void migrateDir(File dir, String newPath) {
		if (TextUtils.isEmpty(newPath)) {
			return;
		}
		if (dir == null || !dir.isDirectory() || !dir.canRead()) {
			return;
		}

		File[] files = dir.listFiles(); // 遍历子目录
		if (files == null) {
			return;
		}
		// Children are handled from last to first; a child's failure is not checked and does not
		// stop the loop.
		for (int i = files.length - 1; i >= 0; i--) {
			File file = files[i];
			if (file == null) {
				continue;
			}
			if (file.isFile()) {
				migrateFile(file, getFullPath(file, newPath));
			} else if (file.isDirectory()) {
				migrateDir(file, getFullPath(file, newPath));
			}
		}
		// File.delete fails on a non-empty directory, so the directory stays if any child was not
		// moved.
		dir.delete(); // 删除目录本身
	}

	private boolean migrateFile(File oldFile, String newPath) {
		if (TextUtils.isEmpty(newPath)) {
			return false;
		}
		if (oldFile == null || !oldFile.isFile() || !oldFile.canRead()) {
			return false;
		}

		try {
			File newFile = new File(newPath);
			// 创建目标文件所在目录，若文件已存在，则直接覆盖旧文件
			File parentDir = newFile.getParentFile();
			if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
				return false;
			}
			FileInputStream inputStream = new FileInputStream(oldFile);
			FileOutputStream outputStream = new FileOutputStream(newFile);
			byte[] buffer = new byte[5 * 1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();

			// Reached only after the copy and both closes succeed; any exception returns false
			// with the source kept.
			oldFile.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private String getFullPath(File file, String dir) {
		String newPath = null;
		// Example: dir "/a/b/" or "/a/b" with file "x.txt" both give "/a/b/x.txt".
		if (dir.endsWith(File.separator)) {
			newPath = dir + file.getName();
		} else {
			newPath = dir + File.separator + file.getName();
		}

		return newPath;
	}
}
