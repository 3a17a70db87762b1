package com.letv.tvos.paysdk;

public final class R {
	public static final class anim {
		public static final int slide_in_left = 2130968605;
		public static final int slide_in_right = 2130968606;
		public static final int slide_out_left = 2130968608;
		public static final int slide_out_right = 2130968609;
	}

	public static final class color {
		public static final int gray = 2131427438;
		public static final int white = 2131427577;
	}

	public static final class dimen {
		public static final int f_20 = 2131165206;
		public static final int f_22 = 2131165207;
		public static final int f_23 = 2131165208;
		public static final int f_24 = 2131165209;
		public static final int f_25 = 2131165210;
		public static final int f_28 = 2131165211;
		public static final int f_30 = 2131165212;
		public static final int f_32 = 2131165213;
		public static final int f_34 = 2131165214;
		public static final int image_thumbnail_size = 2131165215;
		public static final int s_10 = 2131165216;
		public static final int s_106 = 2131165217;
		public static final int s_11 = 2131165218;
		public static final int s_112 = 2131165219;
		public static final int s_118 = 2131165220;
		public static final int s_12 = 2131165221;
		public static final int s_124 = 2131165222;
		public static final int s_126 = 2131165223;
		public static final int s_13 = 2131165224;
		public static final int s_130 = 2131165225;
		public static final int s_140 = 2131165226;
		public static final int s_141 = 2131165227;
		public static final int s_15 = 2131165228;
		public static final int s_156 = 2131165229;
		public static final int s_160 = 2131165230;
		public static final int s_161 = 2131165231;
		public static final int s_163 = 2131165232;
		public static final int s_164 = 2131165233;
		public static final int s_17 = 2131165234;
		public static final int s_173 = 2131165235;
		public static final int s_178 = 2131165236;
		public static final int s_18 = 2131165237;
		public static final int s_181 = 2131165238;
		public static final int s_193 = 2131165239;
		public static final int s_200 = 2131165240;
		public static final int s_210 = 2131165241;
		public static final int s_213 = 2131165242;
		public static final int s_217 = 2131165243;
		public static final int s_22 = 2131165244;
		public static final int s_220 = 2131165245;
		public static final int s_23 = 2131165246;
		public static final int s_236 = 2131165247;
		public static final int s_24 = 2131165248;
		public static final int s_247 = 2131165249;
		public static final int s_25 = 2131165250;
		public static final int s_250 = 2131165251;
		public static final int s_253 = 2131165252;
		public static final int s_260 = 2131165253;
		public static final int s_261 = 2131165254;
		public static final int s_267 = 2131165255;
		public static final int s_27 = 2131165256;
		public static final int s_277 = 2131165257;
		public static final int s_280 = 2131165258;
		public static final int s_287 = 2131165259;
		public static final int s_29 = 2131165260;
		public static final int s_304 = 2131165261;
		public static final int s_325 = 2131165262;
		public static final int s_33 = 2131165263;
		public static final int s_34 = 2131165264;
		public static final int s_343 = 2131165265;
		public static final int s_35 = 2131165266;
		public static final int s_393 = 2131165267;
		public static final int s_40 = 2131165268;
		public static final int s_406 = 2131165269;
		public static final int s_41 = 2131165270;
		public static final int s_43 = 2131165271;
		public static final int s_45 = 2131165272;
		public static final int s_46 = 2131165273;
		public static final int s_466 = 2131165274;
		public static final int s_48 = 2131165275;
		public static final int s_480 = 2131165276;
		public static final int s_49 = 2131165277;
		public static final int s_498 = 2131165278;
		public static final int s_499 = 2131165279;
		public static final int s_5 = 2131165280;
		public static final int s_53 = 2131165281;
		public static final int s_54 = 2131165282;
		public static final int s_55 = 2131165283;
		public static final int s_60 = 2131165284;
		public static final int s_61 = 2131165285;
		public static final int s_62 = 2131165286;
		public static final int s_64 = 2131165287;
		public static final int s_65 = 2131165288;
		public static final int s_67 = 2131165289;
		public static final int s_68 = 2131165290;
		public static final int s_69 = 2131165291;
		public static final int s_7 = 2131165292;
		public static final int s_70 = 2131165293;
		public static final int s_73 = 2131165294;
		public static final int s_76 = 2131165295;
		public static final int s_9 = 2131165296;
		public static final int s_90 = 2131165297;
		public static final int s_961 = 2131165298;
		public static final int s_99 = 2131165299;
		public static final int s_m_12 = 2131165300;
		public static final int s_m_3 = 2131165301;
		public static final int s_m_6 = 2131165302;
		public static final int s_m_7 = 2131165303;
	}


