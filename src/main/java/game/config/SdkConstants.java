/*
 * Holds only compile-time constants, string keys and int codes grouped by name prefix, with no
 * methods and no state. Every field is static final with a literal value, so Java inlines each
 * into the classes that read it at compile time, and a changed value reaches those callers only
 * when they are recompiled. Several groups reuse the same value under different names, so code
 * that compares or switches on a raw value cannot tell those constants apart.
 */
package game.config;

/**
 * @description : 常量 <br>
 */
public class SdkConstants {

    /**
     * MODULE_STRATEGY, MODULE_BBS and MODULE_COUPON hold the same text as ENTRY_STRATEGY,
     * ENTRY_BBS and ENTRY_COUPON. MODULE_LOGIN and MODULE_PAY hold the same text as PAGE_LOGIN and
     * PAGE_PAY. String.equals therefore cannot tell which constant produced a value, and a string
     * switch cannot list both of a pair as case labels, since a duplicate label does not compile.
     */
    public static final String MODULE_INIT_PACKAGE_INFO = "init_package_info";
    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_MESS = "mess";
    public static final String MODULE_LINK = "link";
    public static final String MODULE_UPDATE = "update";
    public static final String MODULE_PAY = "pay";
    public static final String MODULE_FLOATWIN = "floatwin";
    public static final String MODULE_CUSTOM = "custom";
    public static final String MODULE_BBS = "bbs";
    public static final String MODULE_STRATEGY = "strategy";
    public static final String MODULE_COUPON = "coupon";
    public static final String MODULE_WEBVIEW = "webview";
    public static final String MODULE_PAYRESULT = "payresult";
    public static final String MODULE_SPEEDUP = "speedup";
    /**
     * These VALUE_ constants are Strings, not ints, so they compare with equals; turning one into
     * a number needs Integer.parseInt, which gives 6 for VALUE_6. VALUE_1 is listed before
     * VALUE_0, and field order has no effect on any value.
     */
    public static final String VALUE_1 = "1";
    public static final String VALUE_0 = "0";
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";
    public static final String VALUE_5 = "5";
    public static final String VALUE_6 = "6";
    public static final String SDK_INPUT = "sdkinput";
    /**
     * Only ENTRY_PHONE holds text that no MODULE_ constant also holds.
     */
    public static final String ENTRY_STRATEGY = "strategy";
    public static final String ENTRY_BBS = "bbs";
    public static final String ENTRY_PHONE = "phone";
    public static final String ENTRY_COUPON = "coupon";

    /**
     * KIND_ values equal their suffix and skip 4 to 6 and 16. KIND_10 through KIND_15 equal
     * ITEM_10 through ITEM_15, and KIND_17 and KIND_18 equal ERROR_17 and ERROR_18. An int switch
     * using, say, KIND_12 and ITEM_12 as case labels would not compile, since both are the
     * constant 12.
     */
    public static final int KIND_3 = 3;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_17 = 17;
    public static final int KIND_18 = 18;

