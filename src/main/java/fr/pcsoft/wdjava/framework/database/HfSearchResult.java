/*
 * Snapshot of a data file's position, as it was when saved: whether the file was outside its
 * records, whether the found state held, a copy of the current record's values, and the filter in
 * force. The single shared DEFAULT instance stands for a position the engine keeps itself, and
 * getArgumentHolder turns the snapshot into the holder passed on when it is restored.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;

/**
 * Position sauvegardee d'un fichier de donnees : etat trouve / en dehors, enregistrement courant et filtre.<br>
 * La position par defaut est tenue par le moteur : sa restauration lui est demandee (hasError()).
 */
public class HfSearchResult
{
    /**
     * Sentinel returned by getDefault; hasError tells it apart by identity only.
     */
    private static final HfSearchResult DEFAULT = new HfSearchResult(null, false, true, null, null, false);

    private final boolean atEnd;
    private final boolean active;
    private final Object[] values;
    private final NamedRef filter;
    private final boolean dirty;

    public HfSearchResult(CursorState cursor, boolean atEnd, boolean active, Object[] values, NamedRef filter, boolean dirty)
    {
        this.atEnd = atEnd;
        this.active = active;
        // The array is cloned so later edits to the caller's record do not change the saved
        // values; null stays null.
        this.values = values == null ? null : values.clone();
        this.filter = filter;
        this.dirty = dirty;
    }

    public static HfSearchResult getDefault()
    {
        return DEFAULT;
    }

    public boolean hasError()
    {
        // Identity test: a new instance built with the same arguments as DEFAULT still reports
        // false.
        return this == DEFAULT;
    }

    public boolean isAtEnd()
    {
        return atEnd;
    }

    public boolean isActive()
    {
        return active;
    }

    public NamedRef getDynamicFilter()
    {
        return filter;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public ArgumentHolder getArgumentHolder()
    {
        // Maps atEnd to cancelled, active to ready and the saved values (possibly null) to the
        // arguments.
        ArgumentHolder holder = new ArgumentHolder();
        holder.setCancelled(atEnd);
        holder.setReady(active);
        holder.setArguments(values);
        return holder;
    }
}
