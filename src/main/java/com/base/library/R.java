package com.base.library;

public final class R {
    public static final class anim {
        public static final int appear=0x7f040002;
        public static final int calendar_fade_in=0x7f040006;
        public static final int calendar_push_bottom_in_1=0x7f040007;
        public static final int calendar_push_left_in=0x7f040008;
        public static final int calendar_push_left_out=0x7f040009;
        public static final int calendar_push_right_in=0x7f04000a;
        public static final int calendar_push_right_out=0x7f04000b;
        public static final int disappear=0x7f04000d;
        public static final int push_left_in=0x7f040011;
        public static final int push_left_out=0x7f040012;
        public static final int slide_in_from_bottom=0x7f04001b;
        public static final int slide_in_from_top=0x7f04001c;
        public static final int slide_out_to_bottom=0x7f04001d;
        public static final int slide_out_to_top=0x7f04001e;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class color {
        public static final int spptransparent=0x7f0a0000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int header_footer_left_right_padding=0x7f070005;
        public static final int header_footer_top_bottom_padding=0x7f070006;
        public static final int historyscore_tb=0x7f070007;
        public static final int indicator_corner_radius=0x7f070003;
        public static final int indicator_internal_padding=0x7f070004;
        public static final int indicator_right_padding=0x7f070002;
    }
    public static final class drawable {
        public static final int calendar_bg=0x7f020033;
        public static final int calendar_bg_tag=0x7f020034;
        public static final int calendar_date_focused=0x7f020035;
        public static final int calendar_day_bg=0x7f020036;
        public static final int calendar_last_focused=0x7f020037;
        public static final int calendar_last_unfocused=0x7f020038;
        public static final int calendar_next_focused=0x7f020039;
        public static final int calendar_next_unfocused=0x7f02003a;
        public static final int default_ptr_flip=0x7f020063;
        public static final int default_ptr_rotate=0x7f020064;
        public static final int ic_launcher=0x7f0200c1;
        public static final int icon_transparent=0x7f0200dc;
        public static final int indicator_arrow=0x7f0200ee;
        public static final int indicator_bg_bottom=0x7f0200ef;
        public static final int indicator_bg_top=0x7f0200f0;
        public static final int progress_medium_holo=0x7f020121;
        public static final int public_progress_bar_anim=0x7f020129;
        public static final int qtspp_progressbar=0x7f020130;
        public static final int sign_check=0x7f020155;
        public static final int spinner_48_inner_holo=0x7f020161;
        public static final int spinner_48_outer_holo=0x7f020162;
        public static final int toast_bg=0x7f020186;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0234;
        public static final int both=0x7f0b0003;
        public static final int disabled=0x7f0b0004;
        public static final int fl_inner=0x7f0b0109;
        public static final int flip=0x7f0b000a;
        public static final int gridview=0x7f0b0000;
        public static final int manualOnly=0x7f0b0005;
        public static final int notitle_webview=0x7f0b0107;
        public static final int progress_dialog_msg=0x7f0b0101;
        public static final int progressbar=0x7f0b0108;
        public static final int prompt_input_field=0x7f0b0102;
        public static final int pull_to_refresh_image=0x7f0b010a;
        public static final int pull_to_refresh_progress=0x7f0b010b;
        public static final int pull_to_refresh_sub_text=0x7f0b010d;
        public static final int pull_to_refresh_text=0x7f0b010c;
        public static final int pullDownFromTop=0x7f0b0006;
        public static final int pullFromEnd=0x7f0b0007;
        public static final int pullFromStart=0x7f0b0008;
        public static final int pullUpFromBottom=0x7f0b0009;
        public static final int rotate=0x7f0b000b;
        public static final int scrollview=0x7f0b0002;
        public static final int webview=0x7f0b0001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030004;
        public static final int progress_dialog=0x7f03003f;
        public static final int prompt_dialog=0x7f030040;
        public static final int public_webview_activity=0x7f030044;
        public static final int pull_to_refresh_header_horizontal=0x7f030045;
        public static final int pull_to_refresh_header_vertical=0x7f030046;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class string {
        public static final int action_settings=0x7f080002;
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080001;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080006;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080008;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080007;
        public static final int pull_to_refresh_pull_label=0x7f080003;
        public static final int pull_to_refresh_refreshing_label=0x7f080005;
        public static final int pull_to_refresh_release_label=0x7f080004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int DialogAnimation=0x7f090005;
        public static final int ProgressBarTheme=0x7f090004;
        public static final int SPPTransparent=0x7f090003;
        public static final int custom_dialog=0x7f090006;
        public static final int mediumCustomProgressBar=0x7f090007;
    }
    public static final class styleable {
        public static final int[] PullToRefresh={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
    };
}
