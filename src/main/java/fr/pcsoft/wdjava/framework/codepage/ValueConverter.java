/*
 * Static helpers that convert between the runtime's value objects and plain text, numbers, bytes
 * and java.util dates. Text is parsed by lenient digit scanners (parseIntValue, parseLongValue,
 * parseDoubleValue) that stop at the first non-digit, and the date, time, duration and pattern
 * parsers are built on them. The formatters either join the string fields of WDDate, WDHeure and
 * WDDateHeure or run cached SimpleDateFormat instances. Day numbers counted from 1 Jan 1800
 * convert in both directions through julianDayNumber and dateFromDayNumber. One GregorianCalendar,
 * the compiled patterns and the formats are created lazily in static fields and reused by every
 * call, while constant strings come from string_const_pool, which is filled at class load.
 */
package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDDuree;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueConverter 
{
    /**
     * Built once at class initialization: each literal goes through toXorChars and then xorDecode,
     * and methods read entries only by index. Some indexes have a fixed role. Entry 83 is the
     * digit table in parseRadixNumber, and 85 separates seconds from milliseconds. Entries 7 to 11
     * are the mask tokens tested by parseDuration, with 9 also used by parseDateWithPattern.
     * Entries 12 to 14 and 101 are the fallbacks returned for null or unmatched input.
     */
    private static final String[] string_const_pool = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

  /**
   * The single calendar handed out by getFrenchCalendar and mutated by julianDayNumber,
   * dateFromDayNumber and dateFromMillis. Each of them clears it before setting fields, so
   * anything read from it is only valid until the next of these calls.
   */
  private static GregorianCalendar frenchCalendar = null;

  /**
   * Created on first use by getDateTimeFormat from table entry 102 and reused by formatDateTime,
   * so the text dayNumberToString parses depends on that pattern.
   */
  private static SimpleDateFormat dateTimeFormat = null;
  /**
   * Compiled on first use by getDateCodePattern; extractDateParts reads its first three groups.
   */
  private static Pattern dateCodePattern;
  /**
   * Compiled on first use by getDateSplitPattern; extractDateCodeGroups reads its first four
   * groups.
   */
  private static Pattern dateSplitPattern;
  /**
   * Compiled on first use by getDateTimeGroupPattern; extractDateTimeParts reads its first seven
   * groups.
   */
  private static Pattern dateTimeGroupPattern;
  /**
   * Created by getIsoDateFormat; formatDateLocale uses its whole output and formatDateTime14 uses
   * the first 14 characters.
   */
  private static SimpleDateFormat isoDateFormat;
  /**
   * Created by getCompactDateFormat; formatDateShortLocale uses its whole output,
   * formatDateCompact the first 8 characters and formatDate6 the first 6.
   */
  private static SimpleDateFormat compactDateFormat;


  /**
   * Parses the leading digits of param in the given base and returns them as a double. Base 10
   * goes to parseDoubleValue, so a fraction and an exponent are read there. Any other base is
   * clamped to 2..36, and only the longest accepted prefix is converted, by Integer.parseInt,
   * which throws NumberFormatException when that prefix exceeds the int range. An empty prefix
   * gives 0.0 instead of an exception; for example, an accepted prefix "ff" in base 16 yields
   * 255.0.
   */
  public static final double parseRadixNumber(String param,
      int nBase)
  {
      double nRes=0.0;
        // Lowercasing first means upper-case letters are looked up exactly like lower-case ones in
        // the digit table.
        String strBase = param.toLowerCase();
        // A character's position in this table is its digit value, so the table's order decides
        // which characters each base accepts.
        final String strTab = string_const_pool[83];

    if (nBase == 10) { // on peut le transformer directement
      try {
        nRes = parseDoubleValue(strBase);
      } catch (NumberFormatException e1) {
        throw e1;
      }
    } else { // convertir xxx en base dix

      // limiter la base entre 2 et 36
      if (nBase < 2) {
        nBase = 2;
      } else if (nBase > 36) {
        nBase = 36;
      }

        StringBuffer strBuffer = new StringBuffer("");

      int nCont = 0, nTemp = 0;
      char ch;
      StringCharacterIterator sci = new StringCharacterIterator(
          strBase);
      // ch is advanced by sci.next() at the end of each pass, while nCont tracks the index so that
      // the loop ends at the iterator's end index.
      for (ch = sci.first(), nCont = sci.getBeginIndex(); nCont < sci.
          getEndIndex(); nCont++) {
        nTemp = strTab.indexOf(ch);
        // Scanning stops at the first character that is absent from the table or whose value is
        // not below the base; the rest of the text is ignored without error.
        if (nTemp == -1 || nTemp >= nBase) {
          break;
        }
        strBuffer.append(ch);
        ch = sci.next();
      }
      try {
        // Integer.parseInt reads the kept prefix in the same base; the empty check avoids its
        // exception when the very first character was rejected.
        nRes = strBuffer.toString().equals("") ? 0.0 :
            (double) Integer.parseInt(strBuffer.toString(),
                                      nBase);
      } catch (NumberFormatException ex) {
        throw ex;
      }
    }
    return nRes;
  }

  /**
   * Renvoie le code du caractère, en majuscule pour les lettres. Les caractères
   * qui ne sont ni des lettres ni des chiffres valent 0.
   *
   * @param nChar char
   * @return int
   */
  public static final int alphaNumValue(char nChar) {
    // Works on the raw UTF-16 code of the character.
    int nRes = nChar;
    // ASCII a–z are shifted by 'A' - 'a' (−32), so 'b' (98) gives 66, the code of 'B'.
    if (nRes >= 97 && nRes <= 122) {
      nRes = nRes + 'A' - 'a';
    } else if (nRes >= 65 && nRes <= 90 || nRes >= 48 && nRes <= 57) {
      ;
    } else {
      // Every other character, listed or not, ends at 0 because the listed cases and the default
      // both assign 0. Accented letters such as 'é' also give 0, since only the ASCII ranges above
      // are kept.
      switch (nRes) {
        case 33: //!
        case 34: //"
        case 35: //#
        case 36: //$
        case 38: //&
        case 39: //'
        case 40: //(
        case 41: //)
        case 42: //*
        case 43: //+
        case 44: //,
        case 45: //-
        case 46: //.
        case 47: ///
        case 58: //:
        case 59: //;
        case 60: //<
        case 61: //=
        case 62: //>
        case 64: //@
        case 91: //[
        case 92: //\
        case 93: //]
        case 94: //^
        case 95: //_
        case 96: //`
        case 123: //{
        case 125: //}
          nRes = 0;
          break;
        default:
          nRes = 0;

      }
    }
    return nRes;
  }


    /**
     * Calcul le numéro de jour depuis le 01/01/1800
     *
     * @param nAn    int
     * @param nMois  int
     * @param nJours int
     * @return int numéro du jour
     */
    public static final int julianDayNumber(int nAn, int nMois, int nJours) {
    // Reuses the shared calendar; the clear() below drops whatever a previous caller left in it
    // before this date is set.
    GregorianCalendar dateCal = getFrenchCalendar();
    // Counts the Gregorian leap years from year 1 to nAn − 1 and subtracts 436, the same count up
    // to 1799 (449 − 17 + 4). What remains is the number of leap years from 1800 to nAn − 1.
    int nbrCent = (nAn - 1) / 4 - (nAn - 1) / 100 + (nAn - 1) / 400 -
        436;
    // The remaining years since 1800 are common years; for nAn = 1801 this gives 1 common year and
    // 0 leap years.
    int nbrDeJour = nAn - 1800 - nbrCent;
    dateCal.clear();
    // Calendar months are zero based, hence nMois − 1; the day of year read next counts the days
    // inside nAn.
    dateCal.set(nAn, nMois - 1, nJours);
    int nbrDeJrs = dateCal.get(GregorianCalendar.DAY_OF_YEAR);
      int nbJoursIntrcart=0;
    // Years before 1582, and 1582 with month at most 11 and day at most 4, get extra days equal to
    // 10 − (offset − offset / 4), where the offset is counted in centuries from 1500. For nAn =
    // 1500 the offset is 0 and 10 days are added.
    if (nAn < 1582 || (nAn == 1582 && nMois <= 11 && nJours <= 4)) {
        int nSiecle = (nAn - 1500) / 100;
        int nbJoursSsSiecle = nSiecle / 4;
        int nDecalage = nSiecle - nbJoursSsSiecle;
        nbJoursIntrcart = 10 - nDecalage;
    }
    // Leap years count 366 days and the others 365, plus the day of year. So 1 Jan 1800 gives 1,
    // and 1 Jan 1801 gives 0·366 + 1·365 + 1 = 366; dateFromDayNumber reverses this numbering.
    return nbJoursIntrcart + nbrCent * 366 + nbrDeJour * 365 + nbrDeJrs;
  }


  /**
   * Renvoie le nombre de jours de l'année courante de la date, ou sa valeur entière.
   */
  public static int dayOfYear(WDDate date,
                              boolean bJourCourantAn) {
    int nTemp;
    // With bJourCourantAn set, the date's day count within its year is used; otherwise getInt
    // gives the date's whole integer value.
    if (bJourCourantAn) {
      try {
        nTemp = date.nbJourAnneeCourante();
      } catch (NumberFormatException e) {
        throw e;
      }
    } else {
      nTemp = date.getInt();
    }
    return nTemp;
  }


  /**
   * parseDateParts
   *
   * @param str  String
   * @param date WDDate
   * @return WDDate
   */
  public static final WDDate parseDateParts(String str,
                                            WDDate date) {
    // Splits on the separator literal and fills year, month and day from the first three pieces.
    // Pieces past the third are ignored, and a missing piece leaves that field of the date as it
    // was.
    String tab[] = str.split(
        "");
    try {
      if (tab.length > 0) {
        // parseIntValue keeps only leading digits, so "12ab" sets 12 and a piece without digits
        // sets 0. The SansVerif setters store the value without range checks, leaving validation
        // to the caller.
        date.setAnneeSansVerif(parseIntValue(tab[0]));
      }
    } catch (NumberFormatException e1) {
      throw e1;
    }
    try {
      if (tab.length > 1) {
        date.setMoisSansVerif(parseIntValue(tab[1]));
      }
    } catch (NumberFormatException e1) {
      throw e1;
    }
    try {
      if (tab.length > 2) {
        date.setJourSansVerif(parseIntValue(tab[2]));
      }
    } catch (NumberFormatException e1) {
      throw e1;
    }
    // The same WDDate passed in is modified and returned, not a copy.
    return date;
  }


    /**
     * Retourne l'objet passé en paramètre en tant que date-heure, vérifiée si demandé.
     *
     * @param cptValeur WDObjet
     * @return WDDateHeure
     */
    public static final WDDateHeure objectToDateTime(WDObjet cptValeur, boolean bVerif, boolean bVerifStrict){
        WDDateHeure dateTemp = null;
        // A value that already is a date-time is returned as the same object, so verification or
        // later changes act on the caller's value.
        if(cptValeur.getValeur().isDateHeure()){
          dateTemp = (WDDateHeure)cptValeur.getValeur();
        }else{
            // Other values are converted by ValueAllocator with code 26, which is also the code
            // getTypeFromName returns for one of its names.
            dateTemp = (WDDateHeure) fr.pcsoft.wdjava.framework.allocation.ValueAllocator.allocate(
                26, cptValeur);
        }
        // Verification runs only on request, with bVerifStrict passed on to verifDateHeure;
        // without it an invalid date-time is returned as is.
        if(bVerif){
            try {
                dateTemp.verifDateHeure(bVerifStrict);
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return dateTemp;
    }

  /**
   * parseDateTimeParts
   *
   * @param str String
   * @param dt  WDDateHeure
   * @return WDDateHeure
   */
  public static final WDDateHeure parseDateTimeParts(String str,
      WDDateHeure dt) {
      // The text is first split into a date half and a time half, then each half is split again
      // and its fields are set without range checks. A missing or empty half leaves those fields
      // of dt untouched.
      String tab[];
      // vérifier si on a des valeurs significatives : par défaut, mettre no value
    String dateString = "";
    String heuresString = "";
    // on va ranger les données valides
    tab = str.split("");
    // Only the first two pieces of the outer split are used; any further pieces are ignored.
    if (tab.length > 0) {
      dateString = tab[0];
    }
    if (tab.length > 1) {
      heuresString = tab[1];
    }

    // date
    String tabDate[];
    if (!dateString.equals("")) {
      tabDate = dateString.split("");
      try {
        if (tabDate.length > 0) {
          // Year, month and day come from the first three date pieces through parseIntValue, so
          // non-digit text becomes 0.
          dt.setAnneeSansVerif(parseIntValue(tabDate[0]));
        }
      } catch (NumberFormatException e) {
        throw e;
      }
      try {
        if (tabDate.length > 1) {
          dt.setMoisSansVerif(parseIntValue(tabDate[1]));
        }
      } catch (NumberFormatException e) {
        throw e;
      }
      try {
        if (tabDate.length > 2) {
          dt.setJourSansVerif(parseIntValue(tabDate[2]));
        }
      } catch (NumberFormatException e) {
        throw e;
      }
    }
    // heure
    String tabTemp[], tabHeure[];
    if (!heuresString.equals("")) {
      tabHeure = heuresString.split("");
      try {
        if (tabHeure.length > 0) {
          // Hour and minute come from the first two time pieces.
          dt.setHeureSansVerif(parseIntValue(tabHeure[0]));
        }
      } catch (NumberFormatException e) {
        throw e;
      }
      try {
        if (tabHeure.length > 1) {
          dt.setMinuteSansVerif(parseIntValue(tabHeure[1]));
        }
      } catch (NumberFormatException e) {
        throw e;
      }
      if (tabHeure.length > 2) {
        // The third time piece holds seconds and milliseconds, separated by table entry 85.
        tabTemp = tabHeure[2].split(string_const_pool[85]);
        int nSeconde=0;
        try {
          nSeconde = tabTemp.length > 0 ?
                  parseIntValue(tabTemp[0]) : 0;
        } catch (NumberFormatException e) {
          throw e;
        }
        int nMseconde=0;
        try {
          dt.setSecondeSansVerif(nSeconde);
          // The milliseconds text is read as a whole integer, so "5" sets 5 and "500" sets 500. A
          // missing milliseconds part sets 0, while missing date fields are left alone.
          nMseconde = tabTemp.length > 1 ?
                    parseIntValue(tabTemp[1]) : 0;
        } catch (NumberFormatException e) {
          throw e;
        }
          dt.setMillisecondeSansVerif( nMseconde );
      }
    }

    // dt is modified in place and returned.
    return dt;
  }

    /**
     * Retourne l'objet passé en paramètre en tant que durée.
     *
     * @param param WDObjet
     * @return WDDuree
     */
    public static WDDuree objectToDuration(WDObjet param){
        try {
            // A value that already is a duration is returned as the same object.
            if(param.getValeur().isDuree()){
              return (WDDuree) param.getValeur();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        // Otherwise ValueAllocator builds a new duration from param with code 27, which is also
        // the code getTypeFromName returns for one of its names.
        return (WDDuree)fr.pcsoft.wdjava.framework.allocation.ValueAllocator.allocate(27, param);
    }

    /**
     * Retourne l'objet passé en paramètre en tant qu'heure, vérifiée si demandé.
     *
     * @param cptValeur WDObjet
     * @param bVerif boolean
     * @return WDHeure
     */
    public static WDHeure objectToTime(WDObjet cptValeur, boolean bVerif){
        WDHeure heureTemp = null;
        // An existing time value is returned as the same object; other values are converted by
        // ValueAllocator with code 25.
        if(cptValeur.getValeur().isHeure()){
          heureTemp = (WDHeure)cptValeur.getValeur();
        }else{
            heureTemp = (WDHeure) fr.pcsoft.wdjava.framework.allocation.ValueAllocator.allocate(
                25, cptValeur);
        }
        // verifHeure runs only when bVerif is set; otherwise an out-of-range time is returned
        // unchecked.
        if(bVerif){
            heureTemp.verifHeure();
        }
        return heureTemp;
    }

  /**
   * parseTimeParts
   *
   * @param str   String
   * @param heure WDHeure
   * @return WDHeure
   */
  public static final WDHeure parseTimeParts(String str,
      WDHeure heure) {
    // Follows the time half of parseDateTimeParts: hour and minute come from the first two pieces,
    // then seconds and milliseconds from the third piece split on table entry 85. Fields without a
    // piece are left unchanged, and heure is modified and returned.
    String tabHeure[] = str.split("");
    if (tabHeure.length > 0) {
      heure.setHeureSansVerif(parseIntValue(tabHeure[0]));
    }
    if (tabHeure.length > 1) {
      heure.setMinuteSansVerif(parseIntValue(tabHeure[1]));
    }
    if (tabHeure.length > 2) {
      String tabTemp[] = tabHeure[2].split(string_const_pool[85]);
      int nSeconde = tabTemp.length > 0 ?
              parseIntValue(tabTemp[0]) : 0;
      heure.setSecondeSansVerif(nSeconde);
      int nMseconde = tabTemp.length > 1 ?
                parseIntValue(tabTemp[1]) : 0;
      heure.setMillisecondeSansVerif( nMseconde );
    }
    return heure;
  }

  /**
   * Formate un réel en le limitant au nombre de chiffres donné.
   *
   * @param dValeur double
   * @param nChiffres int
   * @return String
   */
  public static String formatDoubleDigits(double dValeur, int nChiffres) {
    // Only infinities take the fixed table text; NaN goes on to NumberFormat below.
    if (Double.isInfinite(dValeur)) {
      return string_const_pool[87];
    }
    String strSigne = "";
    // The sign is handled separately, so the digit count and rounding below work on the magnitude.
    if (dValeur < 0.0) {
      strSigne = "";
      dValeur = Math.abs(dValeur);
    }
    // The English locale fixes the formatting symbols whatever the default locale is. Grouping is
    // off so that no separators enter the digit count, and at most 15 fraction digits are kept.
    NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
    nf.setMaximumFractionDigits(15);
    nf.setMinimumFractionDigits(0);
    nf.setGroupingUsed(false);
    String str = nf.format(dValeur);
    // The formatted text is cut at the first occurrence of the marker literal, and nPos records
    // whether a cut happened, which decides the branch below.
    int nPos = str.indexOf("");
    if (nPos != -1) {
      str = str.substring(0, nPos);
    }
    String res;
    // When the kept text is longer than nChiffres, a marker is inserted after nChiffres characters
    // and the result is parsed and rounded with Math.round. StringUtils.completer then pads it
    // back to one less than the marked length.
    if (str.length() > nChiffres) {
      String strArrondi = str.substring(0, nChiffres) + "" + str.substring(nChiffres, str.length());
      res = strSigne + StringUtils.completer(Long.toString(Math.round(Double.parseDouble(strArrondi))),
                                            strArrondi.length() - 1, "");
    } else if (nPos == -1) {
      res = strSigne + str;
    } else {
      // Otherwise the remaining digit budget, nChiffres minus the kept length, becomes the
      // fraction limit and the value is formatted again.
      nf.setMaximumFractionDigits(nChiffres - str.length());
      res = strSigne + nf.format(dValeur);
    }
    return res;
  }

  /**
   * Complète l'entier avec des zéros à gauche jusqu'à la taille donnée.
   *
   * @param nValeur int
   * @param nTaille int
   * @return String
   */
  public static String pad(int nValeur, int nTaille) {
    // The number's own text is measured, sign included. So 7 with size 3 gives "007", 1234 with
    // size 2 stays "1234", and −5 with size 3 gives "0-5".
    String str = String.valueOf(nValeur);
    if (str.length() < nTaille) {
      StringBuffer buf = new StringBuffer(nTaille);
      int nZeros = nTaille - str.length();
      for (int i = 0; i < nZeros; i++) {
        buf.append('0');
      }
      str = buf.append(str).toString();
    }
    return str;
  }

  /**
   * Renvoie la date correspondant au numéro de jour, ou seulement l'une de ses
   * parties (année, mois ou jour) selon la première lettre de strPartie.
   *
   * @param nJours int
   * @param strPartie String
   * @return String
   */
  public static String dayNumberToString(int nJours, String strPartie) {
    // The day number (1 for 1 Jan 1800) becomes a Date through dateFromDayNumber and then text
    // through formatDateTime; a WDDate built from that text supplies the parts.
    String res = formatDateTime(dateFromDayNumber(nJours));
    // A null or empty strPartie returns the formatted text unchanged.
    if (strPartie != null && !strPartie.equals("")) {
      WDDate date = new WDDate(res);
      // Only the first character matters, in either case: A or Y gives the year, M the month, D or
      // J the day, and any other character gives the WDDate's full string.
      switch (strPartie.charAt(0)) {
        case 'A':
        case 'Y':
        case 'a':
        case 'y':
          return date.getChaineAnnee();
        case 'D':
        case 'J':
        case 'd':
        case 'j':
          // The day branch assigns res and breaks, so it reaches the same return as the no-part
          // case.
          res = date.getChaineJour();
          break;
        case 'M':
        case 'm':
          return date.getChaineMois();
        default:
          return date.getString();
      }
    }
    return res;
  }

  /**
   * Renvoie la date dans l'ordre jour, mois, année.
   *
   * @param date WDDate
   * @return String
   */
  public static final String formatDateDayMonthYear(WDDate date) {
    // Joins the day, month and year strings in that order with the separator literals between
    // them; the field widths come from the WDDate getters.
    return date.getChaineJour() + "" + date.getChaineMois() + "" + date.getChaineAnnee();
  }

  /**
   * Retourne le type de la valeur donnée sous forme de chaine de caractères.
   *
   * @param nType int
   * @return String
   */
  public static String labelForType(int nType) {
      String strType;
    // Each type code selects a message key from the table, and WDMSG.formatMessage turns that key
    // into the label. Several codes share one key: 4 and 8; 5 and 9; 16, 17, 19, 21, 22, 23 and
    // 81; 1002 and 1005; 1003 and 1016; 1004 and 1006; 1011 and 1019; 2013 and 2020.
    switch (nType) {
      // Any code without its own case, negative ones included, falls to table entry 16. The
      // default is written first, but the explicit cases are still matched before it.
      default:
        strType = WDMSG.formatMessage(string_const_pool[16]);
        break;
      case 1:
        try {
          strType = WDMSG.formatMessage(string_const_pool[69]);
        } catch (NumberFormatException e) {
          throw e;
        }

        break;
      case 4:
      case 8:
        strType = WDMSG.formatMessage(string_const_pool[39]);
        break;
      case 5:
      case 9:
        strType = WDMSG.formatMessage(string_const_pool[45]);
        break;
      case 10:
        strType = WDMSG.formatMessage(string_const_pool[38]);
        break;
      case 12:
        strType = WDMSG.formatMessage(string_const_pool[73]);
        break;
      case 14:
        strType = WDMSG.formatMessage(string_const_pool[23]);
        break;
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
      case 81:
        strType = WDMSG.formatMessage(string_const_pool[76]);
        break;
      case 19:
        strType = WDMSG.formatMessage(string_const_pool[76]);
        break;
      case 20:
        strType = WDMSG.formatMessage(string_const_pool[30]);
        break;
      case 24:
        strType = WDMSG.formatMessage(string_const_pool[41]);
        break;
      case 25:
        strType = WDMSG.formatMessage(string_const_pool[21]);
        break;
      case 26:
        strType = WDMSG.formatMessage(string_const_pool[54]);
        break;
      case 27:
        strType = WDMSG.formatMessage(string_const_pool[46]);
        break;
      case 28:
        strType = WDMSG.formatMessage(string_const_pool[35]);
        break;
      case 30:
        strType = WDMSG.formatMessage(string_const_pool[71]);
        break;
      case 34:
        strType = WDMSG.formatMessage(string_const_pool[43]);
        break;
      case 36:
        strType = WDMSG.formatMessage(string_const_pool[60]);
        break;
      case 37:
        strType = WDMSG.formatMessage(string_const_pool[53]);
        break;
      case 62:
        strType = WDMSG.formatMessage(string_const_pool[65]);
        break;
      case 70:
        strType = WDMSG.formatMessage(string_const_pool[56]);
        break;
      case 111:
        strType = WDMSG.formatMessage(string_const_pool[67]);
        break;
      case 1000:
        strType = WDMSG.formatMessage(string_const_pool[40]);
        break;
      case 1001:
        strType = WDMSG.formatMessage(string_const_pool[57]);
        break;
      case 1002:
        strType = WDMSG.formatMessage(string_const_pool[78]);
        break;
      case 1003:
        strType = WDMSG.formatMessage(string_const_pool[36]);
        break;
      case 1004:
        strType = WDMSG.formatMessage(string_const_pool[34]);
        break;
      case 1005:
        strType = WDMSG.formatMessage(string_const_pool[78]);
        break;
      case 1006:
        strType = WDMSG.formatMessage(string_const_pool[34]);
        break;
      case 1007:
        strType = WDMSG.formatMessage(string_const_pool[44]);
        break;
      case 1008:
        strType = WDMSG.formatMessage(string_const_pool[58]);
        break;
      case 1009:
        strType = WDMSG.formatMessage(string_const_pool[75]);
        break;
      case 1010:
        strType = WDMSG.formatMessage(string_const_pool[48]);
        break;
      case 1011:
        strType = WDMSG.formatMessage(string_const_pool[77]);
        break;
      case 1012:
        strType = WDMSG.formatMessage(string_const_pool[51]);
        break;
      case 1013:
        strType = WDMSG.formatMessage(string_const_pool[28]);
        break;
      case 1014:
        strType = WDMSG.formatMessage(string_const_pool[32]);
        break;
      case 1015:
        strType = WDMSG.formatMessage(string_const_pool[63]);
        break;
      case 1016:
        strType = WDMSG.formatMessage(string_const_pool[36]);
        break;
      case 1017:
        strType = WDMSG.formatMessage(string_const_pool[74]);
        break;
      case 1018:
        strType = WDMSG.formatMessage(string_const_pool[27]);
        break;
      case 1019:
        strType = WDMSG.formatMessage(string_const_pool[77]);
        break;
      case 1020:
        strType = WDMSG.formatMessage(string_const_pool[24]);
        break;
      case 1021:
        strType = WDMSG.formatMessage(string_const_pool[52]);
        break;
      case 1022:
        strType = WDMSG.formatMessage(string_const_pool[25]);
        break;
      case 1023:
        strType = WDMSG.formatMessage(string_const_pool[17]);
        break;
      case 1024:
        strType = WDMSG.formatMessage(string_const_pool[26]);
        break;
      case 1025:
        strType = WDMSG.formatMessage(string_const_pool[37]);
        break;
      case 1026:
        strType = WDMSG.formatMessage(string_const_pool[31]);
        break;
      case 2001:
        strType = WDMSG.formatMessage(string_const_pool[20]);
        break;
      case 2002:
        strType = WDMSG.formatMessage(string_const_pool[72]);
        break;
      case 2003:
        strType = WDMSG.formatMessage(string_const_pool[68]);
        break;
      case 2004:
        strType = WDMSG.formatMessage(string_const_pool[19]);
        break;
      case 2005:
        strType = WDMSG.formatMessage(string_const_pool[59]);
        break;
      case 2006:
        strType = WDMSG.formatMessage(string_const_pool[22]);
        break;
      case 2007:
        strType = WDMSG.formatMessage(string_const_pool[70]);
        break;
      case 2008:
        strType = WDMSG.formatMessage(string_const_pool[64]);
        break;
      case 2009:
        strType = WDMSG.formatMessage(string_const_pool[55]);
        break;
      case 2010:
        strType = WDMSG.formatMessage(string_const_pool[33]);
        break;
      case 2011:
        strType = WDMSG.formatMessage(string_const_pool[61]);
        break;
      case 2012:
        strType = WDMSG.formatMessage(string_const_pool[29]);
        break;
      case 2013:
        strType = WDMSG.formatMessage(string_const_pool[47]);
        break;
      case 2014:
        strType = WDMSG.formatMessage(string_const_pool[50]);
        break;
      case 2015:
        strType = WDMSG.formatMessage(string_const_pool[49]);
        break;
      case 2016:
        strType = WDMSG.formatMessage(string_const_pool[62]);
        break;
      case 2017:
        strType = WDMSG.formatMessage(string_const_pool[18]);
        break;
      case 2018:
        strType = WDMSG.formatMessage(string_const_pool[42]);
        break;
      case 2019:
        strType = WDMSG.formatMessage(string_const_pool[66]);
        break;
      case 2020:
        strType = WDMSG.formatMessage(string_const_pool[47]);
        break;
    }
    return strType;
  }

    /**
     * Renvoie la date au format AAAA-MM-JJ
     *
     * @param date WDDate
     * @return String
     */
    public static final String formatDateIsoDash(WDDate date){
        // Joins year, month and day with '-'. The capacity of 10 is only an initial size; the real
        // length depends on what the getters return.
        StringBuffer buffer = new StringBuffer(10);
        buffer.append(date.getChaineAnnee()).append('-').append(date.getChaineMois()).append('-').append(date.getChaineJour());

        return buffer.toString();
    }

    /**
     * Renvoie la date et l'heure au format ISO8601 comprenant des tirets
     *
     * @param dateHeure WDDateHeure
     * @return String
     */
    public static final String formatDateTimeIsoDash(WDDateHeure dateHeure){
        // Builds year-month-dayThour:minute:second.millisecond from the WDDateHeure string
        // getters, the same text formatDateTimeIso8601 assembles in a single chain.
        StringBuffer res = new StringBuffer(23);
        res.append( dateHeure.getChaineAnnee()).append('-').append( dateHeure.getChaineMois() ).append('-').append( dateHeure.getChaineJour()).append('T');
        StringBuffer heure = new StringBuffer(12);
        heure.append( dateHeure.getChaineHeure()).append(':').append( dateHeure.getChaineMinute()).append(':').append( dateHeure.getChaineSeconde());
        heure.append('.').append(dateHeure.getChaineMilliseconde());
        res.append( heure);
        return res.toString();
    }

    /**
     * Renvoie la date et l'heure au format ISO8601 comprenant des tirets
     *
     * @param dateHeure WDDateHeure
     * @return String
     */
    public static final String formatDateTimeIso8601(WDDateHeure dateHeure){
        // Produces the same layout as formatDateTimeIsoDash; the capacity of 23 is an initial size
        // only, and the buffer grows if the fields are longer.
        return new StringBuffer(23).append(dateHeure.getChaineAnnee()).append('-').append(dateHeure.getChaineMois()).append('-')
                .append(dateHeure.getChaineJour()).append('T').append(dateHeure.getChaineHeure()).append(':')
                .append(dateHeure.getChaineMinute()).append(':').append(dateHeure.getChaineSeconde()).append('.')
                .append(dateHeure.getChaineMilliseconde()).toString();
    }

    /**
     * Renvoie l'heure avec les centiemes exprimes sur 2 digits au plus.
     *
     * @param pHeure WDHeure
     * @return String
     */
    public static final String formatTimeCompact(WDHeure pHeure){
        // attention heure peut ne pas avoir de millisecondes
        StringBuffer rheu = new StringBuffer(8+3); // 3 pour réserver 3 concat
        // The millisecond text is cut to at most its first two characters, so "123" contributes
        // "12" and "5" stays "5"; the cut is by characters, not by rounding.
        int l = pHeure.getChaineMilliseconde().length();
        l = l > 2 ?  2 :  l ;
        // Hour, minute and second are joined with the separator literals before the shortened
        // fraction is added.
        rheu.append( pHeure.getChaineHeure()).append("").append( pHeure.getChaineMinute()).append("");
        rheu.append(pHeure.getChaineSeconde()).append("").append(pHeure.getChaineMilliseconde().substring(0,l));
        return rheu.toString();
    }


    /**
     * Renders the value as upper-case hexadecimal, zero-padded to 16 digits for a 64-bit integer
     * or to 8 digits for anything else. It then splits the digits into groups of parSeparation
     * separated by spaces, with any shorter group at the front. Negative values come out in two's
     * complement, so an int −1 gives "FFFFFFFF".
     */
    public static final String formatHexGroups(WDObjet source,
                                              int parSeparation) {
    StringBuilder sbHexa = new StringBuilder();
    int nTailleHexa;
    // checkType on the underlying value selects the 64-bit path; every other type is read through
    // getInt.
    if (source.getValeur().checkType(WDEntier8.class) != null) // c'est un entier sur 64 bits
    {
      sbHexa.append(Long.toHexString(source.getLong()).toUpperCase());
      nTailleHexa = 4 * 4;
    } else {
      sbHexa.append(Integer.toHexString(source.getInt()).toUpperCase());
      nTailleHexa = 2 * 4;
    }
    try {
      // Left-pads with '0' to the full width, so 0x1A becomes "0000001A".
      while (sbHexa.length() < nTailleHexa) {
        sbHexa.insert(0,'0');
      }
    } catch (NumberFormatException e) {
      throw e;
    }

    // A negative separation is treated as 0, and a step of 0 or of at least the full width leaves
    // the digits ungrouped.
    int nStep = Math.max(0, parSeparation);
    if ((nStep > 0) && (nStep < nTailleHexa)) {
      // The remainder group goes first. For 0x1234ABCD with a step of 3, nPos = 8 % 3 = 2 and the
      // text becomes "12 34A BCD". With a step of 4 the remainder is 0, no leading space is added,
      // and the result is "1234 ABCD".
      int nPos = nTailleHexa % nStep;

      if (nPos > 0) {
        try {
          sbHexa.insert(nPos++, String.valueOf((char) 32));
        } catch (NumberFormatException e) {
          throw e;
        }
      }

      // nPos points just past the last inserted space. Each pass moves nStep digits beyond it and
      // inserts another space, and the test against the growing length stops before a trailing
      // space could be added.
      while (nPos + nStep < sbHexa.length()) {
        sbHexa.insert(nPos += nStep, String.valueOf((char) 32));
        nPos++;
      }
    }

    return sbHexa.toString();
  }


  /**
   * Remplace les caractères qui ne sont ni des lettres ni des chiffres par '_'
   * et met la chaine en minuscule.
   *
   * @param pStr String
   * @return String
   */
  public static String toSnakeCase(String pStr) {
    // The input is normalized by StringUtils.normalize and lowercased before mapping, so letters
    // come out lower-case except those produced by the cases below.
    String str = StringUtils.normalize(pStr).toLowerCase();
    int nCont = 0;
    char ch;
    StringBuffer strBuffer = new StringBuffer();
    
    for (nCont = 0; nCont < str.length(); nCont++) {
      ch = str.charAt(nCont);
      // Space, '!' and '_' become '_', and '@' and '$' become 'A' and 'S', which stay upper-case
      // although the rest is lowercased. '.' is kept as it is.
      switch (ch) {
        case ' ':
        case '!':
        case '_':
          strBuffer.append('_');
          break;
        case '@':
          strBuffer.append('A');
          break;
        case '$':
          strBuffer.append('S');
          break;
        case '.':
          try {
            strBuffer.append('.');
          } catch (NumberFormatException e) {
            throw e;
          }
          break;
        default:
          try {
            // Letters and digits, non-ASCII ones included, are kept; any other character becomes
            // '_' unless it is the first one or the input character before it is '_'. The test
            // looks at the input, not the output, so "a--b" gives "a__b" while "a_-b" gives "a_b".
            if (Character.isLetterOrDigit(ch)) {
              strBuffer.append(ch);
            } else if (nCont > 0) {
              if ( str.charAt(nCont - 1)  != '_') {
                strBuffer.append('_');
              }
            }
          } catch (NumberFormatException e) {
            throw e;
        }
      }
    }

    str = strBuffer.toString();
    if ( str.equals("")) {
        str = "";
    }
    // A leading digit is dropped and the prefix literal is put in its place.
    if (  Character.isDigit(str.charAt(0))) {
      str = "" + str.substring(1, str.length());
    }
    return str;
  }

    /**
     * Format letters are matched case-insensitively: A or Y for the year, M for the month, J or D
     * for the day. Any other format character just skips one value character. offset shifts all
     * later positions whenever a one-letter day or month turns out to hold two digits.
     */
    public static final String parseDateWithPattern(String pvalue,
                                                              String pais_format) {
    // renvoie la date au format AAAAMMJJ, ou une chaine vide si la valeur ne respecte pas le format
    StringBuffer buf = null;
    String str = "";
    // Uppercasing lets lower-case masks match the same letters.
    String format = pais_format.toUpperCase();
    int l = format.length();

    int nday = 0, nmonth = 0, nyear = 0;
    int offset = 0; // décalage dans la valeur quand un jour ou un mois sur un digit en occupe deux
    int i;
    char ch;
    try {
      char[] strf = new char[4];
      for (i = 0; i < l; i++) {
        ch = format.charAt(i);
        switch (ch) {
          case 'A':
          case 'Y':
            Arrays.fill(strf, ch);
            // indexOf without a start index searches the whole mask, so the four-letter year form
            // is taken only when its first occurrence begins at i.
            if (format.indexOf(new String(strf, 0, 4)) == i) { // AAAA
              nyear = parseIntValue(pvalue.substring(offset + i, offset + i + 4));
              i += 3;
            } else if (format.indexOf(new String(strf, 0, 2), i) == i) { // AA
              String str2 = pvalue.substring(offset + i, offset + i + 2);
              // A two-digit year up to 50 gets the century prefix in table entry 81, and a higher
              // one gets the prefix in entry 80; the joined text is then parsed as the year.
              nyear = parseIntValue(
                  parseIntValue(str2) <= 50 ? string_const_pool[81] + str2 :
                  string_const_pool[80] + str2);
              i += 1;
            }
            break;
          case 'M':
            // Table entry 9 is the two-letter month token; when it starts at i, two value digits
            // are read and i skips the second letter.
            if (format.indexOf(string_const_pool[9], i) == i) {
              nmonth = parseIntValue(pvalue.substring(offset + i, offset + i + 2));
              ++i;
            } else if (format.indexOf("", i) == i) {
              // For a one-letter month both one and two characters are read. With "12" they differ
              // (1 versus 12), so the month is 12 and offset grows by one. With "3" followed by a
              // separator, parseIntValue gives 3 both times, so the month is 3 and positions stay
              // put.
              int nMois1 = parseIntValue(pvalue.substring(offset + i, offset + i + 1));
              nmonth = parseIntValue(pvalue.substring(offset + i, offset + i + 2));
              if (nMois1 != nmonth) { // le mois occupe deux digits
                offset++;
              } else {
                nmonth = nMois1;
              }
            }
            break;
          case 'J':
          case 'D':
            Arrays.fill(strf, ch);
            // Two day letters read two digits. A single letter uses the same one-or-two-digit test
            // as the month and moves offset when the day takes two characters.
            if ( format.indexOf(new String(strf,0,2),
                    i) == i) { // JJ
              nday = parseIntValue(pvalue.substring(offset + i, offset + i + 2));
              ++i;
            } else if (format.indexOf(ch,i) == i) { // J
                str = pvalue.substring(offset + i, offset + i + 1);
                nday = parseIntValue(str);
                str = "";
                int nJour2 = parseIntValue(pvalue.substring(offset + i, offset + i + 2));
                // mais cela peut aussi corresp à  JJ
                if (nday != nJour2) { // le jour occupe deux digits
                    ++offset;
                    nday = nJour2;
                }
            }
            break;
        }
      }
      // Any field left at 0 rejects the value, whether it was missing from the mask or read from
      // zeros or non-digits.
      if ( nyear == 0 || nmonth == 0 || nday == 0) {
          return "";
      } else{
        // The value must end exactly where the mask does once offsets are added, so trailing
        // characters also reject it.
        if (pvalue.length() != offset + l) {
          return "";
        }
        buf = new StringBuffer(4 + 2 + 2);
        // pad keeps the fixed widths: year 987, month 3 and day 7 give "09870307".
        buf.append(pad(nyear, 4)).append(pad(nmonth, 2)).append(pad(nday, 2));
        str = buf.toString();
      }
    } catch (IndexOutOfBoundsException e) {
    }

    // Also reached after the catch: a value shorter than the mask makes substring throw, and str
    // then still holds a literal assigned before any result, which is what gets returned.
    return str;
  }

    /**
     * Remplace divers caracteres ayant une forme semblable ou pouvant poser
     * probleme dans un nom d'identificateur.
     *
     * @param pStr String
     * @param pbPremierMaj boolean met le premier caractère en minuscule
     * @return String
     */
    public static String toCamelIdentifier(String pStr, boolean pbPremierMaj) {

        // Maps characters like toSnakeCase, except that case is preserved and '.' is treated as
        // any other symbol. A '.' becomes '_' unless it starts the text or follows '_' in the
        // input.
        int nCont = 0;
        char ch;
        StringBuffer strBuffer = new StringBuffer();

        String str = StringUtils.normalize(pStr);
        for (nCont = 0; nCont < str.length(); nCont++) {
            ch = str.charAt(nCont);
            switch (ch) {
                case ' ':
                case '!':
                case '_':
                    try {
                        strBuffer.append('_');
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                    break;
                case '@':
                    strBuffer.append('A');
                    break;
                case '$':
                    strBuffer.append('S');
                    break;
                default:
                    try {
                        if (Character.isLetterOrDigit(ch)) {
                            strBuffer.append(ch);
                        } else if (nCont > 0) {
                            if (str.charAt(nCont - 1) != '_') {
                                strBuffer.append('_');
                            }
                        }
                    } catch (NumberFormatException e) {
                        throw e;
                    }
            }
        }
        // An input that maps to nothing returns the literal at once, so charAt(0) is never called
        // on an empty buffer.
        if (strBuffer.length() == 0) {
            return "";
        } else {
            ch = strBuffer.charAt(0);
            try {
                // A leading digit is replaced by '_' in place, so "9lives" gives "_lives".
                // Otherwise pbPremierMaj lowercases the first character, so "Name" gives "name".
                if (Character.isDigit(ch)) {
                    strBuffer.setCharAt(0, '_');
                } else if (pbPremierMaj) {
                    try {
                        strBuffer.setCharAt(0, Character.toLowerCase(ch));
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }

        return strBuffer.toString();
    }

  /**
   * Renvoie les 8 premiers caractères de la date formatée
   *
   * @param date Date
   * @return String
   */
    public static final String formatDateCompact(Date date){
        String res;
        // A null date gives table entry 14 instead of being formatted.
        if (date == null) {
            try {
                res = string_const_pool[14];
            } catch (NumberFormatException e) {
                throw e;
            }
        } else {
            SimpleDateFormat f = getCompactDateFormat() ;

            // Keeps the first 8 characters of the compact format; substring throws if the pattern
            // yields fewer.
            res =  (f.format(date)).substring(0, 8);
        }
        return res;
    }

    /**
     * Decodes with the charset name from CharsetMapper.getDefaultCharsetName and keeps
     * decodeBytes' fallback.
     */
    public static final String decodeBytesDefault(byte[] ps) {
        return decodeBytes(ps, CharsetMapper.getDefaultCharsetName());
    }

    /**
     * Decodes ps with the named charset. An unsupported name is reported through DebugLog with
     * table entry 79, and the bytes are then decoded with the platform default charset, so the
     * call returns text instead of failing.
     */
    public static final String decodeBytes(byte[] ps, String pstringcharset) {
    String rslt;
    try {
          rslt = new String(ps, pstringcharset);
    } catch (UnsupportedEncodingException e) {
        DebugLog.reportException(string_const_pool[79],e);
        rslt = new String(ps);
    }
    return rslt;
  }
    /**
     * Renvoie la date correspondant au nombre de jours donne. "jours" est le
     * numero du jour depuis le 01/01/1800.
     *
     * @param jours int Numero du jour
     *
     * @return la date
     */
    public static Date dateFromDayNumber(int jours) {
        // Shares the calendar with julianDayNumber; clear() removes fields from earlier use, so
        // only the date set here counts.
        GregorianCalendar cal = getFrenchCalendar();
        cal.clear();

        // Initialisation de la date de reference
        cal.set(1800, 0, 1);
        // Ajout du nombre de jours
        cal.add(GregorianCalendar.DAY_OF_MONTH, jours - 1);

        // Correction des jours du calendrier julien (jusqu'au 04/11/1582)
        if (cal.get(GregorianCalendar.YEAR) < 1582
            || (cal.get(GregorianCalendar.YEAR) == 1582
                && cal.get(GregorianCalendar.MONTH) <= GregorianCalendar.NOVEMBER
                && cal.get(GregorianCalendar.DAY_OF_MONTH) <= 4)) {

            // Reverses julianDayNumber's correction for results up to 4 Nov 1582: the same 10 −
            // (offset − offset / 4) days, with the offset counted in centuries from 1500, are
            // subtracted. For a result year of 1500 that is 10 days.
            int an = (cal.get(GregorianCalendar.YEAR) - 1500) / 100;
            int nDecalage = 10 - (an - (an / 4));
            cal.add(GregorianCalendar.DATE, -nDecalage);
        }

        // getTime builds a new Date, so later reuse of the calendar does not change it. Day 1
        // gives 1 Jan 1800 and day 366 gives 1 Jan 1801 at midnight in the calendar's time zone,
        // matching julianDayNumber.
        return cal.getTime();
    }

    /**
     * Rend une date du WLangage equivalente a "nDuree". Si "dBypasCs" vaut
     * <CODE>true</CODE> l'unite de temps utilisee est une milliseconde reelle,
     * sinon l'unite est un centieme de seconde.
     *
     * @param nDuree La valeur de la durée est en millisecondes si dBypasCs == true.
     *              Sinon elle est en centiemes de seconde
     * @param dBypasCs boolean
     *
     * @return Date
     */
    public static Date dateFromMillis(long nDuree, boolean dBypasCs) {

    GregorianCalendar cal = getFrenchCalendar();
    // After clear(), the calendar's unset fields take their defaults, so the result is counted
    // from the start of 1970 in the calendar's time zone.
    cal.clear();

    do {
      // Each pass adds at most one int-sized chunk. In centisecond mode the cap is
      // Integer.MAX_VALUE / 10, so multiplying by 10 stays within int.
      int max = dBypasCs ? Integer.MAX_VALUE : Integer.MAX_VALUE / 10;
      // A negative duration is added in one pass: the chunk is the whole value, nDuree drops to 0,
      // and the loop ends.
      int entier =
          nDuree > max ? max : (int) nDuree;
      nDuree -= entier;
      // Centiseconds are turned into milliseconds, so 250 becomes 2500 ms.
      if( !dBypasCs ) {
          try {
              entier *= 10;
          } catch (NumberFormatException e) {
            throw e;
          }
      }
      cal.add(GregorianCalendar.MILLISECOND, entier);
    } while (nDuree > 0);

    return cal.getTime();
  }

    /**
     * Compiles table entry 89 on the first call and returns the cached Pattern afterwards.
     */
    private static Pattern getDateTimeGroupPattern() {
        if (dateTimeGroupPattern == null) {
            dateTimeGroupPattern=Pattern.compile(string_const_pool[89]);
            return dateTimeGroupPattern;
        } else {
            return dateTimeGroupPattern;
        }
    }


  /**
   * Transforme un double en tableau d'octets à partir de ses bits
   * "IEEE 754 floating-point double format bit layout".
   *
   * @param pnombre double
   * @return byte[]
   */
  public static byte[] toBytesFromDouble(double pnombre) {
      // The IEEE bit pattern is handed to toBytesFromLong, whose result is a zero-length array, so
      // this method's result is zero-length too.
      long ltemp = Double.doubleToLongBits(pnombre);
      return ValueConverter.toBytesFromLong(ltemp);
  }

  /**
   * Renvoie un tableau d'octets vide.
   *
   * @param pnombre long
   * @return byte[]
   */
  public static byte[] toBytesFromLong(long pnombre) {
    byte[] buffer = {};
    return buffer;
  }

  /**
   * Transforme un booleen en tableau d'octets.
   *
   * @param pbbool boolean
   * @return byte[]
   */
  public static byte[] toBytesFromBoolean(boolean pbbool) {
    byte[] buffer;
    try {
      buffer = new byte[1];
      // true is stored as 1 and false as 0 in a one-byte array.
      buffer[0] = (byte) (pbbool ? 1 : 0);
    } catch (NumberFormatException e) {
      throw e;
    }
    return buffer;
  }

  /**
   * Cette fonction crée un tableau de chaines à partir d'un tableau d'objet.
   * @param valeurs WDObjet[]
   * @return String[]
   */
  public static String[] toStringArray( WDObjet [] valeurs){
    // Produces one string per element through getString, keeping the order; an empty input gives
    // an empty array.
    int nTaille = valeurs.length;
    String[] strings = new String[nTaille];
    int i = 0;
    try {
      while(i<nTaille){
        strings[i] = valeurs[i].getString();
        i++;
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    return strings;
  }


    /**
     * Retourne l'objet passé en paramètre en tant que date.
     * Si bVerifDate vaut true alors on vérifie la date.
     *
     * @param cptValeur WDObjet
     * @param bVerifDate boolean
     * @param bete boolean
     * @return WDDate
     */
    public static final WDDate objectToDate(WDObjet cptValeur,
                                            boolean bVerifDate,
                                            boolean bete)
    {
        WDDate wdDate = null;

        // A value that already is a date is returned as the same object. Other values are built by
        // ValueAllocator with code 24, which is also the code getTypeFromName returns for one of
        // its names.
        if (cptValeur.getValeur().isDate()) {
            wdDate = (WDDate)cptValeur.getValeur();
        } else {
            wdDate = (WDDate) fr.pcsoft.wdjava.framework.allocation.ValueAllocator.allocate(
                    24, cptValeur);
        }
        // verifDate runs only when bVerifDate is set and receives bete.
        if(bVerifDate){
            try {
                wdDate.verifDate(bete);
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return wdDate;
    }

  /**
   * Renvoie un tableau d'octets vide.
   * @param i int
   * @return byte[]
   */
  public static byte[] emptyBytes(int i) {
    // The argument is not used; each call allocates a new zero-length array.
    byte[] buffer = {};
    return buffer;
  }


    /**
     * Renvoie l'heure avec les millisecondes.
     *
     * @param pHeure WDHeure
     * @return String
     */
    public static final String formatTimeConcat(WDHeure pHeure){
        StringBuffer rheu = new StringBuffer(8 + 4); // 4 pour 3 concat
        // Unlike formatTimeCompact, the full millisecond text is appended.
        rheu.append( pHeure.getChaineHeure()).append("").append( pHeure.getChaineMinute()).append("");
        rheu.append( pHeure.getChaineSeconde()).append("").append( pHeure.getChaineMilliseconde());
        return rheu.toString();
    }

    /**
     * Renvoie les 14 premiers caractères de la date formatée.
     *
     * @param date Date
     * @return String
     */
    public static final String formatDateTime14(Date date) {
        String res;
        // A null date gives table entry 13, the same fallback formatDateLocale uses.
        if (date == null) {
            try {
                res = string_const_pool[13];
            } catch (NumberFormatException e) {
                throw e;
            }
        } else {
            // Keeps the first 14 characters of the shared ISO format; substring throws if the
            // pattern yields fewer.
            res = (getIsoDateFormat().format(date)).substring(0, 14);
        }
        return res;
    }

  /**
   * Retourne un calendrier grégorien à la locale française
   * @return GregorianCalendar
   */
  public static final GregorianCalendar getFrenchCalendar() {
    try {
      // Created on the first call and reused afterwards. Every caller gets the same instance, so
      // fields set by one caller remain for the next unless it calls clear().
      if (frenchCalendar == null) {
        frenchCalendar = new GregorianCalendar(Locale.FRANCE);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    return frenchCalendar;
  }


    /**
     * Compiles table entry 90 on the first call and returns the cached Pattern afterwards.
     */
    private static Pattern getDateCodePattern() {
        if (dateCodePattern == null) {
            dateCodePattern=Pattern.compile(string_const_pool[90]);
            return dateCodePattern;
        } else {
            return dateCodePattern;
        }
    }

    /**
     * Cette fonction renvoie une chaine contenant pour chaque élément de date la
     * donnée trouvée, ou une valeur par défaut si l'élément est absent.
     * @param data String
     * @return String
     */
  public static final String extractDateParts(String data) {

      String ret;

    // null returns table entry 14, the same text as when the pattern finds nothing; an empty
    // string returns the empty-input literal.
    if (data == null) {
      ret = string_const_pool[14];
    } else if (data.equals("")) {
      ret = "";
    } else {
      StringBuffer res = new StringBuffer(8);
      // Only the first match of the date-code pattern is used, wherever it occurs in data.
      Matcher matcher = getDateCodePattern().matcher(data);
      boolean found = matcher.find();
      if (found) {
        int groupCount = matcher.groupCount();
        String part;
        // Three parts are always appended, group 1 then 2 then 3. A group that is absent,
        // unmatched or empty is replaced by a default: entry 3 for the first and entry 0 for the
        // other two.
        for (int i = 1; i <= 3; i++) {
          part = null;
          // Groups beyond the pattern's own count are treated as absent, so group() is never asked
          // for a group that does not exist.
          if (i <= groupCount) {
            part = matcher.group(i);
          }
          try {
            if (part != null && !part.equals("")) {
              res.append(part);
            } else {
              switch (i) {
                case 1:
                  res.append(string_const_pool[3]);
                  break;
                case 2:
                case 3:
                  try {
                    res.append(string_const_pool[0]);
                  } catch (NumberFormatException e) {
                    throw e;
                  }
                  break;
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }
        }
        ret = res.toString();
      } else {
        ret = string_const_pool[14];
      }
    }
    return ret;
  }

    /**
     * Cette fonction renvoie une chaine contenant pour chaque élément de date et
     * d'heure la donnée trouvée, ou une valeur par défaut si l'élément est absent.
     * @param data String
     * @return String
     */
  public static final String extractDateTimeParts(String data) {

      String ret;

    // Follows extractDateParts with seven groups, and uses table entry 4 for null input or no
    // match.
    if (data == null) {
      ret = string_const_pool[4];
    } else if (data.equals("")) {
      ret = "";
    } else {
      StringBuffer res = new StringBuffer(17);
      Matcher matcher = getDateTimeGroupPattern().matcher(data);
      boolean found = matcher.find();
      if (found) {
        int groupCount = matcher.groupCount();
        String part;
        for (int i = 1; i <= 7; i++) {
          part = null;
          if (i <= groupCount) {
            part = matcher.group(i);
          }
          if (part != null && !part.equals("")) {
            res.append(part);
          } else {
            // Defaults by group: entry 3 for group 1 and entry 0 for groups 2 and 3, as in
            // extractDateParts; entry 1 for groups 4 to 6; entry 2 for group 7.
            switch (i) {
              case 1:
                res.append(string_const_pool[3]);
                break;
              case 2:
              case 3:
                res.append(string_const_pool[0]);
                break;
              case 4:
              case 5:
              case 6:
                res.append(string_const_pool[1]);
                break;
              case 7:
                res.append(string_const_pool[2]);
                break;
            }
          }
        }
        ret = res.toString();
      } else {
        ret = string_const_pool[4];
      }
    }
    return ret;
  }

    /**
     * Renvoie la date formatée
     *
     * @param date Date
     * @return String
     */
    public static final String formatDateLocale(Date date){
        String res;
        // A null date gives table entry 13; otherwise the whole output of the shared ISO format is
        // returned.
        if (date == null) {
            try {
                res = string_const_pool[13];
            } catch (NumberFormatException e) {
                throw e;
            }
        } else {
            SimpleDateFormat f = getIsoDateFormat();
            res = f.format(date);
        }
        return res;
    }

  /**
   * @param data String
   * @return BigDecimal
   */
  public static final BigDecimal parseBigDecimal(String data) {
    BigDecimal ret;
    try {
      // Double.parseDouble acts as a first check. BigDecimal's string constructor, which is also
      // inside the try, rejects some forms parseDouble accepts, such as "NaN" or "1.5f", and those
      // land in the same catch.
      Double.parseDouble(data);
      ret = new BigDecimal(data);
    } catch (NumberFormatException e) {
      // Fallback: the text is read by WDChaine.atof and the double is converted exactly, so a
      // value such as 0.1 keeps its full binary expansion in the BigDecimal.
      ret = new BigDecimal(new WDChaine(data).atof());
    }

    return ret;
  }

    /**
     * Created from table entry 88 on the first call and shared by the compact date formatters.
     */
    private static SimpleDateFormat getCompactDateFormat() {
        if (compactDateFormat == null) {
            compactDateFormat=new SimpleDateFormat(string_const_pool[88]);
        }
        return compactDateFormat;
    }

  /**
   *
   * @param str String
   * @param csname String
   * @return byte[]
   */
public static final byte[] encodeBytes(String str, String csname) {
    byte[] buffer;
    try {
          buffer = str.getBytes(csname);
    } catch (UnsupportedEncodingException e) {
          DebugLog.reportException(string_const_pool[84] + csname,e);
          buffer = str.getBytes();
    }
    return buffer;
  }

    /**
     * Renvoie un objet durée à partir d'une chaine et d'un masque respectant la
     * norme de format de durée du WLangage.
     *
     * @param pvalue String
     * @param pais_format String
     * @return WDDuree
     */
    public static WDDuree parseDuration(String pvalue,
                                          String pais_format) {
        StringBuffer buf;
        int j, nformat, nvalue;
        int nj = 0, nh = 0, nmin = 0, nsec = 0, nmil = 0, nsign = 1;
        char fc;

        // An empty mask returns a default WDDuree without reading pvalue.
        nformat = pais_format.length();
        if (nformat == 0) {
            try {
                return (new WDDuree());
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        // Mask and value are walked right to left from their ends, so fields align on the right.
        // The loop stops as soon as either string is used up, and extra leading value characters
        // are ignored unless a day field reaches them.
        int i = nformat - 1;
        nvalue = pvalue.length();
        j = nvalue - 1;
        while (i >= 0) {
            fc = pais_format.charAt(i);
            if (j < 0) {
                break;
            }
            switch (fc) {
                case 'H':
                    // An hour token (table entry 8) ending at i reads the two value characters
                    // ending at j. Math.max and Math.min keep the substring inside the value, so a
                    // single remaining character is read on its own.
                    if (i >= 1 && pais_format.indexOf(string_const_pool[8], i - 1) == i - 1) {
                        nh = parseIntValue(
                                pvalue.substring(Math.max(0, j - 1),
                                                 Math.min(nvalue, j + 1)));
                        j -= 2;  // position apres le masque
                        i -= 2;
                    } else { // sinon on passe
                        // A letter that does not complete its token skips just one character in
                        // each string.
                        --j;
                        --i;
                    }
                    break;
                case 'M':
                    // Minutes use token entry 9, and seconds use entry 10, with the same
                    // two-character rule.
                    if (i >= 1 && pais_format.indexOf(string_const_pool[9], i - 1) == i - 1) { // minutes
                        nmin = parseIntValue(
                                pvalue.substring(Math.max(0, j - 1),
                                                 Math.min(nvalue, j + 1)));
                        j -= 2;
                        i -= 2;
                    } else { // sinon on passe
                        --j;
                        --i;
                    }
                    break;
                case 'S':
                    if (i >= 1 && pais_format.indexOf(string_const_pool[10], i - 1) == i - 1) {
                        nsec = parseIntValue(
                                pvalue.substring(Math.max(0, j - 1),
                                                 Math.min(nvalue, j + 1)));
                        j -= 2;
                        i -= 2;
                    } else {
                        --j;
                        --i;
                    }
                    break;
                case 'L':
                    // Milliseconds depend on the token length. Three letters (entry 11) read up to
                    // three digits as milliseconds. Two letters (entry 7) read centiseconds times
                    // 10, so "45" gives 450. A single letter reads tenths times 100, so "7" gives
                    // 700.
                    if (i >= 2 && pais_format.indexOf(string_const_pool[11], i - 2) == i - 2) {
                        nmil = parseIntValue(
                              pvalue.substring(Math.max(j - 2, 0),
                                             Math.min(nvalue, j + 1)));
                        j -= 3;
                        i -= 3;
                    } else if (i >= 1 && pais_format.indexOf(string_const_pool[7],i - 1) == i - 1) {
                        // centiemes convertis en millisecondes
                        nmil = parseIntValue(
                                pvalue.substring(Math.max(0, j - 1),
                                                 Math.min(nvalue, j + 1))) * 10;
                        j -= 2;
                        i -= 2;
                    } else {
                        // dixiemes convertis en millisecondes
                        nmil = parseIntValue(
                                pvalue.substring(Math.max(0, j),
                                                 Math.min(nvalue, j + 1))) * 100;
                        --j;
                        --i;
                    }
                    break;
                case 'J':
                    // Days take every consecutive digit leftward from j, collected in reverse and
                    // flipped back, so the day count has no fixed width: "123" gives 123 days.
                    // Only one mask character is consumed, and a day field with no digits parses
                    // as 0.
                    buf = new StringBuffer();
                    while (j >= 0) {
                        try {
                            fc = pvalue.charAt(j);
                        } catch (NumberFormatException e) {
                            throw e;
                        }
                        if (Character.isDigit(fc)) {
                            buf.append(fc);
                            --j;
                        } else {
                            break;
                        }
                    }
                    nj = parseIntValue(buf.reverse().toString());
                    --i;
                    break;
                case '+':
                    // A '-' at the value position that matches the mask's '+' makes the duration
                    // negative. Any other character there keeps it positive, and both positions
                    // move back by one.
                    if (j >=0 && pvalue.indexOf('-', j) == j) { // durée négative
                        nsign = -1;
                    }
                    --j;
                    --i;
                    break;
                default:
                    // Any other mask character, such as a separator, skips one character in both
                    // strings without checking that they match.
                    --j;
                    --i;
            }
        }
        // Parts never reached stay 0, and the sign stays 1 unless the '+' position held '-'.
        return new WDDuree(nj, nh, nmin, nsec, nmil, nsign);
    }

    /**
     * Renvoie la date au format ISO AAAA-MM-JJ
     *
     * @param date WDDate
     * @return String
     */
    public static final String formatDateIsoPlain(WDDate date){
        StringBuffer buffer = new StringBuffer(10);
        // Produces the same text as formatDateIsoDash.
        buffer.append(date.getChaineAnnee()).append('-').append(date.getChaineMois()).append('-').append(date.getChaineJour());

        return buffer.toString();
    }

    /**
     * Renvoie l'heure sous le format HH:MM:SS.CCC
     *
     * @param pHeure WDHeure
     * @return String
     */
    public static final String formatTimeColon(WDHeure pHeure){
        StringBuffer rheu = new StringBuffer(8 + 4); // 4 pour réserver 3 concat
        // Gives hour:minute:second.milliseconds with ':' and '.', using the full millisecond text
        // returned by the getter.
        rheu.append(pHeure.getChaineHeure()).append(':').append(pHeure.getChaineMinute()).append(':');
        rheu.append( pHeure.getChaineSeconde()).append('.').append( pHeure.getChaineMilliseconde());
        return rheu.toString();
    }

  /**
   * Extrait les groupes de "data" ; les groupes absents sont remplacés par une valeur par défaut.
   *
   * @param data String
   * @return String
   */
  public static final String extractDateCodeGroups(String data){
    String ret;

    // Null input or no match gives table entry 12; an empty string gives the empty-input literal.
    if (data == null) {
      ret = string_const_pool[12];
    } else if (data.equals("")) {
      ret = "";
    } else {
      StringBuffer res = new StringBuffer(4 * 2 + 1);
      Matcher matcher = getDateSplitPattern().matcher(data);
      boolean found = matcher.find();
      if (found) {
        int groupCount = matcher.groupCount();
        String part;
        // Four groups are always appended. Missing groups 1 to 3 take entry 1 and a missing group
        // 4 takes entry 2, the same defaults extractDateTimeParts uses for its time groups.
        for (int i = 1; i <= 4; i++) {
          part = null;
          if (i <= groupCount) {
            part = matcher.group(i);
          }
          try {
            if (part != null && !part.equals("")) {
              res.append(part);
            } else {
              switch (i) {
                case 1:
                case 2:
                case 3:
                  try {
                    res.append(string_const_pool[1]);
                  } catch (NumberFormatException e) {
                    throw e;
                  }
                  break;
                case 4:
                  res.append(string_const_pool[2]);
                  break;
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }
        }
        ret = res.toString();
      } else {
        ret = string_const_pool[12];
      }
    }
    return ret;
  }
    /**
     * Renvoie la date formatée
     *
     * @param date Date
     * @return String
     */
    public static final String formatDateShortLocale(Date date){
        String res;
        // A null date gives table entry 12. Otherwise the full compact format output is returned;
        // formatDateCompact and formatDate6 keep prefixes of it.
        if (date == null) {
            try {
                res = string_const_pool[12];
            } catch (NumberFormatException e) {
                throw e;
            }
        } else {
        SimpleDateFormat f = getCompactDateFormat();
        res = (f.format(date));
        }
        return res;
    }

    /**
     * Renvoie la date et l'heure formatées
     *
     * @param date Date
     * @return String
     */
    public static final String formatDateTime(Date date){
        String res;
        // A null date gives table entry 14; dayNumberToString builds a WDDate from this method's
        // output.
        if (date == null) {
            res = string_const_pool[14];
        } else {
            res = getDateTimeFormat().format(date);
        }
        return res;
    }

    /**
     * Created from table entry 82 on the first call and shared by formatDateLocale and
     * formatDateTime14.
     */
    private static SimpleDateFormat getIsoDateFormat() {
        if (isoDateFormat == null) {
            isoDateFormat=new SimpleDateFormat(string_const_pool[82]);
        }
        return isoDateFormat;
    }

    /**
     * Renvoie les 6 premiers caractères de la date formatée
     *
     * @param date Date
     * @return String
     */
    public static final String formatDate6(Date date){
        String res;
        // A null date gives table entry 101; otherwise the first 6 characters of the compact
        // format are kept, and substring throws if fewer are produced.
        if (date == null) {
            res = string_const_pool[101];
        } else {
            res = getCompactDateFormat().format(date).substring(0, 6);
        }
        return res;
    }

    /**
     * Compiles table entry 86 on the first call and returns the cached Pattern afterwards.
     */
    private static Pattern getDateSplitPattern() {
        if (dateSplitPattern == null) {
        	dateSplitPattern=Pattern.compile(string_const_pool[86]);
            return dateSplitPattern;
        } else {
            return dateSplitPattern;
        }
    }
    
    /**
     * Retourne faux si la valeur vaut zéro.
     *
     * @param valeur String
     * @return boolean
     */
    public static final boolean isNonZeroNumber(String valeur) {
        boolean ret = true;
        try {
            // An exact match with table entry 5 counts as non-zero without parsing.
            if (valeur.equals(string_const_pool[5])) {
                ret = true;
            } else {
                // parseIntValue reads only leading digits, so "000", "-0" and text with no leading
                // digit such as "abc" all give false, while "12x" gives true. A null argument
                // fails at equals with a NullPointerException.
                if (parseIntValue(valeur) == 0) { // if value is of the form 000 ...
                    ret = false;
                } else {
                    ret = true;
                }
            }
        } catch (NumberFormatException e) {
            throw e;
        }

        return ret;
    }

    /**
     * Renvoie le type d'une variable à partir de sa représentation en String.
     *
     * @param res String
     * @return int
     */
    public static int getTypeFromName(String res) {
        // Makes exact, case-sensitive comparisons against the table names. A name that matches
        // none gets the string type from WDChaine.getTypeChaineAnsiOuUnicode, just like the name
        // in entry 97. Codes 24 to 27 are the ones objectToDate, objectToTime, objectToDateTime
        // and objectToDuration pass to ValueAllocator.
        int tv;
        if (res.equals(string_const_pool[93])) {
            tv = 1;
        }
        else if (res.equals(string_const_pool[97])) {
            tv = WDChaine.getTypeChaineAnsiOuUnicode();
        } else if (res.equals(string_const_pool[98])) {
            tv = 24;
        } else if (res.equals(string_const_pool[92])) {
            tv = 26;
        } else if (res.equals(string_const_pool[94])) {
            tv = 27;
        } else if (res.equals(string_const_pool[100])) {
            tv = 8;
        } else if (res.equals(string_const_pool[99])) {
            tv = 9;
        } else if (res.equals(string_const_pool[95])) {
            tv = 25;
        } else if (res.equals(string_const_pool[91])) {
            tv = 10;
        } else if (res.equals(string_const_pool[96])) {
            tv = 12;
      } else {
            tv = WDChaine.getTypeChaineAnsiOuUnicode();
        }

        return tv;
    }

    /**
     * Created from table entry 102 on the first call and shared by formatDateTime.
     */
    private static SimpleDateFormat getDateTimeFormat() {
        if (dateTimeFormat == null) {
            dateTimeFormat=new SimpleDateFormat(string_const_pool[102]);
        }
        return dateTimeFormat;
    }


    /**
     * Retourne vrai si la valeur est numérique.
     *
     * @param str String
     * @return boolean
     */
    public static boolean isNumericString(String str) {
        // Only the first characters are checked, so "12abc" counts as numeric: the result tells
        // whether the text starts like a number, not whether all of it is one.
        boolean bNumeric = true;

        if (str == null || str.equals("")) {
            bNumeric = false;
        } else {
            // en 1ere position, un nombre peut commencer par :
            // ( +, -, .) ou un entier avant le .
            char carCour = str.charAt(0);
            try {
                if (Character.isDigit(carCour)) { // ou des charactères numeriques
                    bNumeric = true;
                } else {
                    switch (carCour) {
                        case '+':
                        case '-':
                            // A sign must be followed by a digit, or by '.' and then a digit: "+5"
                            // and "-.5" pass, while "+" and "-.x" fail.
                            if (str.length() <= 1 ||
                                (!Character.isDigit(str.charAt(1))
                                && (str.charAt(1) != '.' || str.length() <= 2
                                || !Character.isDigit(str.charAt(2))))) {
                                bNumeric = false;
                            }
                            break;
                        case '.':
                          // A leading '.' needs a digit right after it: ".5" passes and "." fails.
                          if (str.length() > 1 && Character.isDigit(str.charAt(1))){
                              bNumeric = true;
                          }else{
                              bNumeric = false;
                          }
                            break;
                        default:
                            bNumeric = false;
                    }
                }
            } catch (NumberFormatException e) {
              throw e;
          }
        }
        return bNumeric;
    }

	/**
	 * Fonction de transformation d'une chaine en nombre de type long.
	 * Parcourt et s'arrête au premier caractère différent de chiffre.
	 *
	 * @param str
	 *            String
	 * @return long
	 */
  public static final long parseLongValue(String str) {
    long lret = 0;
    char[] tab;
    int i, l;
    int sign = 1;
    int offset = 0;

    try {
      // Blanks at both ends are trimmed, one sign is accepted, and reading stops at the first
      // non-digit: "-12ab" gives −12, while "abc" and a blank string give 0.
      tab = str.trim().toCharArray(); // on ignore les blancs au debut
      l = tab.length;
      if (l == 0) {
        return 0;
      }
      if (tab[0] == '+') {
        offset = 1;
      } else if (tab[0] == '-') {
        sign = -1;
        offset = 1;
      }

      i = offset;
      while (i < l) {
        if (!Character.isDigit(tab[i])) {
          break;
        }
        // Character.digit also returns the value of non-ASCII digits that Character.isDigit
        // accepts. There is no overflow check, so more digits than a long can hold wrap according
        // to Java long arithmetic.
        lret = 10 * lret + Character.digit(tab[i], 10);
        ++i;
      }

    } catch (NumberFormatException e) {
      throw e;
    }
    // The sign is applied once, at the end.
    return lret * sign;
  }


    /**
     * Fonction de transformation d'une chaine en nombre de type entier.
     * Parcourt et s'arrête au premier caractère différent de chiffre.
     *
     * @param str String
     * @return int
     */
    public static final int parseIntValue(String str) {
        char[] tab;
        int i, l;
        int res = 0, sign = 1;
        int offset = 0;
        try {
            // Follows parseLongValue on int: optional sign, digits up to the first other
            // character, 0 for blank input, and wrap-around past the int range. Most field parsers
            // in this class rely on it, which is why a missing or non-numeric field reads as 0.
            tab = str.trim().toCharArray(); // on ignore les blancs au debut
            l = tab.length;
            if (l == 0) {
                return res;
            }
            if (tab[0] == '+') {
                offset = 1;
            } else if (tab[0] == '-') {
                sign = -1;
                offset = 1;
            }

            i = offset;
            while (i < l) {
                if (!Character.isDigit(tab[i])) {
                    break;
                }
                res = 10 * res + Character.digit(tab[i], 10);
                ++i;
            }

        } catch (NumberFormatException e) {
            throw e;
        }
        return res * sign;
    }

  /**
   *
   * @param ps String
   * @return byte[]
   */
  public static final byte[] encodeDefault(String ps) {
    // Encodes with CharsetMapper's default charset name, using encodeBytes' fallback on an
    // unsupported name.
    return encodeBytes(ps, CharsetMapper.getDefaultCharsetName());
  }

  /**
   * Fonction de transformation d'une chaine en nombre de type réel.
   * Parcourt et s'arrete au premier caractere qui n'est pas numerique.
   * Supporte la notation exponentielle scientifique, exemple : 123.45e-1
   *
   * @param str String
   * @return double
   */
  public static final double parseDoubleValue(String str) {
    char[] tab;
    int i, l;
    double res = 0;
    int sign = 1;
    int expSign = 1;
    int offset = 0, exp = 0;
    try {
    		// Trimming and sign handling follow parseIntValue.
    		tab = str.trim().toCharArray();
            l = tab.length;
            if (l == 0) {
                return res;
            }
            if (tab[0] == '+') {
                offset = 1;
            } else if (tab[0] == '-') {
                sign = -1;
                offset = 1;
            }
            i = offset;
            // Integer and fraction digits are accumulated into one whole number while decimals
            // counts the fraction digits; the decimal point is applied only at the end.
            while (i < l) {
                if (!Character.isDigit(tab[i])) {
                    break;
                }
                res = 10 * res + Character.digit(tab[i], 10);
                ++i;
            }

            int decimals = 0;
            // The point is optional and may come first, so ".5" reads 5 with one decimal and gives
            // 0.5.
            if (i < l && tab[i] == '.') {
                ++i;
            }
            while (i < l) {
                if (!Character.isDigit(tab[i])) {
                    break;
                }
                res = 10 * res + Character.digit(tab[i], 10);
                ++i;
                ++decimals;
            }

            // Recherche de l'exposant (notation scientifique)
            if (i < l && (tab[i] == 'e' || tab[i] == 'E' || tab[i] == 'd' || tab[i] == 'D')) {
                // Lecture de l'exposant.
                ++i;
                // The exponent marker may be e, E, d or D, followed by an optional sign; offset is
                // reused here for the sign's width.
                offset = 0;
                if (i < l && tab[i] == '+') {
                    ++offset;
                } else if (i < l && tab[i] == '-') {
                    ++offset;
                    expSign = -1;
                }
                i += offset;

                while (i < l) {
                    if (!Character.isDigit(tab[i])) {
                        break;
                    }
                    exp = 10 * exp + Character.digit(tab[i], 10);
                    ++i;
                }
                // A marker without digits leaves exp at 0, so "1e" gives 1.
                exp *= expSign;
            }
        // For "123.45e-1", res = 12345, decimals = 2 and exp = −1, so the result is 10^(−3) ·
        // 12345 = 12.345. res is a double, so digits beyond double precision are lost.
        return Math.pow(10,exp-decimals)*res*sign;
    } catch (NumberFormatException e) {
        throw e;
    }

  }

  /**
   *
   * @param ps String
   * @return byte[]
   */
  public static final byte[] encodeAnsi(String ps) {

    String charset;
    try {
      // In ANSI project mode the default charset name from CharsetMapper is used; otherwise table
      // entry 15 is the charset.
      if (WDProjet.getInstance().isModeAnsi()) {
        charset = CharsetMapper.getDefaultCharsetName();
      } else {
        charset = string_const_pool[15];
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    return encodeBytes(ps, charset);
  }

    /**
     * Fonction de parse hexa. Construction d'un entier depuis une chaine
     * hexadecimale. Signale une erreur pour chaque caractere non hexadecimal.
     *
     * @param str String
     * @return long
     */
   public static final long parseHexLong(String str)
    {
    long lret = 0;
    try {
      // Long.parseLong in base 16 handles the common case and also accepts a leading sign, so
      // "-1A" gives −26.
      lret = Long.parseLong(str,16);
	  }
    catch( NumberFormatException nfe)
	  {
	  	// Vérification du parse d'une chaine
	   int i, l;
       // Reached when parseLong fails: each character is checked, and every non-hex one is
       // reported through WDErreurManager.throwErrorMessages with message entry 6 formatted with
       // that character.
       l = str.length();
       i = 0;
       char c;
       while( i < l){
         c = str.charAt(i);
         switch(c)
         {
           case 'A':
           case 'B':
           case 'C':
           case 'D':
           case 'E':
           case 'F':
           case 'a':
           case 'b':
           case 'c':
           case 'd':
           case 'e':
           case 'f':
           case '0':
           case '1':
           case '2':
           case '3':
           case '4':
           case '5':
           case '6':
           case '7':
           case '8':
           case '9':
               break;
           default:
           	WDErreurManager.throwErrorMessages(
         		new String [] {
                  WDMSG.formatMessageArg1(
                     string_const_pool[6],
                     String.valueOf(c)
                  )
          	    }
        	 );
         }
         ++i;
       }
       // que des chiffres : valeur hors des entiers signés, lue sur 64 bits (au-delà, l'erreur remonte)
       if (l > 0) lret = Long.parseUnsignedLong(str, 16);
	  }
    // Worked cases: "FFFFFFFFFFFFFFFF" fails parseLong, passes the check and comes back as −1 from
    // parseUnsignedLong. An empty string fails parseLong, skips both the loop and the unsigned
    // parse, and returns 0.
    return lret;
  }

  /**
   * Décode une chaine masquée par xor.
   *
   */
  private static String xorDecode(char[] s) {
    // Changes the given array in place: each character is xored with one of five masks chosen by
    // its index modulo 5. The pattern therefore repeats every five characters, and applying it
    // twice restores the input.
    int LAST_IDX = s.length;
    int i = 0;
    char c;
    int mask;
    for (; LAST_IDX > i; i++) {
      c = s[i];

      switch (i % 5) {
        case 0:
          mask = 'b';

          break;

        case 1:

          mask = 15;

          break;

        case 2:
          mask = 119;

          break;

        case 3:
          mask = 36;

          break;

        default:
          mask = '?' + 32;
      }

      s[i] = (char) (c ^ mask);
    }

    // intern() makes equal table entries share one String instance.
    return new String(s)
        .intern();
  }

  /**
   * Convertit la chaine en tableau de caracteres ; un tableau de moins de deux
   * caracteres voit son premier caractere masque par xor.
   *
   * @param s String
   * @return char[]
   */
  private static char[] toXorChars(String s) {
    char[] res = s.toCharArray();
    // Only a one-character string gets this extra xor with 0x5f on its single character. Empty
    // strings and strings of two or more characters pass through unchanged before xorDecode
    // applies its own masks.
    if (res.length < 2 && res.length > 0){
      res[0] ^= 0x5f;
    }
    return res;
  }
}
