package fr.pcsoft.wdjava.framework;

public interface FrameworkConstants {

	public static final int VALUE_2005 = 2005;

	public static final int VALUE_37 = 37;

	public static final int VALUE_MINUS_192937984 = -192937984;

	public static final int VALUE_1 = 1;

	public static final String lineBreakCrLf = "\r\n";

	public static final int VALUE_1006 = 1006;

	public static final String gwdPrefix = "GWD";

	public static final int VALUE_2 = 2;

	public static final int VALUE_2004 = 2004;

	public static final int VALUE_17 = 17;

	public static final int VALUE_18 = 18;

	public static final int VALUE_32 = 32;

	public static final int VALUE_2_2 = 2;

	public static final String vwdPrefix = "vWD_";

	public static final int VALUE_1108 = 1108;

	public static final int VALUE_31 = 31;

	public static final int VALUE_3 = 3;

	public static final int VALUE_1_2 = 1;

	public static final int VALUE_21 = 21;

	public static final int VALUE_1_3 = 1;

	public static final int VALUE_10066431 = 10066431;

	public static final int VALUE_1_4 = 1;

	public static final int VALUE_2021 = 2021;

	public static final int VALUE_1023 = 1023;

	public static final int VALUE_1_5 = 1;

	public static final int VALUE_5 = 5;

	public static final int VALUE_4 = 4;

	public static final int VALUE_1_6 = 1;

	public static final int VALUE_0 = 0;

	public static final int VALUE_8 = 8;

	public static final int VALUE_5_2 = 5;

	public static final int VALUE_6 = 6;

	public static final int VALUE_4_2 = 4;

	public static final int VALUE_19 = 19;

	public static final int VALUE_1_7 = 1;

	public static final int VALUE_1103 = 1103;

	public static final int VALUE_35 = 35;

	public static final int VALUE_1011 = 1011;

	public static final int VALUE_2_3 = 2;

	public static final int VALUE_5_3 = 5;

	public static final int VALUE_2_4 = 2;

	public static final int VALUE_256 = 256;

	public static final int VALUE_19_2 = 19;

	public static final int VALUE_124 = 124;

	public static final int VALUE_46 = 46;

	public static final int VALUE_1004 = 1004;

	public static final int VALUE_2_5 = 2;

	public static final int VALUE_77 = 77;

	public static final int VALUE_MINUS_16777216 = -16777216;

	public static final int VALUE_37_2 = 37;

	public static final int VALUE_1_8 = 1;

	public static final int VALUE_17_2 = 17;

	public static final String pixelCountName = "NombrePixel";

	public static final int VALUE_3_2 = 3;

	public static final int VALUE_89 = 89;

	public static final int VALUE_1_9 = 1;

	public static final int VALUE_1_10 = 1;

	public static final int VALUE_4_3 = 4;

	public static final int VALUE_1020 = 1020;

	public static final int VALUE_4_4 = 4;

	public static final int VALUE_32_2 = 32;

	public static final int VALUE_1_11 = 1;

	public static final int VALUE_204 = 204;

	public static final String noContextMenuLabel = "<NO CONTEXT MENU>";

	public static final int VALUE_MINUS_2147483646 = -2147483646;

	public static final int VALUE_1_12 = 1;

	public static final int VALUE_3_3 = 3;

	public static final String fwdPrefix = "fWD_";

	public static final int VALUE_28 = 28;

	public static final int VALUE_32_3 = 32;

	public static final int VALUE_2_6 = 2;

	public static final int VALUE_1026 = 1026;

	public static final int VALUE_10 = 10;

	public static final int VALUE_1_13 = 1;

	public static final int VALUE_0_2 = 0;

	public static final int VALUE_4_5 = 4;

	public static final int VALUE_9 = 9;

	public static final int VALUE_0_3 = 0;

	public static final int VALUE_8_2 = 8;

	public static final int VALUE_1_14 = 1;

	public static final int VALUE_5_4 = 5;

	public static final int VALUE_8388736 = 8388736;

	public static final int VALUE_750 = 750;

	public static final int VALUE_16 = 16;

	public static final String previousPageTag = "tdPagePrecedente";

	public static final int VALUE_1073741824 = 1073741824;

	public static final int VALUE_MINUS_16777215 = -16777215;

	public static final int VALUE_0_4 = 0;

	public static final int VALUE_16_2 = 16;

	public static final int VALUE_8_3 = 8;

	public static final int VALUE_1_15 = 1;

	public static final int VALUE_1128 = 1128;

	public static final int VALUE_1110 = 1110;

	public static final int VALUE_1_16 = 1;

	public static final int VALUE_24 = 24;

	public static final int VALUE_1119 = 1119;

	public static final int VALUE_7 = 7;

	public static final int VALUE_38 = 38;

	public static final int VALUE_14 = 14;

	public static final int VALUE_27 = 27;

	public static final int VALUE_2_7 = 2;

	public static final int VALUE_27_2 = 27;

	public static final int VALUE_24_2 = 24;

	public static final int VALUE_103 = 103;

	public static final int VALUE_32_4 = 32;

	public static final int VALUE_1125 = 1125;

	public static final int VALUE_4_6 = 4;

	public static final int VALUE_MINUS_243269632 = -243269632;

	public static final int VALUE_4_7 = 4;

	public static final int VALUE_32643 = 32643;

	public static final int VALUE_10_2 = 10;

	public static final int VALUE_26 = 26;

	public static final int VALUE_21_2 = 21;

	public static final int VALUE_2_8 = 2;

	public static final int VALUE_4096 = 4096;

	public static final int VALUE_16384 = 16384;

	public static final int VALUE_1_17 = 1;

	public static final int VALUE_65535 = 65535;

	public static final int VALUE_117 = 117;

	public static final int VALUE_0_5 = 0;

	public static final int VALUE_0_6 = 0;

	public static final int VALUE_2_9 = 2;

	public static final int VALUE_9_2 = 9;

	public static final int VALUE_40 = 40;

	public static final int VALUE_9_3 = 9;

	public static final int VALUE_0_7 = 0;

	public static final int VALUE_20 = 20;

	public static final int VALUE_2_10 = 2;

	public static final int VALUE_24_3 = 24;

	public static final int VALUE_9_4 = 9;

	public static final int VALUE_4_8 = 4;

	public static final int VALUE_2001 = 2001;

	public static final int VALUE_5_5 = 5;

	public static final int VALUE_65 = 65;

	public static final int VALUE_36 = 36;

	public static final int VALUE_4_9 = 4;

	public static final int VALUE_21_3 = 21;

	public static final int VALUE_2_11 = 2;

	public static final int VALUE_13 = 13;

	public static final int VALUE_4_10 = 4;

	public static final int VALUE_2_12 = 2;

	public static final int VALUE_9_5 = 9;

	public static final int VALUE_1019 = 1019;

