package com.obdetra.inthemoment;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
    }
    public static final class string {
        public static final int about_title=0x7f090000;
        public static final int app_name=0x7f090001;
        public static final int com_obdetra_inthemoment_activities_AboutActivity=0x7f090002;
        public static final int com_obdetra_inthemoment_activities_DecisionActivity=0x7f090003;
        public static final int com_obdetra_inthemoment_activities_HistoryActivity=0x7f090004;
        public static final int com_obdetra_inthemoment_activities_ResultActivity=0x7f090005;
        public static final int com_obdetra_inthemoment_activities_SplashScreenActivity=0x7f090006;
        public static final int com_obdetra_inthemoment_fragments_ResultPopupFragment=0x7f090007;
        public static final int current_progress_title=0x7f090008;
        public static final int custom_about_text=0x7f090009;
        public static final int ga_logLevel=0x7f09000a;
        public static final int ga_trackingId=0x7f09000b;
        public static final int mindful_decision_text=0x7f09000c;
        public static final int pdf_show_local_progress_content=0x7f09000d;
        public static final int pdf_show_local_progress_title=0x7f09000e;
        public static final int pdf_show_online_dialog_button_no=0x7f09000f;
        public static final int pdf_show_online_dialog_button_yes=0x7f090010;
        public static final int pdf_show_online_dialog_question=0x7f090011;
        public static final int pdf_show_online_dialog_title=0x7f090012;
        public static final int placeholder_text=0x7f090013;
        public static final int progress_description_placeholder=0x7f090014;
        public static final int progress_heading_placeholder=0x7f090015;
        public static final int wac_about_text=0x7f090016;
        public static final int wfh_about_text=0x7f090017;
        public static final int ww_about_text=0x7f090018;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_decision=0x7f030001;
        public static final int activity_history=0x7f030002;
        public static final int activity_result=0x7f030003;
        public static final int activity_splash=0x7f030004;
        public static final int fragment_popup=0x7f030005;
        public static final int fragment_result_popup=0x7f030006;
        public static final int view_decision_bubble=0x7f030007;
        public static final int view_mindful_decision=0x7f030008;
    }
    public static final class id {
        public static final int aboutButton=0x7f0b0012;
        public static final int aboutDescriptionText=0x7f0b0005;
        public static final int accomplishmentsButton=0x7f0b0014;
        public static final int appStoreRateButton=0x7f0b0009;
        public static final int appStoreShareButton=0x7f0b000a;
        public static final int appStoreVersionText=0x7f0b000b;
        public static final int backButton=0x7f0b001d;
        public static final int backgroundImage=0x7f0b0023;
        public static final int brandImageAbout=0x7f0b0003;
        public static final int brandLogo=0x7f0b0024;
        public static final int brandLogoAbout=0x7f0b0006;
        public static final int bubbleDecisionLayout=0x7f0b000e;
        public static final int bubbleDecisionScrollView=0x7f0b000d;
        public static final int bubbleSpaceLayout=0x7f0b000c;
        public static final int bubbleSpaceLayoutHistory=0x7f0b0017;
        public static final int closeButton=0x7f0b0001;
        public static final int decisionLabel=0x7f0b002d;
        public static final int explodingBubbleLayout=0x7f0b0015;
        public static final int fragmentSpace=0x7f0b0016;
        public static final int fullscreen_custom_content=0x7f0b001b;
        public static final int gradient_mid=0x7f0b0010;
        public static final int gradient_top=0x7f0b000f;
        public static final int homeButton=0x7f0b0013;
        public static final int inspirationalMessageText=0x7f0b0027;
        public static final int layoutAppStore=0x7f0b0008;
        public static final int layoutNonAppStore=0x7f0b0004;
        public static final int littleDudeImage=0x7f0b0018;
        public static final int messageDescriptionText=0x7f0b001a;
        public static final int messageHeadingText=0x7f0b0019;
        public static final int mindfulDecisionLayout=0x7f0b001f;
        public static final int negativeButton=0x7f0b002e;
        public static final int nonVideoLayout=0x7f0b001c;
        public static final int popupFragmentLayout=0x7f0b0025;
        public static final int popupMessageLayout=0x7f0b0026;
        public static final int popupMessageTapMessage=0x7f0b0028;
        public static final int positiveButton=0x7f0b002f;
        public static final int progressBar=0x7f0b0020;
        public static final int resultMessageText=0x7f0b002b;
        public static final int resultPopupFragmentLayout=0x7f0b0029;
        public static final int resultPopupMessageLayout=0x7f0b002a;
        public static final int resultWebView=0x7f0b001e;
        public static final int smileImageView=0x7f0b002c;
        public static final int solid_bottom=0x7f0b0011;
        public static final int titleText=0x7f0b0002;
        public static final int topLayout=0x7f0b0000;
        public static final int versionText=0x7f0b0007;
        public static final int videoLayout=0x7f0b0021;
        public static final int videoLoading=0x7f0b0022;
    }
    public static final class drawable {
        public static final int about_branding=0x7f020000;
        public static final int about_circle_button_white=0x7f020001;
        public static final int about_selector=0x7f020002;
        public static final int accomplishment_circle_button_white=0x7f020003;
        public static final int accomplishments_selector=0x7f020004;
        public static final int android_launcher_icon=0x7f020005;
        public static final int back_button_blue=0x7f020006;
        public static final int back_button_selector=0x7f020007;
        public static final int bg_gradient=0x7f020008;
        public static final int blue_circle=0x7f020009;
        public static final int blue_close_selector=0x7f02000a;
        public static final int bottom_bar=0x7f02000b;
        public static final int center_gradient=0x7f02000c;
        public static final int choice_bubble_button=0x7f02000d;
        public static final int choice_bubble_button_down=0x7f02000e;
        public static final int close_circle_button_blue=0x7f02000f;
        public static final int close_circle_button_white=0x7f020010;
        public static final int custom_logo=0x7f020011;
        public static final int decision_bubble=0x7f020012;
        public static final int down_circle_button_blue=0x7f020013;
        public static final int down_circle_button_white=0x7f020014;
        public static final int eighty_percent=0x7f020015;
        public static final int faded_decision_bubble=0x7f020016;
        public static final int fifty_percent=0x7f020017;
        public static final int full=0x7f020018;
        public static final int gradient=0x7f020019;
        public static final int gradient_mid=0x7f02001a;
        public static final int gradient_top=0x7f02001b;
        public static final int gray_outline_button=0x7f02001c;
        public static final int green_circle=0x7f02001d;
        public static final int group=0x7f02001e;
        public static final int help_icon=0x7f02001f;
        public static final int home_circle_button_white=0x7f020020;
        public static final int home_icon=0x7f020021;
        public static final int home_selector=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int info_icon=0x7f020024;
        public static final int light_blue_circle=0x7f020025;
        public static final int maroon_circle=0x7f020026;
        public static final int negative_button=0x7f020027;
        public static final int negative_selector=0x7f020028;
        public static final int orange_circle=0x7f020029;
        public static final int position_button=0x7f02002a;
        public static final int positive_selector=0x7f02002b;
        public static final int progress_view_bubble_bg=0x7f02002c;
        public static final int progress_view_smile=0x7f02002d;
        public static final int progress_view_smile_mask=0x7f02002e;
        public static final int progress_view_water_line=0x7f02002f;
        public static final int purple_circle=0x7f020030;
        public static final int selectable_decision_bubble=0x7f020031;
        public static final int selected_button=0x7f020032;
        public static final int selected_decision_bubble=0x7f020033;
        public static final int sixtyfive_percent=0x7f020034;
        public static final int smile_icon=0x7f020035;
        public static final int solid=0x7f020036;
        public static final int splash_screen=0x7f020037;
        public static final int teal_circle=0x7f020038;
        public static final int wac_corp_logo=0x7f020039;
        public static final int wac_logo=0x7f02003a;
        public static final int wheaton_logo=0x7f02003b;
        public static final int white_background_rounded_corners=0x7f02003c;
        public static final int white_button_selector=0x7f02003d;
        public static final int white_close_selector=0x7f02003e;
        public static final int white_gradient_solid_top=0x7f02003f;
        public static final int white_outline_button=0x7f020040;
        public static final int yellow_circle=0x7f020041;
        public static final int zero_percent=0x7f020042;
    }
    public static final class dimen {
        public static final int bubble_font_size=0x7f080000;
        public static final int bubble_height=0x7f080001;
        public static final int bubble_width=0x7f080002;
    }
    public static final class color {
        public static final int Black=0x7f070000;
        public static final int DarkGray=0x7f070001;
        public static final int InTheMoment_blue=0x7f070002;
        public static final int InTheMoment_blue_fully_transparent=0x7f070003;
        public static final int InTheMoment_blue_medium_transparent=0x7f070004;
        public static final int InTheMoment_blue_semi_transparent=0x7f070005;
        public static final int InTheMoment_blue_slightly_transparent=0x7f070006;
        public static final int InTheMoment_green=0x7f070007;
        public static final int InTheMoment_light_blue=0x7f070008;
        public static final int InTheMoment_orange=0x7f070009;
        public static final int InTheMoment_very_light_blue=0x7f07000a;
        public static final int LightGray=0x7f07000b;
        public static final int White=0x7f07000c;
        public static final int White_faded=0x7f07000d;
        public static final int White_transparent=0x7f07000e;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_debug=0x7f060001;
        public static final int ga_dryRun=0x7f060002;
        public static final int ga_reportUncaughtExceptions=0x7f060003;
    }
    public static final class array {
        public static final int bubble_images=0x7f050000;
    }
    public static final class animator {
        public static final int fade_in=0x7f040000;
        public static final int fade_in_long=0x7f040001;
        public static final int fade_out=0x7f040002;
    }
}
