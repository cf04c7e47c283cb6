/*
 * Loads, saves, deletes and initialises persistent named parameters through the ParameterStore
 * singleton, with each call wrapped in a ServiceRegistry context. The context name is picked by
 * index from contextNames: 0 for init, 1 for both deletes, 2 for load, 3 for save. All methods
 * except the no-argument supprimeParametre are synchronized on the class, so those calls never
 * overlap one another. Contexts are ended in finally once the try is entered.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.persistence.ParameterStore;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;

/**
 * <p>
 * Fonctions statiques de gestion des paramètres persistants.
 * </p>
 */
public class WDAPIPersist {

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>chargeParametre</code></b>.
     */
    public static WDChaine chargeParametre(String nom) {
        // The default returned for a missing parameter is the empty string.
        return chargeParametre(nom, "");
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>chargeParametre</code></b>.
     */
    public synchronized static WDChaine chargeParametre(String nom, String valeurDefaut) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[2]);
        try {
            // A null or empty name returns the default without consulting the store.
            if ((nom == null) || nom.equals(""))
                return new WDChaine(valeurDefaut);

            String valeur = ParameterStore.getInstance().loadParameter(nom);

            // A null from loadParameter means the name is absent. For example,
            // chargeParametre("x", "5") with nothing stored returns "5".
            if (valeur == null)
                return new WDChaine(valeurDefaut);

            return new WDChaine(valeur);
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>initParametre</code></b>.
     */
    public static void initParametre(int mode) {
        // Passes null as the second argument to ParameterStore.init.
        initParametre(mode, null);
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>initParametre</code></b>.
     */
    public synchronized static void initParametre(int mode, WDObjet objet) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[0]);
        try {
            // The mode and object are handed to ParameterStore as they are, and their meaning is
            // set there.
            ParameterStore.init(mode, objet);
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>sauveParametre</code></b>.
     */
    public synchronized static void sauveParametre(String nom, String texte) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[3]);
        try {
            // A null or empty name makes the save a no-op with no error reported.
            if ((nom != null) && !nom.equals("")) {
                // la valeur est tronquée au premier caractère nul
                int pos = texte.indexOf(0);
                String valeur = pos != -1 ? texte.substring(0, pos) : texte;

                ParameterStore.getInstance().saveParameter(nom, valeur);
            }
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>supprimeParametre</code></b>.
     */
    public static WDBooleen supprimeParametre() {
        // This overload is not synchronized, so it can run at the same time as the synchronized
        // methods. It shares context index 1 with the named delete.
        WDContexte context = ServiceRegistry.runFunction(contextNames[1]);
        try {
            return new WDBooleen(ParameterStore.getInstance().deleteAllParameters());
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>supprimeParametre</code></b>.
     */
    public synchronized static WDBooleen supprimeParametre(String nom) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[1]);
        try {
            // The name is passed through without the null or empty check that load and save apply.
            return new WDBooleen(ParameterStore.getInstance().deleteParameter(nom));
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * There are four context names, built once at class load, and the index order matters to the
     * callers above.
     */
    private static final String[] contextNames = new String[]{
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars(""))
    };

    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; length > i; i++) {

            // Each char is XORed with one of five constants, cycled by position modulo 5.
            chars[i] ^= (char) switch (i % 5) {
                case 0 -> 0x00000079;
                case 1 -> 0x0000007b;
                case 2 -> 0x0000006e;
                case 3 -> 0x0000007a;
                default -> 0x00000039;
            };

        }
        // The result is interned so that equal names share one instance.
        return new String(chars).intern();
    }

    private static char[] toDecodableChars(String s) {
        final char[] charValues = s.toCharArray();
        // Only a one-char input is pre-XORed with the default-branch constant.
        if (charValues.length < 2 && charValues.length > 0) {
            charValues[0] ^= 0x00000039;
        }
        return charValues;
    }


}
