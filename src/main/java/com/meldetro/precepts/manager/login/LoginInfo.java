/*
 * Holds the signed-in user's profile and flags, and derives answers from them such as membership
 * expiry, mute state and whether a password must be set. The INFO_* keys name fields that the
 * updateLoginInfo overloads change one at a time. Each overload covers fields of one value type
 * and returns false for a key it does not handle. Changing gender through updateLoginInfo also
 * resets forum data in LoginManager and broadcasts an intent so other components can react.
 */
package com.meldetro.precepts.manager.login;

import android.content.Intent;
import android.text.TextUtils;

import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.user.ForumUser;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * 登录后的用户信息
 */
public class LoginInfo {
	/** 必须对应LoginInfo中的String型字段 **/
	public static final String INFO_NICKNAME = "nickname";
	public static final String INFO_AVATAR = "avatar";
	public static final String INFO_SEX = "gender";
	public static final String INFO_SEX_VERIFY = "is_sex_verify";
	public static final String INFO_SIGN = "sign";
	public static final String INFO_BIRTHDAY = "birthday";
	public static final String INFO_MUTE_REASON = "mute_reason";
	public static final String INFO_VIP_EXPIRED_AT = "vip_expired_at";
	public static final String INFO_ADBLOCK_EXPIRED_AT = "adblock_expired_at";
	public static final String INFO_CREATE_TIME = "create_time";
	public static final String INFO_ZQAUTH_TITLE = "zq_auth_title";
	/**
	 * Second spelling of the avatar key; updateLoginInfo writes the same avator field for it as
	 * for INFO_AVATAR.
	 */
	public static final String INFO_AVATOR = "avator";

	/** 必须对应LoginInfo中的boolean型字段 **/
	public static final String INFO_IS_ADMIN = "isAdmin";
	public static final String INFO_IS_VOLUNTEER = "isVolunteer";
	public static final String INFO_IS_NEW = "is_new";

	/** 必须对应LoginInfo中的long型字段 **/
	public static final String INFO_MUTE_TIME = "mute_time";

	/** 必须对应LoginInfo中的int型字段 **/
	public static final String INFO_ID = "id";
	public static final String INFO_FOLLOW_NUM = "follow_count";
	public static final String INFO_FOLLOWER_NUM = "follower_count";
	public static final String INFO_ADTREE_LEVEL = "adtree_level";

	/** 必须对应LoginInfo中的ForumUser型字段 **/
	public static final String INFO_USER = "user";

	private String  confuse_1         =null;
	private String  ts                =null;
	private String avator = null;
	private String nickname = null;
	/**
	 * Stored in encrypted form; getToken decrypts it on each call.
	 */
	private String token = null;
	private String sign = null;
	/**
	 * Changed by setAdmin or by the boolean updateLoginInfo overload under the key isAdmin.
	 */
	private boolean isAdmin = false;
	private boolean isVolunteer = false;
	private String gender = null;
	private String is_sex_verify = null;
	private String birthday = null;
	private String suid = null;
	private String uid = null;
	private String usnid = null;
	private String confuse_2 = null;

	/**
	 * Stays 0 until setId or updateLoginInfo with INFO_ID assigns a value.
	 */
	private int id = 0;
	/**
	 * Public so they can be read and written directly; updateLoginInfo sets them under the keys
	 * follow_count and follower_count, which differ from the field names.
	 */
	public int follow_num;
	public int follower_num;
	private long mute_time = 0;    // 禁言结束时间(时间戳), 1为永久禁言, 0为未禁言
	private String mute_reason = null;	// 禁言原因
	private int adtree_level = 0;
	public String vip_expired_at;
	public String adblock_expired_at;
	public String platform = null;
	public String create_time;      //创建时间
	public boolean is_new = false;  //是否是新用户
	public String zq_auth_title;

	/**
	 * Set through the ForumUser overload of updateLoginInfo or by direct assignment.
	 */
	public ForumUser user = null;   //用户详细信息

	/**
	 * 用户会员是否未过期
	 * @return
	 */
	public boolean isVIP() {
		if (TextUtils.isEmpty(vip_expired_at)) return false;
		// The parsed expiry is compared against System.currentTimeMillis(), so membership counts
		// only while the expiry is strictly later than now; an empty or null string counts as not
		// a member.
		long expTime = CalendarHelper.date2Timestamp(vip_expired_at, "yyyy-MM-dd HH:mm:ss");
		return expTime > System.currentTimeMillis();
	}

