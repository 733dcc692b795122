/*
 * Receives AppOpsManager notifications about app-op use and writes each one to the error log
 * through saveAndLog. The text holds the callback kind, the op and its attribution tag. For the
 * two synchronous callbacks it adds the current thread's stack, formatted by
 * PreceptsApplication.getStackStr. For asynchronous notes it adds the message carried by the
 * AsyncNotedAppOp instead.
 */
package com.meldetro.precepts.core;

import android.app.AppOpsManager;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;

import com.meldetro.precepts.commons.Log;

class OpNotedCallback extends AppOpsManager.OnOpNotedCallback {
    /**
     * Used only to reach getStackStr for formatting stack traces.
     */
    final PreceptsApplication application;
    OpNotedCallback(PreceptsApplication application){
        super();
        this.application = application;
    }
    /**
     * Despite its name this only writes one error-level log entry; nothing is stored.
     */
    private void saveAndLog(String op, String stackTrace){
        Log.e("OnOpNotedCallbackt", "saveAndLog:" + op + "\nsaveAndLog stackTrace：" + stackTrace);
    }

    @Override
    public void onNoted(SyncNotedAppOp syncNotedAppOp) {
        // A synchronous note runs on the thread that made the call, so the current stack shows the
        // code that used the op.
        saveAndLog("onNoted()" + syncNotedAppOp.getOp() + syncNotedAppOp.getAttributionTag()
                , application.getStackStr(Thread.currentThread().getStackTrace()));
    }

    @Override
    public void onSelfNoted(SyncNotedAppOp syncNotedAppOp) {
        saveAndLog("onSelfNoted()" + syncNotedAppOp.getOp() + syncNotedAppOp.getAttributionTag()
                , application.getStackStr(Thread.currentThread().getStackTrace()));
    }

    @Override
    public void onAsyncNoted(AsyncNotedAppOp asyncNotedAppOp) {
        saveAndLog("onAsyncNoted()" + asyncNotedAppOp.getOp() + asyncNotedAppOp.getAttributionTag()
                , asyncNotedAppOp.getMessage());
    }
}