	public static final int VALUE_8_4 = 8;

	public static final int VALUE_0_8 = 0;

	public static final int VALUE_4_11 = 4;

	public static final int VALUE_MINUS_2147483645 = -2147483645;

	public static final int VALUE_3_4 = 3;

	public static final int VALUE_70 = 70;

	public static final int VALUE_MINUS_3 = -3;

	public static final int VALUE_32516 = 32516;

	public static final int VALUE_1_18 = 1;

	public static final int VALUE_1134 = 1134;

	public static final String direction = "Sens";

	public static final int VALUE_2_13 = 2;

	public static final int VALUE_1_19 = 1;

	public static final int VALUE_39 = 39;

	public static final int VALUE_1016 = 1016;

	public static final int VALUE_65536 = 65536;

	public static final int VALUE_3_5 = 3;

	public static final String lastTag = "tdDernier";

	public static final int VALUE_12632256 = 12632256;

	public static final int VALUE_10092543 = 10092543;

	public static final int VALUE_3_6 = 3;

	public static final int VALUE_255 = 255;

	public static final int VALUE_2_14 = 2;

	public static final int VALUE_1_20 = 1;

	public static final String wdgenName = "wdgen";

	public static final int VALUE_0_9 = 0;

	public static final int VALUE_2_15 = 2;

	public static final int VALUE_1_21 = 1;

	public static final int VALUE_18_2 = 18;

	public static final int VALUE_16777215 = 16777215;

	public static final int VALUE_47 = 47;

	public static final int VALUE_31_2 = 31;

	public static final int VALUE_1024 = 1024;

	public static final int VALUE_2011 = 2011;

	public static final int VALUE_4_12 = 4;

	public static final int VALUE_128 = 128;

	public static final int VALUE_3_7 = 3;

	public static final int VALUE_42 = 42;

	public static final int VALUE_0_10 = 0;

	public static final int VALUE_128_2 = 128;

	public static final int VALUE_7_2 = 7;

	public static final int VALUE_0_11 = 0;

	public static final int VALUE_23 = 23;

	public static final int VALUE_16_3 = 16;

	public static final int VALUE_1104 = 1104;

	public static final int VALUE_54 = 54;

	public static final int VALUE_4_13 = 4;

	public static final int VALUE_1129 = 1129;

	public static final int VALUE_29 = 29;

	public static final int VALUE_MINUS_1 = -1;

	public static final int VALUE_0_12 = 0;

	public static final char CHAR_FFFF = 65535;

	public static final int VALUE_MINUS_150994943 = -150994943;

	public static final int VALUE_1018 = 1018;

	public static final int VALUE_1_22 = 1;

	public static final int VALUE_210 = 210;

	public static final int VALUE_2_16 = 2;

	public static final int VALUE_275 = 275;

	public static final int VALUE_4_14 = 4;

	public static final int VALUE_38_2 = 38;

	public static final int VALUE_4096_2 = 4096;

	public static final int VALUE_2_17 = 2;

	public static final int VALUE_32_5 = 32;

	public static final String letterH = "H";

	public static final int VALUE_2013 = 2013;

	public static final int VALUE_6_2 = 6;

	public static final int VALUE_3_8 = 3;

	public static final int VALUE_1_23 = 1;

	public static final int VALUE_5_6 = 5;

	public static final int VALUE_13_2 = 13;

	public static final int VALUE_26_2 = 26;

	public static final int VALUE_65280 = 65280;

	public static final int VALUE_16_4 = 16;

	public static final int VALUE_250 = 250;

	public static final String letterB = "B";

	public static final int VALUE_1_24 = 1;

	public static final int VALUE_8_5 = 8;

	public static final String nextTag = "tdSuivant";

	public static final int VALUE_102 = 102;

	public static final int VALUE_8_6 = 8;

	public static final int VALUE_1_25 = 1;

	public static final int VALUE_1_26 = 1;

	public static final int VALUE_2_18 = 2;

	public static final String letterD = "D";

	public static final int VALUE_25 = 25;

	public static final int VALUE_18_3 = 18;

	public static final int VALUE_2_19 = 2;

	public static final String letterG = "G";

	public static final int VALUE_7_3 = 7;

	public static final int VALUE_118 = 118;

	public static final int VALUE_0_13 = 0;

	public static final int VALUE_1_27 = 1;

	public static final int VALUE_1_28 = 1;

	public static final int VALUE_512 = 512;

	public static final int VALUE_1_29 = 1;

	public static final int VALUE_4_15 = 4;

	public static final int VALUE_2_20 = 2;

	public static final int VALUE_3_9 = 3;

	public static final int VALUE_14_2 = 14;

	public static final int VALUE_8_7 = 8;

	public static final int VALUE_10092441 = 10092441;

	public static final int VALUE_0_14 = 0;

	public static final int VALUE_1_30 = 1;

	public static final String letterP = "P";

	public static final int VALUE_1_31 = 1;

	public static final int VALUE_2009 = 2009;

	public static final int VALUE_1013 = 1013;

	public static final int VALUE_1_32 = 1;

	public static final int VALUE_273 = 273;

	public static final int VALUE_0_15 = 0;

	public static final int VALUE_2_21 = 2;

	public static final int VALUE_32646 = 32646;

	public static final int VALUE_1107 = 1107;

	public static final int VALUE_22 = 22;

	public static final int VALUE_4_16 = 4;

	public static final int VALUE_512_2 = 512;

	public static final int VALUE_13_3 = 13;

	public static final int VALUE_1_33 = 1;

	public static final int VALUE_MINUS_1_2 = -1;

	public static final int VALUE_15 = 15;

	public static final int VALUE_1001 = 1001;

	public static final int VALUE_9_6 = 9;

	public static final int VALUE_2_22 = 2;

	public static final int VALUE_4_17 = 4;

	public static final int VALUE_0_16 = 0;

	public static final int VALUE_2_23 = 2;

	public static final int VALUE_222 = 222;

	public static final int VALUE_5_7 = 5;

	public static final int VALUE_14_3 = 14;

	public static final int VALUE_2_24 = 2;

	public static final int VALUE_90 = 90;

	public static final int VALUE_8_8 = 8;

	public static final int VALUE_MINUS_150994944 = -150994944;

	public static final int VALUE_25_2 = 25;

	public static final int VALUE_4_18 = 4;

	public static final int VALUE_1_34 = 1;

	public static final int VALUE_16_5 = 16;

	public static final int VALUE_170 = 170;

	public static final int VALUE_128_3 = 128;

	public static final int VALUE_MINUS_167772160 = -167772160;

	public static final int VALUE_14_4 = 14;

	public static final int VALUE_MINUS_1_3 = -1;

	public static final int VALUE_25_3 = 25;

	public static final int VALUE_0_17 = 0;

