/*
 * An icon button that opens the message screen and shows a variant icon when CommonPreferences has
 * new-message tips on. While attached to a window it listens to both PushDataManager and
 * IMDataManager, and it redraws on new or recalled messages while ignoring the other callbacks.
 * The icon colour comes from a layout attribute and night mode, and the user's sex decides whether
 * the button is visible.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.im.ActivityMessageEx;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.Message;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.List;

/**新消息按钮*/
public class ButtonMessage extends WordImageButton implements IMDataManager.MsgCallBack{
    /**
     * Values of the colour-type layout attribute. Any value other than WHITE gets the black icons.
     */
    private static final int BTN_COLOR_TYPE_WHITE = 0;
    private static final int BTN_COLOR_TYPE_BLACK = 1;

    private int mBtnColorType = BTN_COLOR_TYPE_WHITE;

    /**
     * Only the two onAddNewMsg overloads redraw. Update, reset and delete events leave the icon as
     * it is.
     */
    private PushDataManager.CallBack mPushDataManagerCB = new PushDataManager.CallBack() {

        @Override
        public void onAddNewMsg(List<Message> list) {
            updateUI();
        }

        @Override
        public void onAddNewMsg(long messageId, long conversationId) {
            updateUI();
        }

        @Override
        public void onUpdateNewMsg(long convId, String newMsg) {
        }

        @Override
        public void onResetNew(long convId) {
            // 重置最新消息
        }

        @Override
        public void onDeleteConv(long convId) {
            // 删除会话
        }

        @Override
        public void onDeleteMsg(long msgId) {
            // 按消息删除
        }
    };

    public ButtonMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before initAttrs, which reads attributes through it. The button
        // draws once here, before any callbacks are registered.
        mContext = context;
        initAttrs(attrs);
        ViewCompat.setBackground(this, null);

        setOnClickListener(v-> ActivityMessageEx.startActivity(mContext));
        update();
    }

    private Context mContext;

    private void updateUI() {
        boolean nightMode = PreceptsApplication.getNightMode();
        boolean showNewTips = CommonPreferences.getInstance().getShowNewMessageTips();

        // Night mode overrides the attribute. For example, a black-type button in night mode gets
        // the white icon at 0.7 alpha, while a white-type button in day mode stays at full
        // opacity.
        if (mBtnColorType == BTN_COLOR_TYPE_WHITE || nightMode) {
            setImageResource(showNewTips ? R.drawable.btn_message_white_new : R.drawable.btn_message_white);
            setAlpha(nightMode ? 0.7f : 1f);

        } else {
            setImageResource(showNewTips ? R.drawable.btn_message_black_new : R.drawable.btn_message_black);
            setAlpha(1f);
        }

        // 女性用户不显示消息按钮
        setVisibility(LoginManager.getInstance().isWoman() ? View.GONE : View.VISIBLE);
    }


    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ButtonMessage);
        //读取布局文件中对应在attrs.xml中declare-styleable标签下定义的属性attr
        mBtnColorType = typedArray.getInt(0, BTN_COLOR_TYPE_WHITE);
        typedArray.recycle();
    }

    public void update() {
        updateUI();
    }

    @Override
    protected void onAttachedToWindow() {
        // Both listeners are registered here and removed in onDetachedFromWindow, so the button
        // gets updates only while attached.
        super.onAttachedToWindow();

        PushDataManager.getInstance().registerCallBack(mPushDataManagerCB);
        IMDataManager.getInstance().registerMsgCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PushDataManager.getInstance().unregisterCallBack(mPushDataManagerCB);
        IMDataManager.getInstance().unregisterMsgCallBack(this);
    }

    /**
     * New and recalled IM messages redraw the icon. Deleted and updated ones do not.
     */
    @Override
    public void onAddNewMsg(String peerUid, long msgId) {
        updateUI();
    }

    @Override
    public void onDeleteMsg(String peerUid, long msgId) {
    }

    @Override
    public void onRecallMsg(String peerUid, long recallMsgId) {
        updateUI();
    }

    @Override
    public void onUpdateMsg(String peerUid, long msgId) {
    }

    @Override
    public void needToSayHello(String peerUid) {

    }
}
