/*
 * Holds total and free storage sizes; reset sets both back to zero.
 */
package com.meldetro.precepts.bean;

public class StorageInfo {
    public long allSize = 0;
    public long freeSize = 0;

    public void reset() {
        allSize = 0;
        freeSize = 0;
    }
}
