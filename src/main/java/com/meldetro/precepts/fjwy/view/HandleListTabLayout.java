/*
 * Radio-button tab strip that selects one of six handle-list categories, reports the choice to a
 * registered CallBack and shows how many entries fall in each category. The constructor inflates
 * its layout into itself, binds the buttons and listens on the radio group. Each checked id maps
 * to an int constant, which is stored in selectType and passed to the callback. updateTypeNum
 * recounts a list of ViolationHandle items and rewrites the six button labels, while getHandleType
 * returns the last stored constant.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HandleListTabLayout extends FrameLayout {

  /**
   * The six constants are the values stored in selectType and passed to CallBack.
   */
  public static final int NOT_VOTED = 1001;
  public static final int APPROVED = 1002;
  public static final int OPPOSED = 1003;
  public static final int ADOPTED = 1004;
  public static final int REJECTED = 1005;
  public static final int MISJUDGED = 1006;

  /**
   * Kept only in source; nothing at runtime limits an annotated int to the constants above.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HandleType {}

  @BindView(R.id.radio_group) RadioGroup radioGroup;
  @BindView(R.id.btn_not_voted) RadioButton btnNotVoted;
  @BindView(R.id.btn_approved) RadioButton btnApproved;
  @BindView(R.id.btn_opposed) RadioButton btnOpposed;
  @BindView(R.id.btn_adopted) RadioButton  btnAdopted;
  @BindView(R.id.btn_rejected) RadioButton btnRejected;
  @BindView(R.id.btn_misjudged) RadioButton btnMisjudged;

  /**
   * Stays NOT_VOTED until the radio group reports a checked change.
   */
  private @HandleType int selectType = NOT_VOTED;
  /**
   * Optional; while null, a tab change only updates selectType.
   */
  private CallBack callBack;

  public interface CallBack {
    void onHandleTypeChange(@HandleType int handleType);
  }

  public HandleListTabLayout(Context context) {
    this(context, null);
  }

  public HandleListTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HandleListTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflation attaches the layout to this FrameLayout and must come before bind, which finds the
    // buttons by id inside it.
    inflate(context, R.layout.handle_list_tab_layout, this);
    ButterKnife.bind(this);

    // An unmatched id, such as -1 when the group is cleared, leaves selectType as it was, yet the
    // callback still fires with that earlier value.
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.btn_not_voted:
          selectType = NOT_VOTED;
          break;
        case R.id.btn_approved:
          selectType = APPROVED;
          break;
        case R.id.btn_opposed:
          selectType = OPPOSED;
          break;
        case R.id.btn_adopted:
          selectType = ADOPTED;
          break;
        case R.id.btn_rejected:
          selectType = REJECTED;
          break;
        case R.id.btn_misjudged:
          selectType = MISJUDGED;
          break;
      }
      if (callBack != null) {
        callBack.onHandleTypeChange(selectType);
      }
    });
  }

  /**
   * Replaces any earlier callback; passing null stops notifications.
   */
  public void setCallBack(CallBack callBack) {
    this.callBack = callBack;
  }

  /**
   * 根据结果更新各 tab 文字显示
   */
  public void updateTypeNum(List<ViolationHandle> handles) {
    // A null list leaves the labels as they were, while an empty list sets every count to 0.
    if (handles == null) return;
    int numOfNotVoted = 0;
    int numOfApproved = 0;
    int numOfOpposed = 0;
    int numOfAdopted = 0;
    int numOfRejected = 0;
    int numOfMisjudged = 0;
    // The checks are independent, so one handle that is both approved and adopted adds 1 to each
    // tab, and the six counts need not sum to the list size.
    for (ViolationHandle handle : handles) {
      if (handle.isNotVoted()) {
        numOfNotVoted++;
      }
      if (handle.isApproved()) {
        numOfApproved++;
      }
      if (handle.isOpposed()) {
        numOfOpposed++;
      }
      if (handle.isAdopted()) {
        numOfAdopted++;
      }
      if (handle.isRejected()) {
        numOfRejected++;
      }
      if (handle.isMisjudged()) {
        numOfMisjudged++;
      }
    }
    // Each label is a fixed prefix plus the count; three not-voted handles give that prefix
    // followed by 3.
    btnNotVoted.setText("未投:" + numOfNotVoted);
    btnApproved.setText("我赞:" + numOfApproved);
    btnOpposed.setText("我反:" + numOfOpposed);
    btnAdopted.setText("通过:" + numOfAdopted);
    btnRejected.setText("否决:" + numOfRejected);
    btnMisjudged.setText("误判:" + numOfMisjudged);
  }

  public @HandleType int getHandleType() {
    return selectType;
  }
}