    /**
     * Every CODE_ value equals its suffix, and the list is not in numeric order: the 61 to 77
     * group follows 303. CODE_1 equals ITEM_1, CODE_6 equals ERROR_6, and CODE_33 equals FAIL_33.
     * CODE_201 and CODE_202 equal STATUS_201 and STATUS_202. An int field that was never assigned
     * also reads 0, the same as CODE_0.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_33 = 33;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;

    /**
     * ERROR_ values equal their suffix and come in gapped runs: 42 to 50, 63 to 73, 78 to 99 and
     * 105 to 108. ERROR_34 through ERROR_38 equal FAIL_34 through FAIL_38, ERROR_105 through
     * ERROR_108 equal RESULT_105 through RESULT_108, and ERROR_16 equals ITEM_16. A stored int
     * alone does not say which family it came from.
     */
    public static final int ERROR_6 = 6;
    public static final int ERROR_16 = 16;
    public static final int ERROR_17 = 17;
    public static final int ERROR_18 = 18;
    public static final int ERROR_34 = 34;
    public static final int ERROR_35 = 35;
    public static final int ERROR_36 = 36;
    public static final int ERROR_37 = 37;
    public static final int ERROR_38 = 38;
    public static final int ERROR_42 = 42;
    public static final int ERROR_43 = 43;
    public static final int ERROR_44 = 44;
    public static final int ERROR_45 = 45;
    public static final int ERROR_46 = 46;
    public static final int ERROR_47 = 47;
    public static final int ERROR_48 = 48;
    public static final int ERROR_49 = 49;
    public static final int ERROR_50 = 50;
    public static final int ERROR_53 = 53;
    public static final int ERROR_63 = 63;
    public static final int ERROR_64 = 64;
    public static final int ERROR_65 = 65;
    public static final int ERROR_66 = 66;
    public static final int ERROR_67 = 67;
    public static final int ERROR_68 = 68;
    public static final int ERROR_69 = 69;
    public static final int ERROR_70 = 70;
    public static final int ERROR_71 = 71;
    public static final int ERROR_72 = 72;
    public static final int ERROR_73 = 73;
    public static final int ERROR_78 = 78;
    public static final int ERROR_79 = 79;
    public static final int ERROR_80 = 80;
    public static final int ERROR_81 = 81;
    public static final int ERROR_82 = 82;
    public static final int ERROR_83 = 83;
    public static final int ERROR_84 = 84;
    public static final int ERROR_85 = 85;
    public static final int ERROR_86 = 86;
    public static final int ERROR_87 = 87;
    public static final int ERROR_88 = 88;
    public static final int ERROR_89 = 89;
    public static final int ERROR_90 = 90;
    public static final int ERROR_91 = 91;
    public static final int ERROR_92 = 92;
    public static final int ERROR_93 = 93;
    public static final int ERROR_94 = 94;
    public static final int ERROR_95 = 95;
    public static final int ERROR_96 = 96;
    public static final int ERROR_97 = 97;
    public static final int ERROR_98 = 98;
    public static final int ERROR_99 = 99;
    public static final int ERROR_105 = 105;
    public static final int ERROR_106 = 106;
    public static final int ERROR_107 = 107;
    public static final int ERROR_108 = 108;

    /**
     * FAIL_ runs from 21 through 39 without a gap, nineteen constants in all. FAIL_25 through
     * FAIL_32 and FAIL_39 equal the RESULT_ constants with the same numbers.
     */
    public static final int FAIL_21 = 21;
    public static final int FAIL_22 = 22;
    public static final int FAIL_23 = 23;
    public static final int FAIL_24 = 24;
    public static final int FAIL_25 = 25;
    public static final int FAIL_26 = 26;
    public static final int FAIL_27 = 27;
    public static final int FAIL_28 = 28;
    public static final int FAIL_29 = 29;
    public static final int FAIL_30 = 30;
    public static final int FAIL_31 = 31;
    public static final int FAIL_32 = 32;
    public static final int FAIL_33 = 33;
    public static final int FAIL_34 = 34;
    public static final int FAIL_35 = 35;
    public static final int FAIL_36 = 36;
    public static final int FAIL_37 = 37;
    public static final int FAIL_38 = 38;
    public static final int FAIL_39 = 39;

    /**
     * RESULT_ values are not in numeric order: 401 and 402 sit between 41 and 55, and they equal
     * STATUS_401 and STATUS_402. RESULT_100 through RESULT_109 form a run of ten.
     */
    public static final int RESULT_25 = 25;
    public static final int RESULT_26 = 26;
    public static final int RESULT_27 = 27;
    public static final int RESULT_28 = 28;
    public static final int RESULT_29 = 29;
    public static final int RESULT_30 = 30;
    public static final int RESULT_31 = 31;
    public static final int RESULT_32 = 32;
    public static final int RESULT_39 = 39;
    public static final int RESULT_40 = 40;
    public static final int RESULT_41 = 41;
    public static final int RESULT_401 = 401;
    public static final int RESULT_402 = 402;
    public static final int RESULT_55 = 55;
    public static final int RESULT_56 = 56;
    public static final int RESULT_57 = 57;
    public static final int RESULT_58 = 58;
    public static final int RESULT_59 = 59;
    public static final int RESULT_60 = 60;
    public static final int RESULT_100 = 100;
    public static final int RESULT_101 = 101;
    public static final int RESULT_102 = 102;
    public static final int RESULT_103 = 103;
    public static final int RESULT_104 = 104;
    public static final int RESULT_105 = 105;
    public static final int RESULT_106 = 106;
    public static final int RESULT_107 = 107;
    public static final int RESULT_108 = 108;
    public static final int RESULT_109 = 109;

