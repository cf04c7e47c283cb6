package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;

import java.util.Calendar;

/** Heure ; forme texte HHMMSSCC, valeur entiere = centiemes de seconde depuis minuit. */
public class WDHeure extends WDTexteAffichable
{
    private int heure, minute, seconde, milliseconde;
    private String ampm = "";

    /** Heure courante. */
    public WDHeure()
    {
        Calendar cal = Calendar.getInstance();
        heure = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        seconde = cal.get(Calendar.SECOND);
        milliseconde = cal.get(Calendar.MILLISECOND);
    }

    /** Heure au format HHMMSS, suivi des centiemes (2 chiffres) ou des millisecondes (3 chiffres). */
    public WDHeure(String valeur)
    {
        lire(valeur);
    }

    private void lire(String s)
    {
        heure = WDDate.champ(s, 0, 2);
        minute = WDDate.champ(s, 2, 4);
        seconde = WDDate.champ(s, 4, 6);
        milliseconde = s.length() >= 9 ? WDDate.champ(s, 6, 9) : WDDate.champ(s, 6, 8) * 10;
    }

    public boolean estValide()
    {
        return heure >= 0 && heure <= 23 && minute >= 0 && minute <= 59 && seconde >= 0 && seconde <= 59
            && milliseconde >= 0 && milliseconde <= 999;
    }

    /** Signale une heure invalide. */
    public void verifHeure()
    {
        if (!estValide())
            WDErreurManager.throwError(getString());
    }

    public int _getHeure()
    {
        return heure;
    }

    public int _getMinute()
    {
        return minute;
    }

    public WDObjet getTHeure()
    {
        return new WDEntier(heure);
    }

    public WDObjet getMinute()
    {
        return new WDEntier(minute);
    }

    public WDObjet getSeconde()
    {
        return new WDEntier(seconde);
    }

    public String getChaineHeure()
    {
        return String.format("%02d", heure);
    }

    public String getChaineMinute()
    {
        return String.format("%02d", minute);
    }

    public String getChaineSeconde()
    {
        return String.format("%02d", seconde);
    }

    public String getChaineMilliseconde()
    {
        return String.format("%03d", milliseconde);
    }

    /** Indicateur matin/apres-midi tel qu'il a ete donne par le masque de saisie ("" sinon). */
    public String getAMPM()
    {
        return ampm;
    }

    public void setAMPM(String valeur)
    {
        ampm = valeur;
    }

    public void setHeureSansVerif(int valeur)
    {
        heure = valeur;
    }

    public void setMinuteSansVerif(int valeur)
    {
        minute = valeur;
    }

    public void setSecondeSansVerif(int valeur)
    {
        seconde = valeur;
    }

    public void setMillisecondeSansVerif(int valeur)
    {
        milliseconde = valeur;
    }

    @Override
    public String getString()
    {
        return getChaineHeure() + getChaineMinute() + getChaineSeconde() + String.format("%02d", milliseconde / 10);
    }

    @Override
    public long getLong()
    {
        return ((heure * 60L + minute) * 60 + seconde) * 100 + milliseconde / 10;
    }

    @Override
    public int getTypeVar()
    {
        return 25;
    }

    @Override
    public boolean isHeure()
    {
        return true;
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        lire(valeur.getHeure());
    }
}
