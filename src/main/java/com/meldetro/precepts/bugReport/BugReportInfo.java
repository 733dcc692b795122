/*
 * Holds one bug report as parsed by fastjson, which fills these public fields from JSON keys with
 * the same names. toString prints every field for logging.
 */
package com.meldetro.precepts.bugReport;

public class BugReportInfo {
  public int id;
  public int unid;
  public String contact_way;
  public String bug_desc;
  public String log_file;
  public String time;
  @Override
  public String toString() {
    return "BugReportInfo{" +
        "id=" + id +
        ", unid=" + unid +
        ", contact_way='" + contact_way + '\'' +
        ", bug_desc='" + bug_desc + '\'' +
        ", log_file='" + log_file + '\'' +
        ", time='" + time + '\'' +
        '}';
  }
}