    /**
     * Each button value is lowercase and ends in _button, except BUTTON itself and
     * CHANGE_ID_BUTTON. CHANGE_ID_BUTTON's value keeps the capitals of changeID. String.equals is
     * case-sensitive, so changeid_button would not match it.
     */
    public static final String BUTTON = "button";
    public static final String MIBIAO_BUTTON = "mibiao_button";
    public static final String BENEFITS_BUTTON = "benefits_button";
    public static final String ACTIVITY_BUTTON = "activity_button";
    public static final String ACCELERATE_BUTTON = "accelerate_button";
    public static final String FORUM_BUTTON = "forum_button";
    public static final String CHANGE_ID_BUTTON = "changeID_button";
    public static final String HIDE_BUTTON = "hide_button";
    public static final String GAME_GIFTCERTIFICATE_BUTTON = "game_giftcertificate_button";
    public static final String MIBI_GIFTCERTIFICATE_BUTTON = "mibi_giftcertificate_button";
    public static final String FREE_BUTTON = "free_button";
    public static final String CREDIT_BUTTON = "credit_button";
    public static final String CREDIT_YES = "credit_yes";
    /**
     * The value is spelled credit_cancle, not as the constant name reads; code or data matching
     * this key by text has to use that exact spelling, so changing the text here changes the key
     * every match depends on.
     */
    public static final String CREDIT_CANCEL = "credit_cancle";
    public static final String GETINTO_GIFTCERTIFICATE = "getinto_giftcertificate";
    public static final String GETINTO_GAMEACTIVITY = "getinto_gameactivity";
    public static final String GETINTO_PLATFORMACTIVITY = "getinto_platformactivity";
    /**
     * CHANGE_ID, CHANGE_ID_YES and CHANGE_ID_CANCEL keep the mixed-case changeID in their values,
     * and CHANGE_ID_CANCEL is spelled changeID_cancle; matches on these keys must use the exact
     * case and spelling.
     */
    public static final String CHANGE_ID = "changeID";
    public static final String CHANGE_ID_YES = "changeID_yes";
    public static final String CHANGE_ID_CANCEL = "changeID_cancle";
    /**
     * The three checkbox keys differ only in their last word, and CHECKED_CHECKBOX_CANCEL spells
     * it cancel, unlike the cancle in CREDIT_CANCEL and CHANGE_ID_CANCEL.
     */
    public static final String CHECKED_CHECKBOX_YES = "checked_checkbox_yes";
    public static final String CHECKED_CHECKBOX_NO = "checked_checkbox_no";
    public static final String CHECKED_CHECKBOX_CANCEL = "checked_checkbox_cancel";
    public static final String CHECKED_GETINTO_GAME = "checked_getinto_game";
    public static final String NOCHECKED_GETINTO_GAME = "nochecked_getinto_game";
    /**
     * MODIFY and CREATE_GAME_ID are prefixes of their _confirm and _cancel variants, so a
     * startsWith check on modify also accepts modify_confirm and modify_cancel. create_gameID
     * keeps a capital ID that equals matching must respect.
     */
    public static final String SET = "set";
    public static final String MODIFY = "modify";
    public static final String MODIFY_CONFIRM = "modify_confirm";
    public static final String MODIFY_CANCEL = "modify_cancel";
    public static final String CREATE_GAME_ID = "create_gameID";
    public static final String CREATE_GAME_ID_CONFIRM = "create_gameID_confirm";
    public static final String CREATE_GAME_ID_CANCEL = "create_gameID_cancel";
    public static final String HIDE = "hide";
    /**
     * cuipage is a prefix of cuipageid, so a startsWith test on CUI_PAGE also matches CUI_PAGE_ID;
     * use equals when the two must stay apart.
     */
    public static final String CUI_PAGE_ID = "cuipageid";
    public static final String CUI_PAGE = "cuipage";
    public static final String FROM = "from";
    public static final String TYPE = "type";
    public static final String CLIENT = "client";
    public static final String STATISTICS = "statistics";
    /**
     * message is the tail of both newmessage and float_message, so an endsWith check on MESSAGE
     * accepts all three keys.
     */
    public static final String MESSAGE = "message";
    public static final String NEW_MESSAGE = "newmessage";
    public static final String SIGNATURE_STATUS = "signature_status";
    public static final String SIGNATURE_ERROR = "signature_error";
    public static final String FLOAT_MESSAGE = "float_message";
    public static final String FLOAT_ME = "float_me";
    public static final String CLICK = "click";

    /**
     * ITEM_ values equal their suffix: 1, 10 through 16, and 20. ITEM_1 equals CODE_1, and ITEM_10
     * through ITEM_15 equal KIND_10 through KIND_15. These groups cannot share an int switch or be
     * told apart from a stored int.
     */
    public static final int ITEM_1 = 1;
    public static final int ITEM_10 = 10;
    public static final int ITEM_11 = 11;
    public static final int ITEM_12 = 12;
    public static final int ITEM_13 = 13;
    public static final int ITEM_14 = 14;
    public static final int ITEM_15 = 15;
    public static final int ITEM_16 = 16;
    public static final int ITEM_20 = 20;

