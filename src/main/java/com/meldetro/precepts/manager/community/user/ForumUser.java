package com.meldetro.precepts.manager.community.user;

import java.util.List;

/**
 * Forum profile of a user as the server sends it with themes, comments, mottos and login info;
 * parsed by fastjson, so the public field names are the JSON keys.
 */
public class ForumUser {
    public String uid;
    public String nickname;
    public String avatar;
    public String decoration;   // avatar decoration image url
    public List<Medal> medals;

    public static class Medal {
        public String url;
    }
}
