package com.fendenex.android_gestionmotdepasse;

public final class R {
    public static final class anim {
        public static final int flip_horizontal_in = 2130903040;
        public static final int flip_horizontal_out = 2130903041;
        public static final int slide_down_in = 2130903042;
        public static final int slide_down_out = 2130903043;
        public static final int slide_left_in = 2130903044;
        public static final int slide_left_out = 2130903045;
        public static final int slide_right_in = 2130903046;
        public static final int slide_right_out = 2130903047;
        public static final int slide_up_in = 2130903048;
        public static final int slide_up_out = 2130903049;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int activandroid_2_btn_brw_10_np3_9_6_10_10_selector = 2130837504;
        public static final int activandroid_2_btn_brw_10_np3_9_6_10_10_selectordisabled = 2130837505;
        public static final int activandroid_2_btn_brw_10_np3_9_6_10_10_selectorfocus = 2130837506;
        public static final int activandroid_2_btn_brw_10_np3_9_6_10_10_selectornormal = 2130837507;
        public static final int activandroid_2_btn_brw_10_np3_9_6_10_10_selectorpressed = 2130837508;
        public static final int activandroid_2_btn_std_2_np3_9_6_10_10_selector = 2130837509;
        public static final int activandroid_2_btn_std_2_np3_9_6_10_10_selectordisabled = 2130837510;
        public static final int activandroid_2_btn_std_2_np3_9_6_10_10_selectorfocus = 2130837511;
        public static final int activandroid_2_btn_std_2_np3_9_6_10_10_selectornormal = 2130837512;
        public static final int activandroid_2_btn_std_2_np3_9_6_10_10_selectorpressed = 2130837513;
        public static final int activandroid_2_cbox_3_selector_anim = 2130837514;
        public static final int activandroid_2_cbox_3_selector_animselected_disabled = 2130837515;
        public static final int activandroid_2_cbox_3_selector_animselected_focus = 2130837516;
        public static final int activandroid_2_cbox_3_selector_animselected_normal = 2130837517;
        public static final int activandroid_2_cbox_3_selector_animselected_pressed = 2130837518;
        public static final int activandroid_2_cbox_3_selector_animunselected_disabled = 2130837519;
        public static final int activandroid_2_cbox_3_selector_animunselected_focus = 2130837520;
        public static final int activandroid_2_cbox_3_selector_animunselected_normal = 2130837521;
        public static final int activandroid_2_cbox_3_selector_animunselected_pressed = 2130837522;
        public static final int activandroid_2_edt_4_np3_10_10_10_10_selector = 2130837523;
        public static final int activandroid_2_edt_4_np3_10_10_10_10_selectordisabled = 2130837524;
        public static final int activandroid_2_edt_4_np3_10_10_10_10_selectorfocus = 2130837525;
        public static final int activandroid_2_edt_4_np3_10_10_10_10_selectornormal = 2130837526;
        public static final int activandroid_2_edt_4_np3_10_10_10_10_selectorpressed = 2130837527;
        public static final int activandroid_2_pict_add_16_5_11_selector = 2130837528;
        public static final int activandroid_2_pict_add_16_5_11_selectordisabled = 2130837529;
        public static final int activandroid_2_pict_add_16_5_11_selectorfocus = 2130837530;
        public static final int activandroid_2_pict_add_16_5_11_selectornormal = 2130837531;
        public static final int activandroid_2_pict_add_16_5_11_selectorpressed = 2130837532;
        public static final int activandroid_2_pict_cancel_16_5_5_selector = 2130837533;
        public static final int activandroid_2_pict_cancel_16_5_5_selectordisabled = 2130837534;
        public static final int activandroid_2_pict_cancel_16_5_5_selectorfocus = 2130837535;
        public static final int activandroid_2_pict_cancel_16_5_5_selectornormal = 2130837536;
        public static final int activandroid_2_pict_cancel_16_5_5_selectorpressed = 2130837537;
        public static final int activandroid_2_pict_close_16_5_18_selector = 2130837538;
        public static final int activandroid_2_pict_close_16_5_18_selectordisabled = 2130837539;
        public static final int activandroid_2_pict_close_16_5_18_selectorfocus = 2130837540;
        public static final int activandroid_2_pict_close_16_5_18_selectornormal = 2130837541;
        public static final int activandroid_2_pict_close_16_5_18_selectorpressed = 2130837542;
        public static final int activandroid_2_pict_copy_16_5_12_selector = 2130837543;
        public static final int activandroid_2_pict_copy_16_5_12_selectordisabled = 2130837544;
        public static final int activandroid_2_pict_copy_16_5_12_selectorfocus = 2130837545;
        public static final int activandroid_2_pict_copy_16_5_12_selectornormal = 2130837546;
        public static final int activandroid_2_pict_copy_16_5_12_selectorpressed = 2130837547;
        public static final int activandroid_2_pict_delete_16_5_13_selector = 2130837548;
        public static final int activandroid_2_pict_delete_16_5_13_selectordisabled = 2130837549;
        public static final int activandroid_2_pict_delete_16_5_13_selectorfocus = 2130837550;
        public static final int activandroid_2_pict_delete_16_5_13_selectornormal = 2130837551;
        public static final int activandroid_2_pict_delete_16_5_13_selectorpressed = 2130837552;
        public static final int activandroid_2_pict_modify_16_5_14_selector = 2130837553;
        public static final int activandroid_2_pict_modify_16_5_14_selectordisabled = 2130837554;
        public static final int activandroid_2_pict_modify_16_5_14_selectorfocus = 2130837555;
        public static final int activandroid_2_pict_modify_16_5_14_selectornormal = 2130837556;
        public static final int activandroid_2_pict_modify_16_5_14_selectorpressed = 2130837557;
        public static final int activandroid_2_pict_ok_16_5_6_selector = 2130837558;
        public static final int activandroid_2_pict_ok_16_5_6_selectordisabled = 2130837559;
        public static final int activandroid_2_pict_ok_16_5_6_selectorfocus = 2130837560;
        public static final int activandroid_2_pict_ok_16_5_6_selectornormal = 2130837561;
        public static final int activandroid_2_pict_ok_16_5_6_selectorpressed = 2130837562;
        public static final int activandroid_2_pict_refresh_16_5_7_selector = 2130837563;
        public static final int activandroid_2_pict_refresh_16_5_7_selectordisabled = 2130837564;
        public static final int activandroid_2_pict_refresh_16_5_7_selectorfocus = 2130837565;
        public static final int activandroid_2_pict_refresh_16_5_7_selectornormal = 2130837566;
        public static final int activandroid_2_pict_refresh_16_5_7_selectorpressed = 2130837567;
        public static final int activandroid_2_pict_search_16_5_15_selector = 2130837568;
        public static final int activandroid_2_pict_search_16_5_15_selectordisabled = 2130837569;
        public static final int activandroid_2_pict_search_16_5_15_selectorfocus = 2130837570;
        public static final int activandroid_2_pict_search_16_5_15_selectornormal = 2130837571;
        public static final int activandroid_2_pict_search_16_5_15_selectorpressed = 2130837572;
        public static final int activandroid_2_select_8 = 2130837573;
        public static final int activandroid_edt_9_np3_12_8_6_6_selector = 2130837574;
        public static final int activandroid_edt_9_np3_12_8_6_6_selectordisabled = 2130837575;
        public static final int activandroid_edt_9_np3_12_8_6_6_selectorfocus = 2130837576;
        public static final int activandroid_edt_9_np3_12_8_6_6_selectornormal = 2130837577;
        public static final int activandroid_edt_9_np3_12_8_6_6_selectorpressed = 2130837578;
        public static final int activandroid_pict_repair_16_5_16_selector = 2130837579;
        public static final int activandroid_pict_repair_16_5_16_selectordisabled = 2130837580;
        public static final int activandroid_pict_repair_16_5_16_selectorfocus = 2130837581;
        public static final int activandroid_pict_repair_16_5_16_selectornormal = 2130837582;
        public static final int activandroid_pict_repair_16_5_16_selectorpressed = 2130837583;
        public static final int cadenas_17 = 2130837584;
        public static final int i_c_o_n_e________1 = 2130837585;
    }

    public static final class raw {
        public static final int android_motdepasse = 2130968576;
        public static final int build_info = 2130968577;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class style {
        public static final int Holo_Dark_NoActionBar = 2131099650;
        public static final int Holo_Light_NoActionBar = 2131099649;
        public static final int Holo_Light_TitleBarText = 2131099648;
    }
}
