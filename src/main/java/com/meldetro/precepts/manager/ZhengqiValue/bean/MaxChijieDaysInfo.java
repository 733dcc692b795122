/*
 * Stores a period's start, end and day count the same way ChijieDaysInfo does. It also decides
 * gold-cup status by comparing that end with today.
 */
package com.meldetro.precepts.manager.ZhengqiValue.bean;

import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MaxChijieDaysInfo {
  private int chijieStartCalendarNum;
  private int chijieCalendarEnd;
  private int chijieDaysNum;
  private boolean bFirstPeriod = true; //是否在首修阶段

  public int getChijieCalendarStart() {
    return chijieStartCalendarNum;
  }

  public int getChijieCalendarEnd() {
    return chijieCalendarEnd;
  }

  public void setCurrPeriodData(int startDay, int finishDay, int chijieDays) {
    this.chijieStartCalendarNum = startDay;
    this.chijieCalendarEnd = CalendarHelper.getYesterDayCalendarNumBy(finishDay);
    this.chijieDaysNum = chijieDays;
  }

  public int getChijieDaysNum() {
    return chijieDaysNum;
  }

  /**
   * The end compared here was already shifted by getYesterDayCalendarNumBy in setCurrPeriodData,
   * so finishDay itself is never compared.
   */
  public boolean isbGoldCup() {
    // 结束日为今天，即仍在持续中
    return chijieCalendarEnd == CalendarHelper.getTodayCalendarNum();
  }

  public void setUnFirstPeriod() {
    this.bFirstPeriod = false;
  }
}
