package fr.pcsoft.wdjava.framework;

/** Duree, en millisecondes ; chaque partie (_getJour, _getHeure...) porte le signe de la duree. */
public class WDDuree extends WDTexteAffichable
{
    private long millisecondes;

    public WDDuree()
    {
    }

    public WDDuree(long millisecondes)
    {
        this.millisecondes = millisecondes;
    }

    public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe)
    {
        this.millisecondes = signe * ((((jours * 24L + heures) * 60 + minutes) * 60 + secondes) * 1000 + millisecondes);
    }

    public boolean isDureeNegative()
    {
        return millisecondes < 0;
    }

    public int _getJour()
    {
        return (int) (millisecondes / 86400000L);
    }

    public int _getHeure()
    {
        return (int) (millisecondes / 3600000L % 24);
    }

    public int _getMinute()
    {
        return (int) (millisecondes / 60000L % 60);
    }

    public int _getSeconde()
    {
        return (int) (millisecondes / 1000L % 60);
    }

    public int _getMilliSeconde()
    {
        return (int) (millisecondes % 1000);
    }

    public int _getCentiemeSeconde()
    {
        return _getMilliSeconde() / 10;
    }

    public int _getDixiemeSeconde()
    {
        return _getMilliSeconde() / 100;
    }

    @Override
    public String getString()
    {
        return Long.toString(millisecondes);
    }

    @Override
    public long getDuree()
    {
        return millisecondes;
    }

    @Override
    public int getTypeVar()
    {
        return 27;
    }

    @Override
    public boolean isDuree()
    {
        return true;
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        millisecondes = valeur.getDuree();
    }
}
