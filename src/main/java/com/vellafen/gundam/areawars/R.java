package com.vellafen.gundam.areawars;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int image_for_rotation=0x7f020002;
        public static final int image_for_rotation2=0x7f020003;
        public static final int loading_gauge_01=0x7f020004;
        public static final int loading_gauge_02=0x7f020005;
        public static final int loading_gauge_03=0x7f020006;
        public static final int logo=0x7f020007;
        public static final int my_progress_indeterminate=0x7f020008;
        public static final int nowloadingimg_01=0x7f020009;
        public static final int nowloadingimg_02=0x7f02000a;
        public static final int txt_nowloading=0x7f02000b;
        public static final int unity_static_splash=0x7f02000c;
    }
    public static final class id {
        public static final int imageView=0x7f080000;
        public static final int linearlayout_id=0x7f080001;
        public static final int menu=0x7f080004;
        public static final int reload=0x7f080003;
        public static final int videoview_id=0x7f080002;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int custom_progress_dialog=0x7f030000;
        public static final int pref=0x7f030001;
        public static final int splash=0x7f030002;
        public static final int video=0x7f030003;
    }
    public static final class menu {
        public static final int options_menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int checkbox_bgm=0x7f040004;
        public static final int checkbox_bgm2=0x7f040006;
        public static final int checkbox_se=0x7f040005;
        public static final int checkbox_se2=0x7f040007;
        public static final int hello=0x7f040002;
        public static final int loading_video=0x7f040001;
        public static final int title=0x7f040003;
    }
    public static final class style {
        public static final int Theme_CustomProgressDialog=0x7f050000;
        public static final int UnityThemeSelector=0x7f050001;
    }
}