    /**
     * The 2000s are mostly listed in ascending order, but EVENT_2220 appears after EVENT_2029 and
     * EVENT_2340 after EVENT_2329, so search by value before adding one. EVENT_2207 and EVENT_2208
     * equal REPORT_2207 and REPORT_2208. Gaps such as 2021 and 2056 have no constant.
     */
    public static final int EVENT_2010 = 2010;
    public static final int EVENT_2011 = 2011;
    public static final int EVENT_2012 = 2012;
    public static final int EVENT_2013 = 2013;
    public static final int EVENT_2014 = 2014;
    public static final int EVENT_2015 = 2015;
    public static final int EVENT_2016 = 2016;
    public static final int EVENT_2017 = 2017;
    public static final int EVENT_2018 = 2018;
    public static final int EVENT_2019 = 2019;
    public static final int EVENT_2020 = 2020;
    public static final int EVENT_2022 = 2022;
    public static final int EVENT_2023 = 2023;
    public static final int EVENT_2024 = 2024;
    public static final int EVENT_2025 = 2025;
    public static final int EVENT_2026 = 2026;
    public static final int EVENT_2027 = 2027;
    public static final int EVENT_2028 = 2028;
    public static final int EVENT_2029 = 2029;
    public static final int EVENT_2220 = 2220;
    public static final int EVENT_2030 = 2030;
    public static final int EVENT_2031 = 2031;
    public static final int EVENT_2040 = 2040;
    public static final int EVENT_2041 = 2041;
    public static final int EVENT_2042 = 2042;
    public static final int EVENT_2043 = 2043;
    public static final int EVENT_2044 = 2044;
    public static final int EVENT_2045 = 2045;
    public static final int EVENT_2046 = 2046;
    public static final int EVENT_2047 = 2047;
    public static final int EVENT_2050 = 2050;
    public static final int EVENT_2051 = 2051;
    public static final int EVENT_2052 = 2052;
    public static final int EVENT_2053 = 2053;
    public static final int EVENT_2054 = 2054;
    public static final int EVENT_2055 = 2055;
    public static final int EVENT_2057 = 2057;
    public static final int EVENT_2058 = 2058;
    public static final int EVENT_2060 = 2060;
    public static final int EVENT_2061 = 2061;
    public static final int EVENT_2062 = 2062;
    public static final int EVENT_2063 = 2063;
    public static final int EVENT_2064 = 2064;
    public static final int EVENT_2065 = 2065;
    public static final int EVENT_2066 = 2066;
    public static final int EVENT_2067 = 2067;
    public static final int EVENT_2068 = 2068;
    public static final int EVENT_2070 = 2070;
    public static final int EVENT_2071 = 2071;
    public static final int EVENT_2072 = 2072;
    public static final int EVENT_2073 = 2073;
    public static final int EVENT_2074 = 2074;
    public static final int EVENT_2075 = 2075;
    public static final int EVENT_2080 = 2080;
    public static final int EVENT_2081 = 2081;
    public static final int EVENT_2092 = 2092;
    public static final int EVENT_2093 = 2093;
    public static final int EVENT_2094 = 2094;
    public static final int EVENT_2100 = 2100;
    public static final int EVENT_2200 = 2200;
    public static final int EVENT_2201 = 2201;
    public static final int EVENT_2202 = 2202;
    public static final int EVENT_2203 = 2203;
    public static final int EVENT_2204 = 2204;
    public static final int EVENT_2205 = 2205;
    public static final int EVENT_2206 = 2206;
    public static final int EVENT_2207 = 2207;
    public static final int EVENT_2208 = 2208;
    public static final int EVENT_2209 = 2209;
    public static final int EVENT_2210 = 2210;
    public static final int EVENT_2211 = 2211;
    public static final int EVENT_2212 = 2212;
    public static final int EVENT_2213 = 2213;
    public static final int EVENT_2306 = 2306;
    public static final int EVENT_2320 = 2320;
    public static final int EVENT_2321 = 2321;
    public static final int EVENT_2322 = 2322;
    public static final int EVENT_2323 = 2323;
    public static final int EVENT_2324 = 2324;
    public static final int EVENT_2325 = 2325;
    public static final int EVENT_2326 = 2326;
    public static final int EVENT_2327 = 2327;
    public static final int EVENT_2328 = 2328;
    public static final int EVENT_2329 = 2329;
    public static final int EVENT_2340 = 2340;
    public static final int EVENT_2330 = 2330;
    public static final int EVENT_2331 = 2331;
    public static final int EVENT_2332 = 2332;
    public static final int EVENT_2333 = 2333;
    public static final int EVENT_2334 = 2334;
    public static final int EVENT_2335 = 2335;
    public static final int EVENT_2336 = 2336;
    public static final int EVENT_2337 = 2337;
    public static final int EVENT_2338 = 2338;
    public static final int EVENT_2339 = 2339;
    public static final int EVENT_2341 = 2341;
    public static final int EVENT_2342 = 2342;
    public static final int EVENT_2343 = 2343;
    /**
     * EVENT_3030 to EVENT_3037 are declared apart from EVENT_3010 to EVENT_3027, which come later,
     * after the SCENE_ group; check both blocks before adding a value in the 3000s.
     */
    public static final int EVENT_3030 = 3030;
    public static final int EVENT_3031 = 3031;
    public static final int EVENT_3032 = 3032;
    public static final int EVENT_3033 = 3033;
    public static final int EVENT_3034 = 3034;
    public static final int EVENT_3035 = 3035;
    public static final int EVENT_3036 = 3036;
    public static final int EVENT_3037 = 3037;

