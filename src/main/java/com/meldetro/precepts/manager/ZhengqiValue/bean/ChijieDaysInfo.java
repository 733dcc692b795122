/*
 * Holds one chijie period (start and end calendar numbers, day count) plus an optional
 * MaxChijieDaysInfo. The getMax* methods and isGoldCup read from that max record. When no max
 * record has been set, they return -1 or false instead of throwing.
 */
package com.meldetro.precepts.manager.ZhengqiValue.bean;

import com.meldetro.precepts.ui.helper.CalendarHelper;

public class ChijieDaysInfo {
  private int chijieStartCalendarNum;
  private int chijieCalendarEnd;
  private int chijieDaysNum;
  private boolean bFirstPeriod = true; // 是否在首修阶段
  private MaxChijieDaysInfo maxChijieDaysInfo;

  public int getChijieCalendarStart() {
    return chijieStartCalendarNum;
  }

  public int getChijieCalendarEnd() {
    return chijieCalendarEnd;
  }

  /**
   * The stored end is not finishDay itself but the result of
   * CalendarHelper.getYesterDayCalendarNumBy(finishDay), so finishDay is treated as the day after
   * the period's last day.
   */
  public void setCurrPeriodData(int startDay, int finishDay, int chijieDays) {
    this.chijieStartCalendarNum = startDay;
    this.chijieCalendarEnd = CalendarHelper.getYesterDayCalendarNumBy(finishDay);
    this.chijieDaysNum = chijieDays;
  }

  public int getChijieDaysNum() {
    return chijieDaysNum;
  }

  public void setUnFirstPeriod() {
    this.bFirstPeriod = false;
  }

  public MaxChijieDaysInfo getMaxChijieDaysInfo() {
    return maxChijieDaysInfo;
  }

  public void setMaxChijieDaysInfo(MaxChijieDaysInfo maxChijieDaysInfo) {
    this.maxChijieDaysInfo = maxChijieDaysInfo;
  }

  public boolean isGoldCup() {
    // Gold-cup status is decided by the max record, not by this period's own end day.
    return maxChijieDaysInfo == null ? false: maxChijieDaysInfo.isbGoldCup();
  }

  public int getMaxChijieDaysNum() {
    // -1 marks "no max record", for this getter and the two below.
    return maxChijieDaysInfo == null ? -1 : maxChijieDaysInfo.getChijieDaysNum();
  }

  public int getMaxChijieStartCalendarNum() {
    return maxChijieDaysInfo == null ? -1 : maxChijieDaysInfo.getChijieCalendarStart();
  }

  public int getMaxChijieEndCalendarNum() {
    return maxChijieDaysInfo == null ? -1 : maxChijieDaysInfo.getChijieCalendarEnd();
  }
}
