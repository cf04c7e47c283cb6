/*
 * Converts between several integer numbering schemes for languages and character sets, and
 * resolves them to charset names, Locale objects and message texts. All of these come from one
 * string table built when the class loads. codePageIndex and languageIndex map between two
 * language numberings, and languageIndex uses a sub-language argument to split values that several
 * inputs share. codePageOf and charsetNameOf map in opposite directions between the first fifteen
 * table strings and numeric codes, and codePageFromIndex yields only codes that charsetNameOf
 * accepts. The only mutable shared state is the default charset name: it is taken from the
 * platform at load time, can be replaced through setDefaultCharset, and charsetNameOf returns it
 * for code 255.
 */
package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.FrameworkConstants;
import fr.pcsoft.wdjava.framework.exception.FrameworkException;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Every member is static and there is no instance state; the one field reassigned after class
 * loading is defaultCharsetName, so every caller in the process sees the same default.
 */
public class CharsetMapper implements FrameworkConstants {
	/**
	 * Each of the 145 entries, indexes 0 to 144, is rebuilt at class initialisation by passing the
	 * literal through decode and then toDecodeBuffer. Indexes 0 to 14 are compared in codePageOf
	 * and returned by charsetNameOf. Indexes 15 to 61 are message keys for messageFor. Higher
	 * indexes are Locale arguments in localeOf, except 93, which is the debug log prefix there,
	 * and 144, which is the alert key in setDefaultCharset. Moving an entry means updating every
	 * index that refers to it.
	 */
	private static final String charsetNames[] = { 
/*0*/	toDecodeBuffer(decode("")),
/*1*/	toDecodeBuffer(decode("")),
/*2*/	toDecodeBuffer(decode("")),
/*3*/	toDecodeBuffer(decode("")),
/*4*/	toDecodeBuffer(decode("")),
/*5*/	toDecodeBuffer(decode("")),
/*6*/	toDecodeBuffer(decode("")),
/*7*/	toDecodeBuffer(decode("")),
/*8*/	toDecodeBuffer(decode("")),
/*9*/	toDecodeBuffer(decode("")),
/*10*/	toDecodeBuffer(decode("")),
/*11*/	toDecodeBuffer(decode("")),
/*12*/	toDecodeBuffer(decode("")),
/*13*/	toDecodeBuffer(decode("")),
/*14*/	toDecodeBuffer(decode("")),
/*15*/	toDecodeBuffer(decode("")),
/*16*/	toDecodeBuffer(decode("")),
/*17*/	toDecodeBuffer(decode("")),
/*18*/	toDecodeBuffer(decode("")),
/*19*/	toDecodeBuffer(decode("")),
/*20*/	toDecodeBuffer(decode("")),
/*21*/	toDecodeBuffer(decode("")),
/*22*/	toDecodeBuffer(decode("")),
/*23*/	toDecodeBuffer(decode("")),
/*24*/	toDecodeBuffer(decode("")),
/*25*/	toDecodeBuffer(decode("")),
/*26*/	toDecodeBuffer(decode("")),
/*27*/	toDecodeBuffer(decode("")),
/*28*/	toDecodeBuffer(decode("")),
/*29*/	toDecodeBuffer(decode("")),
/*30*/	toDecodeBuffer(decode("")),
/*31*/	toDecodeBuffer(decode("")),
/*32*/	toDecodeBuffer(decode("")),
/*33*/	toDecodeBuffer(decode("")),
/*34*/	toDecodeBuffer(decode("")),
/*35*/	toDecodeBuffer(decode("")),
/*36*/	toDecodeBuffer(decode("")),
/*37*/	toDecodeBuffer(decode("")),
/*38*/	toDecodeBuffer(decode("")),
/*39*/	toDecodeBuffer(decode("")),
/*40*/	toDecodeBuffer(decode("")),
/*41*/	toDecodeBuffer(decode("")),
/*42*/	toDecodeBuffer(decode("")),
/*43*/	toDecodeBuffer(decode("")),
/*44*/	toDecodeBuffer(decode("")),
/*45*/	toDecodeBuffer(decode("")),
/*46*/	toDecodeBuffer(decode("")),
/*47*/	toDecodeBuffer(decode("")),
/*48*/	toDecodeBuffer(decode("")),
/*49*/	toDecodeBuffer(decode("")),
/*50*/	toDecodeBuffer(decode("")),
/*51*/	toDecodeBuffer(decode("")),
/*52*/	toDecodeBuffer(decode("")),
/*53*/	toDecodeBuffer(decode("")),
/*54*/	toDecodeBuffer(decode("")),
/*55*/	toDecodeBuffer(decode("")),
/*56*/	toDecodeBuffer(decode("")),
/*57*/	toDecodeBuffer(decode("")),
/*58*/	toDecodeBuffer(decode("")),
/*59*/	toDecodeBuffer(decode("")),
/*60*/	toDecodeBuffer(decode("")),
/*61*/	toDecodeBuffer(decode("")),
/*62*/	toDecodeBuffer(decode("")),
/*63*/	toDecodeBuffer(decode("")),
/*64*/	toDecodeBuffer(decode("")),
/*65*/	toDecodeBuffer(decode("")),
/*66*/	toDecodeBuffer(decode("")),
/*67*/	toDecodeBuffer(decode("")),
/*68*/	toDecodeBuffer(decode("")),
/*69*/	toDecodeBuffer(decode("")),
/*70*/	toDecodeBuffer(decode("")),
/*71*/	toDecodeBuffer(decode("")),
/*72*/	toDecodeBuffer(decode("")),
/*73*/	toDecodeBuffer(decode("")),
/*74*/	toDecodeBuffer(decode("")),
/*75*/	toDecodeBuffer(decode("")),
/*76*/	toDecodeBuffer(decode("")),
/*77*/	toDecodeBuffer(decode("")),
/*78*/	toDecodeBuffer(decode("")),
/*79*/	toDecodeBuffer(decode("")),
/*80*/	toDecodeBuffer(decode("")),
/*81*/	toDecodeBuffer(decode("")),
/*82*/	toDecodeBuffer(decode("")),
/*83*/	toDecodeBuffer(decode("")),
/*84*/	toDecodeBuffer(decode("")),
/*85*/	toDecodeBuffer(decode("")),
/*86*/	toDecodeBuffer(decode("")),
/*87*/	toDecodeBuffer(decode("")),
/*88*/	toDecodeBuffer(decode("")),
/*89*/	toDecodeBuffer(decode("")),
/*90*/	toDecodeBuffer(decode("")),
/*91*/	toDecodeBuffer(decode("")),
/*92*/	toDecodeBuffer(decode("")),
/*93*/	toDecodeBuffer(decode("")),
/*94*/	toDecodeBuffer(decode("")),
/*95*/	toDecodeBuffer(decode("")),
/*96*/	toDecodeBuffer(decode("")),
/*97*/	toDecodeBuffer(decode("")),
/*98*/	toDecodeBuffer(decode("")),
/*99*/	toDecodeBuffer(decode("")),
/*100*/	toDecodeBuffer(decode("")),
/*101*/	toDecodeBuffer(decode("")),
/*102*/	toDecodeBuffer(decode("")),
/*103*/	toDecodeBuffer(decode("")),
/*104*/	toDecodeBuffer(decode("")),
/*105*/	toDecodeBuffer(decode("")),
/*106*/	toDecodeBuffer(decode("")),
/*107*/	toDecodeBuffer(decode("")),
/*108*/	toDecodeBuffer(decode("")),
/*109*/	toDecodeBuffer(decode("")),
/*110*/	toDecodeBuffer(decode("")),
/*111*/	toDecodeBuffer(decode("")),
/*112*/	toDecodeBuffer(decode("")),
/*113*/	toDecodeBuffer(decode("")),
/*114*/	toDecodeBuffer(decode("")),
/*115*/	toDecodeBuffer(decode("")),
/*116*/	toDecodeBuffer(decode("")),
/*117*/	toDecodeBuffer(decode("")),
/*118*/	toDecodeBuffer(decode("")),
/*119*/	toDecodeBuffer(decode("")),
/*120*/	toDecodeBuffer(decode("")),
/*121*/	toDecodeBuffer(decode("")),
/*122*/	toDecodeBuffer(decode("")),
/*123*/	toDecodeBuffer(decode("")),
/*124*/	toDecodeBuffer(decode("")),
/*125*/	toDecodeBuffer(decode("")),
/*126*/	toDecodeBuffer(decode("")),
/*127*/	toDecodeBuffer(decode("")),
/*128*/	toDecodeBuffer(decode("")),
/*129*/	toDecodeBuffer(decode("")),
/*130*/	toDecodeBuffer(decode("")),
/*131*/	toDecodeBuffer(decode("")),
/*132*/	toDecodeBuffer(decode("")),
/*133*/	toDecodeBuffer(decode("")),
/*134*/	toDecodeBuffer(decode("")),
/*135*/	toDecodeBuffer(decode("")),
/*136*/	toDecodeBuffer(decode("")),
/*137*/	toDecodeBuffer(decode("")),
/*138*/	toDecodeBuffer(decode("")),
/*139*/	toDecodeBuffer(decode("")),
/*140*/	toDecodeBuffer(decode("")),
/*141*/	toDecodeBuffer(decode("")),
/*142*/	toDecodeBuffer(decode("")),
/*143*/	toDecodeBuffer(decode("")),
/*144*/	toDecodeBuffer(decode(""))
	};
	/**
	 * Declared after charsetNames, so static initialisation fills the table first. It is read once
	 * from the platform default at load and changes only through setDefaultCharset.
	 */
	private static String defaultCharsetName =
				Charset.defaultCharset().name();
	
