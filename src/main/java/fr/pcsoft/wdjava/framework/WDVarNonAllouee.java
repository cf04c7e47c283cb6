package fr.pcsoft.wdjava.framework;

/** Marque une variable pas encore allouee. */
public final class WDVarNonAllouee extends WDObjet
{
    public static final WDObjet ref = new WDVarNonAllouee();

    private WDVarNonAllouee()
    {
    }
}
