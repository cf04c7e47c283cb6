/*
 * Keeps persistence data in a private SharedPreferences file named at construction. All reads and
 * writes go directly to that file, so nothing waits for a flush.
 */
package fr.pcsoft.wdjava.framework.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

/**
 * Stockage persistant dans les préférences Android (SharedPreferences) de l'application.
 */
public class PreferencesStorage extends KeyValueStorage {

    private final String name;
    private final SharedPreferences preferences;

    protected PreferencesStorage(String name) {
        this.name = name;
        // Needs a current activity at construction time.
        preferences = ActiviteHolder.getCurrentActivity().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getStorageName() {
        return name;
    }

    @Override
    protected String get(String key) {
        return preferences.getString(key, null);
    }

    @Override
    protected void put(String key, String value) {
        // Each write is committed at once and synchronously; a null value removes the key.
        SharedPreferences.Editor editor = preferences.edit();
        (value != null ? editor.putString(key, value) : editor.remove(key)).commit();
    }

    @Override
    public boolean deleteFile() {
        // Clears every key of this preferences file and returns whether the commit succeeded.
        return preferences.edit().clear().commit();
    }
}