	public static final int VALUE_MINUS_1_4 = -1;

	public static final int VALUE_67 = 67;

	public static final int VALUE_100 = 100;

	public static final int VALUE_34 = 34;

	public static final int VALUE_14_5 = 14;

	public static final int VALUE_16384_2 = 16384;

	public static final int VALUE_15269887 = 15269887;

	public static final int VALUE_35_2 = 35;

	public static final int VALUE_2_25 = 2;

	public static final String markerAt2 = "@2";

	public static final String WPA2Label = "WPA2";

	public static final int VALUE_3_10 = 3;

	public static final int VALUE_1_35 = 1;

	public static final int VALUE_1010 = 1010;

	public static final int VALUE_0_18 = 0;

	public static final int VALUE_2_26 = 2;

	public static final int VALUE_22_2 = 22;

	public static final int VALUE_1_36 = 1;

	public static final String gwdfPrefix = "GWDF";

	public static final int VALUE_2_27 = 2;

	public static final int VALUE_0_19 = 0;

	public static final int VALUE_30 = 30;

	public static final int VALUE_5_8 = 5;

	public static final int VALUE_3_11 = 3;

	public static final int VALUE_204_2 = 204;

	public static final int VALUE_8_9 = 8;

	public static final int VALUE_6_3 = 6;

	public static final int VALUE_120 = 120;

	public static final int VALUE_64 = 64;

	public static final int VALUE_10_3 = 10;

	public static final int VALUE_19_3 = 19;

	public static final int VALUE_5_9 = 5;

	public static final int VALUE_2_28 = 2;

	public static final int VALUE_128_4 = 128;

	public static final int VALUE_69 = 69;

	public static final int VALUE_5_10 = 5;

	public static final String clearLineEscape = "\u001bK";

	public static final int VALUE_3_12 = 3;

	public static final int VALUE_3_13 = 3;

	public static final int VALUE_1_37 = 1;

	public static final int VALUE_2_29 = 2;

	public static final int VALUE_25_4 = 25;

	public static final int VALUE_4_19 = 4;

	public static final int VALUE_36_2 = 36;

	public static final int VALUE_3_14 = 3;

	public static final int VALUE_256_2 = 256;

	public static final int VALUE_0_20 = 0;

	public static final int VALUE_240 = 240;

	public static final int VALUE_1_38 = 1;

	public static final int VALUE_4_20 = 4;

	public static final int VALUE_23_2 = 23;

	public static final int VALUE_18_4 = 18;

	public static final int VALUE_4_21 = 4;

	public static final int VALUE_2002 = 2002;

	public static final int VALUE_2020 = 2020;

	public static final int VALUE_0_21 = 0;

	public static final int VALUE_1_39 = 1;

	public static final int VALUE_19_4 = 19;

	public static final int VALUE_1_40 = 1;

	public static final int VALUE_36_3 = 36;

	public static final int VALUE_5182 = 5182;

	public static final int VALUE_2006 = 2006;

	public static final int VALUE_2_30 = 2;

	public static final int VALUE_18_5 = 18;

	public static final int VALUE_13_4 = 13;

	public static final int VALUE_11 = 11;

	public static final int VALUE_6_4 = 6;

	public static final int VALUE_1_41 = 1;

	public static final int VALUE_1_42 = 1;

	public static final int VALUE_29_2 = 29;

	public static final int VALUE_0_22 = 0;

	public static final int VALUE_43 = 43;

	public static final String noneLabel = "NONE";

	public static final int VALUE_32768 = 32768;

	public static final int VALUE_0_23 = 0;

	public static final int VALUE_21_4 = 21;

	public static final int VALUE_3_15 = 3;

	public static final int VALUE_256_3 = 256;

	public static final int VALUE_5_11 = 5;

	public static final int VALUE_64_2 = 64;

	public static final int VALUE_22_3 = 22;

	public static final char CHAR_5 = 5;

	public static final int VALUE_0_24 = 0;

	public static final int VALUE_1_43 = 1;

	public static final int VALUE_161 = 161;

	public static final int VALUE_2_31 = 2;

	public static final int VALUE_8_10 = 8;

	public static final int VALUE_0_25 = 0;

	public static final int VALUE_256_4 = 256;

	public static final int VALUE_MINUS_234881024 = -234881024;

	public static final int VALUE_0_26 = 0;

	public static final int VALUE_1_44 = 1;

	public static final int VALUE_1_45 = 1;

	public static final int VALUE_20_2 = 20;

	public static final int VALUE_2_32 = 2;

	public static final int VALUE_3_16 = 3;

	public static final int VALUE_5_12 = 5;

	public static final int VALUE_175 = 175;

	public static final int VALUE_3_17 = 3;

	public static final int VALUE_2_33 = 2;

	public static final int VALUE_1_46 = 1;

	public static final int VALUE_1_47 = 1;

	public static final int VALUE_1_48 = 1;

	public static final int VALUE_2_34 = 2;

	public static final int VALUE_32651 = 32651;

	public static final int VALUE_1121 = 1121;

	public static final int VALUE_2_35 = 2;

	public static final int VALUE_4_22 = 4;

	public static final String versionFmkJava = "VERSION_FMK_JAVA";

	public static final int VALUE_48 = 48;

	public static final int VALUE_16_6 = 16;

	public static final int VALUE_1015 = 1015;

	public static final int VALUE_3_18 = 3;

	public static final int VALUE_1118 = 1118;

	public static final int VALUE_3145728 = 3145728;

	public static final String letterI = "I";

	public static final int VALUE_1_49 = 1;

	public static final int VALUE_202 = 202;

	public static final int VALUE_2_36 = 2;

	public static final int VALUE_1_50 = 1;

	public static final int VALUE_MINUS_1_5 = -1;

	public static final int VALUE_4_23 = 4;

	public static final int VALUE_11_2 = 11;

	public static final int VALUE_35_3 = 35;

	public static final int VALUE_4_24 = 4;

	public static final int VALUE_1_51 = 1;

	public static final String gwdcPrefix = "GWDC";

	public static final int VALUE_1_52 = 1;

	public static final int VALUE_256_5 = 256;

	public static final int VALUE_6_5 = 6;

	public static final int VALUE_27_3 = 27;

	public static final int VALUE_2_37 = 2;

	public static final int VALUE_0_27 = 0;

	public static final int VALUE_6_6 = 6;

	public static final int VALUE_2_38 = 2;

	public static final int VALUE_MINUS_1_6 = -1;

	public static final int VALUE_10_4 = 10;

	public static final int VALUE_1_53 = 1;

	public static final int VALUE_33 = 33;

	public static final String markerAt3 = "@3";

	public static final int VALUE_1_54 = 1;

	public static final int VALUE_21_5 = 21;

	public static final int VALUE_13_5 = 13;

	public static final int VALUE_67108864 = 67108864;

