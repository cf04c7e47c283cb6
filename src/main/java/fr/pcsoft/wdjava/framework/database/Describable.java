package fr.pcsoft.wdjava.framework.database;

/**
 * Marqueurs des series de valeurs (valeur d'une cle composee ou liste de valeurs) : la serie commence par
 * LIST_MARKER, ses elements "nom" VALUE_SEPARATOR "valeur" sont separes par ITEM_SEPARATOR, et une valeur peut
 * demander la borne minimale ou maximale de sa rubrique.
 * Les valeurs sont des caracteres de controle qui ne figurent pas dans un texte saisi.
 */
public interface Describable
{
    char LIST_MARKER = '\u0001';
    char ITEM_SEPARATOR = '\u0002';
    char VALUE_SEPARATOR = '\u0003';
    char MIN_VALUE_MARKER = '\u0004';
    char MAX_VALUE_MARKER = '\u0005';
}
