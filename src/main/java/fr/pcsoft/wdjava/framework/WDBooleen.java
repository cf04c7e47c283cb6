/*
 * Holds one boolean and exposes it through the WDObjet accessors: text "1" or "0", number 1 or 0,
 * and assignment from any other object through that object's getBoolean.
 */
package fr.pcsoft.wdjava.framework;

/** Booleen ; sa forme texte est "1" (vrai) ou "0" (faux). */
public class WDBooleen extends WDTexteAffichable
{
    private boolean valeur;

    /**
     * Starts as false, the field's Java default, so getString gives "0".
     */
    public WDBooleen()
    {
    }

    public WDBooleen(boolean valeur)
    {
        this.valeur = valeur;
    }

    @Override
    public boolean getBoolean()
    {
        return valeur;
    }

    @Override
    public String getString()
    {
        return valeur ? "1" : "0";
    }

    @Override
    public long getLong()
    {
        return valeur ? 1 : 0;
    }

    @Override
    public int getTypeVar()
    {
        return 1;
    }

    @Override
    public boolean isBooleen()
    {
        return true;
    }

    @Override
    public void setValeur(boolean valeur)
    {
        this.valeur = valeur;
    }

    @Override
    public void setValeur(WDObjet objet)
    {
        valeur = objet.getBoolean();
    }
}
