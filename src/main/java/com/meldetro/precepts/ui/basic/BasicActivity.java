/*
 * Base activity that registers itself with the UIManager singleton in onCreate and removes itself
 * in onDestroy. onStart marks it active and onStop marks it inactive. Each change is forwarded to
 * UIManager with the class's simple name and the flag true. It also has helpers that show or hide
 * the soft keyboard for a given view.
 */
package com.meldetro.precepts.ui.basic;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.meldetro.precepts.ui.manager.UIManager;

public abstract class BasicActivity extends AppCompatActivity implements IBasicUI {
    private boolean isActive = false;

    public BasicActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The active flag is set and reported before UIManager.onStart is called with this
        // activity.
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


    public void showInputMethod(View view) {
        // The view is made focusable and focused first, because the input method shows the
        // keyboard for the focused view.
        view.setFocusable(true);
        view.requestFocus();

        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // If there is no input-method service, or any exception is thrown, the keyboard is
            // left as it was and no error is raised.
            if (mInputMethodManager == null) return;
            mInputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

    public void hideInputMethod(View view) {
        try {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (mInputMethodManager == null) return;
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void onActiveChange(boolean activated) {
        this.isActive = activated;
        // The third argument true marks the sender as an activity; the fragment base passes false.
        UIManager.getInstance().onActiveChange(getClass().getSimpleName(), activated, true);
    }
}
