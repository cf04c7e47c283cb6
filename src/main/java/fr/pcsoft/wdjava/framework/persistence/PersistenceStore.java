/*
 * Contract for a persistent store of control values, window geometry, column layout, application
 * flags and free-form parameters. Implementations decide where the data lives, and callers name
 * each stored item through nodes built by buildNodeName.
 */
package fr.pcsoft.wdjava.framework.persistence;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.ChampBase;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCodeExtended;

/**
 * Support d'enregistrement persistant (valeurs des champs, position des fenêtres, paramètres).
 */
public interface PersistenceStore {

    /**
     * The shown implementations return 1 for Android preferences and 3 plus the variant for XML
     * files.
     */
    int getType();

    String readChamp(ChampBase ctrl);

    void writeChamp(ChampBase ctrl, String value);

    void writeValue(String property, String value);

    String readString(String key);

    boolean deleteValue(String key);

    boolean deleteFile();

    String[] splitPath(String property);

    WDEntier readNumber(ChampBase ctrl);

    WDEntier[] readRootEntiers();

    WDEntier[] readWindowEntiers(WDFenetre win);

    WDEntier[] readControlEntiers(WDObjetAPCodeExtended ctrl);

    void writeWindowData(String nodeName, String libelle, String position, String taille, String checksum);

    void writeColumnData(String nodeName, String header, String largeur, String position, String ordreSaisie, String marge, String verticalise, String checksum, boolean isControl);

    void writeFlags(String nodeName, String version, boolean rtl, boolean syncViaProDisk, boolean hasCheckSumField, boolean saveWinDimPos);

    String getStorageName();

    String buildNodeName(WDObjetAPCodeExtended ctrl);

    String getPath(WDObjetAPCodeExtended ctrl);

    String buildPath(String nodePath, ChampBase ctrl, String part);

    /**
     * The XML store writes to disk only here, while the preferences store commits on every write.
     */
    void flush();

    void attachWindow(WDFenetre win);

    void setAutoSave(ChampBase ctrl, boolean enabled);
}
