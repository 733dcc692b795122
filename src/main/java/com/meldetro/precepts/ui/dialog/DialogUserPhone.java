/*
 * Shows an admin-only dialog to view or record the phone number and code linked to a user id. The
 * static show() returns silently for non-admins. Otherwise the constructor inflates the layout,
 * binds views and clicks through ButterKnife, calls checkQuickVerifyAvailable on
 * PhoneVerifyManager, and fetches any existing record. If the server returns a parsable record,
 * both fields are filled and the confirm button is hidden. If not, the admin types both values and
 * confirm POSTs them with the unid.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.login.LoginManager;

public class DialogUserPhone extends BasicDialog {

    int unid;

    public static void show(Context context, int unid){
        // Non-admin callers get no dialog and no message.
        if(!LoginManager.getInstance().isAdmin()) return;

        new DialogUserPhone(context, unid).show();
    }

    private DialogUserPhone(Context context, int unid) {
        super(context, R.style.dialog_fullscreen);
        this.unid = unid;

        setContentView(R.layout.dialog_user_phone);
        // Binding must follow setContentView, because the generated binding looks views up in the
        // window's decor view; updateInfo below needs the bound fields.
        ButterKnife.bind(this);
        PhoneVerifyManager.getInstance().checkQuickVerifyAvailable();
        updateInfo();
    }

    private void updateInfo(){
        Http.url("https://api.example/forum/admin/getUserPhone?")
                .add("unid", unid)
                .enqueue(res -> {
                    if(!res.isSuccess()){
                        ToastHelper.showNetErrToast();
                        return;
                    }

                    // A successful response with empty data means no phone is linked to the user.
                    // The toast says so, and the fields stay blank for entry.
                    if(TextUtils.isEmpty(res.data)){
                        ToastHelper.showToast("未绑定手机号");
                        return;
                    }

                    UserPhone info = null;
                    // A parse failure is swallowed, so info stays null. updateUI then does
                    // nothing, and the dialog stays in entry mode with confirm visible.
                    try{
                        info = JSON.parseObject(res.data, UserPhone.class);
                    }catch (Exception e){}

                    updateUI(info);
                });
    }

    private void updateUI(UserPhone info){
        if(info == null){
            return;
        }

        etCode.setText(info.code);
        etPhone.setText(info.phone);
        // Once an existing record is shown, confirm is hidden, so this dialog cannot resubmit over
        // it.
        tvConfirm.setVisibility(View.GONE);
    }

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvConfirm;

    @OnClick(R.id.tv_cancel)
    void clickCancel(){
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    void clickConfirm(){
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Only emptiness is checked; neither value is validated for format before it is sent.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
            ToastHelper.showToast("内容未填写");
            return;
        }

        Http.url("https://api.example/forum/admin/recordUserPhone?")
                .setMethod(Http.POST)
                .add("unid", unid)
                .add("phone", phone)
                .add("code", code)
                .enqueue(res -> {
                    // The dialog closes only on success. On failure the typed values stay in place
                    // for a retry.
                    if(res.isSuccess()){
                        ToastHelper.showToast("绑定成功");
                        dismiss();
                    }else{
                        ToastHelper.showNetErrToast();
                    }
                });
    }

    /**
     * JSON is mapped onto these public fields by name, so the response keys must be phone and
     * code.
     */
    public static class UserPhone{
        public String phone;
        public String code;
    }
}
