package com.meldetro.precepts.motto;

import android.text.TextUtils;
import android.view.Gravity;

import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.user.ForumUser;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.motto.edit.MottoStyleFormat;
import com.meldetro.precepts.motto.edit.MottoStyleImage;
import com.meldetro.precepts.motto.edit.MottoStyleText;

public class MottoInfo {

  public int id;
  public int unid;
  public String content;
  public String thumb;
  public String from;
  public String auto_wrap;
  public MottoStyleFormat format;
  public String like;
  public String favorite;
  public int delete;
  public int del_by_unid;
  public String del_reason;
  public String is_recommend;
  public String updated_at;
  public ForumUser user;
  public String author_avatar;
  public String author_nickname;
  public String author_zqauth_title;// null when author has not ZQ_Auth
  public StarMark star_mark;
  public ViolationHandle voting_handle;// null when not in voting

  public boolean isMyMotto() {
    return LoginManager.getInstance().isMyUnid(unid);
  }

  public boolean isZqAuthAuthor() {
    return !TextUtils.isEmpty(author_zqauth_title);
  }

  public boolean isAutoWrap() {
    // Flag strings count as true only when they are exactly "on". Null or any other value is
    // false.
    return TextUtils.equals(auto_wrap, "on");
  }

  public boolean isLike() {
    return TextUtils.equals(like, "on");
  }

  public boolean isFavorite() {
    return TextUtils.equals(favorite, "on");
  }

  /**
   * A voting_handle whose vid is 0 or less counts as not voting, even though getHid still returns
   * its id.
   */
  public boolean isVoting() { return (voting_handle != null) && (voting_handle.vid > 0); }
  public int getVid() { return voting_handle != null ? voting_handle.vid : 0; }
  public int getHid() { return voting_handle != null ? voting_handle.id : 0; }

  public boolean isDelete() {
    return delete == 1;
  }

  public boolean isDeleteByAuthor() {
    // Counts as deleted by the author only when del_by_unid equals the motto's own unid.
    return delete == 1 && unid == del_by_unid;
  }

  /**
   * @return true if this motto has a thumb and its format's image style is 4
   */
  public boolean isTextInImage() {
    return !TextUtils.isEmpty(thumb) && (format != null)
      && (format.getImageStyle(true) == MottoStyleImage.STYLE_FILL);
  }

  /**
   * @return  0 while motto does not have thumb,
   *          2 when it has no format,
   *          otherwise the format's image style
   */
  public int getImageStyle() {
    if (TextUtils.isEmpty(thumb)) return MottoStyleImage.STYLE_NONE;
    // Example: a thumb with no format yields 2. No thumb yields 0 even when a format exists.
    return (format == null) ? MottoStyleImage.STYLE_RATIO_5_3
      : format.getImageStyle(true);
  }

  /**
   * @return  0 when there is no format, otherwise the format's text orientation
   */
  public int getTextOrientation() {
    return format == null ? MottoStyleText.ORIENTATION_HORIZONTAL : format.getTextOrientation();
  }

  /**
   * @return  Gravity.NO_GRAVITY when there is no format, otherwise the format's horizontal text gravity
   */
  public int getHorizontalTextGravity() {
    return format == null ? Gravity.NO_GRAVITY : format.getHorizontalTextGravity();
  }

  public int getTextColor(int defaultColor) {
    return format == null ? defaultColor : format.getTextColor(defaultColor);
  }

  public int getBackgroundColor(int defaultColor) {
    return format == null ? defaultColor : format.getBackgroundColor(defaultColor);
  }

  public SelectedImg getImage() {
    // Null when there is no thumb.
    return TextUtils.isEmpty(thumb) ? null:
      SelectedImg.newByUrl(thumb, 0);
  }
}
