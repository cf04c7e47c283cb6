package fr.pcsoft.wdjava.framework.persistence;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

import java.io.File;

/**
 * Paramètres persistants de l'application (chargeParametre, sauveParametre...) rangés dans un
 * {@link PersistenceStore}. Par défaut : les préférences Android de l'application.
 */
public class ParameterStore {

    /**
     * Replaced by every init call; callers holding the old instance keep the old store.
     */
    private static ParameterStore instance = null;

    private final PersistenceStore store;

    private ParameterStore(PersistenceStore store) {
        this.store = store;
    }

    /**
     * Choisit le support des paramètres.
     * @param mode type de support (voir {@link PersistenceBase#create(int, Object)})
     * @param param nom des préférences ou chemin du fichier ; null : nom du package de l'application
     */
    public static synchronized void init(int mode, WDObjet param) {
        // Needs a current activity, because both the default name and the files directory come
        // from it.
        Activity activite = ActiviteHolder.getCurrentActivity();
        String nom = activite.getPackageName();
        // An explicit param wins. Otherwise mode 1 uses the package name as the preferences name,
        // and other modes use a file with that name in the app's files directory.
        String support = param != null ? param.getString() : mode == 1 ? nom : new File(activite.getFilesDir(), nom).getPath();
        instance = new ParameterStore(PersistenceBase.create(mode, support));
    }

    public static synchronized ParameterStore getInstance() {
        // Lazily falls back to mode 1 with the package name, the default Android preferences.
        if (instance == null) {
            init(1, null);
        }
        return instance;
    }

    /** @return la valeur du paramètre, null s'il n'existe pas. */
    public String loadParameter(String nom) {
        return store.readString(nom);
    }

    public void saveParameter(String nom, String valeur) {
        // Flushed after every write so that a file-based store is written at once.
        store.writeValue(nom, valeur);
        store.flush();
    }

    public boolean deleteParameter(String nom) {
        boolean res = store.deleteValue(nom);
        store.flush();
        return res;
    }

    public boolean deleteAllParameters() {
        return store.deleteFile();
    }
}