	public static final int VALUE_2_39 = 2;

	public static final int VALUE_37_3 = 37;

	public static final int VALUE_26_3 = 26;

	public static final int VALUE_3_19 = 3;

	public static final int VALUE_2_40 = 2;

	public static final int VALUE_1_55 = 1;

	public static final int VALUE_2_41 = 2;

	public static final int VALUE_8_11 = 8;

	public static final int VALUE_1111 = 1111;

	public static final int VALUE_4_25 = 4;

	public static final int VALUE_40_2 = 40;

	public static final int VALUE_16_7 = 16;

	public static final int VALUE_2097152 = 2097152;

	public static final char CHAR_4 = 4;

	public static final int VALUE_4_26 = 4;

	public static final int VALUE_2_42 = 2;

	public static final int VALUE_238 = 238;

	public static final int VALUE_3_20 = 3;

	public static final int VALUE_1_56 = 1;

	public static final boolean FLAG_FALSE = false;

	public static final int VALUE_22_4 = 22;

	public static final int VALUE_3_21 = 3;

	public static final int VALUE_28_2 = 28;

	public static final int VALUE_55 = 55;

	public static final int VALUE_43_2 = 43;

	public static final int VALUE_2048 = 2048;

	public static final int VALUE_2012 = 2012;

	public static final int VALUE_2_43 = 2;

	public static final int VALUE_1_57 = 1;

	public static final int VALUE_64_3 = 64;

	public static final int VALUE_0_28 = 0;

	public static final int VALUE_4_27 = 4;

	public static final int VALUE_207 = 207;

	public static final int VALUE_0_29 = 0;

	public static final int VALUE_12 = 12;

	public static final int VALUE_2_44 = 2;

	public static final int VALUE_105 = 105;

	public static final int VALUE_0_30 = 0;

	public static final int VALUE_1003 = 1003;

	public static final int VALUE_4_28 = 4;

	public static final int VALUE_205 = 205;

	public static final int VALUE_32649 = 32649;

	public static final int VALUE_1130 = 1130;

	public static final int VALUE_4_29 = 4;

	public static final int VALUE_209 = 209;

	public static final char CHAR_0 = 0;

	public static final int VALUE_8_12 = 8;

	public static final int VALUE_2_45 = 2;

	public static final int VALUE_8_13 = 8;

	public static final int VALUE_8_14 = 8;

	public static final int VALUE_1_58 = 1;

	public static final int VALUE_MINUS_2147483648 = -2147483648;

	public static final int VALUE_1_59 = 1;

	public static final boolean FLAG_FALSE_2 = false;

	public static final int VALUE_0_31 = 0;

	public static final int VALUE_64_4 = 64;

	public static final int VALUE_0_32 = 0;

	public static final int VALUE_6_7 = 6;

	public static final int VALUE_3_22 = 3;

	public static final int VALUE_78 = 78;

	public static final int VALUE_3_23 = 3;

	public static final int VALUE_32514 = 32514;

	public static final int VALUE_62 = 62;

	public static final int VALUE_2_46 = 2;

	public static final int VALUE_63 = 63;

	public static final String wildcard = "*";

	public static final int VALUE_1_60 = 1;

	public static final int VALUE_1_61 = 1;

	public static final int VALUE_0_33 = 0;

	public static final int VALUE_203 = 203;

	public static final int VALUE_3_24 = 3;

	public static final int VALUE_15_2 = 15;

	public static final int VALUE_MINUS_159383552 = -159383552;

	public static final String ieee8021xLabel = "IEEE8021X";

	public static final int VALUE_1_62 = 1;

	public static final int VALUE_512_3 = 512;

	public static final int VALUE_8_15 = 8;

	public static final int VALUE_8_16 = 8;

	public static final int VALUE_2015 = 2015;

	public static final int VALUE_2_47 = 2;

	public static final int VALUE_12_2 = 12;

	public static final int VALUE_2_48 = 2;

	public static final int VALUE_16384_3 = 16384;

	public static final int VALUE_MINUS_209715200 = -209715200;

	public static final int VALUE_3_25 = 3;

	public static final int VALUE_5_13 = 5;

	public static final int VALUE_7_4 = 7;

	public static final int VALUE_7_5 = 7;

	public static final int VALUE_41 = 41;

	public static final int VALUE_5_14 = 5;

	public static final int VALUE_1000 = 1000;

	public static final int VALUE_0_34 = 0;

	public static final int VALUE_1_63 = 1;

	public static final int VALUE_2_49 = 2;

	public static final int VALUE_206 = 206;

	public static final int VALUE_1123 = 1123;

	public static final int VALUE_1_64 = 1;

	public static final int VALUE_3_26 = 3;

	public static final int VALUE_7_6 = 7;

	public static final int VALUE_24_4 = 24;

	public static final int VALUE_1_65 = 1;

	public static final int VALUE_176 = 176;

	public static final int VALUE_69_2 = 69;

	public static final int VALUE_128_5 = 128;

	public static final int VALUE_0_35 = 0;

	public static final String nameLabel = "NOM";

	public static final int VALUE_5_15 = 5;

	public static final int VALUE_5_16 = 5;

	public static final int VALUE_1017 = 1017;

	public static final int VALUE_0_36 = 0;

	public static final int VALUE_3000 = 3000;

	public static final int VALUE_2_50 = 2;

	public static final String firstTag = "tdPremier";

	public static final int VALUE_53 = 53;

	public static final int VALUE_2_51 = 2;

	public static final int VALUE_2_52 = 2;

	public static final int VALUE_1_66 = 1;

	public static final int VALUE_8_17 = 8;

	public static final int VALUE_9_7 = 9;

	public static final int VALUE_101 = 101;

	public static final int VALUE_3_27 = 3;

	public static final int VALUE_32644 = 32644;

	public static final int VALUE_1_67 = 1;

	public static final int VALUE_1_68 = 1;

	public static final int VALUE_0_37 = 0;

	public static final int VALUE_39_2 = 39;

	public static final int VALUE_8_18 = 8;

	public static final int VALUE_1025 = 1025;

	public static final int VALUE_64_5 = 64;

	public static final int VALUE_1024_2 = 1024;

	public static final int VALUE_2_53 = 2;

	public static final int VALUE_16_8 = 16;

	public static final int VALUE_2_54 = 2;

	public static final int VALUE_2000 = 2000;

	public static final int VALUE_200 = 200;

	public static final int VALUE_16_9 = 16;

	public static final int VALUE_2_55 = 2;

	public static final int VALUE_2_56 = 2;

	public static final String colorLabel = "Couleur";

	public static final int VALUE_22_5 = 22;

	public static final int VALUE_28_3 = 28;

	public static final int VALUE_1_69 = 1;

	public static final int VALUE_1008 = 1008;

	public static final int VALUE_23_3 = 23;

