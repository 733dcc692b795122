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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.mottonote.MottoNoteTest;
import com.meldetro.precepts.notice.ActivitySearchContact;
import com.meldetro.precepts.notice.ActivitySelectContact;
import com.meldetro.precepts.search.view.SearchContactItem;
import com.meldetro.precepts.ui.activity.ActivityLikeMessage;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.fragment.FragmentMain;
import com.meldetro.precepts.ui.widget.ConversationItemView;
import com.meldetro.precepts.ui.widget.LayoutSettingItem;
import com.meldetro.precepts.ui.widget.MessageLikeItemView;
import com.meldetro.precepts.ui.widget.MessageSystemItemView;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;


import stubs.server.MessageApi;
import stubs.server.StubServer;
import stubs.server.User;

/** The message centre (from the home tab), pulled replies, pushes through the manifest's receiver, like and system messages opening their targets, notifications, @mentions in a thread's reply bar. */
public class MessageTest extends MottoNoteTest {
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The first row of the list v that is of class cls, as the list lays it out where a user sees it. */
    static <T extends View> T row(View v, Class<T> cls) {
        for (int i = 0; i < ((AdapterView<?>) v).getChildCount(); i++) {
            View r = ((AdapterView<?>) v).getChildAt(i);
            if (cls.isInstance(r) && seen(r)) return cls.cast(r);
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

    /** The message centre, from the message button of the home tab. */
    static ActivityMessageEx centre(Activity main) {
        View button = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMain).findFirst().get().getView().findViewById(R.id.btn_message);
        assertTrue(seen(button));
        return next(main, a -> button.performClick());
    }

    /** The message list of the centre's first conversation of class cls, opened by a tap on it. */
    private static <T extends Activity> T conversation(ActivityMessageEx centre) {
        View list = centre.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMessage)
                .findFirst().get().getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> row(list, ConversationItemView.class) != null));
        return next(centre, a -> row(list, ConversationItemView.class).performClick());
    }

    /** A message pushed to me, as the push service hands it to the receiver the manifest declares. */
    private static void push(User me, int type, String action, String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo declared = Arrays.stream(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers)
                .filter(r -> r.name.endsWith(".MiPushMessageReceiver")).findFirst().get();
        JSONObject c = new JSONObject(true);
        int id;
        synchronized (StubServer.state()) {
            id = StubServer.state().nextId("messages");
        }
        c.put("u_msg_id", id);
        c.put("message_type", type);
        c.put("title", text);
        c.put("message", text);
        c.put("action", action);
        c.put("author_sex", me.gender);
        c.put("my_sex", me.gender);
        c.put("my_uid", me.uid);
        c.put("to_content", text);
        c.put("short_message", text);
        c.put("time", StubServer.time(System.currentTimeMillis()));
        MiPushMessage m = new MiPushMessage();
        ReflectionHelpers.setField(m, "userAccount", me.uid);
        ReflectionHelpers.setField(m, "content", c.toJSONString());
        ReflectionHelpers.setField(m, "extra", Map.of("message_type", String.valueOf(type), "u_msg_id", String.valueOf(id)));
        ((PushMessageReceiver) Class.forName(declared.name).getDeclaredConstructor().newInstance()).onReceivePassThroughMessage(app, m);
        idle();
    }

    /** A like of my thread is pulled into the centre (MessagePuller), notified, opens the thread, and
     * deleting the conversation clears the local store. */
    @Test
    public void likeReachesCentreAndOpensThread() throws Exception {
        ForumTest.assumeDraftBox();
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
        Activity main = tab(R.id.tabButton0);   // the app pulls the like as it starts
        assertTrue(waitFor(() -> shadowOf(notifications()).getAllNotifications().stream()
                .anyMatch(n -> "您的话题收到了1个赞".equals(n.extras.getString(Notification.EXTRA_TITLE)))));
        ActivityMessageEx centre = centre(main);
        View list = centre.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMessage)
                .findFirst().get().getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> row(list, ConversationItemView.class) != null));
        ConversationItemView conv = row(list, ConversationItemView.class);
        ActivityLikeMessage likes = next(centre, a -> conv.performClick());
        assertTrue(waitFor(() -> row(likes.findViewById(R.id.list), MessageLikeItemView.class) != null));
        row(likes.findViewById(R.id.list), MessageLikeItemView.class).performClick();
        Intent thread = shadowOf(likes).getNextStartedActivity();
        assertEquals(tid, thread.getIntExtra(ActivityThemeDetail.EXTRA_TID, 0));

        conv.performLongClick();
        latestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        assertTrue(PushDataManager.loadPushConversationList(UserDaoManager.getMyUid(), UserDaoManager.getMySex(), 0).isEmpty());
    }

    /** Another user's reply to my thread, posted from the thread page, is pulled into my centre as I sign in again;
     * its conversation lists the reply with its author. */
    @Test
    public void replyReachesCentre() throws Exception {
        ForumTest.assumeDraftBox();
        User me = login(false);
        ForumTest.thread(me, 1, "今天的功课", "早起读经");
        User other = login(u -> u.nickname = "回复者");
        ActivityThemeDetail thread = (ActivityThemeDetail) ForumTest.threadPage(me, "今天的功课");
        ((EditText) thread.findViewById(R.id.edit_input)).setText("一起加油");
        thread.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("comments").stream().anyMatch(c -> c.getIntValue("unid") == other.id);
            }
        }));
        PhoneVerifyManager.getInstance().passwordLogin(me.phone, "pass1234");
        assertTrue(waitFor(() -> me.uid.equals(UserDaoManager.getMyUid())));
        Activity list = conversation(centre(tab(R.id.tabButton0)));
        View rows = lists(list.getWindow().getDecorView());
        assertTrue(settle(() -> texts(rows).contains("一起加油") && texts(rows).contains("回复者")));
    }

    /** Pushed system notices are notified and listed; a tap opens the target of the notice's action; a malformed
     * id opens nothing; an unknown action asks to update. */
    @Test
    public void pushedNoticesOpenTheirTargets() throws Exception {
        ForumTest.assumeDraftBox();
        User me = login(false);
        push(me, 3, "tid:7", "请看这篇");
        push(me, 3, "tid:x", "坏的编号");
        push(me, 3, "what:1", "新的功能");
        assertTrue(waitFor(() -> shadowOf(notifications()).size() == 1));
        Activity list = conversation(centre(tab(R.id.tabButton0)));
        View rows = lists(list.getWindow().getDecorView());
        assertTrue(settle(() -> texts(rows).toString().contains("新的功能")));
        ShadowActivity s = shadowOf(list);
        tapRow(rows, "请看这篇");
        assertEquals(7, s.getNextStartedActivity().getIntExtra(ActivityThemeDetail.EXTRA_TID, 0));
        tapRow(rows, "坏的编号");
        assertNull(s.getNextStartedActivity());
        tapRow(rows, "新的功能");
        assertTrue(waitFor(() -> ShadowToast.showedToast("不能识别，请检查升级正气新版本")));
    }

    /** Taps the shown list row that contains text. */
    private static void tapRow(View list, String text) {
        View v = findText(list, text);
        while (!(v instanceof MessageSystemItemView)) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** A pushed like replaces the earlier notice of its type and opens its list; with notices turned off nothing is posted. */
    @Test
    public void noticesFollowTheSetting() throws Exception {
        ForumTest.assumeDraftBox();
        User me = login(false);
        push(me, 2, "tid:3", "赞了你的话题");
        push(me, 2, "tid:3", "赞了你的话题");
        assertEquals(1, shadowOf(notifications()).size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("您的话题收到了2个赞", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ActivityLikeMessage.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        Activity settings = fromMyTab("设置");
        View row = findText(settings.getWindow().getDecorView(), "新消息通知栏提醒");
        while (!(row instanceof LayoutSettingItem)) row = (View) row.getParent();
        CheckBox box = row.findViewById(R.id.check_box);
        assertTrue(seen(box) && box.isChecked());
        box.performClick();
        push(me, 3, "tid:4", "系统通知");
        assertEquals(1, shadowOf(notifications()).size());   // the like's notice alone
    }

    /** Typing "@" in a thread's reply bar opens the contact picker; a user found by search is put into the reply as a mention. */
    @Test
    public void mentionFoundContact() {
        User me = login(false);
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
        synchronized (StubServer.state()) {
            StubServer.state().newUser().nickname = "被提及者";
        }
        ForumTest.thread(me, 1, "求推荐书目", "大家在读什么");
        ActivityThemeDetail thread = (ActivityThemeDetail) ForumTest.threadPage(me, "求推荐书目");
        View reply = thread.findViewById(R.id.tv_reply);
        assertTrue(settle(() -> seen(reply)));
        reply.performClick();
        idle();
        EditText edit = thread.findViewById(R.id.theme_reply_menu).findViewById(R.id.edit_input);
        assertTrue(seen(edit));
        ActivitySelectContact select = next(thread, a -> edit.getText().append("@"));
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
        while (shadowOf(thread).getNextStartedActivity() != null) { }   // the screens opened so far
        edit.getText().append(new SpannableStringBuilder("@"));   // a keyboard's spanned "@" opens the picker too
        assertEquals(ActivitySelectContact.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
    }
}
