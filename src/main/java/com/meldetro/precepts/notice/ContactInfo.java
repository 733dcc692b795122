/*
 * Parcelable contact (uid, nickname, avatar) passed through intents between the contact screens;
 * two contacts are equal when their uids match.
 */
package com.meldetro.precepts.notice;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactInfo implements Parcelable {
    public String uid;
    public String nickName;
    public String avatar;

    public ContactInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContactInfo))
            return false;
        String objUid = ((ContactInfo)obj).uid;
        String thisUid = uid;
        // When either uid is null, equality falls back to identity. Two instances with uid "7" are
        // equal, but a null uid only equals itself.
        if (objUid == null || thisUid == null)
            return super.equals(obj);
        if (objUid.equals(thisUid))
            return true;
        return false;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: uid, nickName, then avatar.
     */
    protected ContactInfo(Parcel in) {
        uid = in.readString();
        nickName = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
