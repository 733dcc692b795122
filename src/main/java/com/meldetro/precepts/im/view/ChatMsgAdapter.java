/*
 * Binds wrapped chat messages to list rows. For each position it reuses or creates a ChatMsgItem
 * view subclass that matches the message's type and direction. It then copies the other user's
 * nickname and avatar into the raw MessageIM, updates the view, and reports the message id through
 * the read callback. setMsgList swaps the list reference without notifying, so the owner must
 * trigger the refresh itself.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.im.bean.IMBaseMessage;
import com.meldetro.precepts.im.bean.MessageIM;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

    private Context mContext;
    private MessageReadCB mCB;
    /**
     * Holds the caller's list object itself, so later changes the caller makes to that list appear
     * on the next refresh.
     */
    List<IMBaseMessage> mMsgList;
    private String mNickName;
    private String mAvatar;

    public ChatMsgAdapter(Context context) {
        mContext = context;
        mMsgList = new ArrayList<>();
    }

    public void setMsgList(List<IMBaseMessage> msgList) {
        if (msgList == null) return;
        // A null list is ignored and the previous list kept, so getCount never sees null.
        mMsgList = msgList;
    }

    public void setUserInfo(String nickname, String avatar) {
        mNickName = nickname;
        mAvatar = avatar;
    }

    public void setMsgReadCB(MessageReadCB cb) {
        mCB = cb;
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public IMBaseMessage getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the message's own type code, which getView compares against the
        // IMBaseMessage TYPE_ constants.
        return mMsgList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMBaseMessage imMessage = getItem(position);
        boolean isReceive = imMessage.isReceive();
        int type = getItemViewType(position);
        View view = convertView;
        ChatMsgItemBase itemView;
        // A recycled view is kept only if it is the needed class. Text, sign-in, picture and
        // unknown views also compare the Boolean tag set at creation with isReceive, because their
        // layout depends on direction. For example, a sent text view offered for a received text
        // is rebuilt. Hello and recalled views carry no tag and are reused whatever their
        // direction.
        if (type == IMBaseMessage.TYPE_HELLO) {
            // hello
            if (convertView == null || !(convertView instanceof ChatMsgItemHello)) {
                view = new ChatMsgItemHello(mContext, isReceive);
            }
            itemView = (ChatMsgItemHello) view;
        } else if (type == IMBaseMessage.TYPE_TEXT) {
            // text
            if (convertView == null || !(convertView instanceof ChatMsgItemText)
                    || ((boolean)convertView.getTag() != isReceive)){
                view = new ChatMsgItemText(mContext, isReceive);
                view.setTag(isReceive);
            }
            itemView = (ChatMsgItemText) view;
        } else if (type == IMBaseMessage.TYPE_SIGNIN) {
            // sign in
            if (convertView == null || !(convertView instanceof ChatMsgItemSignIn)
                    || ((boolean)convertView.getTag() != isReceive)){
                view = new ChatMsgItemSignIn(mContext, isReceive);
                view.setTag(isReceive);
            }
            itemView = (ChatMsgItemSignIn) view;

        } else if (type == IMBaseMessage.TYPE_PIC) {
            // picture
            if (convertView == null || !(convertView instanceof ChatMsgItemPic)
                    || ((boolean)convertView.getTag() != isReceive)){
                view = new ChatMsgItemPic(mContext, isReceive);
                view.setTag(isReceive);
            }
            itemView = (ChatMsgItemPic) view;
        } else if (type == IMBaseMessage.TYPE_RECALLED) {
            // recalled
            if (convertView == null || !(convertView instanceof ChatMsgItemRecalled)) {
                view = new ChatMsgItemRecalled(mContext, isReceive);
            }
            itemView = (ChatMsgItemRecalled) view;
        } else {
            if (convertView == null || !(convertView instanceof ChatMsgItemUnknown)
                    || ((boolean)convertView.getTag() != isReceive)){
                view = new ChatMsgItemUnknown(mContext, isReceive);
                view.setTag(isReceive);
            }
            itemView = (ChatMsgItemUnknown) view;
        }
        // This runs before update so the item view can use the other user's name and avatar when
        // it builds its UI. It writes into the shared MessageIM object.
        addOtherUserInfo(imMessage.getMessage());
        itemView.update(imMessage.getMessage());
        // Runs on every bind, so the same mid can be reported many times as the list scrolls.
        notifyReadMsg(imMessage.getMid());
        return view;
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void notifyReadMsg(long mid) {
        if (mCB == null) return;
        mCB.onMsgRead(mid);
    }

    private void addOtherUserInfo(MessageIM message) {
        message.other_nickname = mNickName;
        message.other_avatar = mAvatar;
    }


    public interface MessageReadCB {
        void onMsgRead(long mid);
    }
}
