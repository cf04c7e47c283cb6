/*
 * Provides static calendar helpers for the WD date, time and duration types. These helpers format
 * dates, times and durations against letter masks, compute week and month boundaries, differences,
 * Easter and day or month names, and convert between WD day numbers and java.util.Calendar
 * constants. Mask tokens, message keys and fallback names come from the lookupStrings table, which
 * is built once at class load and indexed by number throughout. Day and month names and the
 * default masks are read from WDProjet.getInstance() on every call. Names fall back to message
 * lookups when the project lists are absent or too short.
 */
package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.EWDPropriete;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDDuree;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.allocation.ValueAllocator;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Every member is static, so the class carries no per-instance state; the mutable static fields
 * are shared by all callers.
 */
public class CalendarUtil {
	/**
	 * Static initialisers run in textual order, so this table is filled before anything below
	 * reads it. Each entry passes through prepareChars and then decodeString. Methods refer to
	 * entries only by position, so inserting or reordering entries changes what every caller gets.
	 */
	private static final String[] lookupStrings = {
		/*  0 */ decodeString(prepareChars("")),
		/*  1 */ decodeString(prepareChars("")),
		/*  2 */ decodeString(prepareChars("")),
		/*  3 */ decodeString(prepareChars("")),
		/*  4 */ decodeString(prepareChars("")),
		/*  5 */ decodeString(prepareChars("")),
		/*  6 */ decodeString(prepareChars("")),
		/*  7 */ decodeString(prepareChars("")),
		/*  8 */ decodeString(prepareChars("")),
		/*  9 */ decodeString(prepareChars("")),
		/* 10 */ decodeString(prepareChars("")),
		/* 11 */ decodeString(prepareChars("")),
		/* 12 */ decodeString(prepareChars("")),
		/* 13 */ decodeString(prepareChars("")),
		/* 14 */ decodeString(prepareChars("")),
		/* 15 */ decodeString(prepareChars("")),
		/* 16 */ decodeString(prepareChars("")),
		/* 17 */ decodeString(prepareChars("")),
		/* 18 */ decodeString(prepareChars("")),
		/* 19 */ decodeString(prepareChars("")),
		/* 20 */ decodeString(prepareChars("")),
		/* 21 */ decodeString(prepareChars("")),
		/* 22 */ decodeString(prepareChars("")),
		/* 23 */ decodeString(prepareChars("")),
		/* 24 */ decodeString(prepareChars("")),
		/* 25 */ decodeString(prepareChars("")),
		/* 26 */ decodeString(prepareChars("")),
		/* 27 */ decodeString(prepareChars("")),
		/* 28 */ decodeString(prepareChars("")),
		/* 29 */ decodeString(prepareChars("")),
		/* 30 */ decodeString(prepareChars("")),
		/* 31 */ decodeString(prepareChars("")),
		/* 32 */ decodeString(prepareChars("")),
		/* 33 */ decodeString(prepareChars("")),
		/* 34 */ decodeString(prepareChars("")),
		/* 35 */ decodeString(prepareChars("")),
		/* 36 */ decodeString(prepareChars("")),
		/* 37 */ decodeString(prepareChars("")),
		/* 38 */ decodeString(prepareChars("")),
		/* 39 */ decodeString(prepareChars("")),
		/* 40 */ decodeString(prepareChars("")),
		/* 41 */ decodeString(prepareChars("")),
	};

    /**
     * Day numbers run from 1 for Monday to 7 for Sunday. getDayName, toCalendarDayOfWeek,
     * toWDDayOfWeek and the week-boundary arithmetic all use this range.
     */
    public static final byte LUNDI = 1;
    public static final byte MARDI = 2;
    public static final byte MERCREDI = 3;
    public static final byte JEUDI = 4;
    public static final byte VENDREDI = 5;
    public static final byte SAMEDI = 6;
    public static final byte DIMANCHE = 7;

    /**
     * Month numbers run from 1 to 12, the same range that newFirstDayOfMonth and newLastDayOfMonth
     * check and that getMonthName switches on.
     */
    public static final byte JANVIER = 1;
    public static final byte FEVRIER = 2;
    public static final byte MARS = 3;
    public static final byte AVRIL = 4;
    public static final byte MAI = 5;
    public static final byte JUIN = 6;
    public static final byte JUILLET = 7;
    public static final byte AOUT = 8;
    public static final byte SEPTEMBRE = 9;
    public static final byte OCTOBRE = 10;
    public static final byte NOVEMBRE = 11;
    public static final byte DECEMBRE = 12;
    /**
     * getEndOfWeek subtracts the current day number from this count to find how many days remain
     * until day 7.
     */
    public static final int NB_JOUR_SEMAINE = 7;
	/**
	 * formatDateDifference clones this array before writing February's leap-year length into it,
	 * so the shared static copy keeps its values across calls. It is indexed by month number minus
	 * one.
	 */
	private static final int[] daysInMonth = {};
    public static String ms_strDateDefaut = null;
    public static String ms_strHeureDefaut = null;