	/**
	 * Maps one language numbering onto the one that languageIndex, localeOf and messageFor switch
	 * on. For many values the two mappings run in opposite directions: codePageIndex(1) is 7 and
	 * languageIndex(7) is 1; codePageIndex(19) is 1 and languageIndex(1) is 19. Several inputs can
	 * share one result, so the mapping cannot always be reversed without a sub-language.
	 */
	public final static int codePageIndex(int uiCodePage) {
		// 9 is preset rather than set in a case so that the grouped cases 2, 3, 4 and 30 can
		// simply break. Any value the switch does not list is overwritten with 0 by the default
		// branch.
		int iCodePage = 9;
		switch (uiCodePage) {
		case 1: {
			iCodePage = 7;
			break;
		}
		// These four inputs all give 9. languageIndex recovers them from 9 only through its
		// sub-language argument: 1 gives 2, 3 gives 4, 6 gives 30, and anything else gives 3.
		case 2:
		case 3:
		case 4:
		case 30: {
			break;
		}
		// Inputs 5 and 9 both give 12. Going back, languageIndex(12, 3) gives 9 and
		// languageIndex(12, any other) gives 5.
		case 5: {
			iCodePage = 12;
			break;
		}
		case 6: {
			iCodePage = 6;
			break;
		}
		case 7: {
			iCodePage = 10;
			break;
		}
		case 8: {
			iCodePage = 11;
			break;
		}
		case 9: {
			iCodePage = 12;
			break;
		}
		case 10: {
			iCodePage = 15;
			break;
		}
		case 11: {
			iCodePage = 16;
			break;
		}
		case 12: {
			iCodePage = 19;
			break;
		}
		case 13: {
			iCodePage = 20;
			break;
		}
		case 14: {
			iCodePage = 22;
			break;
		}
		case 15: {
			iCodePage = 22;
			break;
		}
		case 16: {
			iCodePage = 25;
			break;
		}
		case 17: {
			iCodePage = 29;
			break;
		}
		case 18: {
			iCodePage = 5;
			break;
		}
		case 19: {
			iCodePage = 1;
			break;
		}
		case 20: {
			iCodePage = 26;
			break;
		}
		case 21: {
			iCodePage = 2;
			break;
		}
		case 22: {
			iCodePage = 4;
			break;
		}
		case 23: {
			iCodePage = 4;
			break;
		}
		case 24: {
			iCodePage = 18;
			break;
		}
		case 25: {
			iCodePage = 26;
			break;
		}
		case 26: {
			iCodePage = 37;
			break;
		}
		case 27: {
			iCodePage = 8;
			break;
		}
		case 28: {
			iCodePage = 13;
			break;
		}
		case 29: {
			iCodePage = 14;
			break;
		}
		case 31: {
			iCodePage = 17;
			break;
		}
		case 32: {
			iCodePage = 38;
			break;
		}
		case 33: {
			iCodePage = 39;
			break;
		}
		case 34: {
			iCodePage = 21;
			break;
		}
		case 35: {
			iCodePage = 24;
			break;
		}
		case 36: {
			iCodePage = 26;
			break;
		}
		case 37: {
			iCodePage = 27;
			break;
		}
		case 38: {
			iCodePage = 36;
			break;
		}
		case 39: {
			iCodePage = 30;
			break;
		}
		case 40: {
			iCodePage = 31;
			break;
		}
		case 41: {
			iCodePage = 42;
			break;
		}
		case 42: {
			iCodePage = 54;
			break;
		}
		case 43: {
			iCodePage = 69;
			break;
		}
		case 44: {
			iCodePage = 35;
			break;
		}
		case 45: {
			iCodePage = 3;
			break;
		}
		case 46: {
			iCodePage = 33;
			break;
		}
		case 47: {
			iCodePage = 47;
			break;
		}
		case 48: {
			iCodePage = 70;
			break;
		}
		case 49: {
			iCodePage = 89;
			break;
		}
		case 50: {
			iCodePage = 57;
			break;
		}
		// Unlisted inputs, including 0 and negatives, give 0, which languageIndex and localeOf
		// also treat as unknown.
		default: {
			iCodePage = 0;
			break;
		}
		}
		return iCodePage;
	}

