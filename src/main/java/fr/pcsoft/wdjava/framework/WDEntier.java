package fr.pcsoft.wdjava.framework;

/** Entier sur 4 octets. */
public class WDEntier extends WDTexteAffichable implements Numerique
{
    protected long valeur;

    public WDEntier()
    {
    }

    public WDEntier(int valeur)
    {
        this.valeur = valeur;
    }

    public WDEntier(long valeur)
    {
        this.valeur = borner(valeur);
    }

    public WDEntier(double valeur)
    {
        this.valeur = borner((long) valeur);
    }

    public WDEntier(String valeur)
    {
        setValeur(valeur);
    }

    public WDEntier(WDObjet valeur)
    {
        setValeur(valeur);
    }

    /** Ramene la valeur a la taille du type. */
    protected long borner(long v)
    {
        return (int) v;
    }

    @Override
    public String getString()
    {
        return Long.toString(valeur);
    }

    @Override
    public int getInt()
    {
        return (int) valeur;
    }

    @Override
    public long getLong()
    {
        return valeur;
    }

    @Override
    public double getDouble()
    {
        return valeur;
    }

    @Override
    public boolean getBoolean()
    {
        return valeur != 0;
    }

    @Override
    public int getTypeVar()
    {
        return 8;
    }

    @Override
    public boolean isEntier()
    {
        return true;
    }

    @Override
    public boolean isNull()
    {
        return valeur == 0;
    }

    @Override
    public void setValeur(WDObjet objet)
    {
        valeur = borner(objet.getLong());
    }
}
