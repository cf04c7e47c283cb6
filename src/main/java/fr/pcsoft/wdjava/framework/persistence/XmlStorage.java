/*
 * Keeps persistence data in a Properties table that is loaded from an XML file at construction and
 * written back as a whole by flush. Reads and writes in between touch only memory, so changes are
 * lost unless flush is called.
 */
package fr.pcsoft.wdjava.framework.persistence;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stockage persistant dans un fichier XML. Les écritures sont gardées en mémoire jusqu'à {@link #flush()}.
 */
public class XmlStorage extends KeyValueStorage {

    private final File file;
    private final int variant;
    private final Properties values = new Properties();

    protected XmlStorage(Object param, int variant) {
        this.file = new File(param.toString());
        this.variant = variant;
        // A missing file simply means an empty store; a read error is passed to
        // WDErreurManager.throwError.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.loadFromXML(in);
            } catch (IOException e) {
                WDErreurManager.throwError(e.getMessage());
            }
        }
    }

    @Override
    public int getType() {
        // For example, a variant of 1 gives type 4.
        return 3 + variant;
    }

    @Override
    public String getStorageName() {
        return file.getPath();
    }

    @Override
    protected String get(String key) {
        return values.getProperty(key);
    }

    @Override
    protected void put(String key, String value) {
        if (value != null) {
            values.setProperty(key, value);
        } else {
            values.remove(key);
        }
    }

    @Override
    public void flush() {
        // Rewrites the whole file from memory, which drops any key removed since the load.
        try (OutputStream out = new FileOutputStream(file)) {
            values.storeToXML(out, null);
        } catch (IOException e) {
            WDErreurManager.throwError(e.getMessage());
        }
    }

    @Override
    public boolean deleteFile() {
        // Memory is cleared even when there is no file, in which case the result is false.
        values.clear();
        return file.exists() && file.delete();
    }
}
