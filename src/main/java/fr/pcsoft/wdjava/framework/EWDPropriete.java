package fr.pcsoft.wdjava.framework;

/** Proprietes des dates, heures et durees (..Annee, ..Mois, ...). */
public enum EWDPropriete
{
    /**
     * WDDate.opIncProp adds days for every constant other than PROP_ANNEE and PROP_MOIS.
     */
    PROP_ANNEE, PROP_MOIS, PROP_JOUR, PROP_HEURE, PROP_MINUTE, PROP_SECONDE, PROP_MILLISECONDE
}
