/*
 * Describes one proposed handling of a violating item (a user, topic, comment, reply, motto,
 * check-in goal or check-in log) that volunteers vote on. It meets the IViolationVoteInfo contract
 * through its own status, my_vote and count fields, which updateVoteResult overwrites after a
 * vote. compareTo orders handlings by item type and then by fid. The fields declared after
 * getOneVoteTip record whether the handling was later found to be a mistake, and by whom.
 */
package com.meldetro.precepts.fjwy.bean;

import android.text.TextUtils;

import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;

public class ViolationHandle implements Comparable, IViolationVoteInfo{
    public int id;
    public int vid;
    public String reason;
    public String status;//voting no yes
    public String my_vote;//yes no
    public int vote_yes_num;
    public int vote_no_num;
    public String fid_type;//user，thread，comment，ccomment，motto，checkincase，checkinlog
    public int fid;//表示违规对象。
    public String handle_type;//delete limit_show ban_name ban_sign ban_avator ban_thumb
    public ThemeListInfo.ThemeInfo thread_info;
    public CommentListInfo.CommentInfo comment_info;
    public CommentListInfo.CCommentInfo ccomment_info;
    public int by_unid;//该用户进行的处理
    public String ctime;
    public String content;
    public CheckInLog checkInLog;
    public ChallengeGoal checkincase;
    public MottoInfo motto;

    public UserShowInfo by_user_info;

    public String one_vote_nickname;//被某个一票否决或一票通过时的昵称

    /**
     * Higher-ranked item types sort first, and within a rank the larger fid sorts first. All ranks
     * of 4 and above (user, thread, motto, checkincase) are compared by fid alone. For example, a
     * comment (rank 2) against a reply (rank 1) returns -1, so the comment comes first. A user
     * with fid 3 against a thread with fid 9 returns 1, so the thread comes first. Any object that
     * is not a ViolationHandle compares as equal.
     */
    @Override
    public int compareTo(Object obj) {
        if(!(obj instanceof ViolationHandle)){
            return 0;
        }
        ViolationHandle another = (ViolationHandle)obj;
        int lv = another.getFidTypeLevel();
        int me = getFidTypeLevel();
        if(lv >= 4 && me >= 4){
            return Integer.compare(another.fid, fid);
        }else if(lv > me){
            return 1;
        }else if(lv < me){
            return -1;
        }else{//fid_type相等
            return Integer.compare(another.fid, fid);//大的fid排在前面
        }
    }
    /**
     * An empty or unrecognised fid_type gets rank 0 and sorts last.
     */
    private int getFidTypeLevel(){
        if(TextUtils.isEmpty(fid_type)){
            return 0;
        }else if(fid_type.equals("user")){
            return 7;
        }else if(fid_type.equals("thread")){
            return 6;
        }else if(fid_type.equals("motto")){
            return 5;
        }else if(fid_type.equals("checkincase")){
            return 4;
        }else if(fid_type.equals("checkinlog")){
            return 3;
        }else if(fid_type.equals("comment")){
            return 2;
        }else if(fid_type.equals("ccomment")){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getId(){
        return id;
    }
    @Override
    public int getVid(){
        return vid;
    }
    @Override
    public String getType() {
        return "handle";
    }
    @Override
    public String getAdvice(){
        return "建议" + getHandleStr();
    }
    @Override
    public String getReason() {
        return reason;
    }
    /**
     * The four ban types give a fixed label and ignore reason. Every other type falls back to
     * reason, or to an empty string when reason is empty.
     */
    public String getPunishReason(){
        if(handle_type != null){
            if(handle_type.equals("ban_avator")){
                return "头像违规";
            }else if(handle_type.equals("ban_name")){
                return "昵称违规";
            }else if(handle_type.equals("ban_sign")){
                return "签名违规";
            }else if(handle_type.equals("ban_thumb")){
                return "封面违规";
            }
        }
        if(!TextUtils.isEmpty(reason)){
            return reason;
        }
        return "";
    }
    private String getHandleStr(){
        switch(handle_type){
            case "delete":          return "删除";
            case "limit_show":      return "限流";
            case "ban_name":        return "屏蔽昵称";
            case "ban_sign":        return "屏蔽签名";
            case "ban_avator":      return "屏蔽头像";
            case "ban_thumb":       return "屏蔽封面";
        }
        return "";
    }
 
    @Override
    public void updateVoteResult(VolunteerVoteResult voteResult){
        if(voteResult == null){
            return;
        }
        status = voteResult.status;
        my_vote = voteResult.my_vote;
        vote_yes_num = voteResult.yes_num;
        vote_no_num = voteResult.no_num;
        one_vote_nickname = voteResult.one_vote_nickname;
    }
    @Override
    public boolean canVote(){
        //status为空或voting时，表示还可投票。
        return TextUtils.isEmpty(status) || status.equals("voting");
    }
    @Override
    public int getYesNum(){
        return vote_yes_num;
    }
    @Override
    public int getNoNum(){
        return vote_no_num;
    }
    @Override
    public boolean isNotVoted(){
        return canVote() && !isApproved() && !isOpposed();
    }
    @Override
    public boolean isApproved() {
        if(TextUtils.isEmpty(my_vote)){
            return false;
        }
        return my_vote.equals("yes");
    }
    @Override
    public boolean isOpposed() {
        if(TextUtils.isEmpty(my_vote)){
            return false;
        }
        return my_vote.equals("no");
    }
    @Override
    public boolean isAdopted() {
        return !TextUtils.isEmpty(status) && status.equals("yes");
    }
    @Override
    public boolean isRejected() {
        return !TextUtils.isEmpty(status) && status.equals("no");
    }
    @Override
    public String getAdoptedResult(){
        return "已执行" + getHandleStr();
    }
    /**
     * Any non-empty value other than no counts as misjudged; a null or empty error counts as not
     * misjudged.
     */
    public boolean isMisjudged(){
        return !TextUtils.isEmpty(error) && !error.equals("no");
    }
    @Override
    public String getOneVoteTip(){
        if(TextUtils.isEmpty(one_vote_nickname)){
            return "";
        }
        if(isAdopted()){
            return "已由" + one_vote_nickname + "一票通过";
        }
        if(isRejected()){
            return "已由" + one_vote_nickname + "一票否决";
        }
        return "";
    }
    public String error;//no表示未误判
    public UserShowInfo error_found_by_user_info;//由该用户判误。
    public String error_reason;

    /**
     * These two getters return an empty string when the volunteer profile or its field is missing,
     * so callers can use the result directly.
     */
    public String getVolunteerAvatar(){
        //志愿者头像url
        return by_user_info != null && by_user_info.avatar != null ? by_user_info.avatar : "";
    }
    public String getVolunteerName(){
        //志愿者昵称
        return by_user_info != null && by_user_info.nickname != null ? by_user_info.nickname : "";
    }
}