	/**
	 * Reverse direction of codePageIndex. eWDSousLangage is read only when eWDLang is 4, 9, 12, 22
	 * or 26, the values that several codePageIndex inputs share. Example: languageIndex(9, 6)
	 * takes the inner case 6 and returns 30, and codePageIndex(30) returns 9 again.
	 * languageIndex(9, 2) falls to the inner default and returns 3.
	 */
	public static int languageIndex(int eWDLang,
			int eWDSousLangage) {
		int i;
		switch (eWDLang) {
		case 1: {
			i = 19;
			break;
		}
		case 2: {
			i = 21;
			break;
		}
		case 3: {
			i = 45;
			break;
		}
		// 4 is produced by both codePageIndex(22) and codePageIndex(23): sub-language 1 selects
		// 22, and every other sub-language selects 23.
		case 4: {
			switch (eWDSousLangage) {
			case 1: {
				i = 22;
				break;
			}
			default: {
				i = 23;
				break;
			}
			}
			break;
		}
		case 5: {
			i = 18;
			break;
		}
		case 6: {
			i = 6;
			break;
		}
		case 7: {
			i = 1;
			break;
		}
		case 8: {
			i = 27;
			break;
		}
		// Each inner branch must break and the outer break must follow. Without the outer break,
		// control would fall into case 10 and overwrite i with 7.
		case 9: {
			switch (eWDSousLangage) {
			case 1: {
				i = 2;
				break;
			}
			case 3: {
				i = 4;
				break;
			}
			case 6: {
				i = 30;
				break;
			}
			default: {
				i = 3;
				break;
			}
			}
			break;
		}
		case 10: {
			i = 7;
			break;
		}
		case 11: {
			i = 8;
			break;
		}
		case 12: {
			switch (eWDSousLangage) {
			case 3: {
				i = 9;
				break;
			}
			default: {
				i = 5;
				break;
			}
			}
			break;
		}
		case 13: {
			i = 28;
			break;
		}
		case 14: {
			i = 29;
			break;
		}
		case 15: {
			i = 10;
			break;
		}
		case 16: {
			i = 11;
			break;
		}
		case 17: {
			i = 31;
			break;
		}
		case 18: {
			i = 24;
			break;
		}
		case 19: {
			i = 12;
			break;
		}
		case 20: {
			i = 13;
			break;
		}
		case 21: {
			i = 34;
			break;
		}
		case 22: {
			switch (eWDSousLangage) {
			case 1: {
				i = 15;
				break;
			}
			default: {
				i = 14;
				break;
			}
			}
			break;
		}
		case 24: {
			i = 35;
			break;
		}
		case 25: {
			i = 16;
			break;
		}
		case 26: {
			switch (eWDSousLangage) {
			case 2:
			case 3: {
				i = 36;
				break;
			}
			default: {
				i = 25;
				break;
			}
			}
			break;
		}
		case 27: {
			i = 37;
			break;
		}
		case 29: {
			i = 17;
			break;
		}
		case 30: {
			i = 39;
			break;
		}
		case 31: {
			i = 40;
			break;
		}
		case 33: {
			i = 46;
			break;
		}
		case 35: {
			i = 44;
			break;
		}
		case 36: {
			i = 38;
			break;
		}
		case 37: {
			i = 26;
			break;
		}
		case 38: {
			i = 32;
			break;
		}
		case 39: {
			i = 33;
			break;
		}
		case 42: {
			i = 41;
			break;
		}
		case 47: {
			i = 47;
			break;
		}
		case 54: {
			i = 42;
			break;
		}
		case 57: {
			i = 50;
			break;
		}
		case 69: {
			i = 43;
			break;
		}
		case 70: {
			i = 48;
			break;
		}
		case 89: {
			i = 49;
			break;
		}
		// Values with no case, such as 23, 28 or 32, return 0. Callers cannot tell these apart
		// from a genuine mapping to 0.
		default: {
			i = 0;
			break;
		}
		}
		return i;
	}