    /**
     * No REPORT_ constant holds 2306, while EVENT_2306 does. REPORT_2207 and REPORT_2208 repeat
     * EVENT_ values, and REPORT_2304 and REPORT_2305 are listed after REPORT_2310.
     */
    public static final int REPORT_2207 = 2207;
    public static final int REPORT_2208 = 2208;
    public static final int REPORT_2300 = 2300;
    public static final int REPORT_2301 = 2301;
    public static final int REPORT_2302 = 2302;
    public static final int REPORT_2303 = 2303;
    public static final int REPORT_2307 = 2307;
    public static final int REPORT_2308 = 2308;
    public static final int REPORT_2309 = 2309;
    public static final int REPORT_2310 = 2310;
    public static final int REPORT_2304 = 2304;
    public static final int REPORT_2305 = 2305;
    public static final int REPORT_2311 = 2311;
    public static final int REPORT_2312 = 2312;
    public static final int REPORT_2313 = 2313;

    /**
     * EVENT_4100 is listed between EVENT_4033 and EVENT_4040. Otherwise the 4000s run in ascending
     * order with gaps; for example, nothing holds 4016 to 4019.
     */
    public static final int EVENT_4010 = 4010;
    public static final int EVENT_4011 = 4011;
    public static final int EVENT_4012 = 4012;
    public static final int EVENT_4013 = 4013;
    public static final int EVENT_4014 = 4014;
    public static final int EVENT_4015 = 4015;
    public static final int EVENT_4020 = 4020;
    public static final int EVENT_4021 = 4021;
    public static final int EVENT_4022 = 4022;
    public static final int EVENT_4023 = 4023;
    public static final int EVENT_4031 = 4031;
    public static final int EVENT_4032 = 4032;
    public static final int EVENT_4033 = 4033;
    public static final int EVENT_4100 = 4100;
    public static final int EVENT_4040 = 4040;
    public static final int EVENT_4041 = 4041;
    public static final int EVENT_4042 = 4042;
    public static final int EVENT_4043 = 4043;
    public static final int EVENT_4044 = 4044;
    public static final int EVENT_4045 = 4045;
    public static final int EVENT_4046 = 4046;
    public static final int EVENT_4047 = 4047;
    public static final int EVENT_4048 = 4048;
    public static final int EVENT_4090 = 4090;
    public static final int EVENT_4091 = 4091;
    public static final int EVENT_4160 = 4160;
    public static final int EVENT_4161 = 4161;
    public static final int EVENT_4162 = 4162;
    public static final int EVENT_4163 = 4163;

    /**
     * SCENE_ values lie between 110 and 152 and share no value with any other int group in this
     * class. SCENE_150 is listed between SCENE_128 and SCENE_132, and SCENE_152 comes last.
     */
    public static final int SCENE_110 = 110;
    public static final int SCENE_111 = 111;
    public static final int SCENE_120 = 120;
    public static final int SCENE_121 = 121;
    public static final int SCENE_122 = 122;
    public static final int SCENE_123 = 123;
    public static final int SCENE_124 = 124;
    public static final int SCENE_125 = 125;
    public static final int SCENE_126 = 126;
    public static final int SCENE_127 = 127;
    public static final int SCENE_128 = 128;
    public static final int SCENE_150 = 150;
    public static final int SCENE_132 = 132;
    public static final int SCENE_133 = 133;
    public static final int SCENE_134 = 134;
    public static final int SCENE_135 = 135;
    public static final int SCENE_136 = 136;
    public static final int SCENE_152 = 152;

