/*
 * Shows the decrypted contents of a receipt file. Tapping the read button loads the file through
 * FileUtil, decrypts it with the AESCrypt singleton and shows the result. Tapping the text copies
 * it to the clipboard, and the back button closes the screen.
 */
package com.meldetro.precepts.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.helper.ToastHelper;

public class ActivityReceiptRead extends Activity implements View.OnClickListener {

    private static final String LOCAL_FILE_PATH = "sdcard/receipt.txt";

    private TextView tv_content;
    private Button mBtnReadLocalFile;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityReceiptRead.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_read);
        init();
    }

    private void init() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        mBtnReadLocalFile = (Button) findViewById(R.id.read_local_file);
        mBtnReadLocalFile.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever is currently shown, which is an empty string after a failed
                // read.
                Commons.copy2clipboard(tv_content.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.read_local_file:
                readLocalFile();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void readLocalFile(){
        //读取本地文件
        String str_file = FileUtil.readFileSdcard(LOCAL_FILE_PATH, null);
        //对内容进行解密处理
        try {
            // Any exception from decryption is printed, the shown text is cleared and a notice is shown.
            // A missing or empty file decrypts to null and fails the same way.
            String str_content = AESCrypt.getInstance().decrypt(str_file);
            if (str_content == null)
                throw new Exception("no receipt");
            // Only reached when decryption returns text, so a failure never leaves old text on
            // screen.
            tv_content.setText(str_content);
        } catch (Exception e){
            e.printStackTrace();
            tv_content.setText("");
            ToastHelper.showToast("回执读取失败");
        }
    }
}
