/*
 * Reports total and free bytes of a filesystem through StatFs, as a StorageInfo or null.
 * getStorageInfo multiplies the block count and the available block count by the block size. Below
 * API 18 the three block helpers call the int getters; from API 18 up they look up the long
 * getters by reflection and fall back to the int getters when lookup or invocation fails.
 * getDeviceStorageInfo applies this to the data directory.
 */
package com.meldetro.precepts.commons;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.meldetro.precepts.bean.StorageInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {
    /**
     * 返回设备自身的存储信息
     */
    public static StorageInfo getDeviceStorageInfo() {
        return getStorageInfo(Environment.getDataDirectory());
    }

    /**
     * Returns null for a null path or when StatFs cannot be built for it.
     */
    public static StorageInfo getStorageInfo(File path) {
        if (path == null) {
            return null;
        }

        long blockSize;
        long availableBlocks;
        long blockCount;
        StatFs fs = null;
        try {
            fs = new StatFs(path.getPath());
        } catch (Exception e) {
            return null;
        }
        // Free space counts the blocks available to applications, which can be fewer than all free
        // blocks.
        availableBlocks = getAvailableBlocks(fs);
        blockCount = getBlockCount(fs);
        blockSize = getBlockSize(fs);

        StorageInfo storageInfo = new StorageInfo();
        // Both products are long: 1,000,000 blocks of 4096 bytes gives 4,096,000,000, beyond int
        // range.
        storageInfo.allSize = blockCount * blockSize;
        storageInfo.freeSize = availableBlocks * blockSize;
        //空闲容量不超过总容量
        if (storageInfo.allSize < storageInfo.freeSize) {
            storageInfo.freeSize = storageInfo.allSize;
        }

        return storageInfo;
    }

    /**
     * From API 18 the long getter is reached by reflection; a missing method or a failed call
     * prints the stack trace and falls back to getAvailableBlocks.
     */
    private static long getAvailableBlocks(final StatFs fs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getAvailableBlocks();
        } else {
            Method impl = null;
            try {
                impl = fs.getClass().getMethod("getAvailableBlocksLong");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (impl != null) {
                try {
                    // The reflective Object result is unboxed through Long to the primitive return
                    // value.
                    return (long) (Long) impl.invoke(fs);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return fs.getAvailableBlocks();
            }
            return fs.getAvailableBlocks();
        }
    }


    /**
     * get block count
     *
     * @param fs A {@link StatFs}
     * @return block count
     */
    private static long getBlockCount(final StatFs fs) {
        // Same API-level split and reflective fallback as getAvailableBlocks, applied to the total
        // block count.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getBlockCount();
        } else {
            Method impl = null;
            try {
                impl = fs.getClass().getMethod("getBlockCountLong");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (impl != null) {
                try {
                    return (long) (Long) impl.invoke(fs);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return fs.getBlockCount();
            }
            return fs.getBlockCount();
        }
    }

    /**
     * get block size
     *
     * @param fs A {@link StatFs}
     * @return block size
     */
    private static long getBlockSize(final StatFs fs) {
        // Same pattern for the block size, which both totals in getStorageInfo are multiplied by.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getBlockSize();
        } else {
            Method impl = null;
            try {
                impl = fs.getClass().getMethod("getBlockSizeLong");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (impl != null) {
                try {
                    return (long) (Long) impl.invoke(fs);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return fs.getBlockSize();
            }
            return fs.getBlockSize();
        }
    }
}
