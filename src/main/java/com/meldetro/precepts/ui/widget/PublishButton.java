/*
 * A floating publish button that expands into a two-entry menu, one for creating a goal and one
 * for posting, over a tappable background. Opening and closing swap the whole constraint layout of
 * rootView between two layout resources with an AutoTransition, while the main button rotates. No
 * field stores whether the menu is open; clickPublish reads it from menuBg's visibility, so the
 * two layouts must give menu_bg different visibility. Picking an entry or tapping the background
 * closes the menu.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCreateGoal;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;

public class PublishButton extends ConstraintLayout {
    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.menu_bg)
    View menuBg;
    @BindView(R.id.btn_publish)
    FloatingActionButton btnPublish;
    @BindView(R.id.btn_publish_article)
    FloatingActionButton btnPublishArticle;
    @BindView(R.id.tv_publish_article)
    TextView tvPublishArticle;
    @BindView(R.id.btn_publish_goals)
    FloatingActionButton btnPublishGoals;
    @BindView(R.id.tv_publish_goals)
    TextView tvPublishGoals;

    public PublishButton(Context context) {
        this(context, null);
    }

    public PublishButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_publish_button, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_publish)
    void clickPublish() {
        if (menuBg.getVisibility() == VISIBLE) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    @OnClick({R.id.btn_publish_goals, R.id.tv_publish_goals})
    void clickPublishGoals() {
        // The menu is collapsed before the screen starts, so it is closed when the user comes
        // back.
        hideMenu();
        ActivityCreateGoal.startActivity(getContext());
    }

    @OnClick({R.id.btn_publish_article, R.id.tv_publish_article})
    void clickPublishArticle() {
        hideMenu();
        ActivityPostTheme.startActivity(getContext(), 0);
    }

    @OnClick(R.id.menu_bg)
    void clickMenuBg() {
        hideMenu();
    }

    private void showMenu() {
        // Ends any running transition on rootView first, so a quick toggle starts from a settled
        // layout rather than one still mid-animation.
        TransitionManager.endTransitions(rootView);
        // Rotates to -135 degrees over 150 ms; hideMenu rotates back to 0 in 80 ms, so the menu
        // opens more slowly than it closes.
        btnPublish.animate().setDuration(150).rotation(-135).start();
        ConstraintSet set = new ConstraintSet();
        set.clone(getContext(), R.layout.layout_publish_button_show);
        Transition transition = new AutoTransition();
        transition.setDuration(150);
        TransitionManager.beginDelayedTransition(rootView, transition);
        // beginDelayedTransition must come before applyTo, so the constraint changes are captured
        // and animated instead of jumping.
        set.applyTo(rootView);
    }

    private void hideMenu() {
        TransitionManager.endTransitions(rootView);
        btnPublish.animate().setDuration(80).rotation(0).start();
        ConstraintSet set = new ConstraintSet();
        set.clone(getContext(), R.layout.layout_publish_button);
        Transition transition = new AutoTransition();
        transition.setDuration(80);
        TransitionManager.beginDelayedTransition(rootView, transition);
        set.applyTo(rootView);
    }
}
