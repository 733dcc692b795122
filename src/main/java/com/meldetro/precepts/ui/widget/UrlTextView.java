package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.links.LinksClickSpan;
import com.meldetro.precepts.links.LinksData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose setUrlText makes the http(s) addresses in the text clickable. A tap goes through
 * LinksClickSpan, so in-app links open in the app and others ask before leaving it.
 */
public class UrlTextView extends AppCompatTextView {

    private static final Pattern URL_PATTERN =
            Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    public UrlTextView(Context context) {
        super(context);
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text already covered by a clickable span (at-users, topic links) is left as it is.
     */
    public void setUrlText(CharSequence text) {
        if (text == null) {
            setText(null);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        Matcher matcher = URL_PATTERN.matcher(text);
        boolean hasLink = sb.getSpans(0, sb.length(), ClickableSpan.class).length > 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (sb.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue;
            }
            LinksData data = new LinksData();
            data.name = matcher.group();
            data.url = matcher.group();
            sb.setSpan(new LinksClickSpan(data), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLink = true;
        }
        if (hasLink && !(getMovementMethod() instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementClickMethod.getInstance());
        }
        setText(sb);
    }
}
