/*
 * Puts a status icon before a name in a TextView. The icon is picked from the goal status, and it
 * is attached as an image span over the first of two leading spaces, which come before the name.
 */
package com.meldetro.precepts.checkin;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.ui.widget.CenteredImageSpan;

/**
 * 打卡认证标签帮助类
 */
public class ChallengeStatusLabelHelper {

    public static void addLabel(TextView view, String name, int status){
        // Without a view or its context no image span can be built, so the view is left as it is.
        if(null == view
                || null == view.getContext()){
            return;
        }

        // A null or empty name clears the text, and no icon is shown on its own.
        if(TextUtils.isEmpty(name)){
            view.setText("");
            return;
        }

        CenteredImageSpan imageSpan;
        if(status == ChallengeGoal.STATUS_FAILURE){
            imageSpan = new CenteredImageSpan(view.getContext(), R.drawable.icon_challenge_failure);
        }
        else if(status == ChallengeGoal.STATUS_SUCCESS){
            imageSpan = new CenteredImageSpan(view.getContext(), R.drawable.icon_challenge_success);
        }
        else {
            imageSpan = new CenteredImageSpan(view.getContext(), R.drawable.icon_challenge_processing);
        }

        SpannableString spanString = new SpannableString("  ");
        // The span covers index 0 only, so the second space stays as a gap between the icon and
        // the name.
        spanString.setSpan(imageSpan, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(spanString);
        ssb.append(name);

        view.setText(ssb);
    }
}