	/**
	 * 用户去广告权限是否未过期
	 * @return
	 */
	public boolean isAdBlock() {
		if (TextUtils.isEmpty(adblock_expired_at)) return false;
		// Same rule as isVIP, applied to the ad-free expiry.
		long expTime = CalendarHelper.date2Timestamp(adblock_expired_at, "yyyy-MM-dd HH:mm:ss");
		return expTime > System.currentTimeMillis();
	}

	/** 获取用户头像 **/
	public String getAvator() {
		return avator;
	}

	/** 获取用户性别(中文) **/
	public String getSexChinese() {
		// Maps "man" to 男 and "woman" to 女; any other value, including null, is returned
		// unchanged.
		if ("man".equals(gender)) {
			return "男";
		} else if ("woman".equals(gender)) {
			return "女";
		} else {
			return gender;
		}
	}

	/** 获取用户性别 **/
	public String getGender() {
		return gender;
	}

	/** 是否验证过性别 **/
	public String getIs_sex_verify() {
		return is_sex_verify;
	}

	/** 获取用户生日(整型yyyyMMdd) **/
	public int getBirthday() {
		try {
			// Strips the dashes and parses, so "1990-05-12" becomes 19900512; a null or
			// non-numeric birthday throws inside the try and yields 0.
			return Integer.parseInt(birthday.replace("-", ""));
		} catch (Exception e) {
		}
		return 0;
	}

	/** 获取用户昵称 **/
	public String getNickname() {
		return StringUtil.formatNickName(nickname);
	}

