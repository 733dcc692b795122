package com.meldetro.precepts.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;

/**
 * Reads one note: title, date, text and private images. The menu holds the text size and spacing
 * settings, edit and delete. The screen reloads after an edit and closes when the note is deleted.
 */
public class ActivityNoteDetail extends BasicActivity {
    private static final String EXTRA_NOTE_ID = "extra_note_id";

    private int mNoteId;
    private NoteInfo mNote;
    private final NoteDetailContentAdapter mAdapter = new NoteDetailContentAdapter();
    private ThemeReadSettingInfo mReadSetting;

    public static void start(Context context, int noteId) {
        Intent intent = new Intent(context, ActivityNoteDetail.class);
        intent.putExtra(EXTRA_NOTE_ID, noteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        mNoteId = getIntent().getIntExtra(EXTRA_NOTE_ID, 0);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_menu).setOnClickListener(v -> showMenu());
        ListView listView = findViewById(R.id.list_view);
        listView.setDivider(null);
        listView.setAdapter(mAdapter);

        mReadSetting = CommonPreferences.getInstance().getThemeReadSettingInfo();
        mAdapter.updateReadSetting(mReadSetting);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_note_change");
        filter.addAction("com.meldetro.precepts.action_note_delete");
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        updateNote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void updateNote() {
        Http.url(UrlConstants.NOTE_DETAIL).add("id", mNoteId).enqueue(result -> {
            if (!result.isSuccess()) {
                ToastHelper.showNetErrToast();
                return;
            }
            NoteInfo note = null;
            try {
                note = JSON.parseObject(result.data, NoteInfo.class);
            } catch (Exception ignored) {
            }
            if (note == null) {
                return;
            }
            mNote = note;
            mAdapter.updateDetail(note);
        });
    }

    private void showMenu() {
        // The menu needs the loaded note.
        if (mNote == null) {
            return;
        }
        new DialogNoteDetailMenu(this, mNote)
                .updateTextSetting(mReadSetting)
                .setTextSettingCallBack(new TextReadSettingControl.CallBack() {
                    @Override
                    public void onTextSizeChanged(float textSize) {
                        mReadSetting.textSize = textSize;
                        onReadSettingChanged();
                    }

                    @Override
                    public void onTextLineSpaceChanged(float textLineSpace) {
                        mReadSetting.lineSpace = textLineSpace;
                        onReadSettingChanged();
                    }
                })
                .show();
    }

    private void onReadSettingChanged() {
        CommonPreferences.getInstance().saveThemeReadSettingInfo(mReadSetting);
        mAdapter.updateReadSetting(mReadSetting);
        mAdapter.notifyDataSetChanged();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meldetro.precepts.action_note_delete".equals(intent.getAction())) {
                if (intent.getIntExtra("note_id", 0) == mNoteId) {
                    finish();
                }
            } else {
                updateNote();
            }
        }
    };
}
