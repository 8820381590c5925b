package essk.red;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int b=0x7f020000;
        public static final int back=0x7f020001;
        public static final int back_down=0x7f020002;
        public static final int bottom_bg=0x7f020003;
        public static final int close=0x7f020004;
        public static final int close_down=0x7f020005;
        public static final int dialog_bg_click=0x7f020006;
        public static final int dialog_bg_normal=0x7f020007;
        public static final int dialog_button_colorlist=0x7f020008;
        public static final int dialog_button_submit=0x7f020009;
        public static final int dialog_cut_line=0x7f02000a;
        public static final int dialog_split_h=0x7f02000b;
        public static final int dialog_split_v=0x7f02000c;
        public static final int first=0x7f02000d;
        public static final int friend=0x7f02000e;
        public static final int friend_down=0x7f02000f;
        public static final int g=0x7f020010;
        public static final int home_bg=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int in_the_red=0x7f020014;
        public static final int in_the_red_bg=0x7f020015;
        public static final int in_the_red_down=0x7f020016;
        public static final int input=0x7f020017;
        public static final int input1=0x7f020018;
        
        public static final int lace=0x7f020019;
        public static final int lace_a=0x7f02001a;
        public static final int lace_a_down=0x7f02001b;
        public static final int lace_down=0x7f02001c;
        
        public static final int lint=0x7f02001d;
        public static final int login=0x7f02001e;
        public static final int login_down=0x7f02001f;
        public static final int music=0x7f020020;
        
        
        public static final int music_no=0x7f020021;
        public static final int pager_bg=0x7f020022;
        public static final int popup_bg=0x7f020023;
        public static final int red_bt=0x7f020024;
        public static final int red_bt_down=0x7f020025;
        public static final int refresh=0x7f020026;
        public static final int refresh_button=0x7f020027;
        public static final int refresh_push=0x7f020028;
        public static final int second=0x7f020029;
        public static final int seek_help_bg=0x7f02002a;
        public static final int selector_back=0x7f02002b;
        public static final int selector_close=0x7f02002c;
        public static final int selector_friend=0x7f02002d;
        public static final int selector_in_the_red=0x7f02002e;
        public static final int selector_lace=0x7f02002f;
        public static final int selector_lace_a=0x7f020030;
        public static final int selector_login=0x7f020031;
        public static final int selector_red_bt=0x7f020032;
        public static final int selector_setting=0x7f020033;
        public static final int selector_shop=0x7f020034;
        public static final int selector_weixin=0x7f020035;
        
        public static final int setting=0x7f020036;
        public static final int setting_down=0x7f020037;
        public static final int shape=0x7f020038;
        public static final int shop_bg=0x7f020039;
        public static final int shop_bt=0x7f02003a;
        public static final int shop_bt_down=0x7f02003b;
        public static final int third=0x7f02003c;
        public static final int title=0x7f02003d;
        public static final int title_background=0x7f02003e;
        public static final int title_bottom_bg=0x7f02003f;
        public static final int title_top_bg=0x7f020040;
        public static final int transparent=0x7f020041;
        public static final int weixin=0x7f020042;
        public static final int weixin_down=0x7f020043;
        
        public static final int welcome=0x7f020044;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f090002;
        public static final int btn_refresh=0x7f090003;
        public static final int dialog_button_group=0x7f090008;
        public static final int dialog_content_view=0x7f090007;
        public static final int dialog_divider=0x7f090005;
        public static final int dialog_message=0x7f090006;
        public static final int dialog_split_v=0x7f09000a;
        public static final int dialog_title=0x7f090004;
        public static final int left_button=0x7f090009;
        public static final int mainView=0x7f090000;
        public static final int right_button=0x7f09000b;
        public static final int webView=0x7f090001;
        public static final int imageView_icon=0x7f09000d;
        public static final int textView_number=0x7f09000c;
        public static final int imageView_sex=0x7f09000f;
        public static final int textView_name=0x7f09000e;
        public static final int textView_money=0x7f090010;
        public static final int imageView_title=0x7f090011;
        public static final int textView_shop=0x7f090012;
        public static final int textView_hint=0x7f090013;
        public static final int relativeLayout_input=0x7f090014;
        public static final int editText1=0x7f090015;
        public static final int editText2=0x7f090016;
        public static final int editText3=0x7f090017;
        public static final int editText4=0x7f090018;
        public static final int editText5=0x7f090019;
        public static final int textView_receive=0x7f09001a;
        public static final int relativeLayout_progress=0x7f09001b;
        public static final int textView_back=0x7f09001c;
        public static final int editText=0x7f09001d;
        public static final int imageView_setting=0x7f09001e;
        public static final int textView_year=0x7f09001f;
        public static final int textView_charge_bribe=0x7f090020;
        public static final int textView_give_packets=0x7f090021;
        public static final int textView_tyrants=0x7f090022;
        public static final int imageView_welcome=0x7f090023;
        public static final int imageView=0x7f090024;
        public static final int imageView_close=0x7f090025;
        public static final int relativeLayout=0x7f090026;
        public static final int imageView_weixin=0x7f090027;
        public static final int imageView_friend=0x7f090028;
        public static final int textView_version=0x7f090029;
        public static final int textView_music=0x7f09002a;
        public static final int textView_mc=0x7f09002b;
        public static final int textView_shrae=0x7f09002c;
        public static final int textView_cancel=0x7f09002d;
        public static final int imageView_shop_bg=0x7f09002e;
        public static final int textView_close=0x7f09002f;
        public static final int textView_shop1=0x7f090030;
        public static final int textView_shop2=0x7f090031;
        public static final int textView_shop3=0x7f090032;
        public static final int textView_shop4=0x7f090033;
        public static final int listView=0x7f090034;
        public static final int imageView_bottom_title=0x7f090035;
        public static final int textView_rank=0x7f090036;
        public static final int textView_login=0x7f090037;
        public static final int xlistview_footer_content=0x7f090038;
        public static final int xlistview_header_content=0x7f090039;
    }

    public static final class anim {
    	public static final int anim_image_width_=0x7f040000;
    }

    public static final class color {
        public static final int TextColorBlack=0x7f060000; 
        public static final int TextColorWhite=0x7f060001; 
        public static final int TextColorGray=0x7f060002; 
        public static final int ToastBgColor=0x7f060003;
        public static final int btnColor=0x7f060004; 
        public static final int textColorforItemTitle=0x7f060005; 
        public static final int secondbtntextColor=0x7f060006; 
        public static final int textColorforCheckBox=0x7f060007; 
        public static final int bgColor=0x7f060008; 
        public static final int downLoadTextNomal=0x7f060009; 
        public static final int downLoadTextPressed=0x7f06000a; 
        public static final int downLoadBackNomal=0x7f06000b; 
        public static final int downLoadBackFocus=0x7f06000c; 
        public static final int downLoadBackPressed=0x7f06000d; 
        public static final int dialog_tiltle_blue=0x7f06000e;
        public static final int transparent=0x7f06000f;
        public static final int red=0x7f060010;
        public static final int version=0x7f060011;
    }
    public static final class layout {
        public static final int alipay=0x7f030000;
        public static final int alipay_title=0x7f030001;
        public static final int dialog_alert=0x7f030002;
        public static final int model_list_item=0x7f030003;
        
        public static final int page_charge_bribe=0x7f030004;
        public static final int page_give_packets=0x7f030005;
        public static final int page_red_envelope=0x7f030006;
        public static final int page_seekhelp=0x7f030007;
        public static final int page_setting=0x7f030008;
        public static final int page_shop=0x7f030009;
        public static final int page_tyrant=0x7f03000a;
        
        public static final int xlistview_footer=0x7f03000b;
        public static final int xlistview_header=0x7f03000c;
    }
    public static final class string {
        public static final int app_name = 0x7f07000d;
        public static final int confirm_title = 0x7f070000;
        public static final int ensure = 0x7f070001;
        public static final int cancel = 0x7f070002;
        public static final int content_description_icon = 0x7f070003;
        public static final int refresh = 0x7f070004;
        public static final int processing = 0x7f070005;
        public static final int download = 0x7f070006;
        public static final int download_fail = 0x7f070007;
        public static final int cancel_install_msp = 0x7f070008;
        public static final int cancel_install_alipay = 0x7f070009;
        public static final int redo = 0x7f07000a;
        public static final int install_msp=0x7f07000b;
        public static final int install_alipay=0x7f07000c;
        
        public static final int textView_home_title=0x7f07000e;
        public static final int textView_home_year=0x7f07000f;
        public static final int textView_home_year_hint=0x7f070010;
        public static final int textView_home_charge_bribe=0x7f070011;
        public static final int textView_home_charge_bribe_hint=0x7f070012;
        public static final int textView_home_give_packets=0x7f070013;
        public static final int textView_home_give_packets_hint=0x7f070014;
        public static final int textView_home_tyrants=0x7f070015;
        public static final int textView_home_tyrants_hint=0x7f070016;
        public static final int textView_hint=0x7f070017;
        
        public static final int textView_setting_title=0x7f070018;
        public static final int textView_setting_share=0x7f070019;
        public static final int textView_setting_cancel=0x7f07001a;
        
    }
    public static final class style {

        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int AlertDialog=0x7f080002;
        public static final int textView_home=0x7f080003;
        public static final int textView_home_hint=0x7f080004;
        public static final int MyDialogStyleTop=0x7f080005;
        public static final int anim_image_width=0x7f080006;
    }
    public static final class raw {
    	public static final int gxfc=0x7f050000;
    }
}
