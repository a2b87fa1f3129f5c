package com.vellafen.gundam.areawars.resources;

public final class R {

public static final class drawable  {
public static final int app_icon=2130837504;
public static final int icon=2130837505;
public static final int image_for_rotation=2130837506;
public static final int image_for_rotation2=2130837507;
public static final int loading_gauge_01=2130837508;
public static final int loading_gauge_02=2130837509;
public static final int loading_gauge_03=2130837510;
public static final int logo=2130837511;
public static final int my_progress_indeterminate=2130837512;
public static final int nowloadingimg_01=2130837513;
public static final int nowloadingimg_02=2130837514;
public static final int txt_nowloading=2130837515;
public static final int unity_static_splash=2130837516;
}

public static final class id  {
public static final int imageView=2131230720;
public static final int linearlayout_id=2131230721;
public static final int menu=2131230724;
public static final int reload=2131230723;
public static final int videoview_id=2131230722;
}

public static final class integer  {
public static final int google_play_services_version=2131099648;
}

public static final class layout  {
public static final int custom_progress_dialog=2130903040;
public static final int pref=2130903041;
public static final int splash=2130903042;
public static final int video=2130903043;
}

public static final class menu  {
public static final int options_menu=2131165184;
}

public static final class string  {
public static final int app_name=2130968576;
public static final int checkbox_bgm=2130968580;
public static final int checkbox_bgm2=2130968582;
public static final int checkbox_se=2130968581;
public static final int checkbox_se2=2130968583;
public static final int hello=2130968578;
public static final int loading_video=2130968577;
public static final int title=2130968579;
}

public static final class style  {
public static final int Theme_CustomProgressDialog=2131034112;
public static final int UnityThemeSelector=2131034113;
}
}
