/*
 * Describes one proposed punishment for a violation that volunteers vote on, using the same vote
 * fields and status rules as ViolationHandle. getAdvice turns type and value into a readable
 * suggestion, and for mutes it uses getMuteTime to spell out the length.
 */
package com.meldetro.precepts.fjwy.bean;

import android.text.TextUtils;

import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.manager.user.UserShowInfo;

public class ViolationPunish implements IViolationVoteInfo {
    public int id;
    public int vid;
    public String type;//no warn mute disable
    public int value;//禁言时长，单位秒
    public String status;//voting no yes
    public String reason;
    public String ctime;
    public UserShowInfo by_user_info;
    public String one_vote_nickname;//被某个一票否决或一票通过时的昵称
    public String my_vote;//yes no
    public int vote_yes_num;
    public int vote_no_num;
    /**
     * Splits the seconds into whole days and a leftover part: seconds % 86400 keeps only what lies
     * past whole days, so 90000 becomes 3600 for the hours part. Only the non-zero parts are
     * printed. When both are zero the result is empty, which leaves the advice as 禁言 alone.
     */
    private String getMuteTime(int seconds){
        int days = PTimeUtil.s2Days((long) seconds);
        int hours = PTimeUtil.s2h(seconds % (3600*24));
        if(days > 0 && hours > 0){
            return days + "天" + hours + "小时";
        }else if(hours > 0){
            return hours + "小时";
        }else if(days > 0){
            return days + "天";
        }else{
            return "";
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
        return "punish";
    }
    /**
     * value is read only for mute and plays no part for no, warn or disable. Any other non-null
     * type gives an empty string.
     */
    @Override
    public String getAdvice(){
        switch(type){
            case "no":              return "无需处罚";
            case "warn":            return "发送警告通知，不禁言";
            case "mute":            return "禁言" + getMuteTime(value);
            case "disable":         return "永久封禁";
        }
        return "";
    }
    @Override
    public String getReason() {
        return reason;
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
    /**
     * An empty status means no result yet, so voting is still open; any status other than voting
     * closes it.
     */
    @Override
    public boolean canVote(){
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
    /**
     * Unlike ViolationHandle, the adopted text is fixed and does not repeat the punishment.
     */
    @Override
    public String getAdoptedResult(){
        return "已执行";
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
    /**
     * These compare from the constant side, so a null type returns false instead of failing.
     */
    public boolean isNoPunish(){
        return "no".equals(type);
    }
    public boolean isDisablePunish(){
        return "disable".equals(type);
    }
}
