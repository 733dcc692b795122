package com.meldetro.precepts.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.mottonote.MottoNoteTest;
import com.meldetro.precepts.notice.ActivitySearchContact;
import com.meldetro.precepts.notice.ActivitySelectContact;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.search.view.SearchContactItem;
import com.meldetro.precepts.ui.activity.ActivityLikeMessage;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityWeb;
import com.meldetro.precepts.ui.widget.ConversationItemView;
import com.meldetro.precepts.ui.widget.MessageLikeItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import stubs.server.MessageApi;
import stubs.server.StubServer;
import stubs.server.User;

/** I1, I2, I4, I5, I6: the message centre, like messages opening their thread, notifications, @mentions. */
public class MessageTest extends MottoNoteTest {
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The first row of the list under v that is of class cls, made by its adapter. */
    private static <T extends View> T row(View v, Class<T> cls) {
        Adapter ad = ((AdapterView<?>) v).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View r = ad.getView(i, null, (AdapterView<?>) v);
            if (cls.isInstance(r)) return cls.cast(r);
        }
        return null;
    }

    /** The first list under v. */
    private static View lists(View v) {
        if (v instanceof AdapterView) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View l = lists(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** I1, I2, I4, I6: a like of my thread is pulled into the centre (MessagePuller), notified, opens the thread, and
     * deleting the conversation clears the local store. */
    @Test
    public void likeReachesCentreAndOpensThread() {
        assumeObjectBox();
        User me = login(false);
        int tid;
        synchronized (StubServer.state()) {
            User fan = StubServer.state().newUser();
            JSONObject t = new JSONObject(true);
            tid = StubServer.state().nextId("threads");
            t.put("id", tid);
            t.put("unid", me.id);
            t.put("title", "我的话题");
            StubServer.state().table("threads").add(t);
            MessageApi.liked(fan, t);
        }
        ActivityMessageEx centre = open(ActivityMessageEx::startActivity);
        assertTrue(waitFor(() -> shadowOf(notifications()).getAllNotifications().stream()
                .anyMatch(n -> "您的话题收到了1个赞".equals(n.extras.getString(Notification.EXTRA_TITLE)))));
        View list = centre.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMessage)
                .findFirst().get().getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> row(list, ConversationItemView.class) != null));
        ConversationItemView conv = row(list, ConversationItemView.class);
        ActivityLikeMessage likes = next(centre, a -> conv.performClick());
        row(likes.findViewById(R.id.list), MessageLikeItemView.class).performClick();
        Intent thread = shadowOf(likes).getNextStartedActivity();
        assertEquals(tid, thread.getIntExtra(ActivityThemeDetail.EXTRA_TID, 0));

        conv.performLongClick();
        latestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        assertTrue(PushDataManager.loadPushConversationList(UserDaoManager.getMyUid(), UserDaoManager.getMySex(), 0).isEmpty());
    }

    /** I2: a message's action opens its target; a malformed id opens nothing; an unknown action asks to update. */
    @Test
    public void messageActionsOpenTargets() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity s = shadowOf(host);
        MessageHelper.onClick(host, "tid:7");
        assertEquals(7, s.getNextStartedActivity().getIntExtra(ActivityThemeDetail.EXTRA_TID, 0));
        MessageHelper.onClick(host, "url:https://www.example.com/a");
        assertEquals(ActivityWeb.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        MessageHelper.onClick(host, "tid:x");
        assertNull(s.getNextStartedActivity());
        MessageHelper.onClick(host, "what:1");
        assertTrue(waitFor(() -> ShadowToast.showedToast("不能识别，请检查升级正气新版本")));
    }

    /** I4: a notice replaces the earlier one of its type and opens its list; with notices turned off nothing is posted. */
    @Test
    public void noticesFollowTheSetting() {
        NotifyManager.getInstance().notify(NotifyManager.LIKE, 3, 1);
        NotifyManager.getInstance().notify(NotifyManager.LIKE, 3, 2);
        assertEquals(1, shadowOf(notifications()).size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("您的话题收到了2个赞", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ActivityLikeMessage.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        NotifyManager.getInstance().cancelMsgNotify();
        CommonPreferences.getInstance().setNotifyStatus(false);
        NotifyManager.getInstance().notify(NotifyManager.SYSTEM, 4, 1);
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** I5: typing "@" opens the contact picker; a user found by search is put into the text as a mention. */
    @Test
    public void mentionFoundContact() {
        login(false);
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null);
        synchronized (StubServer.state()) {
            StubServer.state().newUser().nickname = "被提及者";
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeEditText edit = new NoticeEditText(host);
        host.setContentView(edit);
        idle();
        ActivitySelectContact select = next(host, a -> edit.getText().append("@"));
        select.findViewById(R.id.btn_search).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(select).getNextStartedActivityForResult();
        ActivitySearchContact search = start(ActivitySearchContact.class, ask.intent);
        ((EditText) search.findViewById(R.id.edit_input)).setText("被提及者");
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View list = lists(search.findViewById(R.id.fragment));
        assertTrue(waitFor(() -> row(list, SearchContactItem.class) != null));
        row(list, SearchContactItem.class).performClick();
        shadowOf(select).receiveResult(ask.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(waitFor(() -> edit.getText().toString().contains("@被提及者")));
    }
}