	/**
	 * Inverse of charsetNameOf over table entries 0 to 14: for each entry n,
	 * charsetNameOf(codePageOf(charsetNames[n])) returns charsetNames[n]. The argument must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	public final static int codePageOf(String sCharsetName) {
		// Checks run in this fixed order and the first case-insensitive match wins, so if two
		// entries held equal text, the earlier test would decide the code.
		if (sCharsetName.equalsIgnoreCase(charsetNames[11]))
			return 0;
		if (sCharsetName.equalsIgnoreCase(charsetNames[14]))
			return 178;
		if (sCharsetName.equalsIgnoreCase(charsetNames[3]))
			return 186;
		if (sCharsetName.equalsIgnoreCase(charsetNames[8]))
			return 134;
		if (sCharsetName.equalsIgnoreCase(charsetNames[4]))
			return 136;
		if (sCharsetName.equalsIgnoreCase(charsetNames[6]))
			return 129;
		if (sCharsetName.equalsIgnoreCase(charsetNames[5]))
			return 238;
		if (sCharsetName.equalsIgnoreCase(charsetNames[13]))
			return 161;
		if (sCharsetName.equalsIgnoreCase(charsetNames[10]))
			return 177;
		if (sCharsetName.equalsIgnoreCase(charsetNames[12]))
			return 128;
		if (sCharsetName.equalsIgnoreCase(charsetNames[2]))
			return 65001;
		if (sCharsetName.equalsIgnoreCase(charsetNames[1]))
			return 204;
		if (sCharsetName.equalsIgnoreCase(charsetNames[9]))
			return 222;
		if (sCharsetName.equalsIgnoreCase(charsetNames[0]))
			return 162;
		if (sCharsetName.equalsIgnoreCase(charsetNames[7]))
			return 163;
		// 127 is not a case in charsetNameOf, so passing this result back falls to its default
		// branch and yields the platform charset name.
		return 127;
	}

	/**
	 * Returns the value set at load or by the latest setDefaultCharset call, not necessarily what
	 * Charset.defaultCharset reports now.
	 */
	public final static String getDefaultCharsetName() {
		return defaultCharsetName;
	}


