/*
 * Renders one record-page row for a configurable record type, showing either the labels chosen for
 * the selected day or, for note-type records, a summary of that day's notes. Construction inflates
 * the layout, binds the views and sets the icon and name. A click either opens the label dialog or
 * routes into note creation, viewing or selection. Chosen labels flow through changeData, which
 * persists the day's record, pushes it to CurrentSelectDayManager and redraws through
 * updateUIData. While the row is attached to a window, a broadcast receiver listens for three note
 * actions and switches the content text between the summary, loading and failure states.
 */
package com.meldetro.precepts.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.RecordExpandLabelUtil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.manager.recorddata.RecordNoteManager;
import com.meldetro.precepts.note.ActivityEditNote;
import com.meldetro.precepts.note.ActivityNoteDetail;
import com.meldetro.precepts.note.DialogSelectNote;
import com.meldetro.precepts.note.NoteInfo;
import com.meldetro.precepts.ui.dialog.DialogRecordExpandTabel;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;

import java.util.List;

/**
 * 记录页面显示的 自定义记录项目
 * 即 相比于"持戒"记录，可能额外会有记录内容
 */
public class LayoutRecordExpandItem extends RelativeLayout
{
	private Context mContext = null;
	/**
	 * The only constructor always replaces this initial value with its recordType argument.
	 */
	private int mRecordType = 101;
	private ImageView mImgIcon = null;
	private TextView mTvRecordName = null; // 记录名
	private TextView mTvRecordContent = null; // 显示 自定义记录的相关内容
	/**
	 * Last labels passed to updateUIData; they are handed to the label dialog as the current
	 * selection and stay null until the first update.
	 */
	private List<String> mSelectedLabels = null;
	private View mSplitLine = null;

	private final RecordNoteManager noteManager = RecordNoteManager.getInstance();

