package fr.pcsoft.wdjava.framework.ini;

import fr.pcsoft.wdjava.framework.WDObjet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lecture/écriture des fichiers INI : des sections "[section]" suivies de lignes "clé=valeur".
 * Les noms de section et de clé sont comparés sans tenir compte de la casse.
 */
public class IniFile {

    /**
     * @return la valeur de la clé, ou <code>defaut</code> si la clé, la section ou le fichier n'existe pas.
     */
    public static String read(String section, String key, String defaut, String file) {
        // A missing file loads as an empty list, so the default is returned.
        List<String> lines = load(file);
        if (lines == null) {
            return defaut;
        }
        int debut = findSection(lines, section);
        // A missing section gives -1 for start and end, and findKey then finds nothing.
        int pos = findKey(lines, debut, endOfSection(lines, debut), key);
        // The value is everything after the first '=', untrimmed: "cle = val" gives " val".
        return pos >= 0 ? lines.get(pos).substring(lines.get(pos).indexOf('=') + 1) : defaut;
    }

    /**
     * Ecrit la valeur d'une clé (section et fichier créés au besoin).
     * <code>WDObjet.NULL</code> en valeur supprime la clé ; en clé, supprime toute la section.
     * @return false si l'élément à supprimer n'existe pas ou si le fichier n'a pu être écrit.
     */
    public static boolean write(String section, WDObjet key, WDObjet value, String file) {
        List<String> lines = load(file);
        if (lines == null) {
            return false;
        }
        // With duplicate sections or keys, only the first one found is read or changed.
        int debut = findSection(lines, section);
        int fin = endOfSection(lines, debut);
        if (key == WDObjet.NULL) {
            if (debut < 0) {
                return false;
            }
            // Removes the header and every line up to the next header, comments and blank lines
            // included.
            lines.subList(debut, fin).clear();
        } else {
            String nom = key.getString();
            int pos = findKey(lines, debut, fin, nom);
            if (value == WDObjet.NULL) {
                if (pos < 0) {
                    return false;
                }
                lines.remove(pos);
            } else if (pos >= 0) {
                // The line is rebuilt from the given key name, so its former case and spacing
                // around '=' are lost.
                lines.set(pos, nom + "=" + value.getString());
            } else if (debut >= 0) {
                // Inserted at the section's end, after its trailing blank lines, just before the
                // next header.
                lines.add(fin, nom + "=" + value.getString());
            } else {
                // A new section goes at the end of the file; a missing file is created by save.
                lines.add("[" + section + "]");
                lines.add(nom + "=" + value.getString());
            }
        }
        return save(lines, file);
    }

    private static int findSection(List<String> lines, String section) {
        for (int i = 0; i < lines.size(); i++) {
            String l = lines.get(i).trim();
            // Spaces inside the brackets are ignored: "[ Main ]" matches "main".
            if (l.startsWith("[") && l.endsWith("]") && l.substring(1, l.length() - 1).trim().equalsIgnoreCase(section)) {
                return i;
            }
        }
        return -1;
    }

    /** Index de la ligne qui suit la section (début de la section suivante ou fin du fichier). */
    private static int endOfSection(List<String> lines, int debut) {
        if (debut < 0) {
            return -1;
        }
        int i = debut + 1;
        // Any line starting with '[' after trimming ends the section, even without a closing
        // bracket.
        while (i < lines.size() && !lines.get(i).trim().startsWith("[")) {
            i++;
        }
        return i;
    }

    private static int findKey(List<String> lines, int debut, int fin, String key) {
        // Lines before the first header are never searched, since debut must be 0 or more.
        for (int i = debut + 1; debut >= 0 && i < fin; i++) {
            int egal = lines.get(i).indexOf('=');
            // egal > 0 skips lines starting with '=' as well as lines without '='.
            if (egal > 0 && lines.get(i).substring(0, egal).trim().equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    /** @return les lignes du fichier (aucune s'il n'existe pas), null s'il n'a pu être lu. */
    private static List<String> load(String file) {
        List<String> lines = new ArrayList<String>();
        File f = new File(file);
        // A missing file gives an empty list, not null, so write can create it.
        if (f.exists()) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
                for (String l = in.readLine(); l != null; l = in.readLine()) {
                    lines.add(l);
                }
            } catch (IOException e) {
                // null means unreadable; callers then return the default or false.
                return null;
            }
        }
        return lines;
    }

    private static boolean save(List<String> lines, String file) {
        File f = new File(file);
        if (f.getParentFile() != null) {
            // If the folders cannot be created, opening the file fails and false is returned.
            f.getParentFile().mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            for (String l : lines) {
                // Lines are written in UTF-8 with "\n"; readLine dropped the former line endings,
                // so "\r\n" files come back with "\n".
                out.write(l + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
