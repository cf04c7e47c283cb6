package fr.pcsoft.wdjava.framework;

/** Action executee a la fin d'un traitement (PCode). */
public interface ActionFin
{
    /**
     * Takes no arguments: any data the action needs must be captured when it is created.
     */
    void executer();
}