	/**
	 * Guards registerReceiver and unregisterReceiver so each runs once per attach/detach pair;
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered.
	 */
	private boolean isReceiverRegistered=false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A change action recomputes the summary, a refresh action shows the loading state and
			// a failure action shows the retry text.
			if(TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_record_note_change"))
				check2UpdateNotesRecordContent();
			else if(TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_record_note_refresh"))
				check2UpdateNoteState(intent,false);
			else if(TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_record_note_failure"))
				check2UpdateNoteState(intent,true);
		}
	};

	@Override
	protected void onAttachedToWindow()  {
		super.onAttachedToWindow();
		if(!isReceiverRegistered){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.meldetro.precepts.action_record_note_change");
			intentFilter.addAction("com.meldetro.precepts.action_record_note_refresh");
			intentFilter.addAction("com.meldetro.precepts.action_record_note_failure");
			// Registered on the same context that onDetachedFromWindow unregisters from.
			getContext().registerReceiver(receiver, intentFilter);
			isReceiverRegistered = true;
		}
		// Recomputes on every attach, since notes may have changed while the row was detached; for
		// non-note types the call does nothing and returns false.
		check2UpdateNotesRecordContent();
	}

	@Override
	protected void onDetachedFromWindow() {
		if(isReceiverRegistered) {
			getContext().unregisterReceiver(receiver);
			isReceiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	// isRefreshFailure 判断刷新失败与否
	private void check2UpdateNoteState(Intent intent,boolean isRefreshFailure){
		// Only note-type rows show loading or failure state.
		if(!noteManager.isRecordNoteType(mRecordType))
			return;
		CurrentSelectDayManager manager = CurrentSelectDayManager.getInstance();
		CalendarDayInfo currentSelectDayInfo = manager.getCurrentSelectDayInfo();

		if(null == currentSelectDayInfo)
			return;
		// Missing extras default to 0.
		int intentYear = intent.getIntExtra("year",0);
		int intentMonth = intent.getIntExtra("month",0);

		int calendarNum = currentSelectDayInfo.getCalendarNum();
		// calendarNum holds decimal digits YYYYMMDD: dividing by 10000 keeps the year, and the
		// remainder after 10000 divided by 100 keeps the month.
		int year = calendarNum / 10000;
		int month = (calendarNum % 10000) / 100;
		// Broadcasts for any other month leave this row untouched.
		if( year == intentYear && month == intentMonth) {
			List<NoteInfo> notes = RecordNoteManager.getInstance().getRecordNotes(calendarNum, 0);
			if(null != notes){
				//状态已经更新过，直接return即可
				return;
			}
			// Logged-out users see "not recorded" instead of a loading or failure message.
			if(!LoginManager.getInstance().isLogined()) {
				mTvRecordContent.setText("未记录");
				return;
			}
			mTvRecordContent.setText(isRefreshFailure?"加载失败，点此重试":"加载中...");
		}
	}

	public LayoutRecordExpandItem(Context context, int recordType)
	{
		super(context);
		mRecordType = recordType;
		this.init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		
		// 装配UI
		View.inflate(context, R.layout.layout_record_expand_item, this);
		// Full width, fixed 42dp height.
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIutil.dip2px(42.0f));
		this.setLayoutParams(layoutParam);
		int padding = UIutil.dip2px(15.0f);
		this.setPadding(padding, 0, padding, 0);
		this.setBackgroundResource(R.drawable.setting_item_bkg);
		
		findView(context);

		mImgIcon.setImageResource(RecordInfo.getIconResId(mRecordType));
		RecordExpandConfig config = RecordExpandConfig.getInstance();
		// The display name comes from RecordExpandConfig, not from RecordInfo as in the precept
		// rows.
		String recordName = config.getRecordName(mRecordType);
		mTvRecordName.setText(recordName);
		
		this.setOnClickListener(mOnClickListener);

		// 开启夜间模式，则降低图标亮度。
		if( PreceptsApplication.getNightMode()) {
			Resources res = this.getResources();
			String control_alpha_str = res.getString(R.string.control_alpha);
			// Float.parseFloat throws NumberFormatException if the string resource is not a valid
			// float.
			float control_alpha = Float.parseFloat(control_alpha_str);
			mImgIcon.setAlpha(control_alpha);
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 如果是笔记类型，跳转页面
			if(noteManager.isRecordNoteType(mRecordType)) {
				clickRecordNotes();
				return;
			}
			// 选择标签，如果需要
			DialogRecordExpandTabel dialog = new DialogRecordExpandTabel(mContext, mRecordType, mSelectedLabels, mDialogRecordExpandTabelCB);
			dialog.show();
		}
	};

	// 点击记录本日相关笔记
	private void clickRecordNotes() {
		CurrentSelectDayManager manager = CurrentSelectDayManager.getInstance();
		CalendarDayInfo currentSelectDayInfo = manager.getCurrentSelectDayInfo();
		if (null == currentSelectDayInfo) {
			//新建笔记
			ActivityEditNote.create(mContext, 0, null);
			return;
		}
		int lCalendarNum = currentSelectDayInfo.getCalendarNum();
		List<NoteInfo> notes = noteManager.getRecordNotes(currentSelectDayInfo.getCalendarNum(), mRecordType);

		// A null list means this month's notes are not loaded yet, which is different from an
		// empty list.
		if (null == notes) {
			// Triggers a month refresh and a data sync only when the login check passes; otherwise
			// this click does nothing further.
			if (AppModeManager.getInstance().check2Login(getContext())) {
				int year = lCalendarNum / 10000;
				int month = (lCalendarNum % 10000) / 100;
				noteManager.refreshNotes(year, month);
				RecordDataSyncManager.getInstance().syncData();
			}
		}else if (notes.isEmpty()) {
			//新建笔记
			String noteType = "note";
			// Picks the note type from the record type, falling back to "note" for every other
			// type.
			if(mRecordType==RecordInfoBase.RECORD_TYPE_GONG)
				noteType = "gong";
			else if(mRecordType==RecordInfoBase.RECORD_TYPE_GUO)
				noteType = "guo";
			ActivityEditNote.create(mContext, lCalendarNum, noteType);
		} else if(notes.size() == 1){
			//跳转查看笔记
			NoteInfo note = notes.get(0);
			ActivityNoteDetail.start(mContext, note.id);
		}else {
			//选择查看
			new DialogSelectNote(mContext, notes).show();
		}
	}

	/**
	 * DialogRecordExpandTabel 调用记录接口
	 */
	private DialogRecordExpandTabel.CallBack mDialogRecordExpandTabelCB = new DialogRecordExpandTabel.CallBack() {
		@Override
		public void onOK(List<String> selectedLabels)
		{
			// Runs when the user confirms the dialog.
			changeData(selectedLabels);
		}
	};

	public int getRecordType()
	{
		return mRecordType;
	}
	
	public void showSplitLine(boolean isShow)
	{
		// GONE also removes the line's space from the layout.
		mSplitLine.setVisibility(isShow ? VISIBLE : GONE);
	}

	private void changeData(List<String> selectedLabels)
	{
		CurrentSelectDayManager manager = CurrentSelectDayManager.getInstance();
		CalendarDayInfo currentSelectDayInfo = manager.getCurrentSelectDayInfo();
		// Precondition: a day must be selected, because currentSelectDayInfo is used here without
		// a null check.
		RecordInfoUnion rendFinishRecordInfoUnion = currentSelectDayInfo.getRecordInfoUnion();
		
		// 数据落地
		String content = RecordExpandLabelUtil.labelsList2Str(selectedLabels);
		
		// A day with no record yet gets a new union for its calendar number, and the user is shown
		// a toast.
		if (rendFinishRecordInfoUnion == null) {
			rendFinishRecordInfoUnion = new RecordInfoUnion(currentSelectDayInfo.getCalendarNum());
			Toast.makeText(mContext, R.string.record_sign_in, Toast.LENGTH_SHORT).show();
		}
		RecordExpandInfo expandInfo = rendFinishRecordInfoUnion.getRecordExpandInfo();
		// Sets the content for this row's record type only; other types' content in the union is
		// left as it is.
		expandInfo.setContent(mRecordType, content);

		RecordDataManager recordDataManager = RecordDataManager.getInstance();
		// Persists first, then updates the current-day manager so other views read the new record,
		// then redraws this row.
		recordDataManager.updateRecord2Dao(rendFinishRecordInfoUnion);
		
		// 更新当前选中日的记录
		manager.updateCurrentRecord(rendFinishRecordInfoUnion);
		
		updateUIData(selectedLabels);
	}

	public void updateUIData(List<String> selectedLabels) {
		// Stored before the note check, so the dialog reopens with these labels even when the note
		// path returns early.
		mSelectedLabels = selectedLabels;
		//如果是需要更新notes显示的状态，跳过这次更新
		if(check2UpdateNotesRecordContent())
			return;

		// Both null and empty lists show the "not recorded" text.
		if (mSelectedLabels == null || mSelectedLabels.isEmpty()) {
			mTvRecordContent.setText("未记录");
			return;
		}
		// For example, ["a","b"] becomes "a，b".
		StringBuffer sb = new StringBuffer();
		for (String label : mSelectedLabels) {
			if (sb.length() > 0) {
				sb.append("，"); //中文逗号
			}
			sb.append(label);
		}
		mTvRecordContent.setText(sb.toString());
	}

	//笔记类型的记录：更新显示的笔记内容并返回true；其他类型返回false
	private boolean check2UpdateNotesRecordContent(){
		//只有自定义的笔记记录需要同步
		if(!noteManager.isRecordNoteType(mRecordType))
			return false;
		CurrentSelectDayManager manager = CurrentSelectDayManager.getInstance();
		CalendarDayInfo currentSelectDayInfo = manager.getCurrentSelectDayInfo();
		// No selected day shows "not recorded", unloaded notes show loading, and loaded notes show
		// the manager's summary; the method returns true for every note type.
		if (null == currentSelectDayInfo) {
			mTvRecordContent.setText("未记录");
		}else {
			List<NoteInfo> notes = noteManager.getRecordNotes(currentSelectDayInfo.getCalendarNum(), mRecordType);
			if(null == notes)
				mTvRecordContent.setText("加载中...");
			else
				mTvRecordContent.setText(noteManager.getNotesRecordContent(notes));
		}
		return true;
	}

	private void findView(Context context)
	{
		mImgIcon = (ImageView) findViewById(R.id.img_rocord_icon);
		mTvRecordName = (TextView) findViewById(R.id.tv_record_name);
		mTvRecordContent = (TextView) findViewById(R.id.tv_record_content);
		mSplitLine = findViewById(R.id.split_line);
	}
}
