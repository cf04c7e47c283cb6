package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur d'un appel au service distant (contrat de HFRemoteService).
 */
public class RemoteCallException extends Exception
{
}
