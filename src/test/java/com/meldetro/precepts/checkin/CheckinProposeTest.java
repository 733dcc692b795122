package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertTrue;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityForumViolations;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** Staff propose check-in content for deletion. */
public class CheckinProposeTest extends CheckinBase {
    /** A volunteer proposes another's log for deletion from its menu, with a reason from the cached list. */
    @Test
    public void proposeDeletingALog() {
        int cilid = log(goal(other("小红"), 1), "违规内容");
        becomeVolunteer();
        ActivityCheckInLogDetail d = logPage(checkinTab(), "违规内容");
        d.findViewById(R.id.btn_menu).performClick();
        idle();
        propose(cilid, "checkinlog");
    }

    /** The same from another's goal page and its menu. */
    @Test
    public void proposeDeletingAGoal() {
        User gang = other("小刚");
        gang.gender = "man";   // a home page of the other sex does not open
        int cicid = goal(gang, 1);
        becomeVolunteer();
        ActivityGoalCheckInList page = goalPage(cicid);
        goalMenu(page);
        propose(cicid, "checkincase");
    }

    /** Made a volunteer on the server, the app refreshes my info; the violations hub (义工管理, then 违规案件) caches the reasons list. */
    private void becomeVolunteer() {
        synchronized (StubServer.state()) {
            me.isVolunteer = true;
        }
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> LoginManager.getInstance().isAdminOrVolunteer()));
        android.app.Activity hub = fromMyTab("义工管理");
        assertTrue(seen(hub.findViewById(R.id.btn_violations)));
        hub.findViewById(R.id.btn_violations).performClick();
        next(ActivityForumViolations.class);
        assertTrue(waitFor(() -> !CommonPreferences.getInstance().getViolationReasonGroups().isEmpty()));
    }

    /** Taps Delete in the open menu, picks a reason and sends; the stand-in holds the proposal. */
    private void propose(int fid, String type) {
        tapMenu(latestDialog(), "删除");
        android.app.Dialog vote = latestDialog();
        assertTrue(vote instanceof DialogAddDeleteVoting);
        findText(vote.getWindow().getDecorView(), "广告").performClick();
        vote.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("violation_handles").stream().anyMatch(h -> h.getIntValue("fid") == fid
                && type.equals(h.getString("fid_type")) && "delete".equals(h.getString("handle_type"))
                && "广告引流".equals(h.getString("reason")) && h.getIntValue("by_unid") == me.id))));
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("加入投票成功")));
    }
}
