package fr.pcsoft.wdjava.framework;

import java.math.BigDecimal;
import java.math.MathContext;

/** Reel (double) ; sa forme texte garde 15 chiffres significatifs. */
public class WDReel extends WDTexteAffichable implements Numerique
{
    private double valeur;

    public WDReel()
    {
    }

    public WDReel(double valeur)
    {
        this.valeur = valeur;
    }

    @Override
    public String getString()
    {
        if (Double.isNaN(valeur) || Double.isInfinite(valeur))
            return Double.toString(valeur);
        return new BigDecimal(valeur, new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    @Override
    public double getDouble()
    {
        return valeur;
    }

    @Override
    public long getLong()
    {
        return (long) valeur;
    }

    @Override
    public int getTypeVar()
    {
        return 12;
    }

    @Override
    public boolean isReel()
    {
        return true;
    }

    @Override
    public void setValeur(WDObjet objet)
    {
        valeur = objet.getDouble();
    }
}
