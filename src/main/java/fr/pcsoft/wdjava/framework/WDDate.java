/*
 * Keeps year, month and day as separate ints. Reading text splits AAAAMMJJ by position. Weekday,
 * day of year and additions go through a GregorianCalendar built on demand and read back. Checked
 * setters clamp the month to 1–12 and the day to the month length; the unchecked ones store
 * anything, so estValide or verifDate must be called before trusting the value.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.codepage.CalendarUtil;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Date ; forme texte AAAAMMJJ, valeur entiere = numero du jour (ValueConverter.julianDayNumber). */
public class WDDate extends WDTexteAffichable
{
    private int annee, mois, jour;

    /** Date du jour. */
    public WDDate()
    {
        setCalendrier(new GregorianCalendar());
    }

    /** Date au format AAAAMMJJ. */
    public WDDate(String valeur)
    {
        lire(valeur);
    }

    /** Entier lu dans s[debut, fin[ : 0 si la partie est absente, -1 si elle n'est pas numerique. */
    static int champ(String s, int debut, int fin)
    {
        // Bounds are clipped to the length, so missing parts give 0: "2024" reads as year 2024,
        // month 0, day 0. A part such as "20x4" gives -1.
        String p = s.substring(Math.min(debut, s.length()), Math.min(fin, s.length()));
        return p.isEmpty() ? 0 : p.matches("\\d+") ? Integer.parseInt(p) : -1;
    }

    private void lire(String s)
    {
        annee = champ(s, 0, 4);
        mois = champ(s, 4, 6);
        jour = champ(s, 6, 8);
    }

    private GregorianCalendar calendrier()
    {
        // Calendar months are 0-based. GregorianCalendar is lenient by default, so an impossible
        // day such as 31 in month 2 rolls into the next month instead of failing.
        return new GregorianCalendar(annee, mois - 1, jour);
    }

    private void setCalendrier(Calendar cal)
    {
        annee = cal.get(Calendar.YEAR);
        mois = cal.get(Calendar.MONTH) + 1;
        jour = cal.get(Calendar.DAY_OF_MONTH);
    }

    private int nbJoursMois()
    {
        // Length of the month, for example 29 for annee 2024, mois 2. A mois outside 1–12 rolls
        // into another year through leniency.
        return new GregorianCalendar(annee, mois - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean estValide()
    {
        // A year range of 1–9999 means getChaineAnnee gives exactly four digits for any valid
        // date.
        return annee >= 1 && annee <= 9999 && mois >= 1 && mois <= 12 && jour >= 1 && jour <= nbJoursMois();
    }

    /** Signale une date invalide si demande ; renvoie sa validite. */
    public boolean verifDate(boolean erreur)
    {
        boolean valide = estValide();
        // Only an invalid date with erreur set raises the error, passing its text form.
        if (!valide && erreur)
            WDErreurManager.throwError(getString());
        return valide;
    }

    public boolean isBissextile()
    {
        return new GregorianCalendar().isLeapYear(annee);
    }

    /** Vrai pour une date temporaire que l'on peut modifier sur place. */
    public boolean isVariableInterne()
    {
        return false;
    }

    public WDDate getClone()
    {
        // Copies through the text form. A value set without checks that is wider than its field,
        // such as month 123, shifts the fields that follow it.
        return new WDDate(getString());
    }

    public int _getAnnee()
    {
        return annee;
    }

    public int _getMois()
    {
        return mois;
    }

    public int _getJour()
    {
        return jour;
    }

    public WDObjet getAnnee()
    {
        return new WDEntier(annee);
    }

    public WDObjet getMois()
    {
        return new WDEntier(mois);
    }

    public WDObjet getJour()
    {
        return new WDEntier(jour);
    }

    public String getChaineAnnee()
    {
        return String.format("%04d", annee);
    }

    public String getChaineMois()
    {
        return String.format("%02d", mois);
    }

    public String getChaineJour()
    {
        return String.format("%02d", jour);
    }

    /** Jour de la semaine : 1 lundi ... 7 dimanche. */
    public int getNumeroJour()
    {
        return CalendarUtil.toWDDayOfWeek(calendrier().get(Calendar.DAY_OF_WEEK));
    }

    /** Rang du jour dans son annee. */
    public int nbJourAnneeCourante()
    {
        return calendrier().get(Calendar.DAY_OF_YEAR);
    }

    public String getJourEnLettre()
    {
        return CalendarUtil.getDayName(getNumeroJour());
    }

    public String getJourEnLettreSur3()
    {
        return CalendarUtil.getDayNameShort(getNumeroJour());
    }

    public String getMoisEnLettre()
    {
        return CalendarUtil.getMonthName(mois);
    }

    public String getMoisEnLettreSur3()
    {
        return CalendarUtil.getMonthNameShort(mois);
    }

    // Affectations verifiees : le jour est ramene dans le mois (setJour(31) donne le dernier jour).

    public void setAnnee(int valeur)
    {
        annee = valeur;
        // Re-clamps the day: 29/02/2024 followed by setAnnee(2023) gives 28/02/2023.
        setJour(jour);
    }

    public void setMois(int valeur)
    {
        mois = Math.max(1, Math.min(12, valeur));
        setJour(jour);
    }

    public void setJour(int valeur)
    {
        // For example, setJour(0) gives 1, and setJour(40) in April gives 30.
        jour = Math.max(1, Math.min(nbJoursMois(), valeur));
    }

    public void setAnneeSansVerif(int valeur)
    {
        annee = valeur;
    }

    public void setMoisSansVerif(int valeur)
    {
        mois = valeur;
    }

    public void setJourSansVerif(int valeur)
    {
        jour = valeur;
    }

    /** Ajoute des annees, des mois ou des jours (..Annee++, ..Jour += n). */
    public void opIncProp(EWDPropriete prop, WDObjet valeur)
    {
        GregorianCalendar cal = calendrier();
        // PROP_ANNEE adds years, PROP_MOIS adds months, and any other property adds days.
        // Calendar.add carries over and pins the day to the month end, so 31/01/2024 plus one
        // month gives 29/02/2024.
        cal.add(prop == EWDPropriete.PROP_ANNEE ? Calendar.YEAR : prop == EWDPropriete.PROP_MOIS ? Calendar.MONTH : Calendar.DAY_OF_MONTH, valeur.getInt());
        setCalendrier(cal);
    }

    public void opDecProp(EWDPropriete prop, WDObjet valeur)
    {
        opIncProp(prop, new WDEntier(-valeur.getInt()));
    }

    @Override
    public String getString()
    {
        return getChaineAnnee() + getChaineMois() + getChaineJour();
    }

    @Override
    public long getLong()
    {
        return ValueConverter.julianDayNumber(annee, mois, jour);
    }

    @Override
    public int getTypeVar()
    {
        return 24;
    }

    @Override
    public boolean isDate()
    {
        return true;
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        // Reads the other object's date text, so any value offering getDate can be assigned; the
        // fields are not checked.
        lire(valeur.getDate());
    }
}
