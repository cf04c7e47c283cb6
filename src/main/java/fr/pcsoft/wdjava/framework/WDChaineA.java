/*
 * Same storage as WDChaine, but reports TYPE_CHAINE_ANSI whatever the project mode.
 */
package fr.pcsoft.wdjava.framework;

/** Chaine ANSI. */
public class WDChaineA extends WDChaine
{
    public WDChaineA()
    {
    }

    public WDChaineA(String valeur)
    {
        super(valeur);
    }

    @Override
    public int getTypeVar()
    {
        return TYPE_CHAINE_ANSI;
    }
}