    /**
     * Continues the 3000s range begun by EVENT_3030 to EVENT_3037 earlier in the class.
     */
    public static final int EVENT_3010 = 3010;
    public static final int EVENT_3011 = 3011;
    public static final int EVENT_3012 = 3012;
    public static final int EVENT_3013 = 3013;
    public static final int EVENT_3014 = 3014;
    public static final int EVENT_3015 = 3015;
    public static final int EVENT_3016 = 3016;
    public static final int EVENT_3017 = 3017;
    public static final int EVENT_3018 = 3018;
    public static final int EVENT_3019 = 3019;
    public static final int EVENT_3020 = 3020;
    public static final int EVENT_3021 = 3021;
    public static final int EVENT_3022 = 3022;
    public static final int EVENT_3023 = 3023;
    public static final int EVENT_3024 = 3024;
    public static final int EVENT_3025 = 3025;
    public static final int EVENT_3026 = 3026;
    public static final int EVENT_3027 = 3027;
    /**
     * EVENT_5100 to 5108 and 5200 to 5214 have no gaps. The 5300 block has no EVENT_5307, so the
     * next constant after EVENT_5306 is EVENT_5308.
     */
    public static final int EVENT_5100 = 5100;
    public static final int EVENT_5101 = 5101;
    public static final int EVENT_5102 = 5102;
    public static final int EVENT_5103 = 5103;
    public static final int EVENT_5104 = 5104;
    public static final int EVENT_5105 = 5105;
    public static final int EVENT_5106 = 5106;
    public static final int EVENT_5107 = 5107;
    public static final int EVENT_5108 = 5108;
    public static final int EVENT_5200 = 5200;
    public static final int EVENT_5201 = 5201;
    public static final int EVENT_5202 = 5202;
    public static final int EVENT_5203 = 5203;
    public static final int EVENT_5204 = 5204;
    public static final int EVENT_5205 = 5205;
    public static final int EVENT_5206 = 5206;
    public static final int EVENT_5207 = 5207;
    public static final int EVENT_5208 = 5208;
    public static final int EVENT_5209 = 5209;
    public static final int EVENT_5210 = 5210;
    public static final int EVENT_5211 = 5211;
    public static final int EVENT_5212 = 5212;
    public static final int EVENT_5213 = 5213;
    public static final int EVENT_5214 = 5214;
    public static final int EVENT_5300 = 5300;
    public static final int EVENT_5301 = 5301;
    public static final int EVENT_5302 = 5302;
    public static final int EVENT_5303 = 5303;
    public static final int EVENT_5304 = 5304;
    public static final int EVENT_5305 = 5305;
    public static final int EVENT_5306 = 5306;
    public static final int EVENT_5308 = 5308;
    public static final int EVENT_5309 = 5309;
    /**
     * EVENT_7500 to EVENT_7541 run in order, except that no EVENT_7532 exists, so a lookup of 7532
     * finds no constant here.
     */
    public static final int EVENT_7500 = 7500;
    public static final int EVENT_7501 = 7501;
    public static final int EVENT_7502 = 7502;
    public static final int EVENT_7503 = 7503;
    public static final int EVENT_7504 = 7504;
    public static final int EVENT_7505 = 7505;
    public static final int EVENT_7506 = 7506;
    public static final int EVENT_7507 = 7507;
    public static final int EVENT_7508 = 7508;
    public static final int EVENT_7509 = 7509;
    public static final int EVENT_7510 = 7510;
    public static final int EVENT_7511 = 7511;
    public static final int EVENT_7512 = 7512;
    public static final int EVENT_7513 = 7513;
    public static final int EVENT_7514 = 7514;
    public static final int EVENT_7515 = 7515;
    public static final int EVENT_7516 = 7516;
    public static final int EVENT_7517 = 7517;
    public static final int EVENT_7518 = 7518;
    public static final int EVENT_7519 = 7519;
    public static final int EVENT_7520 = 7520;
    public static final int EVENT_7521 = 7521;
    public static final int EVENT_7522 = 7522;
    public static final int EVENT_7523 = 7523;
    public static final int EVENT_7524 = 7524;
    public static final int EVENT_7525 = 7525;
    public static final int EVENT_7526 = 7526;
    public static final int EVENT_7527 = 7527;
    public static final int EVENT_7528 = 7528;
    public static final int EVENT_7529 = 7529;
    public static final int EVENT_7530 = 7530;
    public static final int EVENT_7531 = 7531;
    public static final int EVENT_7533 = 7533;
    public static final int EVENT_7534 = 7534;
    public static final int EVENT_7535 = 7535;
    public static final int EVENT_7536 = 7536;
    public static final int EVENT_7537 = 7537;
    public static final int EVENT_7538 = 7538;
    public static final int EVENT_7539 = 7539;
    public static final int EVENT_7540 = 7540;
    public static final int EVENT_7541 = 7541;

