/*
 * Shows and hides the soft keyboard for an EditText through InputMethodManager, and detects the
 * keyboard opening and closing by watching a view's global layout changes. The static show and
 * hide calls print any exception and swallow it. The open flag lives on the instance, so one
 * instance keeps a single state for every view registered on it.
 */
package com.meldetro.precepts.notice;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meldetro.precepts.commons.UIutil;

public class SoftKeyBoardUtil {

  public static void show(EditText editText) { // show软键盘
    try {
      InputMethodManager inputMethodManager =
          (InputMethodManager) editText.getContext().
              getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.showSoftInput(editText, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void hide(EditText editText) { // hide软键盘
    try {
      if (editText == null)
        return;
      InputMethodManager inputMethodManager =
          (InputMethodManager) editText.getContext().
              getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set and cleared only inside the layout callback, and shared by all listeners registered
   * through this instance.
   */
  private boolean mSoftKeyBoardOpened = false;

  public void listener(View view, OnSoftKeyBoardStatusChangeListener listener) {
    if (view != null && listener != null)
      view.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              Rect r = new Rect();
              view.getWindowVisibleDisplayFrame(r);
              int screenHeight = UIutil.getScreen_height();
              // Keyboard height is taken as the part of the screen below the visible window frame.
              // Opening needs more than a fifth of the screen and closing less than a tenth, so
              // heights in between fire no callback. On a 2000-pixel screen, for example, the
              // keyboard counts as open above 400 and as closed below 200.
              int keypadHeight = screenHeight - r.bottom;

              if (!mSoftKeyBoardOpened && keypadHeight > screenHeight / 5) {
                mSoftKeyBoardOpened = true;
                listener.onSoftKeyBoardShow();
              } else if (mSoftKeyBoardOpened && keypadHeight < screenHeight / 10) {
                mSoftKeyBoardOpened = false;
                listener.onSoftKeyBoardHide();
              }
            }
          });
  }

  public interface OnSoftKeyBoardStatusChangeListener {
    void onSoftKeyBoardShow();

    void onSoftKeyBoardHide();
  }
}