	/** token解码 **/
	public String getToken() {
		if (!TextUtils.isEmpty(token)) {
			try {
				// If decryption throws, the stored text is returned unchanged, as is a null or
				// empty token.
				return AESCrypt.getInstance().realDecrypt(token);
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
		return token;
	}

	/** 获得用户id **/
	public int getId() {
		return id;
	}

	/** 设置用户id **/
	public void setId(int id) {
		this.id = id;
	}

	/** 获得用户ID(suid) **/
	public String getSuid() {
		return suid;
	}

	/** 获得用户ID(uid) **/
	public String getUid() {
		return uid;
	}

	/** 获得用户ID(usnid) **/
	public String getUsnid() {
		return usnid;
	}


	/** 获取用户签名 **/
	public String getSign() {
		return sign;
	}

	public String getConfuse_1() {
		return confuse_1;
	}

	public void setConfuse_1(String confuse_1) {
		this.confuse_1 = confuse_1;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getConfuse_2() {
		return confuse_2;
	}

	public void setConfuse_2(String confuse_2) {
		this.confuse_2 = confuse_2;
	}

	public void setAvator(String a)
	{
		this.avator = a;
	}

	public void setNickname(String nn)
	{
		this.nickname = nn;
	}

	public void setToken(String t)
	{
		this.token = t;
	}

	public void setSign(String s)
	{
		this.sign = s;
	}

	public void setGender(String g)
	{
		this.gender = g;
	}

	public void setIs_sex_verify(String s) {
		this.is_sex_verify = s;
	}

	public void setBirthday(String birth)
	{
		this.birthday = birth;
	}
	public void setSuid(String id)
	{
		this.suid = id;
	}
	public void setUid(String uuid)
	{
		this.uid = uuid;
	}
	public void setUsnid(String id)
	{
		this.usnid = id;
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

	public long getMute_time() {
		return mute_time;
	}

	public boolean isMuting() {
		// mute_time is in seconds, hence the division. The permanent-mute value 1 is never later
		// than now, so isMuteLong is what detects it.
		return mute_time > (System.currentTimeMillis() / 1000);
	}

	public boolean isMuteLong() {
		return mute_time == 1;
	}

	public void setMute_time(long time) {
		this.mute_time = time;
	}

	public String getMute_reason() {
		return mute_reason;
	}

	public void setMute_reason(String mute_reason) {
		this.mute_reason = mute_reason;
	}

	public void setCreate_time(String create_time){
		this.create_time = create_time;
	}

	public String getCreate_time(){
		return this.create_time;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return platform;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}

	public boolean isIs_new() {
		return is_new;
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

	public String getZq_auth_title() {
		return zq_auth_title;
	}

	public boolean isCreator(){
		// Any non-empty title marks a creator.
		return !TextUtils.isEmpty(zq_auth_title);
	}

	public boolean need2SetPassword() {
		// True only for a new user whose platform is exactly "phone"; a null platform gives false.
		return is_new && platform != null && platform.equals("phone");
	}

	/**
	 * 更新登录信息的字段
	 * @param field
	 * @param value
	 * @return
     */
	public boolean updateLoginInfo(String field, String value) {
		// Empty or null field names are rejected before any comparison.
		if (TextUtils.isEmpty(field)) return false;
		if (field.equals(LoginInfo.INFO_NICKNAME)) {
			nickname = value;
		} else if (field.equals(LoginInfo.INFO_SEX)) {
			// Only a non-null value that differs from the current gender counts as a change. That
			// path resets forum data and broadcasts the sex-changed action, while a null or equal
			// value is stored without either side effect.
			if (value != null && !value.equals(gender)) {
				gender = value;
				LoginManager.getInstance().resetForumData();

				Intent intent = new Intent("com.meldetro.precepts.action_login_sex_changed");
				PreceptsApplication.getInstance().sendBroadcast(intent);
			} else {
				gender = value;
			}
		} else if (field.equals(LoginInfo.INFO_BIRTHDAY)) {
			birthday = value;
		} else if (field.equals(LoginInfo.INFO_AVATAR) || field.equals(LoginInfo.INFO_AVATOR)) {
			avator = value;
		} else if (field.equals(LoginInfo.INFO_SIGN)) {
			sign = value;
		} else if (field.equals(LoginInfo.INFO_MUTE_REASON)) {
			mute_reason = value;
		} else if (field.equals(LoginInfo.INFO_VIP_EXPIRED_AT)) {
			vip_expired_at = value;
		} else if (field.equals(LoginInfo.INFO_ADBLOCK_EXPIRED_AT)) {
			adblock_expired_at = value;
		} else if(field.equals(LoginInfo.INFO_SEX_VERIFY)) {
			is_sex_verify = value;
		} else if (field.equals(LoginInfo.INFO_CREATE_TIME)) {
			create_time = value;
		} else if (field.equals(LoginInfo.INFO_ZQAUTH_TITLE)) {
			zq_auth_title = value;
		} else {
			// Keys such as is_new or mute_time belong to other overloads and return false here.
			return false;
		}

		return true;
	}

	/**
	 * 更新登录信息的字段
	 * @param field
	 * @param value
	 * @return
     */
	public boolean updateLoginInfo(String field, boolean value) {
		// field must not be null here, because equals is called on it directly without the empty
		// check used in the String overload.
		if (field.equals(LoginInfo.INFO_IS_ADMIN)) {
			isAdmin = value;
		} else if (field.equals(LoginInfo.INFO_IS_VOLUNTEER)) {
			isVolunteer = value;
		} else if (field.equals(LoginInfo.INFO_IS_NEW)) {
			is_new = value;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 更新登录信息的字段
	 * @param field
	 * @param value
	 * @return
     */
	public boolean updateLoginInfo(String field, long value) {
		// Stored as given, in the seconds unit that isMuting compares against.
		if (field.equals(LoginInfo.INFO_MUTE_TIME)) {
			mute_time = value;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 更新登录信息的字段
	 * @param field
	 * @param value
	 * @return
	 */
	public boolean updateLoginInfo(String field, int value) {
		// The id set here is the one getId returns; an unrecognized key leaves every field
		// unchanged.
		if (field.equals(LoginInfo.INFO_ID)) {
			id = value;
		} else if (field.equals(LoginInfo.INFO_FOLLOW_NUM)) {
			follow_num = value;
		} else if (field.equals(LoginInfo.INFO_FOLLOWER_NUM)) {
			follower_num = value;
		} else if (field.equals(LoginInfo.INFO_ADTREE_LEVEL)) {
			adtree_level = value;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 更新登录信息的字段
	 * @param field
	 * @param value
	 * @return
	 */
	public boolean updateLoginInfo(String field, ForumUser value) {
		// A null user is rejected before the key is checked, so this method can replace user but
		// never clear it.
		if (value == null) return false;
		if (field.equals(LoginInfo.INFO_USER)) {
			user = value;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Lists only some of the fields and prints the token in its stored encrypted form, not
		// through getToken.
		return "LoginInfo{" +
				"confuse_1='" + confuse_1 + '\'' +
				", ts='" + ts + '\'' +
				", avatar='" + avator + '\'' +
				", nickname='" + nickname + '\'' +
				", token='" + token + '\'' +
				", sign='" + sign + '\'' +
				", isAdmin=" + isAdmin +
				", gender='" + gender + '\'' +
				", birthday='" + birthday + '\'' +
				", suid='" + suid + '\'' +
				", uid='" + uid + '\'' +
				", confuse_2='" + confuse_2 + '\'' +
				'}';
	}
}
