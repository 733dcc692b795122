/*
 * Items BanManager.banedList can drop from lists when isBand is true.
 */
package com.meldetro.precepts.ban;

public interface IBanedable {
    //是否被屏蔽
    boolean isBand();
}