	/**
	 * Turns a numeric code into a table string, the inverse of codePageOf. Combined with
	 * codePageFromIndex: codePageFromIndex(25) gives 204, and charsetNameOf(204) gives
	 * charsetNames[1].
	 */
	public final static String charsetNameOf(int uiCodePage) {
		String sDefaut;

		switch (uiCodePage) {
		case 0: {
			sDefaut = charsetNames[11];
			break;
		}
		case 128: {
			sDefaut = charsetNames[12];
			break;
		}
		case 129: {
			sDefaut = charsetNames[6];
			break;
		}
		case 134: {
			sDefaut = charsetNames[8];
			break;
		}
		case 136: {
			sDefaut = charsetNames[4];
			break;
		}
		case 161: {
			sDefaut = charsetNames[13];
			break;
		}
		case 162: {
			sDefaut = charsetNames[0];
			break;
		}
		case 163: {
			sDefaut = charsetNames[7];
			break;
		}
		case 177: {
			sDefaut = charsetNames[10];
			break;
		}
		case 178: {
			sDefaut = charsetNames[14];
			break;
		}
		case 186: {
			sDefaut = charsetNames[3];
			break;
		}
		case 204: {
			sDefaut = charsetNames[1];
			break;
		}
		case 222: {
			sDefaut = charsetNames[9];
			break;
		}
		case 238: {
			sDefaut = charsetNames[5];
			break;
		}
		// Only code 255 follows setDefaultCharset. Unlisted codes go to the default branch below,
		// which always asks Charset for the platform default.
		case 255: {
			sDefaut = defaultCharsetName;
			break;
		}
		case 65001: {
			sDefaut = charsetNames[2];
			break;
		}
		// Because this branch reads the platform default directly, an unknown code ignores any
		// name set through setDefaultCharset, unlike code 255.
		default: {
			sDefaut = Charset.defaultCharset().name();
			break;
		}
		}
		return sDefaut;
	}

