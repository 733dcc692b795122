package com.umeng.socialize.core;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131166389;
        public static final int umeng_socialize_btn_bg = 2131166390;

        public static final int umeng_socialize_copy = 2131166391;

        public static final int umeng_socialize_copyurl = 2131166392;

        public static final int umeng_socialize_delete = 2131166393;

        public static final int umeng_socialize_edit_bg = 2131166394;

        public static final int umeng_socialize_menu_default = 2131166397;

        public static final int umeng_socialize_more = 2131166398;

        public static final int umeng_socialize_share_music = 2131166401;

        public static final int umeng_socialize_share_video = 2131166402;

        public static final int umeng_socialize_share_web = 2131166403;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131231992;

        public static final int root = 2131232126;
        public static final int socialize_image_view = 2131232206;

        public static final int socialize_text_view = 2131232207;

        public static final int umeng_back = 2131232998;

        public static final int umeng_del = 2131232999;
        public static final int umeng_image_edge = 2131233000;

        public static final int umeng_share_btn = 2131233001;

        public static final int umeng_share_icon = 2131233002;

        public static final int umeng_socialize_follow = 2131233003;

        public static final int umeng_socialize_follow_check = 2131233004;

        public static final int umeng_socialize_share_bottom_area = 2131233005;

        public static final int umeng_socialize_share_edittext = 2131233006;

        public static final int umeng_socialize_share_titlebar = 2131233007;

        public static final int umeng_socialize_share_word_num = 2131233008;

        public static final int umeng_socialize_titlebar = 2131233009;
        public static final int umeng_title = 2131233010;

        public static final int umeng_web_title = 2131233011;
        public static final int webView = 2131233099;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131428099;

        public static final int umeng_socialize_oauth_dialog = 2131428127;

        public static final int umeng_socialize_share = 2131428128;

        private layout() {
        }
    }

    public static final class string {
        public static final int umeng_socialize_sharetodouban = 2131755730;

        public static final int umeng_socialize_sharetolinkin = 2131755731;

        public static final int umeng_socialize_sharetorenren = 2131755732;

        public static final int umeng_socialize_sharetosina = 2131755733;

        public static final int umeng_socialize_sharetotencent = 2131755734;

        public static final int umeng_socialize_sharetotwitter = 2131755735;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131821176;

        public static final int umeng_socialize_popup_dialog = 2131821701;

        private style() {
        }
    }
}
