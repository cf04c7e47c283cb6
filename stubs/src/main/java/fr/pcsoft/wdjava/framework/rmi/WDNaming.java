// Stand-in for the remote data server lookup (not rebuilt): the remote server is not available here,
// so every lookup fails.
package fr.pcsoft.wdjava.framework.rmi;

import java.io.IOException;

/**
 * Recherche d'un serveur de donnees distant par son adresse.
 */
public final class WDNaming
{
    private WDNaming()
    {
    }

    public static Object lookup(String url) throws IOException
    {
        throw new IOException("Remote data server not available: " + url);
    }
}
