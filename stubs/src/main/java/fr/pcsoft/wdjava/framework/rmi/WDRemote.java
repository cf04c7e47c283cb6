// Stand-in for the remote data server interfaces (not rebuilt): the remote server is not available here.
package fr.pcsoft.wdjava.framework.rmi;

/**
 * Objet accessible a distance par le serveur de donnees.
 */
public interface WDRemote
{
}