    /**
     * STATUS_ lists the 400s before the 200s. STATUS_201 and STATUS_202 equal CODE_201 and
     * CODE_202, and STATUS_401 and STATUS_402 equal RESULT_401 and RESULT_402. The 210 and 220
     * runs each hold five consecutive values.
     */
    public static final int STATUS_400 = 400;
    public static final int STATUS_401 = 401;
    public static final int STATUS_402 = 402;
    public static final int STATUS_403 = 403;
    public static final int STATUS_200 = 200;
    public static final int STATUS_201 = 201;
    public static final int STATUS_202 = 202;
    public static final int STATUS_210 = 210;
    public static final int STATUS_211 = 211;
    public static final int STATUS_212 = 212;
    public static final int STATUS_213 = 213;
    public static final int STATUS_214 = 214;
    public static final int STATUS_220 = 220;
    public static final int STATUS_221 = 221;
    public static final int STATUS_222 = 222;
    public static final int STATUS_223 = 223;
    public static final int STATUS_224 = 224;

    /**
     * The notice keys share the notice_ prefix, except INIT_NOTICE_VIEW, whose text starts with
     * init_, so a startsWith check on notice_ does not catch it.
     */
    public static final String INIT_NOTICE_VIEW = "init_notice_view";
    public static final String NOTICE_TEXT = "notice_text";
    public static final String NOTICE_IMAGE = "notice_image";
    public static final String NOTICE_SCHEME = "notice_scheme";
    public static final String NOTICE_SKIP_BTN = "notice_skip_btn";
    public static final String NOTICE_CLOSE_REMIND = "notice_close_remind";
    public static final String NOTICE_CLOSE_NOT_REMIND = "notice_close_not_remind";
    public static final String BACKURL_DIALOG_VIEW = "backurl_dialog_view";
    public static final String DIALOG_DOWNLOAD = "dialog_download";
    public static final String DIALOG_CANCEL = "dialog_cancel";
    public static final String FAULT_NOTICE = "fault_notice";
    public static final String FAULT_BACK = "fault_back";
    public static final String FAULT_CLOSE = "fault_close";
    public static final String FAULT_GOTO = "fault_goto";
    public static final String GAME_MAIN = "game_main";
    /**
     * service_float is the tail of force_service_float, so an endsWith or contains check on
     * SERVICE_FLOAT also accepts FORCE_SERVICE_FLOAT.
     */
    public static final String FORCE_SERVICE_FLOAT = "force_service_float";
    public static final String SERVICE_FLOAT = "service_float";
    public static final String MIFLOAT_SHOW = "mifloat_show";
    public static final String MIFLOAT_MENU_SHOW = "mifloat_menu_show";
    public static final String MIFLOAT_MENU_CLICK = "mifloat_menu_click";
    /**
     * mifloat_me ends with float_me, so an endsWith check on FLOAT_ME's text would also match
     * MIFLOAT_ME.
     */
    public static final String MIFLOAT_ME = "mifloat_me";
    public static final String MIFLOAT_HIDE = "mifloat_hide";
    public static final String MIFLOAT_LOGIC = "mifloat_logic";
    public static final String MARQUEE_SHOW = "marquee_show";
    public static final String MARQUEE_GOTO = "marquee_goto";
    public static final String MARQUEE_CLOSE = "marquee_close";
    /**
     * splash is a prefix of splash_goto, so only equals keeps SPLASH and SPLASH_GOTO apart.
     */
    public static final String SPLASH = "splash";
    public static final String SPLASH_GOTO = "splash_goto";
    /**
     * The value reads view_real_name_datail_page_btn, with datail where the next two keys have
     * detail, and it starts with view_ rather than real_name_; matching must use this exact text.
     */
    public static final String VIEW_REAL_NAME_DETAIL_PAGE_BTN = "view_real_name_datail_page_btn";
    public static final String REAL_NAME_DETAIL_PAGE_SHOW = "real_name_detail_page_show";
    public static final String REAL_NAME_DETAIL_PAGE_CLOSE = "real_name_detail_page_close";
    /**
     * The 20, 10 and 5 in these keys are fixed parts of each string, not computed from anything,
     * so another step needs new constants. The forbidden-dialog keys begin with view_show_, while
     * the matching left-dialog keys begin with view_dialog_, so a startsWith check on either
     * prefix splits each pair.
     */
    public static final String VIEW_SHOW_ANTI_MARQUEE = "view_show_anti_marquee";
    public static final String VIEW_SHOW_ANTI_DIALOG = "view_show_anti_dialog";
    public static final String VIEW_SHOW_20_MIN_FORBIDDEN_MARQUEE = "view_show_20_min_forbidden_marquee";
    public static final String VIEW_SHOW_20_MIN_LEFT_MARQUEE = "view_show_20_min_left_marquee";
    public static final String VIEW_SHOW_20_MIN_FORBIDDEN_DIALOG = "view_show_20_min_forbidden_dialog";
    public static final String VIEW_DIALOG_20_LEFT_DIALOG = "view_dialog_20_left_dialog";
    public static final String VIEW_SHOW_10_MIN_FORBIDDEN_MARQUEE = "view_show_10_min_forbidden_marquee";
    public static final String VIEW_SHOW_10_MIN_LEFT_MARQUEE = "view_show_10_min_left_marquee";
    public static final String VIEW_SHOW_10_MIN_FORBIDDEN_DIALOG = "view_show_10_min_forbidden_dialog";
    public static final String VIEW_DIALOG_10_LEFT_DIALOG = "view_dialog_10_left_dialog";
    public static final String VIEW_SHOW_5_MIN_FORBIDDEN_DIALOG = "view_show_5_min_forbidden_dialog";
    public static final String VIEW_DIALOG_5_LEFT_DIALOG = "view_dialog_5_left_dialog";
    /**
     * These two follow the view_dialog_ pattern and carry no number in their text.
     */
    public static final String VIEW_DIALOG_NO_TIME_DIALOG = "view_dialog_no_time_dialog";
    public static final String VIEW_DIALOG_FORBIDDEN_DIALOG = "view_dialog_forbidden_dialog";
    /**
     * The three verify keys share verify_real_name_ and differ only in their ending: dialog_show,
     * cancel_btn or verify_btn.
     */
    public static final String VERIFY_REAL_NAME_DIALOG_SHOW = "verify_real_name_dialog_show";
    public static final String VERIFY_REAL_NAME_CANCEL_BTN = "verify_real_name_cancel_btn";
    public static final String VERIFY_REAL_NAME_VERIFY_BTN = "verify_real_name_verify_btn";
    /**
     * LOGIN_FORCE_INTERCEPT_VIEW's text is a prefix of both following keys, so startsWith on it
     * matches all three.
     */
    public static final String LOGIN_FORCE_INTERCEPT_VIEW = "login_force_intercept_view";
    public static final String LOGIN_FORCE_INTERCEPT_VIEW_CLOSE = "login_force_intercept_view_close";
    public static final String LOGIN_FORCE_INTERCEPT_VIEW_READ = "login_force_intercept_view_read";
    /**
     * VALUE_100 to VALUE_105 are Strings like VALUE_0 to VALUE_6, while RESULT_100 to RESULT_105
     * are ints with the same digits. "100".equals(Integer.valueOf(100)) is false, so comparing
     * across the two needs Integer.parseInt or String.valueOf first.
     */
    public static final String VALUE_100 = "100";
    public static final String VALUE_101 = "101";
    public static final String VALUE_102 = "102";
    public static final String VALUE_103 = "103";
    public static final String VALUE_104 = "104";
    public static final String VALUE_105 = "105";
    /**
     * The only int among the string keys at the end of the class, and the only EVENT_ value above
     * 10000.
     */
    public static final int EVENT_13006 = 13006;
    /**
     * PAGE_ROLE is the one PAGE_ value with no equal MODULE_ constant, while PAGE_PAY and
     * PAGE_LOGIN hold the same text as MODULE_PAY and MODULE_LOGIN.
     */
    public static final String PAGE_PAY = "pay";
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_ROLE = "role";
}