	public static final class drawable {
		public static final int has_buy = 2130838332;
		public static final int letv_auto_buy_has_focus = 2130838599;
		public static final int letv_dialog = 2130838600;
		public static final int letv_guide_focus = 2130838601;
		public static final int letv_guide_no_focus = 2130838602;
		public static final int letv_has_bu_nomal = 2130838603;
		public static final int letv_has_buy_focus = 2130838604;
		public static final int letv_info = 2130838605;
		public static final int letv_info_icon = 2130838606;
		public static final int letv_loading_background = 2130838607;
		public static final int letv_loading_top = 2130838608;
		public static final int letv_pay_bg = 2130838609;
		public static final int letv_pay_bg_menu = 2130838610;
		public static final int letv_payment_default = 2130838611;
		public static final int letv_payment_focus = 2130838612;
		public static final int letv_phone_icon = 2130838613;
		public static final int letv_product = 2130838614;
		public static final int letv_qr_init = 2130838615;
		public static final int letv_scan_failure = 2130838616;
		public static final int letv_scan_sucess = 2130838617;
		public static final int letv_scan_sucess_background = 2130838618;
		public static final int letv_scan_sucess_desc = 2130838619;
		public static final int letv_start_scan = 2130838620;
		public static final int pay_guide = 2130839246;
	}

	public static final class id {
		public static final int aiv_logo = 2131559273;
		public static final int autopay_textView1 = 2131559001;
		public static final int bt_reload = 2131558999;
		public static final int button_poll = 2131559003;
		public static final int button_retry = 2131559002;
		public static final int iv_dialog_loading = 2131558960;
		public static final int iv_info = 2131559086;
		public static final int iv_info1 = 2131559088;
		public static final int iv_pay_status = 2131558986;
		public static final int iv_select = 2131559004;
		public static final int menu_settings = 2131559446;
		public static final int pay_container = 2131558598;
		public static final int pay_iv_order = 2131559075;
		public static final int pay_iv_show2dCode = 2131559076;
		public static final int pay_tv_notice = 2131559087;
		public static final int pay_tv_notice1 = 2131559089;
		public static final int pay_tv_order = 2131559081;
		public static final int pay_tv_price = 2131559079;
		public static final int pay_tv_quality = 2131559078;
		public static final int pay_tv_subject = 2131559077;
		public static final int pay_tv_sumprice = 2131559080;
		public static final int pay_tv_username = 2131559082;
		public static final int psv_payment = 2131559091;
		public static final int rl_auto_buy_by_hand = 2131559000;
		public static final int rl_loading = 2131558959;
		public static final int rl_scan_sucess = 2131559083;
		public static final int scan_sucess = 2131559084;
		public static final int textView1 = 2131558961;
		public static final int tv_auto_pay = 2131558596;
		public static final int tv_desc = 2131559274;
		public static final int tv_load_desc = 2131558998;
		public static final int tv_pay_status = 2131558987;
		public static final int tv_payment_type = 2131558597;
		public static final int tv_start_scan = 2131559085;
		public static final int vw_focus_move = 2131559092;
	}
	public static final class layout {
		public static final int activity_pay = 2130903082;
		public static final int dialog_loading_pay = 2130903152;
		public static final int dialog_pay_sucess_or_failure = 2130903166;
		public static final int dialog_reload = 2130903171;
		public static final int dialog_retry_or_poll = 2130903172;
		public static final int fragment_pay = 2130903193;
		public static final int fragment_pay_way = 2130903195;
		public static final int item_payment = 2130903232;
	}


	public static final class menu {
		public static final int activity_main = 2131689472;
	}


	public static final class string {
		public static final int letv_pay_sdk_app_name = 2131231194;
		public static final int letv_pay_sdk_continue_pay = 2131231195;
		public static final int letv_pay_sdk_customer_service_phone = 2131231196;
		public static final int letv_pay_sdk_default_order = 2131231197;
		public static final int letv_pay_sdk_hello_world = 2131231198;
		public static final int letv_pay_sdk_is_continue_pay = 2131231199;
		public static final int letv_pay_sdk_load_failure = 2131231200;
		public static final int letv_pay_sdk_loading_text = 2131231201;
		public static final int letv_pay_sdk_menu_settings = 2131231202;
		public static final int letv_pay_sdk_order_deprecated_time = 2131231203;
		public static final int letv_pay_sdk_pay_tv_desc = 2131231204;
		public static final int letv_pay_sdk_pay_tv_order = 2131231205;
		public static final int letv_pay_sdk_pay_tv_price = 2131231206;
		public static final int letv_pay_sdk_pay_tv_quality = 2131231207;
		public static final int letv_pay_sdk_pay_tv_subject = 2131231208;
		public static final int letv_pay_sdk_pay_tv_sumprice = 2131231209;
		public static final int letv_pay_sdk_pay_tv_username = 2131231210;
		public static final int letv_pay_sdk_paymentType = 2131231211;
		public static final int letv_pay_sdk_price = 2131231212;
		public static final int letv_pay_sdk_product = 2131231213;
		public static final int letv_pay_sdk_quality = 2131231214;
		public static final int letv_pay_sdk_reload = 2131231215;
		public static final int letv_pay_sdk_retry_pay = 2131231216;
		public static final int letv_pay_sdk_sure = 2131231217;
		public static final int letv_pay_sdk_total_price = 2131231218;
		public static final int letv_pay_sdk_tv_pay_failure = 2131231219;
		public static final int letv_pay_sdk_tv_pay_sucess = 2131231220;
		public static final int letv_pay_sdk_username = 2131231221;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296267;
		public static final int AppTheme = 2131296438;
		public static final int Transparent = 2131296567;
		public static final int dialog = 2131296644;
	}
}
