/*
 * Bundles a float value, a list of ZhengqiFlowInfo and a ZhengqiSignInfo. All three are set once
 * in the constructor and only read afterwards.
 */
package com.meldetro.precepts.manager.ZhengqiValue.bean;

import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiFlowInfo;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiSignInfo;

import java.util.List;

public class ZqValueInfo {
  private float value;
  private List<ZhengqiFlowInfo> flowInfoList;
  private ZhengqiSignInfo signInfo;

  public ZqValueInfo(float value, List<ZhengqiFlowInfo> flowInfoList, ZhengqiSignInfo signInfo) {
    this.value = value;
    // The caller's list reference is kept as given, so later changes to that list show through
    // getFlowInfoList.
    this.flowInfoList = flowInfoList;
    this.signInfo = signInfo;
  }

  public float getValue() {
    return value;
  }

  public List<ZhengqiFlowInfo> getFlowInfoList() {
    return flowInfoList;
  }

  public ZhengqiSignInfo getSignInfo() {
    return signInfo;
  }
}
