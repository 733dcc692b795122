/*
 * Static helpers that rebuild a TextView's text with image spans added: role labels, pin and
 * delete icons, moderation status badges, medals and URL icons. Each one reads the current text,
 * builds a new SpannableStringBuilder, and sets it back, so calls stack in the order they are
 * made. An icon is a two-space string with a drawable span over one character, leaving the other
 * as a gap. Some overloads write into a caller-supplied builder instead and never touch the view.
 */
package com.meldetro.precepts.manager.community;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.UrlIconSpan;
import com.meldetro.precepts.advert.UserMedalSpan;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.util.ClickMovementMethod;
import com.meldetro.precepts.fjwy.util.ForumStatusClickSpan;
import com.meldetro.precepts.manager.community.user.ForumUser;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.CenteredImageSpan;

import java.util.List;

public class ForumLabelsHelper {

    /**
     * isFloor puts the labels before the text when true and after it when false. The text goes
     * through toString, which drops any spans it already had, so call this before other span
     * helpers on the same view.
     */
    public static void addLabelsStart(TextView tv,
            boolean isFloor, boolean isLouzhu, boolean isAdmin, boolean isTop) {
        if (!isLouzhu && !isAdmin && !isTop) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String text = tv.getText().toString();
        if (isFloor) {
            addLabels(isLouzhu, isAdmin, isTop, stringBuilder);
        }
        if (!TextUtils.isEmpty(text)) {
            stringBuilder.append(new SpannableString(" " + text));
        }
        if (!isFloor) {
            addLabels(isLouzhu, isAdmin, isTop, stringBuilder);
        }
        tv.setText(stringBuilder);
    }

    public static void addDelIcon(TextView tv) {
        PreceptsApplication application = PreceptsApplication.getInstance();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String text = tv.getText().toString();
        // The span covers index 0, replacing the first space with the drawable; the second space
        // stays as padding before the text.
        SpannableString icon = new SpannableString("  ");
        CenteredImageSpan imageSpan = new CenteredImageSpan(application,
                R.drawable.forum_icon_delete);
        icon.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(icon);
        stringBuilder.append(new SpannableString(" " + text));
        tv.setText(stringBuilder);
    }

    public static void addTopIcon(TextView tv) {
        PreceptsApplication application = PreceptsApplication.getInstance();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Kept as a CharSequence rather than a String, so spans already on the text survive behind
        // the prepended icon.
        CharSequence text = tv.getText();
        SpannableString icon = new SpannableString("  ");
        CenteredImageSpan imageSpan = new CenteredImageSpan(application,
                R.drawable.top_label_icon);
        icon.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(icon);
        stringBuilder.append(new SpannableString(" "));
        stringBuilder.append(text);
        tv.setText(stringBuilder);
    }

    /**
     * Only isTop produces output here; the other two flags are accepted but add nothing.
     */
    private static void addLabels(boolean isLouzhu, boolean isAdmin, boolean isTop,
            SpannableStringBuilder stringBuilder) {
        PreceptsApplication application = PreceptsApplication.getInstance();
        if (isTop) {
            SpannableString icon = new SpannableString("  ");
            CenteredImageSpan imageSpan = new CenteredImageSpan(application,
                    R.drawable.forum_label_top);
            icon.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(icon);
        }
    }

