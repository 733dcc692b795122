/*
 * Binds the report screen's views and handlers to a ReportUserActivity. The constructor finds each
 * required view under the source view, casts it into the activity's field and, for interactive
 * views, installs a debouncing click listener that calls the matching activity method. Views that
 * carry listeners are also kept in this object's own fields so unbind can detach them. unbind
 * clears all of this and may run once; a second call throws IllegalStateException.
 */
package com.meldetro.precepts.im;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ReportUserActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ReportUserActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View btnBackView;

  private View layoutOtherReasonView;

  private View radioEditView;

  private View editReasonView;

  private View btnCommitView;

  private View btnAddView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public ReportUserActivity_ViewBinding(ReportUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportUserActivity_ViewBinding(final ReportUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", UserAvatarView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvReportContent = Utils.findRequiredViewAsType(source, R.id.tv_report_content, "field 'mTvReportContent'", TextView.class);
    target.mGroupReportReason = Utils.findRequiredViewAsType(source, R.id.group_report_reason, "field 'mGroupReportReason'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ll_other_reason, "field 'mLayoutOtherReason' and method 'clickEditReason'");
    target.mLayoutOtherReason = Utils.castView(view, R.id.ll_other_reason, "field 'mLayoutOtherReason'", LinearLayout.class);
    layoutOtherReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditReason();
      }
    });
    // This one view carries three bindings: the field, a check-change handler and a click handler.
    view = Utils.findRequiredView(source, R.id.radio_edit, "field 'mRadioEdit', method 'onRadioCheckChange', and method 'clickEditReason'");
    target.mRadioEdit = Utils.castView(view, R.id.radio_edit, "field 'mRadioEdit'", RadioButton.class);
    radioEditView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckChange(p1);
      }
    });
    // Tapping the radio button, the other-reason row or the edit field all lead to the same
    // clickEditReason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditReason();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_reason, "field 'mEditReason' and method 'clickEditReason'");
    target.mEditReason = Utils.castView(view, R.id.edit_reason, "field 'mEditReason'", EditText.class);
    editReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditReason();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit_report, "field 'mBtnCommit' and method 'clickCommit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit_report, "field 'mBtnCommit'", TextView.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLineImgList = Utils.findRequiredViewAsType(source, R.id.ll_img_selection_list, "field 'mLineImgList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "field 'mBtnAdd' and method 'clickAddPic'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add_pic, "field 'mBtnAdd'", ImageButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
      }
    });
  }

  @Override
  public void unbind() {
    ReportUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call hits the guard above.
    this.target = null;

    // Releases the activity's references to its views.
    target.mBtnBack = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mTvReportContent = null;
    target.mGroupReportReason = null;
    target.mLayoutOtherReason = null;
    target.mRadioEdit = null;
    target.mEditReason = null;
    target.mBtnCommit = null;
    target.mTvTitle = null;
    target.mLineImgList = null;
    target.mBtnAdd = null;

    // Detaching the listeners drops the views' references to the anonymous handlers, which hold
    // the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    layoutOtherReasonView.setOnClickListener(null);
    layoutOtherReasonView = null;
    ((CompoundButton) radioEditView).setOnCheckedChangeListener(null);
    radioEditView.setOnClickListener(null);
    radioEditView = null;
    editReasonView.setOnClickListener(null);
    editReasonView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
