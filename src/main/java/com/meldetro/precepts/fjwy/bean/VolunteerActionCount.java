/*
 * Per-volunteer activity totals alongside the volunteer's profile: comments written, plus counts
 * of votes and handlings split by outcome.
 */
package com.meldetro.precepts.fjwy.bean;

public class VolunteerActionCount {

    public static class User{
        public String avatar;
        public String nickname;
        public String uid;
        public String sign;
    }
    public User user;

    public int comment_count;

    public int yes_handle_count;
    public int error_found_count;
    public int error_handle_count;
    public int yes_punish_count;
    public int error_vote_count;
    public int valid_vote_count;
}