	public static final int VALUE_28_4 = 28;

	public static final int VALUE_MINUS_2147483648_2 = -2147483648;

	public static final int VALUE_270 = 270;

	public static final int VALUE_23_4 = 23;

	public static final int VALUE_2_57 = 2;

	public static final int VALUE_8_19 = 8;

	public static final int VALUE_36_4 = 36;

	public static final int VALUE_0_38 = 0;

	public static final int VALUE_42_2 = 42;

	public static final String useSystemMask = "UseSystemMask";

	public static final int VALUE_27_4 = 27;

	public static final int VALUE_1_70 = 1;

	public static final int VALUE_4_30 = 4;

	public static final int VALUE_10_5 = 10;

	public static final String letterA = "A";

	public static final int VALUE_16751103 = 16751103;

	public static final int VALUE_1_71 = 1;

	public static final String markerAt4 = "@4";

	public static final int VALUE_16_10 = 16;

	public static final int VALUE_65001 = 65001;

	public static final int VALUE_1_72 = 1;

	public static final int VALUE_1_73 = 1;

	public static final String resetLabel = "Reset";

	public static final int VALUE_1_74 = 1;

	public static final int VALUE_208 = 208;

	public static final int VALUE_3_28 = 3;

	public static final int VALUE_1_75 = 1;

	public static final int VALUE_34_2 = 34;

	public static final int VALUE_1048576 = 1048576;

	public static final int VALUE_24_5 = 24;

	public static final int VALUE_1_76 = 1;

	public static final int VALUE_32642 = 32642;

	public static final int VALUE_1106 = 1106;

	public static final int VALUE_72 = 72;

	public static final int VALUE_32896 = 32896;

	public static final int VALUE_16777113 = 16777113;

	public static final int VALUE_29_3 = 29;

	public static final int VALUE_6_8 = 6;

	public static final int VALUE_4_31 = 4;

	public static final int VALUE_0_39 = 0;

	public static final int VALUE_3_29 = 3;

	public static final int VALUE_11_3 = 11;

	public static final int VALUE_136 = 136;

	public static final int VALUE_0_40 = 0;

	public static final int VALUE_1_77 = 1;

	public static final int VALUE_4_32 = 4;

	public static final int VALUE_3_30 = 3;

	public static final int VALUE_2_58 = 2;

	public static final int VALUE_7_7 = 7;

	public static final int VALUE_999 = 999;

	public static final int VALUE_2010 = 2010;

	public static final int VALUE_2_59 = 2;

	public static final String durationLabel = "Durée";

	public static final int VALUE_8421504 = 8421504;

	public static final int VALUE_6_9 = 6;

	public static final int VALUE_1_78 = 1;

	public static final int VALUE_2_60 = 2;

	public static final int VALUE_0_41 = 0;

	public static final int VALUE_16777216 = 16777216;

	public static final int VALUE_0_42 = 0;

	public static final int VALUE_13_6 = 13;

	public static final int VALUE_7_8 = 7;

	public static final int VALUE_1_79 = 1;

	public static final String wpaLabel = "WPA";

	public static final int VALUE_1021 = 1021;

	public static final int VALUE_129 = 129;

	public static final int VALUE_128_6 = 128;

	public static final String letterJ = "J";

	public static final int VALUE_2_61 = 2;

	public static final String letterE = "E";

	public static final int VALUE_1_80 = 1;

	public static final int VALUE_1112 = 1112;

	public static final int VALUE_111 = 111;

	public static final int VALUE_30_2 = 30;

	public static final int VALUE_262144 = 262144;

	public static final int VALUE_32768_2 = 32768;

	public static final int VALUE_2_62 = 2;

	public static final int VALUE_11_4 = 11;

	public static final int VALUE_0_43 = 0;

	public static final int VALUE_14_6 = 14;

	public static final int VALUE_2_63 = 2;

	public static final int VALUE_5_17 = 5;

	public static final int VALUE_127 = 127;

	public static final int VALUE_2_64 = 2;

	public static final int VALUE_MINUS_218103808 = -218103808;

	public static final int VALUE_1_81 = 1;

	public static final int VALUE_4_33 = 4;

	public static final String premierLabel = "Premier";

	public static final int VALUE_4_34 = 4;

	public static final int VALUE_0_44 = 0;

	public static final int VALUE_1_82 = 1;

	public static final int VALUE_128_7 = 128;

	public static final int VALUE_MINUS_251658240 = -251658240;

	public static final int VALUE_1_83 = 1;

	public static final int VALUE_14_7 = 14;

	public static final int VALUE_1_84 = 1;

	public static final int VALUE_5_18 = 5;

	public static final String wpaEapLabel = "WPA_EAP";

	public static final int VALUE_3_31 = 3;

	public static final int VALUE_27_5 = 27;

	public static final int VALUE_4_35 = 4;

	public static final int VALUE_12_3 = 12;

	public static final int VALUE_7_9 = 7;

	public static final int VALUE_MINUS_130 = -130;

	public static final int VALUE_4_36 = 4;

	public static final int VALUE_2016 = 2016;

	public static final int VALUE_2_65 = 2;

	public static final int VALUE_5_19 = 5;

	public static final int VALUE_8421376 = 8421376;

	public static final int VALUE_14_8 = 14;

	public static final int VALUE_0_45 = 0;

	public static final int VALUE_2_66 = 2;

	public static final int VALUE_4_37 = 4;

	public static final int VALUE_16_11 = 16;

	public static final int VALUE_109 = 109;

	public static final int VALUE_8192 = 8192;

	public static final int VALUE_9_8 = 9;

	public static final int VALUE_1_85 = 1;

	public static final int VALUE_15_3 = 15;

	public static final int VALUE_34_3 = 34;

	public static final int VALUE_1_86 = 1;

	public static final int VALUE_8_20 = 8;

	public static final int VALUE_3_32 = 3;

	public static final int VALUE_21_6 = 21;

	public static final int VALUE_0_46 = 0;

	public static final int VALUE_4_38 = 4;

	public static final int VALUE_1024_3 = 1024;

	public static final int VALUE_5_20 = 5;

	public static final int VALUE_16_12 = 16;

	public static final int VALUE_1_87 = 1;

	public static final int VALUE_4_39 = 4;

	public static final int VALUE_70_2 = 70;

	public static final int VALUE_4_40 = 4;

	public static final int VALUE_1117 = 1117;

	public static final int VALUE_1_88 = 1;

	public static final int VALUE_38_3 = 38;

	public static final int VALUE_0_47 = 0;

	public static final int VALUE_32_6 = 32;

	public static final int VALUE_13_7 = 13;

	public static final int VALUE_4_41 = 4;

	public static final int VALUE_MINUS_2147483645_2 = -2147483645;

	public static final int VALUE_1022 = 1022;

	public static final int VALUE_16751001 = 16751001;

