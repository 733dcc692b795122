/*
 * Outcome of a vote, copied into a handling or punishment by updateVoteResult. isFinish is true
 * only when violation_finish equals 1.
 */
package com.meldetro.precepts.fjwy.bean;

public class VolunteerVoteResult {
    public String status;
    public String my_vote;//yes no
    public int yes_num;
    public int no_num;
    public String one_vote_nickname;
    public int violation_finish;
    public boolean isFinish(){
        return violation_finish == 1;
    }
}
