package com.jalmezo.shopping.umenglib;

public final class R {

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f0700b8;
        public static final int umeng_socialize_btn_bg = 0x7f0700b9;
        public static final int umeng_socialize_copy = 0x7f0700ba;
        public static final int umeng_socialize_copyurl = 0x7f0700bb;
        public static final int umeng_socialize_delete = 0x7f0700bc;
        public static final int umeng_socialize_edit_bg = 0x7f0700bd;
        public static final int umeng_socialize_fav = 0x7f0700be;
        public static final int umeng_socialize_menu_default = 0x7f0700bf;
        public static final int umeng_socialize_more = 0x7f0700c0;
        public static final int umeng_socialize_share_music = 0x7f0700c1;
        public static final int umeng_socialize_share_video = 0x7f0700c2;
        public static final int umeng_socialize_share_web = 0x7f0700c3;
        public static final int umeng_socialize_wechat = 0x7f0700c4;
        public static final int umeng_socialize_wxcircle = 0x7f0700c5;

        private drawable() {
        }
    }


    public static final class id {
        public static final int progress_bar_parent = 0x7f0800a4;

        //share
        public static final int root = 0x7f0800b6;
        public static final int socialize_image_view = 0x7f0800d5;
        public static final int socialize_text_view = 0x7f0800d6;
        public static final int umeng_back = 0x7f080108;
        public static final int umeng_del = 0x7f080109;
        public static final int umeng_image_edge = 0x7f08010a;
        public static final int umeng_share_btn = 0x7f08010b;
        public static final int umeng_share_icon = 0x7f08010c;
        public static final int umeng_socialize_follow = 0x7f08010d;
        public static final int umeng_socialize_follow_check = 0x7f08010e;
        public static final int umeng_socialize_share_bottom_area = 0x7f08010f;
        public static final int umeng_socialize_share_edittext = 0x7f080110;
        public static final int umeng_socialize_share_titlebar = 0x7f080111;
        public static final int umeng_socialize_share_word_num = 0x7f080112;
        public static final int umeng_socialize_titlebar = 0x7f080113;
        public static final int umeng_title = 0x7f080114;
        public static final int umeng_web_title = 0x7f080115;

        //web
        public static final int webView = 0x7f08011d;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f0a0052;
        public static final int umeng_socialize_oauth_dialog = 0x7f0a0054;
        public static final int umeng_socialize_share = 0x7f0a0055;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0d001d;
        public static final int umeng_socialize_sharetodouban = 0x7f0d0038;
        public static final int umeng_socialize_sharetolinkin = 0x7f0d0039;
        public static final int umeng_socialize_sharetorenren = 0x7f0d003a;
        public static final int umeng_socialize_sharetosina = 0x7f0d003b;
        public static final int umeng_socialize_sharetotencent = 0x7f0d003c;
        public static final int umeng_socialize_sharetotwitter = 0x7f0d003d;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 0x7f0e017c;
        public static final int umeng_socialize_popup_dialog = 0x7f0e01df;

        private style() {
        }
    }

    private R() {
    }
}