	public static final int VALUE_1_89 = 1;

	public static final int VALUE_178 = 178;

	public static final int VALUE_0_48 = 0;

	public static final int VALUE_7_10 = 7;

	public static final int VALUE_20_3 = 20;

	public static final int VALUE_12_4 = 12;

	public static final int VALUE_3_33 = 3;

	public static final int VALUE_0_49 = 0;

	public static final String inMemoryLabel = "*EN MEMOIRE*";

	public static final int VALUE_8_21 = 8;

	public static final int VALUE_20_4 = 20;

	public static final int VALUE_0_50 = 0;

	public static final int VALUE_1_90 = 1;

	public static final int VALUE_2_67 = 2;

	public static final int VALUE_0_51 = 0;

	public static final int VALUE_2_68 = 2;

	public static final int VALUE_64_6 = 64;

	public static final int VALUE_512_4 = 512;

	public static final int VALUE_1120 = 1120;

	public static final int VALUE_0_52 = 0;

	public static final int VALUE_17_3 = 17;

	public static final int VALUE_10_6 = 10;

	public static final int VALUE_1_91 = 1;

	public static final int VALUE_0_53 = 0;

	public static final int VALUE_2_69 = 2;

	public static final int VALUE_163 = 163;

	public static final int VALUE_0_54 = 0;

	public static final int VALUE_19_5 = 19;

	public static final int VALUE_4_42 = 4;

	public static final int VALUE_1_92 = 1;

	public static final int VALUE_1_93 = 1;

	public static final int VALUE_15_4 = 15;

	public static final int VALUE_2_70 = 2;

	public static final int VALUE_1_94 = 1;

	public static final int VALUE_1_95 = 1;

	public static final int VALUE_0_55 = 0;

	public static final int VALUE_7_11 = 7;

	public static final int VALUE_3_34 = 3;

	public static final int VALUE_32_7 = 32;

	public static final int VALUE_177 = 177;

	public static final int VALUE_8_22 = 8;

	public static final int VALUE_1009 = 1009;

	public static final int VALUE_274 = 274;

	public static final int VALUE_16_13 = 16;

	public static final int VALUE_26_4 = 26;

	public static final int VALUE_8388608 = 8388608;

	public static final int VALUE_2_71 = 2;

	public static final int VALUE_4_43 = 4;

	public static final int VALUE_186 = 186;

	public static final int VALUE_MINUS_3_2 = -3;

	public static final int VALUE_8_23 = 8;

	public static final int VALUE_12_5 = 12;

	public static final boolean FLAG_TRUE = true;

	public static final int VALUE_17_4 = 17;

	public static final int VALUE_15_5 = 15;

	public static final int VALUE_9_9 = 9;

	public static final int VALUE_5_21 = 5;

	public static final int VALUE_1005 = 1005;

	public static final int VALUE_16_14 = 16;

	public static final int VALUE_MINUS_2 = -2;

	public static final int VALUE_1114 = 1114;

	public static final int VALUE_20_5 = 20;

	public static final int VALUE_1115 = 1115;

	public static final int VALUE_16_15 = 16;

	public static final int VALUE_2_72 = 2;

	public static final int VALUE_14_9 = 14;

	public static final int VALUE_81 = 81;

	public static final int VALUE_2008 = 2008;

	public static final int VALUE_3_35 = 3;

	public static final int VALUE_1_96 = 1;

	public static final int VALUE_4_44 = 4;

	public static final int VALUE_2_73 = 2;

	public static final int VALUE_2014 = 2014;

	public static final int VALUE_2_74 = 2;

	public static final int VALUE_33_2 = 33;

	public static final int VALUE_8_24 = 8;

	public static final int VALUE_8_25 = 8;

	public static final int VALUE_2_75 = 2;

	public static final int VALUE_10_7 = 10;

	public static final int VALUE_4096_3 = 4096;

	public static final char CHAR_0_2 = 0;

	public static final int VALUE_34_4 = 34;

	public static final int VALUE_30_3 = 30;

	public static final int VALUE_3_36 = 3;

	public static final int VALUE_17_5 = 17;

	public static final int VALUE_2_76 = 2;

	public static final int VALUE_1_97 = 1;

	public static final int VALUE_1_98 = 1;

	public static final int VALUE_30_4 = 30;

	public static final int VALUE_2_77 = 2;

	public static final int VALUE_4_45 = 4;

	public static final int VALUE_32512 = 32512;

	public static final int VALUE_131072 = 131072;

	public static final int VALUE_2_78 = 2;

	public static final int VALUE_9_10 = 9;

	public static final int VALUE_1_99 = 1;

	public static final int VALUE_2_79 = 2;

	public static final int VALUE_3_37 = 3;

	public static final int VALUE_211 = 211;

	public static final int VALUE_8192_2 = 8192;

	public static final String secondLetterI = "I";

	public static final String letterC = "C";

	public static final int VALUE_100_2 = 100;

	public static final int VALUE_21_7 = 21;

	public static final int VALUE_1014 = 1014;

	public static final int VALUE_65536_2 = 65536;

	public static final int VALUE_4_46 = 4;

	public static final int VALUE_10_8 = 10;

	public static final int VALUE_2_80 = 2;

	public static final int VALUE_MINUS_2147483644 = -2147483644;

	public static final int VALUE_0_56 = 0;

	public static final int VALUE_16_16 = 16;

	public static final int VALUE_3_38 = 3;

	public static final int VALUE_65536_3 = 65536;

	public static final int VALUE_26_5 = 26;

	public static final int VALUE_8_26 = 8;

	public static final int VALUE_57 = 57;

	public static final int VALUE_256_6 = 256;

	public static final String gwdcpPrefix = "GWDCP";

	public static final int VALUE_4_47 = 4;

	public static final int VALUE_1_100 = 1;

	public static final int VALUE_256_7 = 256;

	public static final int VALUE_2_81 = 2;

	public static final int VALUE_0_57 = 0;

	public static final int VALUE_8_27 = 8;

	public static final int VALUE_16_17 = 16;

	public static final int VALUE_0_58 = 0;

	public static final int VALUE_2_82 = 2;

	public static final int VALUE_32515 = 32515;

	public static final int VALUE_0_59 = 0;

	public static final int VALUE_7_12 = 7;

	public static final int VALUE_4_48 = 4;

	public static final int VALUE_32_8 = 32;

	public static final int VALUE_MINUS_2_2 = -2;

	public static final String tabSeparator = "\t";

	public static final char CHAR_1 = 1;

	public static final int VALUE_1_101 = 1;

	public static final int VALUE_3_39 = 3;

	public static final int VALUE_4_49 = 4;

	public static final int VALUE_8_28 = 8;

	public static final String markerAt1 = "@1";

	public static final int VALUE_MINUS_1_7 = -1;

	public static final int VALUE_64_7 = 64;