    public static final int getCurrentMonth() {
        WDDate date = new WDDate();
        return date._getMois();
    }

    /**
     * The argument order matters: the result is date2's integer value minus date1's, so it is
     * positive when date2 has the larger value.
     */
    public static final int getDateDifference(WDDate date1, WDDate date2) {
        return date2.getInt()-date1.getInt();
    }

    /**
     * Subtracts heure1's integer value from heure2's, so swapping the arguments flips the sign.
     */
    public static int getTimeDifference(WDHeure heure1, WDHeure heure2) {
        return heure2.getValeur().getInt()-heure1.getValeur().getInt();
    }

    /**
     * Reads the default time zone's standard and daylight offsets at the given instant and
     * subtracts both. For example, a zone offset of 3600000 plus a DST offset of 3600000 removes
     * 7200000 ms. toLocalMillis adds the same sum back.
     */
    public static final long toUtcMillis(long iDateLocale) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(iDateLocale);

        return iDateLocale-(cal.get(Calendar.DST_OFFSET)+cal.get(Calendar.ZONE_OFFSET));
    }

    /**
     * A month outside 1..12 is passed to WDErreurManager with the message from entry 8 before any
     * allocation happens.
     */
    public static final WDDate newFirstDayOfMonth(int iAnnee, int iMois) {
        if (iMois < 1 || iMois > 12) {
            WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatDefaultMessage(lookupStrings[8])});
        }

        // The cast requires ValueAllocator.allocate(24) to return a WDDate; anything else raises
        // ClassCastException here.
        WDDate date = (WDDate) ValueAllocator.allocate(24);

        // The year and month are set before the day, which is fixed at 1.
        date.setAnnee(iAnnee);
        date.setMois(iMois);
        date.setJour(1);

        return date;
    }

    /**
     * Takes the first character of getDayName's result. A name of zero or one character is
     * returned unchanged, and an out-of-range day yields the empty string that getDayName returns.
     */
    public static final String getDayInitial(int iJourSemaine) {
        String strAbreviation = getDayName(iJourSemaine);

        return strAbreviation.length() > 1 ? strAbreviation.substring(0, 1) : strAbreviation;
    }

    /**
     * Walks the format once, matching the longest token first at each position. Tokens are tested
     * against an upper-cased copy, but literal characters are copied from the original, so their
     * case is kept. If the format equals entry 7, the project's date mask is used instead. For
     * example, "JJ.AA" gives the two-character day string, a dot, then characters 2 and 3 of the
     * year string.
     */
    public static final String formatDate(WDDate dtDate, String strFormat) {
        dtDate.verifDate(true);

        StringBuffer result = new StringBuffer("");

        if (strFormat.equals(lookupStrings[7])) {
            strFormat = WDProjet.getInstance().getFormatMasqueDate();
        }

        int iMaxConnt = strFormat.length();
        String strUpperCaseFormat = strFormat.toUpperCase();
        // This buffer is filled with the current letter so that new String(lettres, 0, n) builds
        // the n-letter run to test at position i.
        char[] lettres = new char[4];

        // Each branch advances i by the length of what it consumed, and always by at least 1, so
        // the loop ends.
        for (int i = 0; i < iMaxConnt;) {
            char charCourant = strUpperCaseFormat.charAt(i);

            switch (charCourant) {
                case 'A':
                case 'Y':
                    // 'A' and 'Y' are treated alike. With "AAAAA", the first four letters print
                    // the full year; at i = 4 neither the four- nor the two-letter run fits, so
                    // the fifth 'A' is copied as a literal.
                    Arrays.fill(lettres, charCourant);

                    // On teste d'abord le format "AAAA"
                    if (strUpperCaseFormat.indexOf(new String(lettres, 0, 4), i) == i) {
                        result.append(dtDate.getChaineAnnee());
                        i += 4;
                        // On teste le format "AA"
                    } else if (strUpperCaseFormat.indexOf(new String(lettres, 0, 2), i) == i) {
                        // substring(2, 4) needs the year string to be at least four characters
                        // long.
                        result.append(dtDate.getChaineAnnee().substring(2, 4));
                        i += 2;
                    } else {
                        result.append(strFormat.charAt(i));
                        i++;
                    }
                    break;
                case 'J':
                case 'D':
                    // 'J' and 'D' share these tests: four letters give the day name, three the
                    // short day name, two the day string, and one the unpadded day number.
                    Arrays.fill(lettres, charCourant);

                    // On teste d'abord le format "JJJJ"
                    if (strUpperCaseFormat.indexOf(new String(lettres, 0, 4), i) == i) {
                        result.append(dtDate.getJourEnLettre());
                        i += 4;
                    // On teste le format "JJJ"
                    } else if (strUpperCaseFormat.indexOf(new String(lettres, 0, 3), i) == i) {
                        result.append(dtDate.getJourEnLettreSur3());
                        i += 3;
                    // On teste le format DD/JJ
                    } else if (strUpperCaseFormat.indexOf(new String(lettres, 0, 2), i) == i) {
                        result.append(dtDate.getChaineJour());
                        i += 2;
                        // On teste le format "J"
                    } else if (strFormat.indexOf(new String(lettres, 0, 1), i) == i) {
                        result.append(dtDate._getJour());
                        i++;
                    } else {
                        result.append(strFormat.charAt(i));
                        i++;
                    }
                    break;
                case 'M':
                    // Month tokens are taken from entries 5, 6 and 4 and consume 4, 3 and 2
                    // characters, giving the full name, the short name and the month string
                    // respectively.
                    if (strUpperCaseFormat.indexOf(lookupStrings[5], i) == i) {
                        result.append(dtDate.getMoisEnLettre());
                        i += 4;
                    } else if (strUpperCaseFormat.indexOf(lookupStrings[6], i) == i) {
                        result.append(dtDate.getMoisEnLettreSur3());
                        i += 3;
                    } else if (strUpperCaseFormat.indexOf(lookupStrings[4], i) == i) {
                        result.append(dtDate.getChaineMois());
                        i += 2;
                    } else if (strFormat.indexOf("", i) == i) {
                        result.append(dtDate._getMois());
                        i++;
                    } else {
                        result.append(strFormat.charAt(i));
                        i++;
                    }
                    break;
                // Any other character, including lowercase letters other than a j/d or y/a run, is
                // copied from the original format as is.
                default:
                    result.append(strFormat.charAt(i));
                    i++;
                    break;
            }
        }

        return result.toString();
    }

    /**
     * Subtracts date1's milliseconds from date2's, so a later date2 gives '+'. The output is a
     * sign character followed by seven digits of days and two each of hours, minutes, seconds and
     * hundredths, 16 characters in all, which matches the buffer's initial capacity.
     */
    public static String formatDurationBetween(WDDateHeure date1, WDDateHeure date2) {
        long millis = date2.getNbMillisecondesDepuisOrigine()-date1.getNbMillisecondesDepuisOrigine();
        WDDuree duree = new WDDuree(millis);
        StringBuffer result = new StringBuffer(16);
        char signe;
        int sign = 1;

        // When the duration is negative, every component is multiplied by -1 before padding, so
        // the sign appears only in the leading character.
        if (duree.isDureeNegative()) {
            sign = -1;
            signe = '-';
        } else {
            signe = '+';
        }
        result.append(signe)
                .append(ValueConverter.pad(duree._getJour()*sign, 7)) // jjjjjjj
                .append(ValueConverter.pad(duree._getHeure()*sign, 2)) // hh
                .append(ValueConverter.pad(duree._getMinute()*sign, 2)) // mm
                .append(ValueConverter.pad(duree._getSeconde()*sign, 2)) // ss
                .append(ValueConverter.pad(duree._getCentiemeSeconde()*sign, 2)) // ll
                ;
        return result.toString();
    }

    /**
     * Any string form whose length is not exactly 8 is rejected before estValide is even called.
     */
    public static final boolean isValidDate(WDDate dtDate) {
        String strDate = dtDate.getString();

        if (strDate.length() != 8) {
            return false;
        }

        return dtDate.estValide();
    }

    /**
     * The mask is rejected unless it contains entry 29 or 28, or matches regex 24 or 25 as a
     * whole, and it must also contain entry 4. A mask that passes is accepted only if it further
     * contains entry 27 or 26. String.matches requires the whole mask to match, not just a part of
     * it.
     */
    public static final boolean isValidDateMask(String strMask) {
        if ((strMask.lastIndexOf(lookupStrings[29]) == -1 && !strMask.matches(lookupStrings[24]) && strMask.lastIndexOf(lookupStrings[28]) == -1
                && !strMask.matches(lookupStrings[25]))
                || strMask.indexOf(lookupStrings[4]) == -1) {
            return false;
        }

        if (strMask.indexOf(lookupStrings[27]) != -1 || strMask.indexOf(lookupStrings[26]) != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans the mask with a StringCharacterIterator and compares characters case-sensitively, so
     * lowercase letters are copied literally. Each 'J' appends the day count unpadded, so "JJ"
     * prints it twice. 'H', 'M' and 'S' print two padded digits when their token begins here and
     * otherwise copy the letter. '+' prints '-' only for a negative duration and prints nothing
     * otherwise. An empty mask returns "" because the end index is 0.
     */
    public static final String formatDuration(WDDuree dtDuree, String strMask) {
        StringBuffer result = new StringBuffer("");
        char charCourant;
        int sign = dtDuree.isDureeNegative() ? -1 : 1;
        int index;
        StringCharacterIterator iter;

        iter = new StringCharacterIterator(strMask);
        charCourant = iter.first();
        index = iter.getIndex();

        // index is re-read from the iterator at the bottom of every pass. When next() or setIndex
        // reaches the end, the index equals getEndIndex and the loop stops.
        while (index < iter.getEndIndex()) {
            switch (charCourant) {
                case 'J':
                    result.append(dtDuree._getJour()*sign);
                    charCourant = iter.next();
                    break;
                case 'H':
                    if (strMask.indexOf(lookupStrings[3], index) == index) {
                        result.append(ValueConverter.pad(dtDuree._getHeure()*sign, 2));
                        index += 2;
                        // setIndex jumps over the whole token. Setting it to the end index is
                        // allowed and returns DONE, which ends the loop.
                        charCourant = iter.setIndex(index);
                    } else {
                        result.append(charCourant);
                        charCourant = iter.next();
                    }
                    break;
                case 'M':
                    if (strMask.indexOf(lookupStrings[4], index) == index) {
                        result.append(ValueConverter.pad(dtDuree._getMinute()*sign, 2));
                        index += 2;
                        charCourant = iter.setIndex(index);
                    } else {
                        result.append(charCourant);
                        charCourant = iter.next();
                    }
                    break;
                case 'S':
                    if (strMask.indexOf(lookupStrings[2], index) == index) {
                        result.append(ValueConverter.pad(dtDuree._getSeconde()*sign, 2));
                        index += 2;
                        charCourant = iter.setIndex(index);
                    } else {
                        result.append(charCourant);
                        charCourant = iter.next();
                    }
                    break;
                case 'L':
                    // 'L' is tried as a three-character token (milliseconds, three digits), then
                    // as a two-character token (hundredths, two digits). A lone 'L' falls back to
                    // the unpadded tenths of a second.
                    if (strMask.indexOf(lookupStrings[1], index) == index) {
                        result.append(ValueConverter.pad(dtDuree._getMilliSeconde()*sign, 3));
                        index += 3;
                        charCourant = iter.setIndex(index);
                    } else if (strMask.indexOf(lookupStrings[0], index) == index) {
                        result.append(ValueConverter.pad(dtDuree._getCentiemeSeconde()*sign, 2));
                        index += 2;
                        charCourant = iter.setIndex(index);
                    } else {
                        result.append(String.valueOf(dtDuree._getDixiemeSeconde()*sign));
                        charCourant = iter.next();
                    }
                    break;
                case '+':
                    if (sign < 0) {
                        result.append('-');
                    }
                    charCourant = iter.next();
                    break;
                default:
                    result.append(charCourant);
                    charCourant = iter.next();
                    break;
            }
            index = iter.getIndex();
        }

        return result.toString();
    }

    /**
     * Returns "" for a null or empty mask. Entry 7 as the mask is replaced by the project's time
     * mask.
     */
    public static final String formatTime(WDHeure hHeure, String strMask) {
        // Milliseconds are cut to at most two characters; for example, "123" becomes "12". This
        // value is computed before the mask is checked, so getChaineMilliseconde is called even
        // when the mask is empty.
        int iNbChiffres = Math.min(hHeure.getChaineMilliseconde().length(), 2);
        String result;

        if (strMask != null && !strMask.equals("")) {
            if (strMask.equals(lookupStrings[7])) {
                strMask = WDProjet.getInstance().getFormatMasqueHeure();
            }
            int iHeure = hHeure._getHeure();
            String strRemplacement = lookupStrings[19];

            // Affichage sur 12 heures
            if (strMask.toUpperCase().indexOf(lookupStrings[18]) >= 0) {
                if (iHeure >= 12) {
                    strRemplacement = lookupStrings[17];
                    iHeure = iHeure > 12 ? iHeure-12 : iHeure;
                } else if (iHeure == 0) {
                    iHeure = 12;
                }
                strMask = StringUtils.replace(strMask, lookupStrings[18], strRemplacement, true);
            }
            // The innermost replacement runs first: the hour token becomes the padded and possibly
            // 12-hour value, then minutes, seconds and the shortened milliseconds are substituted
            // in turn.
            result = StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(strMask, lookupStrings[3], ValueConverter.pad(iHeure, 2), true),
                    lookupStrings[4], hHeure.getChaineMinute(), true),
                    lookupStrings[2], hHeure.getChaineSeconde(), true),
                    lookupStrings[16], hHeure.getChaineMilliseconde().substring(0, iNbChiffres), true);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Finds the last occurrence of strPartie in the mask and cuts the same positions from the
     * value, clipped to the value's end. For example, with the mask "xxABC" and the part "ABC",
     * the value "12345" gives "345", "123" gives "3", and "12" gives "". If the part is missing
     * from the mask, the result is "".
     */
    public static final String extractMaskedPart(String strValeur, String strMasque, String strPartie) {
        int iPosition = strMasque.lastIndexOf(strPartie);
        String result;

        if (iPosition != -1) {
            result = "";
            if (iPosition < strValeur.length()) {
                if (strPartie.length()+iPosition < strValeur.length()) {
                    result = strValeur.substring(iPosition, strPartie.length()+iPosition);
                } else {
                    result = strValeur.substring(iPosition, strValeur.length());
                }
            }
            // For the parts equal to entry 21 or 20, the extracted number is prefixed with entry
            // 22 when it is at most 50 and with entry 23 otherwise.
            if (strPartie.compareTo(lookupStrings[21]) == 0 || strPartie.compareTo(lookupStrings[20]) == 0) {
                if (ValueConverter.parseIntValue(result) <= 50) {
                    result = lookupStrings[22]+result;
                } else {
                    result = lookupStrings[23]+result;
                }
            }
        } else {
            result = "";
        }

        return result;
    }

    public static final int getCurrentYear() {
        WDDate date = new WDDate();
        return date._getAnnee();
    }

    /**
     * Converts the WD day number to the Calendar constant; for example, 1 gives Calendar.MONDAY
     * and 7 gives Calendar.SUNDAY. Any value outside 1..7 falls into the default case shared with
     * Sunday.
     */
    public static final int toCalendarDayOfWeek(int iJour) {
        int result;

        switch (iJour) {
            default:
            case DIMANCHE:
                result = Calendar.SUNDAY;
                break;
            case LUNDI:
                result = Calendar.MONDAY;
                break;
            case MARDI:
                result = Calendar.TUESDAY;
                break;
            case MERCREDI:
                result = Calendar.WEDNESDAY;
                break;
            case JEUDI:
                result = Calendar.THURSDAY;
                break;
            case VENDREDI:
                result = Calendar.FRIDAY;
                break;
            case SAMEDI:
                result = Calendar.SATURDAY;
                break;
        }
        return result;
    }

    /**
     * Adds the default zone's standard and daylight offsets at the given instant, mirroring the
     * subtraction in toUtcMillis.
     */
    public static final long toLocalMillis(long iDateUTC) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(iDateUTC);

        return iDateUTC+(cal.get(Calendar.DST_OFFSET)+cal.get(Calendar.ZONE_OFFSET));
    }

    public static final WDDate newLastDayOfMonth(int iAnnee, int iMois) {
        if (iMois < 1 || iMois > 12) {
            // This is the same 1..12 check and message as in newFirstDayOfMonth.
            WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatDefaultMessage(lookupStrings[8])});
        }
        WDDate date = (WDDate) ValueAllocator.allocate(24);

        date.setAnnee(iAnnee);
        date.setMois(iMois);
        // Day 31 is set whatever the month, so how shorter months come out depends on
        // WDDate.setJour.
        date.setJour(31);

        return date;
    }

    /**
     * The date is changed in place only when isVariableInterne is true; otherwise a clone is
     * changed, leaving the caller's object untouched. With day number n, 7 − n days are added, so
     * n = 3 adds 4 days and lands on day 7.
     */
    public static final WDDate getEndOfWeek(WDDate dtDateSaisie) {
        WDDate dtDate = dtDateSaisie.isVariableInterne() ? dtDateSaisie : (WDDate) dtDateSaisie.getClone();
        int iJour = dtDate.getNumeroJour();

        dtDate.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier(NB_JOUR_SEMAINE-iJour));
        return dtDate;
    }

    public static final String formatDateDifference(WDDate date1, WDDate date2) {
        // The result is "" when either date is invalid or when date2 comes before date1, so the
        // difference is never negative.
        if (!date1.estValide() || !date2.estValide() || date2.opInf(date1)) {
            return "";
        }

        int diffAnnee, diffMois, diffJour;

        diffAnnee = date2._getAnnee()-date1._getAnnee();

        // When date2's month is earlier than date1's, one year is borrowed. For example, from 10
        // November 2020 to 15 February 2021, the years drop from 1 to 0, the months are 12 − 11 +
        // 2 = 3, and the days are 15 − 10 = 5.
        if (date2._getMois() >= date1._getMois()) {
            diffMois = date2._getMois()-date1._getMois();
        } else {
            diffAnnee--;
            diffMois = 12-date1._getMois()+date2._getMois();
        }

        // When date2's day is earlier than date1's, the day count borrows the length of the month
        // before date2. A January date2 wraps to December (iMois 12), and February counts 29 days
        // in a leap year of date2. That borrow then takes one month, or, when the months are
        // already 0, takes one year and sets the months to 11.
        if (date2._getJour() >= date1._getJour()) {
            diffJour = date2._getJour()-date1._getJour();
        } else {
            // Mois précédant celui de "date2"
            int iMois = date2._getMois()-1;
            if (iMois == 0) {
                iMois = 12;
            }
            // Tableau des jours par mois en fonction de l'annee (bissextile)
            int[] joursParMois = daysInMonth.clone();
            if (date2.isBissextile()) {
                joursParMois[1] = 29;
            }

            diffJour = joursParMois[iMois-1]-date1._getJour()+date2._getJour();
            if (diffMois != 0) {
                diffMois--;
            } else {
                diffAnnee--;
                diffMois = 11;
            }
        }
        // Results outside four year digits, or with 12 or more months or 31 or more days, are
        // returned as "". Otherwise the result is 4 + 2 + 2 digits.
        if (diffAnnee > 9999 || diffMois >= 12 || diffJour >= 31) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(8);

            sb.append(ValueConverter.pad(diffAnnee, 4))
              .append(ValueConverter.pad(diffMois, 2))
              .append(ValueConverter.pad(diffJour, 2));

            return sb.toString();
        }
    }

    public static final WDDate getStartOfWeek(WDDate dtDateSaisie) {
        WDDate dtDate = dtDateSaisie.isVariableInterne() ? dtDateSaisie : (WDDate) dtDateSaisie.getClone();
        int iJour = dtDate.getNumeroJour();

        // Subtracts n − 1 days from day number n, so n = 3 goes back 2 days to day 1. As in
        // getEndOfWeek, the caller's object changes only when isVariableInterne is true.
        dtDate.opDecProp(EWDPropriete.PROP_JOUR, new WDEntier(iJour-1));
        return dtDate;
    }

    public static final String getCurrentDateString() {
        // Keeps only the first eight characters of the compact date-time string for the current
        // moment.
        return ValueConverter.formatDateCompact(new Date()).substring(0, 8);
    }

    /**
     * The project's semicolon-separated day list is used when it is present and long enough for
     * the requested position; otherwise a message entry is used. For example, with the list "a;b",
     * Monday gives "a" but Wednesday falls back to its message. Values outside 1..7 return "".
     */
    public static final String getDayName(int iJourSemaine) {
        String strJourSemaine = WDProjet.getInstance().getJourSemaine();
        String[] tabJourSemaine = null;
        if (strJourSemaine != null) {
            tabJourSemaine = StringUtils.split(strJourSemaine, ";");
        }

        switch (iJourSemaine) {
            case LUNDI:
                return tabJourSemaine != null && tabJourSemaine.length >= 1 ? tabJourSemaine[0] : WDMSG.formatPlainMessage(lookupStrings[15]);
            case MARDI:
                return tabJourSemaine != null && tabJourSemaine.length >= 2 ? tabJourSemaine[1] : WDMSG.formatPlainMessage(lookupStrings[12]);
            case MERCREDI:
                return tabJourSemaine != null && tabJourSemaine.length >= 3 ? tabJourSemaine[2] : WDMSG.formatPlainMessage(lookupStrings[11]);
            case JEUDI:
                return tabJourSemaine != null && tabJourSemaine.length >= 4 ? tabJourSemaine[3] : WDMSG.formatPlainMessage(lookupStrings[10]);
            case VENDREDI:
                return tabJourSemaine != null && tabJourSemaine.length >= 5 ? tabJourSemaine[4] : WDMSG.formatPlainMessage(lookupStrings[14]);
            case SAMEDI:
                return tabJourSemaine != null && tabJourSemaine.length >= 6 ? tabJourSemaine[5] : WDMSG.formatPlainMessage(lookupStrings[9]);
            case DIMANCHE:
                return tabJourSemaine != null && tabJourSemaine.length >= 7 ? tabJourSemaine[6] : WDMSG.formatPlainMessage(lookupStrings[13]);
            default:
                return "";
        }
    }

    /**
     * Sets day 31 on the date itself or on its clone, chosen the same way as in the week helpers.
     */
    public static final WDDate getEndOfMonth(WDDate dtDateSaisie) {
        WDDate dtDate = dtDateSaisie.isVariableInterne() ? dtDateSaisie : (WDDate) dtDateSaisie.getClone();

        dtDate.setJour(31);
        return dtDate;
    }

    public static final String getCurrentDateTime() {
        return ValueConverter.formatDateTime(new Date());
    }

    /**
     * Cuts the day name to three characters; shorter names are returned whole.
     */
    public static final String getDayNameShort(int iJourSemaine) {
        String strJourAbrege = getDayName(iJourSemaine);

        return strJourAbrege.length() > 3 ? strJourAbrege.substring(0, 3)+"" : strJourAbrege;
    }

    public static final WDDate getStartOfMonth(WDDate dtDateSaisie) {
        WDDate dtDate = dtDateSaisie.isVariableInterne() ? dtDateSaisie : (WDDate) dtDateSaisie.getClone();

        dtDate.setJour(1);
        return dtDate;
    }

    /**
     * The name list is taken from the project the same way as in getDayName. The default case sits
     * with December, so any number outside 1..11, such as 0 or 13, returns December's name.
     */
    public static final String getMonthName(int iMois) {
        String strMoisAnnee = WDProjet.getInstance().getMoisAnnee();
        String[] tabMoisAnnee = null;

        if (strMoisAnnee != null) {
            tabMoisAnnee = StringUtils.split(strMoisAnnee, ";");
        }
        switch (iMois) {
            case JANVIER:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 1 ? tabMoisAnnee[0] : WDMSG.formatPlainMessage(lookupStrings[31]);
            case FEVRIER:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 2 ? tabMoisAnnee[1] : WDMSG.formatPlainMessage(lookupStrings[37]);
            case MARS:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 3 ? tabMoisAnnee[2] : WDMSG.formatPlainMessage(lookupStrings[41]);
            case AVRIL:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 4 ? tabMoisAnnee[3] : WDMSG.formatPlainMessage(lookupStrings[32]);
            case MAI:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 5 ? tabMoisAnnee[4] : WDMSG.formatPlainMessage(lookupStrings[38]);
            case JUIN:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 6 ? tabMoisAnnee[5] : WDMSG.formatPlainMessage(lookupStrings[33]);
            case JUILLET:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 7 ? tabMoisAnnee[6] : WDMSG.formatPlainMessage(lookupStrings[39]);
            case AOUT:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 8 ? tabMoisAnnee[7] : WDMSG.formatPlainMessage(lookupStrings[36]);
            case SEPTEMBRE:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 9 ? tabMoisAnnee[8] : WDMSG.formatPlainMessage(lookupStrings[40]);
            case OCTOBRE:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 10 ? tabMoisAnnee[9] : WDMSG.formatPlainMessage(lookupStrings[35]);
            case NOVEMBRE:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 11 ? tabMoisAnnee[10] : WDMSG.formatPlainMessage(lookupStrings[34]);
            default:
            case DECEMBRE:
                return tabMoisAnnee != null && tabMoisAnnee.length >= 12 ? tabMoisAnnee[11] : WDMSG.formatPlainMessage(lookupStrings[30]);
        }
    }

    /**
     * Inverse of toCalendarDayOfWeek; for example, Calendar.MONDAY gives 1. An unrecognised
     * constant falls through to Sunday and gives 7.
     */
    public static final byte toWDDayOfWeek(int iCalendarDayConstant) {
        int result;

        switch (iCalendarDayConstant) {
            case Calendar.MONDAY:
                result = LUNDI;
                break;
            case Calendar.TUESDAY:
                result = MARDI;
                break;
            case Calendar.WEDNESDAY:
                result = MERCREDI;
                break;
            case Calendar.THURSDAY:
                result = JEUDI;
                break;
            case Calendar.FRIDAY:
                result = VENDREDI;
                break;
            case Calendar.SATURDAY:
                result = SAMEDI;
                break;
            default:
            case Calendar.SUNDAY:
                result = DIMANCHE;
                break;
        }

        return (byte) result;
    }

    /**
     * Java passes the int by value, so the caller's variable is unchanged. Integer.MAX_VALUE wraps
     * to Integer.MIN_VALUE.
     */
    public static final int increment(int i) {
        return ++i;
    }

    /**
     * The caller's variable is likewise unchanged, and Integer.MIN_VALUE wraps to
     * Integer.MAX_VALUE.
     */
    public static final int decrement(int i) {
        return --i;
    }

    /**
     * Returns "" when computeEaster rejects the year. Otherwise it returns the year unpadded,
     * followed by the two-digit month and day; for 2024 this gives "20240331".
     */
    public static String getEasterDate(int iAnnee) {
        short[] date = computeEaster(iAnnee);

        if (date == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer(8);

        sb.append(date[0])
          .append(ValueConverter.pad(date[1], 2))
          .append(ValueConverter.pad(date[2], 2));

        return sb.toString();
    }

    /**
     * @param iAnnee
     * @return tableau de short : index 0 : année, index 1 : mois, index 2 :
     *         jour
     */
    static short[] computeEaster(int iAnnee) {

        // Only years from 1584 to 9999 are computed; any other year yields null, which
        // getEasterDate turns into "".
        if (iAnnee <= 1583 || iAnnee > 9999) {
            return null;
        }

        // All divisions are integer divisions. For 2024 these give a golden number of 11, a
        // century of 21, a solar correction of 3, a lunar correction of 1, a Sunday term of 2517
        // and an epact of 19.
        int iNombreOr = iAnnee % 19 + 1;
        int iSiecle = iAnnee / 100 + 1;
        int iCorrectionSolaire = iSiecle * 3 / 4 - 12;
        int iCorrectionLunaire = (iSiecle * 8 + 5) / 25 - 5;
        int iDimanche = iAnnee * 5 / 4 - iCorrectionSolaire - 10;
        int iEpacte = (iCorrectionLunaire + (iNombreOr * 11 + 20) - iCorrectionSolaire) % 30;
        // An epact of 24, or an epact of 25 together with a golden number above 11, is increased
        // by one before being subtracted from 44.
        int iPleineLune = 44 - (iEpacte == 25 && iNombreOr > 11 || iEpacte == 24 ? iEpacte + 1 : iEpacte);

        // The full-moon day is counted from March and is kept at or after 21 by adding 30 when it
        // falls earlier.
        if (iPleineLune < 21) {
            iPleineLune += 30;
        }

        // Moves to the following Sunday. For 2024, a full moon of 25 and a Sunday term of 2517
        // give 25 + 7 − (2542 % 7) = 31.
        int iJour = iPleineLune + 7 - (iPleineLune + iDimanche) % 7;
        int iMois;

        // Counts above 31 roll into April. For 2025, the epact is 0, the full moon 44, and the day
        // 51, which becomes 20 April.
        if (iJour > 31) {
            iMois = 4;
            iJour -= 31;
        } else {
            iMois = 3;
        }

        return new short[]{(short) iAnnee, (short) iMois, (short) iJour};
    }

    public static final String getMonthNameShort(int iMois) {
        String strNomMois = getMonthName(iMois);

        // When the current language code is 5, June and July keep four characters and the other
        // months three; in any other language every month is cut to three. Names already that
        // short are kept whole.
        if (WDProjet.getInstance().getLangueCourante() == 5) {
            if (iMois == JUIN || iMois == JUILLET) {
                if (strNomMois.length() > 4) {
                    strNomMois = strNomMois.substring(0, 4)+"";
                }
            } else {
                if (strNomMois.length() > 3)
                    strNomMois = strNomMois.substring(0, 3)+"";
            }
        } else {
            if (strNomMois.length() > 3) {
                strNomMois = strNomMois.substring(0, 3)+"";
            }
        }

        return strNomMois;
    }

    /**
     * Changes the array in place: each character is XORed with one of five fixed values chosen by
     * its index modulo 5. The resulting string is then interned.
     */
    private static String decodeString(char[] tab) {
        int len = tab.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 1:
                    tab[i] = (char) (((int) 'o') ^ tab[i]);
                    continue;
                case 0:
                    tab[i] = (char) (((int) 'N') ^ tab[i]);
                    continue;
                case 2:
                    tab[i] = (char) (((int) 'T') ^ tab[i]);
                    continue;
                case 3:
                    tab[i] = (char) (((int) 'p') ^ tab[i]);
                    continue;
                default:
                    tab[i] = (char) (3 ^ tab[i]);
                    continue;
            }
        }
        return new String(tab).intern();
    }

    /**
     * Only a one-character array is changed, with its single character XORed with 3. Empty and
     * longer arrays are returned as they are.
     */
    private static char[] prepareChars(String data) {
        char[] tab = data.toCharArray();
        if (tab.length < 2 && tab.length > 0) {
            int n = 0;
            tab[n] = (char) (tab[n] ^ 3);
        }
        return tab;
    }

}
