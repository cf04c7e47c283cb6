/*
 * Keys of the option map that each query element holds, read through Element.getOption.
 */
package fr.pcsoft.wdjava.framework.query.requete;

/**
 * Options d'un element de requete.
 */
public enum EWDOptionRequete
{
    TYPE_SOUS_REQUETE, OPERATEUR_SOUS_REQUETE, NOT_IN, NOT_BETWEEN, NOT_LIKE, LIKE_COMMENCE_PAR, LIKE_FINI_PAR,
    LIKE_CONTIENT, LIKE_CASE_SENSITIVE, TRI, INDEX_RUB, SELECT
}