	public static final String descriptionLabel = "DESCRIPTION";

	public static final int VALUE_0_60 = 0;

	public static final int VALUE_2_83 = 2;

	public static final int VALUE_4_50 = 4;

	public static final int VALUE_1_102 = 1;

	public static final int VALUE_1_103 = 1;

	public static final int VALUE_212 = 212;

	public static final int VALUE_272 = 272;

	public static final int VALUE_1_104 = 1;

	public static final int VALUE_512_5 = 512;

	public static final int VALUE_1109 = 1109;

	public static final int VALUE_3_40 = 3;

	public static final int VALUE_4_51 = 4;

	public static final int VALUE_3_41 = 3;

	public static final int VALUE_2_84 = 2;

	public static final int VALUE_1_105 = 1;

	public static final int VALUE_47_2 = 47;

	public static final String nextPageTag = "tdPageSuivante";

	public static final int VALUE_4_52 = 4;

	public static final int VALUE_1_106 = 1;

	public static final int VALUE_14_10 = 14;

	public static final int VALUE_1105 = 1105;

	public static final int VALUE_0_61 = 0;

	public static final int VALUE_2_85 = 2;

	public static final int VALUE_33_3 = 33;

	public static final int VALUE_MINUS_184549376 = -184549376;

	public static final int VALUE_17_6 = 17;

	public static final int VALUE_1124 = 1124;

	public static final int VALUE_1122 = 1122;

	public static final int VALUE_MINUS_1_8 = -1;

	public static final int VALUE_3_42 = 3;

	public static final int VALUE_13_8 = 13;

	public static final String versionLabel = "VERSION";

	public static final int VALUE_1024_4 = 1024;

	public static final int VALUE_0_62 = 0;

	public static final int VALUE_9_11 = 9;

	public static final int VALUE_2_86 = 2;

	public static final int VALUE_11_5 = 11;

	public static final int VALUE_2_87 = 2;

	public static final int VALUE_16384_4 = 16384;

	public static final int VALUE_0_63 = 0;

	public static final int VALUE_11_6 = 11;

	public static final int VALUE_31_3 = 31;

	public static final int VALUE_2_88 = 2;

	public static final int VALUE_2048_2 = 2048;

	public static final int VALUE_0_64 = 0;

	public static final int VALUE_162 = 162;

	public static final int VALUE_0_65 = 0;

	public static final int VALUE_1_107 = 1;

	public static final String gwdfiPrefix = "GWDFI";

	public static final String letterF = "F";

	public static final int VALUE_13_9 = 13;

	public static final int VALUE_4_53 = 4;

	public static final int VALUE_29_4 = 29;

	public static final int VALUE_25_5 = 25;

	public static final int VALUE_7_13 = 7;

	public static final int VALUE_4_54 = 4;

	public static final int VALUE_26_6 = 26;

	public static final int VALUE_4_55 = 4;

	public static final int VALUE_9_12 = 9;

	public static final String reexecuteLabel = "Reexecute";

	public static final int VALUE_12_6 = 12;

	public static final int VALUE_5_22 = 5;

	public static final int VALUE_4_56 = 4;

	public static final int VALUE_2018 = 2018;

	public static final int VALUE_2_89 = 2;

	public static final int VALUE_37_4 = 37;

	public static final int VALUE_35_4 = 35;

	public static final int VALUE_41_2 = 41;

	public static final int VALUE_512_6 = 512;

	public static final int VALUE_11_7 = 11;

	public static final int VALUE_49 = 49;

	public static final int VALUE_13_10 = 13;

	public static final int VALUE_5_23 = 5;

	public static final int VALUE_16776960 = 16776960;

	public static final int VALUE_32513 = 32513;

	public static final int VALUE_7_14 = 7;

	public static final int VALUE_2_90 = 2;

	public static final int VALUE_16711680 = 16711680;

	public static final int VALUE_8_29 = 8;

	public static final int VALUE_10_9 = 10;

	public static final int VALUE_2_91 = 2;

	public static final int VALUE_33_4 = 33;

	public static final char CHAR_FF = 255;

	public static final int VALUE_1_108 = 1;

	public static final int VALUE_0_66 = 0;

	public static final int VALUE_1_109 = 1;

	public static final int VALUE_1126 = 1126;

	public static final int VALUE_1_110 = 1;

	public static final int VALUE_2_92 = 2;

	public static final int VALUE_2_93 = 2;

	public static final int VALUE_1_111 = 1;

	public static final int VALUE_35_5 = 35;

	public static final int VALUE_15_6 = 15;

	public static final int VALUE_2_94 = 2;

	public static final int VALUE_256_8 = 256;

	public static final int VALUE_8_30 = 8;

	public static final int VALUE_999_2 = 999;

	public static final int VALUE_19_6 = 19;

	public static final int VALUE_7_15 = 7;

	public static final int VALUE_10_10 = 10;

	public static final String mwdPrefix = "mWD_";

	public static final int VALUE_MINUS_1_9 = -1;

	public static final int VALUE_23_5 = 23;

	public static final int VALUE_27_6 = 27;

	public static final int VALUE_6_10 = 6;

	public static final int VALUE_55_2 = 55;

	public static final int VALUE_1_112 = 1;

	public static final int VALUE_3_43 = 3;

	public static final int VALUE_MINUS_1_10 = -1;

	public static final int VALUE_11_8 = 11;

	public static final int VALUE_2_95 = 2;

	public static final int VALUE_1_113 = 1;

	public static final int VALUE_65536_4 = 65536;

	public static final int VALUE_0_67 = 0;

	public static final int VALUE_3_44 = 3;

	public static final int VALUE_0_68 = 0;

	public static final int VALUE_4194304 = 4194304;

	public static final int VALUE_2_96 = 2;

	public static final int VALUE_1_114 = 1;

	public static final int VALUE_4_57 = 4;

	public static final int VALUE_36_5 = 36;

	public static final int VALUE_1_115 = 1;

	public static final int VALUE_12_7 = 12;

	public static final int VALUE_1_116 = 1;

	public static final int VALUE_30_5 = 30;

	public static final int VALUE_7_16 = 7;

	public static final int VALUE_16_18 = 16;

	public static final int VALUE_8_31 = 8;

	public static final int VALUE_39_3 = 39;

	public static final int VALUE_MINUS_16 = -16;

	public static final int VALUE_0_69 = 0;

	public static final int VALUE_116 = 116;

	public static final int VALUE_0_70 = 0;

	public static final int VALUE_2_97 = 2;

	public static final int VALUE_34_5 = 34;

	public static final int VALUE_MINUS_2147483647 = -2147483647;

	public static final int VALUE_33_5 = 33;

	public static final String plusSign = "+";

	public static final int VALUE_MINUS_2147483647_2 = -2147483647;

	public static final int VALUE_180 = 180;