	/**
	 * Switches on the same values and sub-language splits as languageIndex, and formats the
	 * matching message through WDMSG. Example: messageFor(9, 3) formats charsetNames[32], while
	 * messageFor(9, 2) reaches the inner default and formats charsetNames[53].
	 */
	public final static String messageFor(int uiCodePage,
			int eSubLang) {
		String sLabelCharset;

		switch (uiCodePage) {
		case 1: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[54]);
			break;
		}
		case 2: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[48]);
			break;
		}
		case 3: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[18]);
			break;
		}
		case 4: {
			// eSubLang is read only for the values 4, 9, 12, 22 and 26, matching the branches in
			// languageIndex and localeOf.
			switch (eSubLang) {
			case 1:
				sLabelCharset = WDMSG.formatMessage(charsetNames[17]);
				break;
			default:
				sLabelCharset = WDMSG.formatMessage(charsetNames[58]);
				break;
			}
			break;
		}
		case 5: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[37]);
			break;
		}
		case 6: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[25]);
			break;
		}
		case 7: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[38]);
			break;
		}
		case 8: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[30]);
			break;
		}
		case 9: {
			switch (eSubLang) {
			case 1:
				sLabelCharset = WDMSG.formatMessage(charsetNames[28]);
				break;
			case 3:
				sLabelCharset = WDMSG.formatMessage(charsetNames[32]);
				break;
			case 6:
				sLabelCharset = WDMSG.formatMessage(charsetNames[22]);
				break;
			default:
				sLabelCharset = WDMSG.formatMessage(charsetNames[53]);
				break;
			}
			break;
		}
		case 10: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[49]);
			break;
		}
		case 11: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[50]);
			break;
		}
		case 12: {
			switch (eSubLang) {
			case 3:
				sLabelCharset = WDMSG.formatMessage(charsetNames[55]);
				break;
			default:
				sLabelCharset = WDMSG.formatMessage(charsetNames[31]);
				break;
			}
			break;
		}
		case 13: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[46]);
			break;
		}
		case 14: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[16]);
			break;
		}
		case 15: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[45]);
			break;
		}
		case 16: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[56]);
			break;
		}
		case 17: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[44]);
			break;
		}
		case 18: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[59]);
			break;
		}
		case 19: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[42]);
			break;
		}
		case 20: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[20]);
			break;
		}
		case 21: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[51]);
			break;
		}
		case 22: {
			switch (eSubLang) {
			case 1:
				sLabelCharset = WDMSG.formatMessage(charsetNames[47]);
				break;
			default:
				sLabelCharset = WDMSG.formatMessage(charsetNames[24]);
				break;
			}
			break;
		}
		case 24: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[57]);
			break;
		}
		case 25: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[36]);
			break;
		}
		case 26: {
			switch (eSubLang) {
			case 2:
			case 3:
				sLabelCharset = WDMSG.formatMessage(charsetNames[19]);
				break;
			default:
				sLabelCharset = WDMSG.formatMessage(charsetNames[52]);
				break;
			}
			break;
		}
		case 27: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[41]);
			break;
		}
		case 29: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[26]);
			break;
		}
		case 30: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[15]);
			break;
		}
		case 31: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[40]);
			break;
		}
		case 33: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[39]);
			break;
		}
		case 36: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[27]);
			break;
		}
		case 37: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[60]);
			break;
		}
		case 38: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[33]);
			break;
		}
		case 39: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[29]);
			break;
		}
		case 42: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[23]);
			break;
		}
		case 54: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[61]);
			break;
		}
		case 57: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[34]);
			break;
		}
		case 69: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[21]);
			break;
		}
		case 70: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[43]);
			break;
		}
		case 89: {
			sLabelCharset = WDMSG.formatMessage(charsetNames[35]);
			break;
		}
		// Unlisted values give an empty label rather than an exception, so callers must handle an
		// empty return.
		default: {
			sLabelCharset = "";
			break;
		}
		}
		return sLabelCharset;
	}

	/**
	 * Validates the name before storing it, so defaultCharsetName keeps its previous value
	 * whenever this method throws. After a successful call, getDefaultCharsetName and
	 * charsetNameOf(255) return the new name.
	 */
	public final static void setDefaultCharset(String sCharsetName)
			throws FrameworkException {
		try {
			// Charset.isSupported throws IllegalArgumentException for null and
			// IllegalCharsetNameException for a malformed name. Neither is caught here, so both
			// reach the caller directly. A well-formed but unsupported name is turned into a
			// FrameworkException.
			if (!Charset.isSupported(sCharsetName)) {

				throw new FrameworkException(WDMSG.getAlertMessage(charsetNames[144]));
			}
		} catch (FrameworkException e) {
			// Only FrameworkException is caught, and it is rethrown as is; runtime exceptions from
			// isSupported pass straight through.
			throw e;
		}
		defaultCharsetName = sCharsetName;
	}

	/**
	 * Maps a language value to one of the numeric codes charsetNameOf has a case for; 0 and 65001
	 * are among them. Many inputs share a code: 5, 14, 21 and the other values listed with them
	 * all give 238. Example: codePageFromIndex(38) gives 186, and charsetNameOf(186) gives
	 * charsetNames[3].
	 */
	public static int codePageFromIndex(int iCharsetIndex) {
		int iCodePage;
		switch (iCharsetIndex) {
			case 1: {
				iCodePage = 178;
				break;
			}
			case 2:
			case 25:
			case 34: {
				iCodePage = 204;
				break;
			}
			case 4: {
				iCodePage = 134;
				break;
			}
			case 5:
			case 14:
			case 21:
			case 24:
			case 26:
			case 27:
			case 28:
			case 35:
			case 36:
			case 43:
			case 47:
			case 55:
			case 67: {
				iCodePage = 238;
				break;
			}
			case 8: {
				iCodePage = 161;
				break;
			}
			case 13: {
				iCodePage = 177;
				break;
			}
			case 17: {
				iCodePage = 128;
				break;
			}
			case 18: {
				iCodePage = 129;
				break;
			}
			case 30: {
				iCodePage = 222;
				break;
			}
			case 31: {
				iCodePage = 162;
				break;
			}
			case 37:
			case 38:
			case 39: {
				iCodePage = 186;
				break;
			}
			case 42: {
				iCodePage = 163;
				break;
			}
			case 57:
			case 69:
			case 70:
			case 89: {
				iCodePage = 65001;
				break;
			}
			// Unknown values give 0, which charsetNameOf maps to charsetNames[11] rather than to
			// the platform default.
			default: {
				iCodePage = 0;
				break;
			}
		}
		return iCodePage;
	}

	/**
	 * Builds a Locale for a language value and optional sub-language, using the same value set as
	 * languageIndex plus a few more, such as 28, 43, 55 and 67. Some cases return shared Locale
	 * constants, and the rest create a new Locale from two table entries, language first and
	 * country second.
	 */
	public static Locale localeOf(int eWDLang,
										 int eSousLangage) {
		Locale eLocale;
		switch (eWDLang) {
			case 1: {
				eLocale = new Locale(charsetNames[140], charsetNames[92]);
				break;
			}
			case 2: {
				eLocale = new Locale(charsetNames[73], charsetNames[112]);
				break;
			}
			case 3: {
				eLocale = new Locale(charsetNames[71], charsetNames[90]);
				break;
			}
			case 4: {
				switch (eSousLangage) {
					case 1: {
						eLocale = Locale.TRADITIONAL_CHINESE;
						break;
					}
					default: {
						eLocale = Locale.SIMPLIFIED_CHINESE;
						break;
					}
				}
				break;
			}
			case 5: {
				eLocale = new Locale(charsetNames[80], charsetNames[134]);
				break;
			}
			case 6: {
				eLocale = new Locale(charsetNames[70], charsetNames[143]);
				break;
			}
			case 7: {
				eLocale = Locale.GERMAN;
				break;
			}
			case 8: {
				eLocale = new Locale(charsetNames[104], charsetNames[128]);
				break;
			}
			case 9: {
				switch (eSousLangage) {
					case 1: {
						eLocale = Locale.US;
						break;
					}
					case 3: {
						eLocale = new Locale(charsetNames[79], charsetNames[76]);
						break;
					}
					// Sub-languages 3 and 6 use the same table pair, so both give equal locales.
					// Every other sub-language except 1 gets Locale.UK.
					case 6: {
						eLocale = new Locale(charsetNames[79], charsetNames[76]);
						break;
					}
					default: {
						eLocale = Locale.UK;
						break;
					}
				}
				break;
			}
			case 10: {
				eLocale = new Locale(charsetNames[106], charsetNames[90]);
				break;
			}
			case 11: {
				eLocale = new Locale(charsetNames[103], charsetNames[65]);
				break;
			}
			case 12: {
				switch (eSousLangage) {
					case 3: {
						eLocale = Locale.CANADA_FRENCH;
						break;
					}
					default: {
						eLocale = Locale.FRENCH;
						break;
					}
				}
				break;
			}
			case 13: {
				eLocale = new Locale(charsetNames[87], charsetNames[113]);
				break;
			}
			case 14: {
				eLocale = new Locale(charsetNames[138], charsetNames[86]);
				break;
			}
			case 15: {
				eLocale = new Locale(charsetNames[131], charsetNames[96]);
				break;
			}
			case 16: {
				eLocale = Locale.ITALIAN;
				break;
			}
			case 17: {
				eLocale = Locale.JAPANESE;
				break;
			}
			case 18: {
				eLocale = Locale.KOREAN;
				break;
			}
			case 19: {
				eLocale = new Locale(charsetNames[105], charsetNames[66]);
				break;
			}
			case 20: {
				eLocale = new Locale(charsetNames[126], charsetNames[121]);
				break;
			}
			case 21: {
				eLocale = new Locale(charsetNames[116], charsetNames[64]);
				break;
			}
			case 22: {
				switch (eSousLangage) {
					case 1: {
						eLocale = new Locale(charsetNames[69], charsetNames[91]);
						break;
					}
					default: {
						eLocale = new Locale(charsetNames[69], charsetNames[118]);
						break;
					}
				}
				break;
			}
			case 24: {
				eLocale = new Locale(charsetNames[102], charsetNames[98]);
				break;
			}
			case 25: {
				eLocale = new Locale(charsetNames[97], charsetNames[132]);
				break;
			}
			case 26: {
				switch (eSousLangage) {
					case 2:
					case 3: {
						eLocale = new Locale(charsetNames[101], charsetNames[110]);
						break;
					}
					default: {
						eLocale = new Locale(charsetNames[120], charsetNames[135]);
						break;
					}
				}
				break;
			}
			case 27: {
				eLocale = new Locale(charsetNames[125], charsetNames[114]);
				break;
			}
			case 28: {
				eLocale = new Locale(charsetNames[137], charsetNames[63]);
				break;
			}
			case 29: {
				eLocale = new Locale(charsetNames[142], charsetNames[94]);
				break;
			}
			case 30: {
				eLocale = new Locale(charsetNames[119], charsetNames[95]);
				break;
			}
			case 31: {
				eLocale = new Locale(charsetNames[74], charsetNames[99]);
				break;
			}
			case 33: {
				eLocale = new Locale(charsetNames[68], charsetNames[67]);
				break;
			}
			case 34: {
				eLocale = new Locale(charsetNames[62], charsetNames[108]);
				break;
			}
			case 35: {
				eLocale = new Locale(charsetNames[100], charsetNames[107]);
				break;
			}
			case 36: {
				eLocale = new Locale(charsetNames[83], charsetNames[130]);
				break;
			}
			case 37: {
				eLocale = new Locale(charsetNames[75], charsetNames[72]);
				break;
			}
			case 38: {
				eLocale = new Locale(charsetNames[111], charsetNames[77]);
				break;
			}
			case 39: {
				eLocale = new Locale(charsetNames[124], charsetNames[122]);
				break;
			}
			case 42: {
				eLocale = new Locale(charsetNames[127], charsetNames[133]);
				break;
			}
			case 43: {
				eLocale = new Locale(charsetNames[136], charsetNames[109]);
				break;
			}
			case 47: {
				eLocale = new Locale(charsetNames[84], charsetNames[85]);
				break;
			}
			case 54: {
				eLocale = new Locale(charsetNames[129], charsetNames[115]);
				break;
			}
			case 55: {
				eLocale = new Locale(charsetNames[88], charsetNames[89]);
				break;
			}
			case 57: {
				eLocale = new Locale(charsetNames[141], charsetNames[81]);
				break;
			}
			case 67: {
				eLocale = new Locale(charsetNames[139], charsetNames[123]);
				break;
			}
			case 69: {
				eLocale = new Locale(charsetNames[82], charsetNames[78]);
				break;
			}
			case 70: {
				eLocale = new Locale(charsetNames[117], charsetNames[108]);
				break;
			}
			// Uses the same pair as case 10, so localeOf(89, x) equals localeOf(10, x). Case 70
			// likewise shares its country entry, 108, with case 34.
			case 89: {
				eLocale = new Locale(charsetNames[106], charsetNames[90]);
				break;
			}
			// An unknown language is logged with its numeric value appended to the prefix in entry
			// 93. Locale.UK is then returned instead of null, so callers always get a usable
			// Locale.
			default: {
				DebugLog.log(charsetNames[93] + eWDLang);
				eLocale = Locale.UK;
				break;
			}
		}
		return eLocale;
	}
	/**
	 * Maps another numbering into language identifiers. Most inputs from 31 upward give the input
	 * minus 12, for example 31 gives 19 and 65 gives 50, while 2 to 18 follow the listed table.
	 */
	public static int toLanguageId(int iCodePage) {
		int iLang;

		switch (iCodePage) {
			case 2: {
				iLang = 3;
				break;
			}
			case 3: {
				iLang = 1;
				break;
			}
			case 4: {
				iLang = 2;
				break;
			}
			case 5: {
				iLang = 4;
				break;
			}
			case 6: {
				iLang = 9;
				break;
			}
			case 7: {
				iLang = 6;
				break;
			}
			case 8: {
				iLang = 7;
				break;
			}
			case 9: {
				iLang = 8;
				break;
			}
			case 10: {
				iLang = 10;
				break;
			}
			case 11: {
				iLang = 11;
				break;
			}
			case 12: {
				iLang = 12;
				break;
			}
			case 13: {
				iLang = 13;
				break;
			}
			case 14: {
				iLang = 14;
				break;
			}
			case 15: {
				iLang = 15;
				break;
			}
			case 16: {
				iLang = 16;
				break;
			}
			case 17: {
				iLang = 17;
				break;
			}
			case 18: {
				iLang = 18;
				break;
			}
			// Inputs 19 to 30 are offset into a separate band: value plus 182, so 19 gives 201 and
			// 30 gives 212.
			case 19: {
				iLang = 201;
				break;
			}
			case 20: {
				iLang = 202;
				break;
			}
			case 21: {
				iLang = 203;
				break;
			}
			case 22: {
				iLang = 204;
				break;
			}
			case 23: {
				iLang = 205;
				break;
			}
			case 24: {
				iLang = 206;
				break;
			}
			case 25: {
				iLang = 207;
				break;
			}
			case 26: {
				iLang = 208;
				break;
			}
			case 27: {
				iLang = 209;
				break;
			}
			case 28: {
				iLang = 210;
				break;
			}
			case 29: {
				iLang = 211;
				break;
			}
			case 30: {
				iLang = 212;
				break;
			}
			case 31: {
				iLang = 19;
				break;
			}
			case 32: {
				iLang = 20;
				break;
			}
			case 33: {
				iLang = 21;
				break;
			}
			case 34: {
				iLang = 22;
				break;
			}
			case 35: {
				iLang = 23;
				break;
			}
			case 36: {
				iLang = 24;
				break;
			}
			case 37: {
				iLang = 25;
				break;
			}
			case 38: {
				iLang = 26;
				break;
			}
			case 39: {
				iLang = 27;
				break;
			}
			case 40: {
				iLang = 28;
				break;
			}
			case 41: {
				iLang = 29;
				break;
			}
			case 42: {
				iLang = 30;
				break;
			}
			case 43: {
				iLang = 31;
				break;
			}
			case 44: {
				iLang = 32;
				break;
			}
			case 45: {
				iLang = 33;
				break;
			}
			case 46: {
				iLang = 34;
				break;
			}
			case 47: {
				iLang = 35;
				break;
			}
			case 48: {
				iLang = 36;
				break;
			}
			case 49: {
				iLang = 37;
				break;
			}
			case 50: {
				iLang = 38;
				break;
			}
			case 51: {
				iLang = 39;
				break;
			}
			case 52: {
				iLang = 40;
				break;
			}
			case 53: {
				iLang = 41;
				break;
			}
			case 54: {
				iLang = 42;
				break;
			}
			case 55: {
				iLang = 43;
				break;
			}
			case 56: {
				iLang = 44;
				break;
			}
			case 57: {
				iLang = 45;
				break;
			}
			case 58: {
				iLang = 46;
				break;
			}
			case 59: {
				iLang = 47;
				break;
			}
			case 60: {
				iLang = 48;
				break;
			}
			case 61: {
				iLang = 49;
				break;
			}
			case 65: {
				iLang = 50;
				break;
			}
			// Any input without a case, including 1, 62 to 64 and anything above 65, gives 5,
			// which is the same result as a legitimate input of 12.
			default: {
				iLang = 5;
				break;
			}
		}
		return iLang;
	}
	
	
	/**
	 * Décode le tampon par XOR avec une clé cyclique de cinq caractères
	 * et renvoie la chaîne internée.
	 */
	private static String toDecodeBuffer(char[] lclsChain) {
		// Modifies the caller's array in place. decode hands over a fresh array from toCharArray,
		// so the string literals themselves are untouched. A zero-length array skips the loop and
		// produces an empty string.
		for(int i = 0, j = lclsChain.length; j > i; i++){
			// The key position depends only on i modulo 5. For example, index 7 uses case 2 and
			// index 10 uses case 0, so the pattern repeats every five characters.
			switch(i % 5){
			case 0:
				lclsChain[i] ^= 0x78;
				break;
			case 1:
				lclsChain[i] ^= 0x74;
				break;
			case 2:
				lclsChain[i] ^= 0x1d;
				break;
			case 3:
				lclsChain[i] ^= 0x56;
				break;
			default:
				lclsChain[i] ^= 0x46;
				break;
			}
		}
		
		return new String(lclsChain).intern();}

	/**
	 * Convertit la chaîne en tableau de caractères ; une chaîne de moins
	 * de deux caractères reçoit un XOR supplémentaire sur son premier caractère.
	 */
	private static char[] decode( String lsChain ){
		// A null argument fails here with NullPointerException while the class is still
		// initialising, which would stop the class from loading.
		char[] lclsChain = lsChain.toCharArray();
		
		// Only single-character strings take this branch. Their one character is changed here and
		// then changed again by case 0 of toDecodeBuffer, so it goes through two XOR steps. Empty
		// and longer strings pass through unchanged.
		if(lclsChain.length < 2 && lclsChain.length > 0){
			lclsChain[0] ^= 0x46;
		}
		
		return lclsChain;
	}
}
