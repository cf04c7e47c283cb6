package fr.pcsoft.wdjava.framework;

/** Entier sur 8 octets. */
public class WDEntier8 extends WDEntier
{
    public WDEntier8()
    {
    }

    public WDEntier8(long valeur)
    {
        super(valeur);
    }

    @Override
    protected long borner(long v)
    {
        return v;
    }

    @Override
    public int getTypeVar()
    {
        return 9;
    }
}
