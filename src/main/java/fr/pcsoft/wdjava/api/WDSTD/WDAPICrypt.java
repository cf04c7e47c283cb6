package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Fonctions statiques de cryptage.
 * </p>
 */
public class WDAPICrypt {

    /**
     * <p>Fonction statique correspondant à la fonction WL
     * <b><code>crypte</code></b>.
     * Chiffrement AES (clé de 128 bits tirée du SHA-256 du mot de passe), sans vecteur aléatoire : un même texte et
     * un même mot de passe donnent toujours le même résultat, en hexadécimal (sans caractère nul) pour pouvoir
     * être enregistré puis comparé. <code>mode</code> et <code>format</code> ne changent pas le résultat.
     */
    public static WDObjet crypte(WDObjet valeur, String cle, int mode, boolean format) {
        try {
            // SHA-256 always gives 32 bytes; only the first 16 become the AES key, giving a
            // 128-bit key whatever the key text's length.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(ValueConverter.encodeDefault(cle));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
            // PKCS5 padding always adds 1 to 16 bytes: 10 bytes give 16, 16 bytes give 32, and an
            // empty value still gives one 16-byte block.
            byte[] crypte = cipher.doFinal(ValueConverter.encodeDefault(valeur.getString()));
            return new WDChaine(ValueConverter.decodeBytesDefault(StringUtils.encodeBytes(crypte)));
        } catch (GeneralSecurityException e) {
            // Checked security exceptions become unchecked, so callers never get a partial result.
            throw new IllegalStateException(e);
        }
    }
}
