/*
 * Shows the activity_sex_auth layout and nothing else, and startActivity opens it from any Context
 * with no extras.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldetro.precepts.R;

public class ActivitySexAuth extends AppCompatActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivitySexAuth.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_auth);
    }
}
