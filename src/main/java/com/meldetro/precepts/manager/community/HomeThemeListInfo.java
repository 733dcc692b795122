/*
 * Response shape for the home thread list: a status string plus entries, each wrapping one thread
 * and exposing it to the main list and to the ban check.
 */
package com.meldetro.precepts.manager.community;

import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.ban.IBanedable;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.ui.widget.IMainListItem;

import java.util.List;

/**
 * 首页帖子
 */
public class HomeThemeListInfo {

    public String status;

    public List<HomeThemeInfo> data;

    public static class HomeThemeInfo implements IMainListItem, IBanedable {

        public int id;

        public ThemeListInfo.ThemeInfo thread;

        /**
         * 0 when no thread is attached, as is getUnid.
         */
        public int getTid() {
            return thread != null ? thread.tid : 0;
        }

        public int getUnid() {
        	return thread != null ? thread.unid : 0;
		}

        public ThemeListInfo.ThemeInfo getThemeInfo() {
            // Prefers the copy cached in ThemeManager, which may hold newer counts, and falls back
            // to the embedded thread; unlike getTid, it requires thread to be non-null.
            ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(thread.tid);
            return info != null ? info : thread;
        }

        @Override
        public int getMainType() {
            // Sayings get view type 0 and every other group gets 1.
            if (thread.gid == Constants.GID_SAYING) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean isBand() {
            return BanManager.getInstance().isMyBanedThread(thread.tid);
        }
    }
}
