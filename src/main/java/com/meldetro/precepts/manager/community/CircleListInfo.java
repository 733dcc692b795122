/*
 * Holds a server list of circles, and for each circle it works out a "new items" badge. sort
 * orders the list by each circle's sort field. A CircleInfo computes newNum lazily on the first
 * getNewNumMsg call by comparing current counts with those saved in CommonPreferences. It then
 * formats the number with a unit word chosen by gid for official circles.
 */
package com.meldetro.precepts.manager.community;

import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CircleListInfo {
    public String status;

    public List<CircleInfo> data;

    public void sort() {
        if (data == null || data.isEmpty()) {
            return;
        }

        Collections.sort(data, mComparator);
    }

    /**
     * Ascending by sort; for example, a circle with sort 3 comes before one with 7.
     */
    private Comparator<CircleInfo> mComparator = new Comparator<CircleInfo>() {
        @Override
        public int compare(CircleInfo circleInfo, CircleInfo t1) {
            return circleInfo.sort - t1.sort;
        }
    };


    public static class CircleInfo {
        public int gid;

        public String name;
        public String avatar;

        public int sort;
        public String description;
        public String sample_desc;
        public int follower_num;
        public int day_active_count;
        public int thread_num;
        public int comment_num;

        public int home;

        /**
         * -1 means not yet computed. resetNewNum sets it to 0, which hides the badge and prevents
         * recomputation.
         */
        private int newNum = -1;

        public boolean isOfficial() {
            return CircleManager.isTgCircle(gid);
        }

        public int getThreadCommentNum() {
            return thread_num + comment_num;
        }

        public void resetNewNum() {
            newNum = 0;
        }


        /**
         * A count of 0 or less gives an empty string, and above 999 it is shown as "999+".
         * Non-official circles get no unit, so they show only the number. An official circle with
         * gid 1003 and 5 new items gives "5新资讯".
         */
        public String getNewNumMsg() {
            if (newNum < 0) {
                calcNewNum();
            }

            if (newNum <= 0) {
                return "";
            }

            String unit = "";
            if (isOfficial()) {
                switch (gid) {
                    case 1002:
                        unit = "新格言";
                        break;

                    case 1003:
                        unit = "新资讯";
                        break;

                    case 1007:
                        unit = "新公告";
                        break;

                    default:
                        unit = "新文章";
                }
            }

            if (newNum > 999) {
                return "999+" + unit;
            }
            return newNum + unit;
        }

        private void calcNewNum() {
            if (isOfficial()) {
                calcOfficialNewNum();
            } else {
                calcFreeNewNum();
            }
        }

        /**
         * The baseline is the saved thread count plus the saved comment count. When that sum is 0,
         * the current counts are saved and the badge is 0. With a saved 40+60 and a current 45+70,
         * newNum is 15. A negative difference shows nothing.
         */
        private void calcFreeNewNum() {
            int lastNum = CommonPreferences.getInstance().getCircleLastThreadCount(gid)
                    + CommonPreferences.getInstance().getCircleLastCommentCount(gid);
            int nowNum = thread_num + comment_num;
            if (lastNum == 0) {// 没有记录时先保存当前数量
                newNum = 0;
                CommonPreferences.getInstance().setCircleLastThreadCount(this);
            } else {
                newNum = nowNum - lastNum;
            }
        }

        /**
         * Official circles count threads only, against the saved thread count. A zero baseline is
         * handled the same way as for other circles.
         */
        private void calcOfficialNewNum() {
            int lastNum = CommonPreferences.getInstance().getCircleLastThreadCount(gid);
            int nowNum = thread_num;
            if (lastNum == 0) {// 没有记录时先保存当前数量
                newNum = 0;
                CommonPreferences.getInstance().setCircleLastThreadCount(this);
            } else {
                newNum = nowNum - lastNum;
            }
        }


    }
}
