/*
 * Groups selectable violation reasons under one group name.
 */
package com.meldetro.precepts.fjwy.bean;

import java.util.List;

public class ViolationReasonGroup {
    public String groupName;
    public List<ViolationReasonItem> reasons;

}
