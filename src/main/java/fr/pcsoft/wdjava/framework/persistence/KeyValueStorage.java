/*
 * Maps the persistence operations onto a flat string store that subclasses supply through get and
 * put, where get returns null for an absent key and put with null removes it. Each property of a
 * node is kept under "node/number": 13 holds a control's value, 14 its QUID and 12 the checksum,
 * 18 a header or number, 6 to 10 the column layout and 1, 3 and 5 window data. Application-wide
 * flags use the root node. Reads rebuild WDEntier values from these strings, and buildNodeName
 * both computes a node and records it on the object.
 */
package fr.pcsoft.wdjava.framework.persistence;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.ChampBase;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCodeExtended;

/**
 * Stockage persistant à plat (clé -> valeur) : mêmes enregistrements que {@link FilePersistence},
 * chaque propriété d'un noeud étant rangée sous la clé "noeud/numéro".
 */
abstract class KeyValueStorage extends PersistenceBase {

    private static final String ROOT = "";

    /** Valeur de la clé, null si absente. */
    protected abstract String get(String key);

    /** Enregistre la valeur ; null supprime la clé. */
    protected abstract void put(String key, String value);

    /**
     * For example, node "FEN_A.SAI_Nom" with i = 13 gives the key "FEN_A.SAI_Nom/13".
     */
    private static String key(String node, int i) {
        return node + "/" + i;
    }

    private WDEntier entier(String node, int i) {
        String v = get(key(node, i));
        // An absent key yields null rather than a number, so callers can tell that nothing was
        // saved.
        return v != null ? new WDEntier(v) : null;
    }

    /** Lit un couple "a,b" dans res[pos] et res[pos+1]. */
    private void couple(String node, int i, WDEntier[] res, int pos) {
        String v = get(key(node, i));
        // A value with no comma leaves both slots null; "12,34" fills them with 12 and 34, and any
        // third part is ignored.
        String[] data = v != null ? v.split(",") : new String[0];
        if (data.length > 1) {
            res[pos] = new WDEntier(data[0]);
            res[pos + 1] = new WDEntier(data[1]);
        }
    }

    @Override
    public String readChamp(ChampBase ctrl) {
        String node = buildNodeName(ctrl);
        // The saved value counts only when the QUID and checksum stored beside it both equal the
        // control's current ones; a mismatch or a missing entry gives null.
        boolean ok = ("" + ctrl.getQUID()).equals(get(key(node, 14))) && ctrl.getChecksum().equals(get(key(node, 12)));
        return ok ? get(key(node, 13)) : null;
    }

    @Override
    public void writeChamp(ChampBase ctrl, String value) {
        String node = buildNodeName(ctrl);
        put(key(node, 13), value);
        put(key(node, 14), "" + ctrl.getQUID());
        put(key(node, 12), ctrl.getChecksum());
    }

    @Override
    public void writeValue(String property, String value) {
        put(property, value);
    }

    @Override
    public String readString(String key) {
        return get(key);
    }

    @Override
    public boolean deleteValue(String key) {
        // Reports whether the key existed before removal, so deleting an absent key returns false.
        boolean existe = get(key) != null;
        put(key, null);
        return existe;
    }

    @Override
    public String[] splitPath(String property) {
        int pos = property.lastIndexOf('/');
        // Splits at the last slash: "a/b/c" gives {"a/b", "c"}, while "x" gives the root node and
        // "x".
        return pos > -1 ? new String[]{property.substring(0, pos), property.substring(pos + 1)} : new String[]{ROOT, property};
    }

    @Override
    public WDEntier readNumber(ChampBase ctrl) {
        String node = buildNodeName(ctrl);
        // Only the checksum is compared here; on a match the number under 18 is returned, which is
        // still null if it was never written.
        return ctrl.getChecksum().equals(get(key(node, 12))) ? entier(node, 18) : null;
    }

    @Override
    public WDEntier[] readRootEntiers() {
        // Slots 0-1 come from the pair under key 5, slots 2-3 from the pair under key 3, then
        // single values from keys 1, 0, 2 and 4; each missing entry leaves its slot null.
        WDEntier[] res = new WDEntier[8];
        couple(ROOT, 5, res, 0);
        couple(ROOT, 3, res, 2);
        res[4] = entier(ROOT, 1);
        res[5] = entier(ROOT, 0);
        res[6] = entier(ROOT, 2);
        res[7] = entier(ROOT, 4);
        return res;
    }

    @Override
    public WDEntier[] readWindowEntiers(WDFenetre win) {
        String node = buildNodeName(win);
        if (!win.getChecksum().equals(get(key(node, 12)))) {
            return null;
        }
        WDEntier[] res = new WDEntier[5];
        couple(node, 5, res, 0);
        couple(node, 3, res, 2);
        res[4] = entier(node, 1);
        return res;
    }

    @Override
    public WDEntier[] readControlEntiers(WDObjetAPCodeExtended ctrl) {
        String node = buildNodeName(ctrl);
        // The order matches the control branch of writeColumnData: width, position, input order,
        // margin, then verticalise.
        return new WDEntier[]{entier(node, 9), entier(node, 8), entier(node, 10), entier(node, 6), entier(node, 7)};
    }

    @Override
    public void writeWindowData(String nodeName, String libelle, String position, String taille, String checksum) {
        put(key(nodeName, 5), libelle);
        put(key(nodeName, 3), position);
        put(key(nodeName, 1), taille);
        put(key(nodeName, 12), checksum);
    }

    @Override
    public void writeColumnData(String nodeName, String header, String largeur, String position, String ordreSaisie, String marge, String verticalise, String checksum, boolean isControl) {
        if (!isControl) {
            put(key(nodeName, 18), header);
            put(key(nodeName, 12), checksum);
        } else {
            put(key(nodeName, 9), largeur);
            put(key(nodeName, 8), position);
            put(key(nodeName, 10), ordreSaisie);
            put(key(nodeName, 6), marge);
            put(key(nodeName, 7), verticalise);
        }
    }

    @Override
    public void writeFlags(String nodeName, String version, boolean rtl, boolean syncViaProDisk, boolean hasCheckSumField, boolean saveWinDimPos) {
        // Root keys 5, 3 and 1 are written only when window size and position are saved, otherwise
        // kept as they were.
        if (saveWinDimPos) {
            put(key(ROOT, 5), nodeName);
            put(key(ROOT, 3), version);
            put(key(ROOT, 1), rtl ? "1" : "0");
        }
        put(key(ROOT, 0), syncViaProDisk ? "1" : "0");
        put(key(ROOT, 2), hasCheckSumField ? "1" : "0");
        put(key(ROOT, 4), saveWinDimPos ? "1" : "0");
    }

    @Override
    public String buildNodeName(WDObjetAPCodeExtended ctrl) {
        String node;
        // A window's node is its name; a column's node is its parent's node, a dot and its name;
        // any other control's node is its window name, the buildPath result, a dot and its name.
        if (ctrl.isFenetre()) {
            node = ctrl._getNom();
        } else if (ctrl.isColonne()) {
            node = buildNodeName((WDObjetAPCodeExtended) ctrl.getPere()) + "." + ctrl._getNom();
        } else {
            node = ctrl.getFenetreMere().getNomFenetre() + buildPath("", (ChampSaisie) ctrl, ".") + "." + ctrl._getNom();
        }
        ctrl.setNomNoeudPersistance(node, getType());
        return node;
    }
}
