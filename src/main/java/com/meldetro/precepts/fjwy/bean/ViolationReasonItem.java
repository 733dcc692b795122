/*
 * One selectable violation reason, as a key and a display value.
 */
package com.meldetro.precepts.fjwy.bean;

public class ViolationReasonItem{
    public String key;
    public String value;
}
