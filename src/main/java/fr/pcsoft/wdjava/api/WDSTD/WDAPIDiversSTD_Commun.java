package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.codepage.Clipboard;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.RandomGenerator;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;

public class WDAPIDiversSTD_Commun {

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>entierVersHexa</code></b>.
     */
    public static final WDChaine entierVersHexa(WDObjet objet) {
        return entierVersHexa(objet, 0);
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>entierVersHexa</code></b>.
     */
    public static final WDChaine entierVersHexa(WDObjet objet, int taille) {
        return new WDChaine(ValueConverter.formatHexGroups(objet, taille));
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>estImpair</code></b>.
     */
    public static WDBooleen estImpair(WDObjet objet) {
        boolean valeur = (objet.getInt() % 2) != 0;
        return new WDBooleen(valeur);
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>estPair</code></b>.
     */
    public static WDBooleen estPair(WDObjet objet) {
        boolean valeur = (objet.getInt() % 2) == 0;
        return new WDBooleen(valeur);
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>hasard</code></b>.
     */
    public static WDEntier hasard(int max) {
        return hasard(1, max);
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>hasard</code></b>.
     */
    public static WDEntier hasard(int min, int max) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[1]);
        try {
            return new WDEntier(RandomGenerator.nextInt(min, max));
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>hasard</code></b>.
     */
    public static WDReel hasard() {
        WDContexte context = ServiceRegistry.runFunction(contextNames[1]);
        try {
            return new WDReel(RandomGenerator.nextDouble());
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>hexaVersEntier</code></b>.
     */
    public static final WDObjet hexaVersEntier(String hexa) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[3]);
        try {
            long valeur = ValueConverter.parseHexLong(hexa);

            if ((valeur >= Integer.MIN_VALUE) && (valeur <= Integer.MAX_VALUE))
                return new WDEntier(valeur);
            else
                return new WDEntier8(valeur);
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>initHasard</code></b>.
     */
    public static void initHasard() {
        initHasard(-1);
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>initHasard</code></b>.
     */
    public static void initHasard(int graine) {
        RandomGenerator.setSeed(graine);
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>pressePapier</code></b>.
     */
    public static WDChaine pressePapier() {
        WDContexte context = ServiceRegistry.runFunction(contextNames[4]);
        try {
            return new WDChaine(Clipboard.getClipboardText());
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>pressePapierFormat</code></b>.
     */
    public static WDBooleen pressePapierFormat(int formatDemande) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[2]);
        try {
            int format = Clipboard.getClipboardState();
            return new WDBooleen(formatDemande == format);
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>URLDecode</code></b>.
     */
    public static WDChaine urlDecode(String texte) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[6]);
        try {
            return new WDChaine(FileUtils.decodeUrl(texte));
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>URLEncode</code></b>.
     */
    public static WDChaine urlEncode(String texte) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[5]);
        try {
            return new WDChaine(FileUtils.encodeUrl(texte));
        } finally {
            context.finExecFoncWL();
        }
    }

    /**
     * <p>
     * Fonction statique correspondant à la fonction WL
     * <b><code>versPressePapier</code></b>.
     */
    public static WDBooleen versPressePapier(WDObjet objet) {
        WDContexte context = ServiceRegistry.runFunction(contextNames[0]);
        try {
            return new WDBooleen(Clipboard.setClipboardText(objet));
        } finally {
            context.finExecFoncWL();
        }
    }

    private static final String[] contextNames = new String[]{
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars("")),
            decode(toDecodableChars(""))
    };

    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; length > i; i++) {

            chars[i] ^= (char) switch (i % 5) {
                case 0 -> 0x00000051;
                case 1 -> 0x00000005;
                case 2 -> 0x00000019;
                case 3 -> 0x00000027;
                default -> 0x00000004;
            };

        }
        return new String(chars).intern();
    }

    private static char[] toDecodableChars(String s) {
        final char[] charValues = s.toCharArray();
        if (charValues.length < 2 && charValues.length > 0) {
            charValues[0] ^= 0x00000004;
        }
        return charValues;
    }


}
