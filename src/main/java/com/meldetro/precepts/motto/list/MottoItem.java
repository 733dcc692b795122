/*
 * Renders one motto row: the author's avatar, nickname and relative update time, plus a
 * MottoListCard for the motto itself. update stores the motto and fills every view. Taps on the
 * avatar, nickname or time open that author's home page.
 */
package com.meldetro.precepts.motto.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class MottoItem extends ConstraintLayout {

    @BindView(R.id.img_avatar)
    UserAvatarView userAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.motto_card)
    MottoListCard mottoCard;

    private MottoInfo motto = null;

    public MottoItem(Context context) {
        this(context, null);
    }

    public MottoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_motto_item, this);
        ButterKnife.bind(this);
    }

    /**
     * motto.user must be non-null, because its avatar is read without a check. The card is updated
     * last, with the same motto.
     */
    public void update(MottoInfo motto) {
        this.motto = motto;
        userAvatar.displayAvatar(motto.user.avatar);
        tvNickname.setText(motto.author_nickname);
        tvTime.setText(CalendarHelper.getTimeAgo(motto.updated_at));
        mottoCard.update(motto);
    }

    @OnClick({R.id.img_avatar, R.id.tv_nickname, R.id.tv_time})
    void clickUser() {
        // Clicks that arrive before the first update have no motto, so they are ignored.
        if (motto == null) {
            return;
        }
        ActivityUserHomePage.startActivity(getContext(), motto.unid);
    }
}
