// Stand-in for the remote data server interfaces (not rebuilt): the remote server is not available here.
package fr.pcsoft.wdjava.framework.rmi;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;

/**
 * Serveur de donnees distant : donne acces a son moteur HyperFile.
 */
public interface IWDServeurRMI extends WDRemote
{
    HFRemoteService getHF() throws RemoteCallException;
}
