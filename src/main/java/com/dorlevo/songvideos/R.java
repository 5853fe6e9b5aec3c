package com.dorlevo.songvideos;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int bg2=0x7f020001;
        public static final int dis_icon=0x7f020002;
        public static final int divide_line=0x7f020003;
        public static final int edit_text=0x7f020004;
        public static final int exit_icon=0x7f020005;
        public static final int header=0x7f020006;
        public static final int horizontal_bar1=0x7f020007;
        public static final int ic_action_refresh=0x7f020008;
        public static final int ic_action_refresh_wh=0x7f020009;
        public static final int ic_action_search=0x7f02000a;
        public static final int ic_action_share=0x7f02000b;
        public static final int ic_action_star=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int icon3=0x7f02000e;
        public static final int icon6=0x7f02000f;
        public static final int icon7=0x7f020010;
        public static final int line=0x7f020011;
        public static final int list_bg7=0x7f020012;
        public static final int loading_icon=0x7f020013;
        public static final int progress_anim=0x7f020014;
        public static final int redsearch=0x7f020015;
        public static final int splash4=0x7f020016;
        public static final int video=0x7f020017;
    }
    public static final class id {
        public static final int banner_adview=0x7f060014;
        public static final int customenu=0x7f060000;
        public static final int disclaimer=0x7f060003;
        public static final int divider=0x7f06000a;
        public static final int exit=0x7f060004;
        public static final int header=0x7f060009;
        public static final int image=0x7f060011;
        public static final int l2=0x7f060017;
        public static final int linearLayout1=0x7f060012;
        public static final int listView1=0x7f06000c;
        public static final int list_image=0x7f06000f;
        public static final int playing=0x7f060013;
        public static final int rate=0x7f060002;
        public static final int refresh=0x7f06000b;
        public static final int relative=0x7f060005;
        public static final int search=0x7f060008;
        public static final int searchmovie=0x7f060007;
        public static final int share=0x7f060001;
        public static final int thumbnail=0x7f06000e;
        public static final int title=0x7f060010;
        public static final int top=0x7f060006;
        public static final int tv=0x7f06000d;
        public static final int video=0x7f060015;
        public static final int videoView1=0x7f060016;
    }
    public static final class layout {
        public static final int custom_menu=0x7f030000;
        public static final int list=0x7f030001;
        public static final int listrow=0x7f030002;
        public static final int listrow1=0x7f030003;
        public static final int main=0x7f030004;
        public static final int mainvideo=0x7f030005;
        public static final int splash=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class style {
        public static final int Theme_DoNotDim=0x7f050000;
    }
}
