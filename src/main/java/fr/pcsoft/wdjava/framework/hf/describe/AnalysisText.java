package fr.pcsoft.wdjava.framework.hf.describe;

import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Description des fichiers de donnees de l'analyse sous forme de texte simple (ressource brute du nom de l'analyse).<br>
 * Une ligne "fichier nom" declare un fichier ; chaque ligne "rubrique nom type taille cle" qui suit lui ajoute une
 * rubrique (cle : 0 aucune, 1 unique, 2 avec doublons ; type 24 : identifiant automatique). Les lignes vides et
 * celles qui commencent par # sont ignorees.
 */
public class AnalysisText
{
    /**
     * Charge la description dans la session.
     * @return false si le flux ne declare aucun fichier (ce n'est pas une description sous cette forme) : la session
     *         n'est alors pas modifiee.
     */
    public static boolean loadFromStream(HyperFileSession session, InputStream flux)
    {
        // Last declared file: rubrique lines attach to it, and null at the end means no file was
        // declared.
        CursorState fichier = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(flux, StandardCharsets.UTF_8)))
        {
            // Reading stops at end of stream or at the first line that is not a declaration, a
            // blank line or a # comment. Everything loaded before that stays in the session.
            for (String ligne = in.readLine(); ligne != null; ligne = in.readLine())
            {
                // Trimming first stops leading spaces from producing an empty first word. A blank
                // line splits to a single "" and is skipped below.
                String[] mots = ligne.trim().split("\\s+");
                // A rubrique line before any fichier line matches no branch and ends the reading
                // like any unknown word.
                if (mots[0].equals("fichier"))
                {
                    fichier = new CursorState(mots[1]);
                    // The table is added at once, and its rubriques then reach it through fichier.
                    session.addTable(fichier);
                }
                else if (mots[0].equals("rubrique") && fichier != null)
                {
                    ColumnInfo rubrique = new ColumnInfo(mots[1]);
                    // Type, size and key in line order: "rubrique num 24 8 1" gives an automatic
                    // identifier of size 8 with a unique key.
                    rubrique.setDescription(Integer.parseInt(mots[2]), Integer.parseInt(mots[3]), Integer.parseInt(mots[4]));
                    fichier.addField(rubrique);
                }
                else if (!mots[0].equals("") && !mots[0].startsWith("#"))
                    break;
            }
        }
        catch (IOException e)
        {
            return false;
        }
        // Closing is set only when at least one file was declared.
        if (fichier != null)
            session.setClosing(true);
        return fichier != null;
    }
}