	public static final int VALUE_10_11 = 10;

	public static final int VALUE_19_7 = 19;

	public static final int VALUE_255_2 = 255;

	public static final int VALUE_1_117 = 1;

	public static final int VALUE_1116 = 1116;

	public static final int VALUE_1_118 = 1;

	public static final int VALUE_18_6 = 18;

	public static final int VALUE_65536_5 = 65536;

	public static final int VALUE_0_71 = 0;

	public static final int VALUE_50 = 50;

	public static final String gwdpPrefix = "GWDP";

	public static final int VALUE_2003 = 2003;

	public static final int VALUE_MINUS_176160768 = -176160768;

	public static final int VALUE_2_98 = 2;

	public static final int VALUE_1_119 = 1;

	public static final int VALUE_2048_3 = 2048;

	public static final int VALUE_0_72 = 0;

	public static final int VALUE_1_120 = 1;

	public static final int VALUE_28_5 = 28;

	public static final int VALUE_7_17 = 7;

	public static final int VALUE_32648 = 32648;

	public static final int VALUE_16711935 = 16711935;

	public static final int VALUE_0_73 = 0;

	public static final int VALUE_MINUS_201326592 = -201326592;

	public static final int VALUE_MINUS_1_11 = -1;

	public static final int VALUE_1_121 = 1;

	public static final int VALUE_3_45 = 3;

	public static final int VALUE_16_19 = 16;

	public static final int VALUE_2_99 = 2;

	public static final int VALUE_10_12 = 10;

	public static final int VALUE_23_6 = 23;

	public static final int VALUE_1127 = 1127;

	public static final int VALUE_15_7 = 15;

	public static final int VALUE_6_11 = 6;

	public static final int VALUE_32645 = 32645;

	public static final int VALUE_20_6 = 20;

	public static final int VALUE_31_4 = 31;

	public static final int VALUE_18_7 = 18;

	public static final int VALUE_3_46 = 3;

	public static final int VALUE_2_100 = 2;

	public static final int VALUE_6_12 = 6;

	public static final int VALUE_3_47 = 3;

	public static final int VALUE_MINUS_4 = -4;

	public static final int VALUE_0_74 = 0;

	public static final int VALUE_11_9 = 11;

	public static final int VALUE_0_75 = 0;

	public static final int VALUE_2_101 = 2;

	public static final int VALUE_1_122 = 1;

	public static final int VALUE_1_123 = 1;

	public static final int VALUE_15_8 = 15;

	public static final int VALUE_11_10 = 11;

	public static final int VALUE_44 = 44;

	public static final int VALUE_1012 = 1012;

	public static final int VALUE_201 = 201;

	public static final int VALUE_5_24 = 5;

	public static final int VALUE_134 = 134;

	public static final int VALUE_55_3 = 55;

	public static final String defaultNotificationSound = "*SON_NOTIF_DEFAUT*";

	public static final int VALUE_13_11 = 13;

	public static final int VALUE_16_20 = 16;

	public static final int VALUE_2007 = 2007;

	public static final int VALUE_1002 = 1002;

	public static final int VALUE_2_102 = 2;

	public static final int VALUE_4_58 = 4;

	public static final int VALUE_45 = 45;

	public static final int VALUE_5_25 = 5;

	public static final int VALUE_19_8 = 19;

	public static final int VALUE_6_13 = 6;

	public static final int VALUE_1102 = 1102;

	public static final int VALUE_0_76 = 0;

	public static final int VALUE_1_124 = 1;

	public static final String wepLabel = "WEP";

	public static final int VALUE_196608 = 196608;

	public static final int VALUE_4_59 = 4;

	public static final int VALUE_0_77 = 0;

	public static final int VALUE_104 = 104;

	public static final int VALUE_31000 = 31000;

	public static final int VALUE_8_32 = 8;

	public static final String previousTag = "tdPrecedent";

	public static final int VALUE_1_125 = 1;

	public static final int VALUE_54_2 = 54;

	public static final int VALUE_32_9 = 32;

	public static final int VALUE_1133 = 1133;

	public static final int VALUE_16_21 = 16;

	public static final int VALUE_31_5 = 31;

	public static final int VALUE_9_13 = 9;

	public static final int VALUE_32_10 = 32;

	public static final int VALUE_8_33 = 8;

	public static final int VALUE_1007 = 1007;

	public static final int VALUE_1_126 = 1;

	public static final int VALUE_6_14 = 6;

	public static final int VALUE_8_34 = 8;

	public static final int VALUE_67_2 = 67;

	public static final int VALUE_5_26 = 5;

	public static final int VALUE_1_127 = 1;

	public static final int VALUE_0_78 = 0;

	public static final int VALUE_4_60 = 4;

	public static final int VALUE_1024_5 = 1024;

	public static final int VALUE_32768_3 = 32768;

	public static final int VALUE_1_128 = 1;

	public static final int VALUE_17_7 = 17;

	public static final int VALUE_6_15 = 6;

	public static final int VALUE_0_79 = 0;

	public static final int VALUE_2_103 = 2;

	public static final int VALUE_9_14 = 9;

	public static final int VALUE_1_129 = 1;

	public static final int VALUE_500 = 500;

	public static final int VALUE_4_61 = 4;

	public static final String dotSeparator = ".";

	public static final int VALUE_1101 = 1101;

	public static final int VALUE_8_35 = 8;

	public static final int VALUE_2_104 = 2;

	public static final int VALUE_6_16 = 6;

	public static final int VALUE_0_80 = 0;

	public static final int VALUE_1_130 = 1;

	public static final String markerAt5 = "@5";

	public static final int VALUE_255_3 = 255;

	public static final int VALUE_MINUS_2_3 = -2;

	public static final int VALUE_8_36 = 8;

	public static final int VALUE_10_13 = 10;

	public static final int VALUE_17_8 = 17;

	public static final int VALUE_7_18 = 7;

	public static final int VALUE_6_17 = 6;

	public static final int VALUE_2_105 = 2;

	public static final int VALUE_17_9 = 17;

	public static final int VALUE_16_22 = 16;

	public static final int VALUE_3_48 = 3;

	public static final String endOfFileMarker = "<EOF>";

	public static final int VALUE_2_106 = 2;

	public static final int VALUE_1_131 = 1;

	public static final int VALUE_1132 = 1132;

	public static final int VALUE_2017 = 2017;

	public static final int VALUE_0_81 = 0;

	public static final int VALUE_39_4 = 39;

	public static final int VALUE_12_8 = 12;

	public static final int VALUE_0_82 = 0;

	public static final int VALUE_2019 = 2019;

	public static final int VALUE_6_18 = 6;

	public static final int VALUE_3_49 = 3;

	public static final int VALUE_0_83 = 0;

	public static final String eotCharString = String.valueOf('\u0004');

}
