/*
 * Pairs a WDDate with a WDHeure. Text is split so that the first eight characters go to the date
 * and the rest to the time, and most accessors delegate to one part. The sans-verif setters write
 * through unchecked, so verifDateHeure is what checks the pair afterwards.
 * getNbMillisecondesDepuisOrigine rebuilds the instant in UTC from both parts.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Date et heure ; forme texte AAAAMMJJHHMMSSCC. */
public class WDDateHeure extends WDTexteAffichable
{
    private WDDate date;
    private WDHeure heure;

    /** Date et heure courantes. */
    public WDDateHeure()
    {
        date = new WDDate();
        heure = new WDHeure();
    }

    public WDDateHeure(String valeur)
    {
        lire(valeur);
    }

    private void lire(String s)
    {
        // Short input is tolerated: "2024" gives a date with month and day 0, and an empty time
        // string is passed to WDHeure.
        date = new WDDate(s.substring(0, Math.min(8, s.length())));
        heure = new WDHeure(s.length() > 8 ? s.substring(8) : "");
    }

    /** Signale une date ou une heure invalide si demande. */
    public void verifDateHeure(boolean erreur)
    {
        // The time is checked only when errors are requested and the date is valid. With erreur
        // false, nothing is checked and the call has no effect.
        if (date.verifDate(erreur) && erreur)
            heure.verifHeure();
    }

    /** Millisecondes ecoulees depuis le 01/01/1970 (date et heure lues en temps universel). */
    public long getNbMillisecondesDepuisOrigine()
    {
        // clear() zeroes every field before the set, so nothing from the current clock leaks in.
        // The calendar is lenient, so out-of-range parts roll over; for example, hour 24 moves to
        // the next day. Milliseconds come from the time's text form, parsed as an int.
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(date._getAnnee(), date._getMois() - 1, date._getJour(), heure._getHeure(), heure._getMinute(), heure.getSeconde().getInt());
        cal.set(Calendar.MILLISECOND, Integer.parseInt(heure.getChaineMilliseconde()));
        return cal.getTimeInMillis();
    }

    public WDObjet getAnnee()
    {
        return date.getAnnee();
    }

    public WDObjet getMois()
    {
        return date.getMois();
    }

    public WDObjet getJour()
    {
        return date.getJour();
    }

    public WDObjet getTHeure()
    {
        return heure.getTHeure();
    }

    public WDObjet getMinute()
    {
        return heure.getMinute();
    }

    public WDObjet getSeconde()
    {
        return heure.getSeconde();
    }

    public String getChaineAnnee()
    {
        return date.getChaineAnnee();
    }

    public String getChaineMois()
    {
        return date.getChaineMois();
    }

    public String getChaineJour()
    {
        return date.getChaineJour();
    }

    public String getChaineHeure()
    {
        return heure.getChaineHeure();
    }

    public String getChaineMinute()
    {
        return heure.getChaineMinute();
    }

    public String getChaineSeconde()
    {
        return heure.getChaineSeconde();
    }

    public String getChaineMilliseconde()
    {
        return heure.getChaineMilliseconde();
    }

    /**
     * Writes straight to the date fields with no clamp; call verifDateHeure afterwards.
     */
    public void setAnneeSansVerif(int valeur)
    {
        date.setAnneeSansVerif(valeur);
    }

    public void setMoisSansVerif(int valeur)
    {
        date.setMoisSansVerif(valeur);
    }

    public void setJourSansVerif(int valeur)
    {
        date.setJourSansVerif(valeur);
    }

    public void setHeureSansVerif(int valeur)
    {
        heure.setHeureSansVerif(valeur);
    }

    public void setMinuteSansVerif(int valeur)
    {
        heure.setMinuteSansVerif(valeur);
    }

    public void setSecondeSansVerif(int valeur)
    {
        heure.setSecondeSansVerif(valeur);
    }

    public void setMillisecondeSansVerif(int valeur)
    {
        heure.setMillisecondeSansVerif(valeur);
    }

    @Override
    public String getString()
    {
        return date.getString() + heure.getString();
    }

    @Override
    public String getDate()
    {
        return date.getString();
    }

    @Override
    public String getHeure()
    {
        return heure.getString();
    }

    @Override
    public int getTypeVar()
    {
        return 26;
    }

    @Override
    public boolean isDateHeure()
    {
        return true;
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        // Assignment reads the other object's date-time text and splits it as lire does, without
        // checking it.
        lire(valeur.getDateHeure());
    }
}
