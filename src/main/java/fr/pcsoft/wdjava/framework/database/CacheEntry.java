package fr.pcsoft.wdjava.framework.database;

/**
 * Marque d'un cache d'enregistrements : l'enregistrement courant et sa position au moment de la marque.
 */
public class CacheEntry
{
    private final Object[] record;
    private final int position;

    public CacheEntry(RecordCache cache, Object[] record, int position)
    {
        // The array is kept as given, not copied, so later changes to it show through getRecord().
        this.record = record;
        this.position = position;
    }

    public Object[] getRecord()
    {
        return record;
    }

    public int getPosition()
    {
        return position;
    }
}
