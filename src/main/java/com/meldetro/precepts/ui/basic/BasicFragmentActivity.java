/*
 * Base activity locked to portrait that also records whether it has been destroyed. It registers
 * with UIManager in onCreate and reports active in onStart. It reports inactive in onStop, each
 * time with the activity flag true, and unregisters in onDestroy.
 */
package com.meldetro.precepts.ui.basic;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldetro.precepts.ui.manager.UIManager;

public abstract class BasicFragmentActivity extends AppCompatActivity implements IBasicUI {
    private boolean isActive = false;
    private boolean isDestroy = false;

    public BasicFragmentActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen orientation to portrait for every subclass.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        isDestroy = false;
        UIManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onActiveChange(true);
        UIManager.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        onActiveChange(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroy() returns false from onCreate until this point and true afterwards.
        isDestroy = true;
        UIManager.getInstance().delActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void onActiveChange(boolean isActive) {
        this.isActive = isActive;
        UIManager.getInstance().onActiveChange(getClass().getSimpleName(), isActive, true);
    }
}
