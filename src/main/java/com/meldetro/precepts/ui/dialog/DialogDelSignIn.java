/*
 * Wraps a two-button confirmation for deleting the sign-in record of one calendar day; the class
 * is not a dialog itself. show builds the confirmation from the day's year, month and day. On OK
 * it opens a progress dialog, asks RecordDataSyncManager to delete data for the day's calendar
 * number, and closes the confirmation. The delete callback then forwards the result to the
 * CallBack and shows it in the progress dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;

public class DialogDelSignIn {

    private Context context;
    private CalendarDayInfo dayInfo;
    private ReqProgressDlg reqProgressDlg;
    private DialogTwoButton dlgConfirm;

    public interface CallBack
    {
        void onDelDataResult(int num, boolean success);
    }

    private CallBack cb;

    public DialogDelSignIn(Context context, CalendarDayInfo dayInfo, CallBack cb) {
        this.dayInfo = dayInfo;
        this.context = context;
        this.cb = cb;
    }

    public void show() {
        // Read once and captured as final so the click listener can pass it to the delete request.
        final int calendarNum = dayInfo.getCalendarNum();

        dlgConfirm = new DialogTwoButton(context);
        String middleMsg = context.getString(R.string.confirm_del_sign_in,
                dayInfo.getYear(), dayInfo.getMonth(), dayInfo.getDay());
        dlgConfirm.setMsg(middleMsg);
        dlgConfirm.setTitle("删除签到");
        dlgConfirm.setBtnCancelText("取消");
        dlgConfirm.setBtnOKText("确定");
        dlgConfirm.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new progress dialog is created on each OK press, replacing the one in the
                // field that the result callback uses.
                reqProgressDlg = new ReqProgressDlg(context);
                reqProgressDlg.showProgressDialog();
                reqProgressDlg.showProgressText("删除中...");

                RecordDataSyncManager.getInstance().delDataByDate(calendarNum, mDelDataCallBack);
                dlgConfirm.dismiss();
            }
        });
        dlgConfirm.show();
    }

    /**
     * Passes calendarNum and result to the caller before showing the result, and relies on the OK
     * click having created reqProgressDlg.
     */
    private RecordDataSyncManager.IDelDataCallBack mDelDataCallBack = new RecordDataSyncManager.IDelDataCallBack(){
        @Override
        public void onDelDataResult(int calendarNum, boolean result) {
            cb.onDelDataResult(calendarNum, result);
            reqProgressDlg.showDialogResult(result);
        }
    };

}
