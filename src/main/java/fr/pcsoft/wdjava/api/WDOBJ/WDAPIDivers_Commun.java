package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.FocusReleaseError;
import fr.pcsoft.wdjava.framework.exception.WDObjetException;
import fr.pcsoft.wdjava.framework.ihm.Composant;

/**
 * <p>
 * Fonctions statiques diverses communes aux plateformes.
 * </p>
 */
public class WDAPIDivers_Commun {

    /**
     * Paramètre <code>argIndex</code> d'une fonction, vu comme un objet du type attendu.
     * @throws IllegalArgumentException si le paramètre n'est pas de ce type.
     */
    protected static <T> T castParam(WDObjet param, int argIndex, Class<T> type) {
        // A null from checkType means param is not of the requested type.
        T res = param.checkType(type);
        if (res == null) {
            // The error text is built for the offending object from code 1000.
            throw new IllegalArgumentException(new WDObjetException(param).describeError(1000));
        }
        return res;
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>repriseSaisie</code></b> : redonne le focus au champ et termine le traitement en cours.
     */
    public static void repriseSaisie(WDObjet champ) {
        // Always throws, so code after repriseSaisie never runs; an argument that is not a
        // Composant gives IllegalArgumentException instead.
        throw new FocusReleaseError(castParam(champ, 1, Composant.class));
    }
}
