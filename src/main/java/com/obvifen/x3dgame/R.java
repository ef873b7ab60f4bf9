package com.obvifen.x3dgame;

public final class R {
    public static final class anim {
        public static final int x3dgame_waiting_anim=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int toolbar_height=0x7f050002;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020001;
        public static final int bg_light=0x7f020002;
        public static final int close_web=0x7f020003;
        public static final int left_web=0x7f020006;
        public static final int refresh_web=0x7f020007;
        public static final int right_web=0x7f020008;
        public static final int small_notification_icon=0x7f020009;
        public static final int splash_=0x7f02000a;
        public static final int titlebar_bkg=0x7f02000b;
        public static final int toolbar_back_bkg=0x7f02000c;
        public static final int toolbar_bg=0x7f02000d;
        public static final int x3d_dialog_blue=0x7f02000e;
        public static final int x3d_dialog_upper=0x7f02000f;
        public static final int x3d_dialog_white=0x7f020010;
        public static final int x3d_inform_user=0x7f020011;
        public static final int x3d_sign_normal=0x7f020012;
        public static final int x3dgame_waiting_1=0x7f020013;
    }
    public static final class id {
        public static final int back=0x7f080014;
        public static final int close=0x7f080017;
        public static final int forward=0x7f080015;
        public static final int mysplash=0x7f080000;
        public static final int playout=0x7f08000d;
        public static final int r_toolbar=0x7f080012;
        public static final int refresh=0x7f080016;
        public static final int titlebar=0x7f080010;
        public static final int toolbar=0x7f080013;
        public static final int toolbar_holder=0x7f08000f;
        public static final int webView=0x7f080011;
        public static final int webview_framelayout=0x7f08000e;
        public static final int x3d_agree_btn=0x7f080006;
        public static final int x3d_button_title=0x7f08000a;
        public static final int x3d_cancel_btn=0x7f080005;
        public static final int x3d_choice_sign=0x7f080004;
        public static final int x3d_confirm_btn=0x7f080009;
        public static final int x3d_sign_layout=0x7f080003;
        public static final int x3d_single_textbox=0x7f080002;
        public static final int x3d_single_textbox_title=0x7f080001;
        public static final int x3d_textbox_content=0x7f080008;
        public static final int x3d_textbox_title=0x7f080007;
        public static final int x3dgame_waiting_dialog_layout=0x7f08000b;
        public static final int x3dgame_waiting_img=0x7f08000c;
    }
    public static final class layout {
        public static final int mysplash=0x7f030000;
        public static final int x3dgame_choice_dialog=0x7f030001;
        public static final int x3dgame_confirm_dialog=0x7f030002;
        public static final int x3dgame_waiting_dialog=0x7f030003;
        public static final int x3dgame_webview=0x7f030004;
    }
    public static final class string {
        public static final int account_permission_desc=0x7f06000c;
        public static final int account_permission_title=0x7f06000b;
        public static final int camera_permission=0x7f060003;
        public static final int camera_permission_desc=0x7f060010;
        public static final int camera_permission_title=0x7f06000f;
        public static final int check_ifexit=0x7f060021;
        public static final int checkyourdetect=0x7f060024;
        public static final int clipboardisnull=0x7f060022;
        public static final int external_storage_permission=0x7f060004;
        public static final int external_storage_permission_desc=0x7f06000a;
        public static final int external_storage_permission_title=0x7f060009;
        public static final int leave_game=0x7f06001b;
        public static final int location_permission=0x7f060002;
        public static final int location_permission_desc=0x7f060012;
        public static final int location_permission_title=0x7f060011;
        public static final int next_step=0x7f060018;
        public static final int no_explain=0x7f06001a;
        public static final int permission_game=0x7f060020;
        public static final int permissions_alert_message=0x7f060015;
        public static final int phone_state_permission=0x7f060006;
        public static final int phone_state_permission_desc=0x7f060008;
        public static final int phone_state_permission_title=0x7f060007;
        public static final int record_permission=0x7f060005;
        public static final int record_permission_desc=0x7f060014;
        public static final int record_permission_title=0x7f060013;
        public static final int screenshotsave=0x7f060023;
        public static final int setting=0x7f06001c;
        public static final int setting_cancel=0x7f06001f;
        public static final int setting_permission=0x7f060016;
        public static final int setting_permission_desc=0x7f06000e;
        public static final int setting_permission_explain=0x7f060017;
        public static final int setting_permission_title=0x7f06000d;
        public static final int setting_sorry=0x7f060019;
        public static final int sure=0x7f06001e;
        public static final int tips=0x7f06001d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int x3dgame_permission_dialog=0x7f070003;
        public static final int x3dgame_waiting_dialog=0x7f070002;
    }
}
