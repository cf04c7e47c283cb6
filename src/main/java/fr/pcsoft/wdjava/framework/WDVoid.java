package fr.pcsoft.wdjava.framework;

/** Resultat d'une procedure qui ne renvoie rien. */
public class WDVoid extends WDObjet
{
    private final String nomProcedure;

    public WDVoid(String nomProcedure)
    {
        this.nomProcedure = nomProcedure;
    }

    @Override
    public WDObjet getNom()
    {
        return new WDChaine(nomProcedure);
    }
}