    /**
     * Badges appear only for admins or volunteers. Each known item type is mapped to its delete
     * code, a down flag (themes only) and a hidden flag (comments only). Other item types add
     * nothing.
     */
    public static void addForumStatusLabel(TextView tv, Object item) {
        if (tv == null || item == null) return;
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }
        if (item instanceof ThemeListInfo.ThemeInfo) {
            ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) item;
            addForumStatusLabel(tv, themeInfo.delete, themeInfo.isDown(), true, false);
        } else if (item instanceof CommentListInfo.CommentInfo) {
            CommentListInfo.CommentInfo commentInfo = (CommentListInfo.CommentInfo) item;
            addForumStatusLabel(tv, commentInfo.delete, false, false, commentInfo.l_show);
        } else if (item instanceof CommentListInfo.CCommentInfo) {
            CommentListInfo.CCommentInfo commentInfo = (CommentListInfo.CCommentInfo) item;
            addForumStatusLabel(tv, commentInfo.delete, false, false, commentInfo.l_show);
        } else if (item instanceof ViolationCommentInfo) {
            ViolationCommentInfo vcInfo = (ViolationCommentInfo) item;
            addForumStatusLabel(tv, vcInfo.delete, false, false, false);
        }
    }

    private static void addForumStatusLabel(TextView tv, int delete, boolean isDown,
            boolean isThread, boolean isHidden) {
        // 0 means no status label
        int statusState = ForumStatusClickSpan.STATUS_NORMAL;
        // Order of precedence: delete codes 1, 4 and 5 decide first. Otherwise the hidden flag
        // gives LIMIT, and only after that does a downed thread give DOWN. Example: a comment with
        // delete 0 and l_show true gets LIMIT; a theme with delete 0 that isDown gets DOWN.
        switch(delete) {
            case 1:
                statusState = ForumStatusClickSpan.STATUS_DELETE;
                break;
            case 4:
                statusState = ForumStatusClickSpan.STATUS_HIDE;
                break;
            case 5:
                statusState = ForumStatusClickSpan.STATUS_LIMIT;
                break;
            default:
                if(isHidden){
                    statusState = ForumStatusClickSpan.STATUS_LIMIT;
                }else{
                    if (isDown && isThread) {
                        statusState = ForumStatusClickSpan.STATUS_DOWN;
                    }
                }
        }
        if (statusState == ForumStatusClickSpan.STATUS_NORMAL) return;
        // Installs the click touch listener only when no movement method is set, so that the
        // status span can be tapped without replacing a movement method a caller already chose.
        if (tv.getMovementMethod() == null) {
            tv.setOnTouchListener(ClickMovementMethod.getInstance());
        }

        ForumStatusClickSpan clickSpan = new ForumStatusClickSpan(statusState);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                tv.getText());
        // Inserted at the front of a copy of the current text, so spans added earlier are kept.
        stringBuilder.insert(0, clickSpan.spannedText());
        tv.setText(stringBuilder);
    }

    public static void addStartIcon(TextView tv, int iconId) {
        PreceptsApplication application = PreceptsApplication.getInstance();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Like addDelIcon but with a caller-chosen drawable id; existing spans are lost through
        // toString.
        String text = tv.getText().toString();
        SpannableString icon = new SpannableString("  ");
        CenteredImageSpan imageSpan = new CenteredImageSpan(application,
                iconId);
        icon.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(icon);
        stringBuilder.append(new SpannableString(" " + text));
        tv.setText(stringBuilder);
    }

    public static void addUserLabel(TextView tv, boolean isLouzhu, boolean isAdmin) {
        if (!isLouzhu && !isAdmin) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Copies the existing text with its spans before appending the labels, so earlier
        // decorations are kept.
        if (tv.getText() != null) {
            stringBuilder.append(new SpannableString(tv.getText()));
        }
        addUserLabel(stringBuilder, isLouzhu, isAdmin);
        tv.setText(stringBuilder);
    }

    public static void addUserLabel(SpannableStringBuilder stringBuilder, boolean isLouzhu,
            boolean isAdmin) {
        if (!isLouzhu && !isAdmin) return;
        PreceptsApplication application = PreceptsApplication.getInstance();
        if (isLouzhu) {
            SpannableString icon = new SpannableString("  ");
            CenteredImageSpan imageSpan = new CenteredImageSpan(application,
                    R.drawable.forum_label_louzhu);
            // The span sits on index 1, so the gap comes before each icon; the leading-icon
            // helpers use index 0 instead. The owner label is always appended before the admin
            // label.
            icon.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(icon);
        }
        if (isAdmin) {
            SpannableString icon = new SpannableString("  ");
            CenteredImageSpan imageSpan = new CenteredImageSpan(application,
                    R.drawable.forum_label_guanli);
            icon.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(icon);
        }
    }

    /**
     * Medals with an empty URL are skipped. Setting LinkMovementClickMethod makes the medal spans
     * react to taps. addMedals below does not set it, so its medals are clickable only if a
     * movement method is already present.
     */
    public static void addUserMedal(TextView tv, ForumUser user) {
        if (user == null || user.medals == null || user.medals.isEmpty()) return;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (tv.getText() != null) {
            stringBuilder.append(new SpannableString(tv.getText()));
        }
        for (ForumUser.Medal medal : user.medals) {
            if (TextUtils.isEmpty(medal.url)) continue;
            UserMedalSpan userIconSpan = new UserMedalSpan(tv, medal);
            stringBuilder.append(userIconSpan.getSpannable());
        }
        tv.setText(stringBuilder);
        tv.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    /**
     * Appends a newline so that later appended spans, such as medals, start on the next line.
     */
    public static void lineBreak(TextView tv) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (tv.getText() != null) {
            stringBuilder.append(new SpannableString(tv.getText()));
        }
        stringBuilder.append("\n");
        tv.setText(stringBuilder);
    }

    public static void addMedals(TextView tv, List<ForumUser.Medal> medals) {
        if (medals == null || medals.isEmpty()) return;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (tv.getText() != null) {
            stringBuilder.append(new SpannableString(tv.getText()));
        }
        for (ForumUser.Medal medal : medals) {
            if (TextUtils.isEmpty(medal.url)) continue;
            UserMedalSpan userIconSpan = new UserMedalSpan(tv, medal);
            stringBuilder.append(userIconSpan.getSpannable());
        }
        tv.setText(stringBuilder);
    }

    /**
     * Appends into the caller's builder without calling setText; tv is passed only to each
     * UserMedalSpan, which may need the view to load its image.
     */
    public static void addUserMedal(TextView tv, SpannableStringBuilder stringBuilder,
            ForumUser user) {
        if (user == null || user.medals == null || user.medals.isEmpty()) return;
        for (ForumUser.Medal medal : user.medals) {
            if (TextUtils.isEmpty(medal.url)) continue;
            UserMedalSpan userIconSpan = new UserMedalSpan(tv, medal);
            stringBuilder.append(userIconSpan.getSpannable());
        }
    }

    /**
     * An empty URL leaves the view unchanged; otherwise one URL icon span is appended after the
     * existing text.
     */
    public static void addUrlIcon(TextView tv, String url) {
        if (TextUtils.isEmpty(url)) return;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (tv.getText() != null) {
            stringBuilder.append(new SpannableString(tv.getText()));
        }
        UrlIconSpan userIconSpan = new UrlIconSpan(tv, url);
        stringBuilder.append(userIconSpan.getSpannable());
        tv.setText(stringBuilder);
    }
}
