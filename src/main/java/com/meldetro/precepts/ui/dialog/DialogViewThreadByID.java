/*
 * Shows a dialog where the user types a numeric id and picks what kind of id it is with a radio
 * group; OK then opens the matching screen. ButterKnife binds the radio group. The edit box and
 * both buttons are looked up by hand, and the dialog itself handles their clicks. Cancel
 * dismisses. OK validates the input and starts an activity, but it leaves the dialog open.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;

public class DialogViewThreadByID extends BasicDialog implements View.OnClickListener {

    private EditText mEditText = null;
    private Context mContext = null;
    @BindView(R.id.rg_id_type)
    RadioGroup mRgIdType = null;

    public DialogViewThreadByID(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        initUI();
    }

    public void initUI() {
        setContentView(R.layout.dlg_view_theme_by_tid);
        // Binding must follow setContentView so the radio group is found in the inflated layout.
        ButterKnife.bind(this);
        setCancelable(true);
        findView();
    }

    public void findView(){
        mEditText = (EditText)findViewById(R.id.edit);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the branch is chosen by the clicked view's id.
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                onOk();
                break;
        }
    }

    /**
     * Nothing here dismisses the dialog, so it remains open behind whatever screen is started.
     */
    private void onOk(){
        String str = mEditText.getText().toString();
        if(TextUtils.isEmpty(str)){
            ToastHelper.showToast("请输入id");
            return;
        }

        // Text that is not a valid int prompts for the id again, and nothing opens.
        int id = 0;
        try {
            id = Integer.parseInt(str);
        }catch (Exception e){
            e.printStackTrace();
            ToastHelper.showToast("请输入id");
            return;
        }

        // getCheckedRadioButtonId returns -1 when no button is checked. That matches no case, so
        // OK then does nothing and shows no message.
        switch (mRgIdType.getCheckedRadioButtonId()){
            case R.id.rb_tid:
                ActivityThemeDetail.startActivity(mContext, id);
                break;
            case R.id.rb_ccid:
                ActivityComment.startActivityByCCid(mContext, id);
                break;
            case R.id.rb_cid:
                ActivityComment.startActivity(mContext, id, true);
                break;
        }
    }

}
