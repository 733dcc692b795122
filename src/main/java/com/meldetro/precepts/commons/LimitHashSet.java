/*
 * HashSet that refuses additions once it holds limitSize elements and shows tip as a toast each
 * time it refuses; a limit of 0 or less turns the cap off.
 */
package com.meldetro.precepts.commons;

import android.text.TextUtils;

import com.meldetro.precepts.helper.ToastHelper;

import java.util.Collection;
import java.util.HashSet;

public class LimitHashSet<E> extends HashSet<E> {

    private int     limitSize = 100;
    private String  tip = "单次最多选择100项";


    public void setLimit(int size, String tip){
        this.limitSize = size;
        this.tip = tip;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean modified = false;
        for(E e:c){
            // Skips duplicates and stops at the first element refused because the limit is reached.
            // Elements added before it stay in the set.
            if( add(e)){
                modified = true;
            }else if( limitSize > 0 && size() >= limitSize ){
                return modified;
            }
        }

        return modified;
    }

    @Override
    public boolean add(E e) {
        // The cap is checked before the duplicate test, so with limit 2 and {a, b}, add(a) also
        // shows the tip and returns false. setLimit does not trim a set that is already above the
        // new limit.
        if( limitSize > 0 && size() >= limitSize ) {
            showTip();
            return false;
        }else{
            return super.add(e);
        }
    }


    private void showTip(){
        if( !TextUtils.isEmpty(tip)) {
            ToastHelper.showToast(tip);
        }
    }


}
