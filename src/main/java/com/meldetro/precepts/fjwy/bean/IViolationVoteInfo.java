/*
 * Lets one voting flow treat a proposed handling and a proposed punishment alike. ViolationHandle
 * and ViolationPunish implement it, and updateVoteResult refreshes the state the other methods
 * read.
 */
package com.meldetro.precepts.fjwy.bean;

public interface IViolationVoteInfo {
    String getType();//handle 或 punish

    int getVid();
    int getId();
    String getAdvice();
    String getReason();

    void updateVoteResult(VolunteerVoteResult voteResult);
    boolean canVote();

    int getYesNum();
    int getNoNum();
    boolean isNotVoted();
    boolean isApproved();
    boolean isOpposed();
    boolean isAdopted();
    boolean isRejected();

    String getAdoptedResult();
    String getOneVoteTip();
}
