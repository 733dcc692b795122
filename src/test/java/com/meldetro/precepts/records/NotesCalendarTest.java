/*
 * Turns on the record item of type 108 and seeds one note dated today for the test user in the
 * stub server's notes table during login. It then opens the Record tab, finds the type-108 item
 * and waits until its content text equals the note's sub_content.
 */
package com.meldetro.precepts.records;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.prefs.RecordExpandConfigPreferences;

import org.junit.Test;

import stubs.server.StubServer;

/** In its own JVM (it logs in and opens the main screen): the user's note of today shows on the record calendar's note item. */
public class NotesCalendarTest extends RecordsTest {
    @Test
    public void notesShowInTheCalendar() throws Exception {
        RecordExpandConfigPreferences.getInstance().setRecordExpandCheck(108, true);
        // Formatted as yyyy-MM-dd in the default zone, so the seeded note is dated the day the
        // test runs.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        TestLogin.login("13900000417", u -> {
            JSONObject n = new JSONObject();
            n.put("id", StubServer.state().nextId("notes"));
            n.put("unid", u.id);
            n.put("date", today);
            n.put("tag", "note");
            n.put("title", "静坐");
            n.put("sub_content", "今日静坐");
            StubServer.state().table("notes").add(n);
        });
        TextView content = RecordJobsTest.expand(tab(1, true).getWindow().getDecorView(), 108).findViewById(R.id.tv_record_content);
        assertTrue(waitFor(() -> "今日静坐".equals(content.getText().toString())));
    }
}
