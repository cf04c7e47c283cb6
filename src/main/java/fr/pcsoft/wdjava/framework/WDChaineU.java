/*
 * Same storage as WDChaine, but reports TYPE_CHAINE_UNICODE whatever the project mode.
 */
package fr.pcsoft.wdjava.framework;

/** Chaine Unicode. */
public class WDChaineU extends WDChaine
{
    public WDChaineU(String valeur)
    {
        super(valeur);
    }

    @Override
    public int getTypeVar()
    {
        return TYPE_CHAINE_UNICODE;
    }
}
