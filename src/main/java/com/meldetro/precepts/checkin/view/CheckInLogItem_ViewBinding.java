/*
 * Wires a CheckInLogItem to its layout. It finds each required child by id, stores it in the
 * matching field, and routes click and long click on the root view to clickContent and
 * onLongClick. unbind clears every field and both listeners, and works only once.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class CheckInLogItem_ViewBinding implements Unbinder {
  private CheckInLogItem target;

  private View rootView;

  public CheckInLogItem_ViewBinding(CheckInLogItem target) {
    // The item is used as the search root because its constructor inflates the layout into itself.
    this(target, target);
  }

  public CheckInLogItem_ViewBinding(final CheckInLogItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the members involved
    // in that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView', method 'clickContent', and method 'onLongClick'");
    target.mRootView = view;
    rootView = view;
    // A debouncing listener drops clicks that arrive in quick succession, so repeated taps do not
    // open the detail screen several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick();
        // Returning true consumes the long press, so no click fires after the menu opens.
        return true;
      }
    });
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mChallengeCounter = Utils.findRequiredViewAsType(source, R.id.challenge_counter, "field 'mChallengeCounter'", ChallengeInteractionCounter.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mThreePicView = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mThreePicView'", ThreePicView.class);
    target.mChallengeStatus = Utils.findRequiredViewAsType(source, R.id.challenge_status, "field 'mChallengeStatus'", ChallengeStatusTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInLogItem target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mImgAvatar = null;
    target.mTvUserName = null;
    target.mChallengeCounter = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mThreePicView = null;
    target.mChallengeStatus = null;
    target.mTvTime = null;

    // Listeners are removed so the root view stops calling back into the item.
    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
  }
}
