/*
 * Holds one user's profile, moderation, membership and follow state in mostly public fields, and
 * derives display strings and status flags from them. The membership checks parse stored expiry
 * strings and compare them with the clock on every call, so their answers can change over time
 * with no field changing. setThumb consults isVIP, so vip_expired_at must be filled in before a
 * thumbnail is stored. The follow-info interface methods read and flip is_my_follow and
 * is_my_follower directly and expose uid.
 */
package com.meldetro.precepts.manager.user;

import android.text.TextUtils;

import com.meldetro.precepts.bean.IUserFollowInfo;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.manager.community.user.ForumUser;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.io.Serializable;

public class UserShowInfo implements IUserFollowInfo, Serializable {

    public int id;

    public String nickname;

    public String birthday;

    public String sign;

    public String gender;

    public boolean isAdmin;

    public boolean isVolunteer;

    public String avatar;

    public int voting_vid;

    public String mute_reason;

    public long mute_time;

    public int unsolve_report_count;

    public String usnid;

    public String uid;

    public boolean is_my_follower;

    public boolean is_my_follow;

    public int follow_num;

    public int follower_num;

    public String adblock_expired_at;

    public String vip_expired_at;

    public String is_sex_verify;

    public String sex;

    public String create_time;

    private String _thumb;

    public int adtree_level;

    public String zq_auth_title;

    public String ip_location;

    // 只有VIP才保存缩略图
    public void setThumb( String thumb ) {
        // The VIP check runs at call time: if vip_expired_at is still empty or already past, the
        // new value is dropped and any earlier thumbnail stays as it was rather than being
        // cleared.
        if ( isVIP() ) {
            _thumb = thumb;
        }
    }

    public String getThumb() {
        return _thumb == null ? "" : _thumb ;
    }

    /**
     * Null or empty expiry means not a member; otherwise the string is parsed with the "yyyy-MM-dd
     * HH:mm:ss" pattern and membership holds only while that instant is strictly later than now.
     */
    public boolean isVIP() {
        if ( TextUtils.isEmpty( vip_expired_at ) ) {
            return false;
        } else {
            long timestamp = CalendarHelper.date2Timestamp( vip_expired_at, "yyyy-MM-dd HH:mm:ss" );
            return timestamp > System.currentTimeMillis();
        }
    }

    /**
     * Same rule as isVIP applied to adblock_expired_at: empty means false, otherwise true only
     * while the parsed expiry lies in the future.
     */
    public boolean isAdBlock() {
        if ( TextUtils.isEmpty( adblock_expired_at ) ) {
            return false;
        } else {
            long timestamp = CalendarHelper.date2Timestamp( adblock_expired_at, "yyyy-MM-dd HH:mm:ss" );
            return timestamp > System.currentTimeMillis();
        }
    }

    // ---------- get set ----------

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The field itself stays unformatted; only this getter runs it through
     * StringUtil.formatNickName, and toString prints the raw field.
     */
    public String getNickname() {
        return StringUtil.formatNickName( nickname );
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isVolunteer() {
        return isVolunteer;
    }

    public void setVolunteer(boolean volunteer) {
        isVolunteer = volunteer;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVoting_vid(int voting_vid) {
        this.voting_vid = voting_vid;
    }

    public int getVoting_vid() {
        return voting_vid;
    }

    /**
     * Any positive voting_vid counts as voting; zero, the default, and negative values do not.
     */
    public boolean isVoting() {
        return voting_vid > 0;
    }

    public String getMute_reason() {
        return mute_reason;
    }

    public void setMute_reason(String mute_reason) {
        this.mute_reason = mute_reason;
    }

    public long getMute_time() {
        return mute_time;
    }

    /**
     * Treats mute_time as seconds, dividing the millisecond clock by 1000 before comparing; a mute
     * is active only while mute_time is later than the current second, so the default 0 never
     * mutes.
     */
    public boolean isMuting() {
        return mute_time > System.currentTimeMillis() / 1000;
    }

    /**
     * True only for the exact value 1; as a seconds timestamp that lies in the past, so isMuting
     * reports false for the same value.
     */
    public boolean isMuteLong() {
        return mute_time == 1;
    }

    public void setMute_time(long mute_time) {
        this.mute_time = mute_time;
    }

    public int getUnsolve_report_count() {
        return unsolve_report_count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setAdtree_level(int adtree_level) {
        this.adtree_level = adtree_level;
    }

    public int getAdtree_level() {
        return adtree_level;
    }

    public void setZq_auth_title(String zq_auth_title) {
        this.zq_auth_title = zq_auth_title;
    }

    public String  getZq_auth_title() {
        return zq_auth_title;
    }

    public boolean isZqAuth() {
        return !TextUtils.isEmpty( zq_auth_title );
    }

    @Override
    public String toString() {
        // Lists only a subset of fields: voting_vid, usnid, the adblock expiry, sex, create_time,
        // the thumbnail, ip_location and the nested user are left out.
        return "UserShowInfo{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sign='" + sign + '\'' +
                ", gender='" + gender + '\'' +
                ", isAdmin=" + isAdmin +
                ", isVolunteer=" + isVolunteer +
                ", avatar='" + avatar + '\'' +
                ", mute_reason='" + mute_reason + '\'' +
                ", mute_time=" + mute_time +
                ", unsolve_report_count=" + unsolve_report_count +
                ", uid='" + uid + '\'' +
                ", is_my_follower=" + is_my_follower +
                ", is_my_follow=" + is_my_follow +
                ", follow_num=" + follow_num +
                ", follower_num=" + follower_num +
                ", vip_expired_at='" + vip_expired_at + '\'' +
                ", is_sex_verify='" + is_sex_verify + '\'' +
                '}';
    }

    @Override
    public boolean isMyFollow() {
        return is_my_follow;
    }

    @Override
    public boolean isMyFollower() {
        return is_my_follower;
    }

    /**
     * This method and setCancelMyFollow change only the flag; follow_num and follower_num keep
     * their values.
     */
    @Override
    public void setIsMyFollow() {
        is_my_follow = true;
    }

    @Override
    public void setCancelMyFollow() {
        is_my_follow = false;
    }

    @Override
    public String getUID() {
        return uid;
    }

    /**
     * Null or empty location yields an empty string; otherwise the location gets the "来自" ("from")
     * label in front.
     */
    public String getUserIpLocation() {
        if ( TextUtils.isEmpty( ip_location ) ) {
            return "";
        } else {
            return "来自" + ip_location;
        }
    }

    public ForumUser user;
}
