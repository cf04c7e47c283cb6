package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.HFAccessException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CursorState extends WDDataAccess implements DataAccessible, Describable
{

  private static final String[]		messages;

  // toutes les colonnes de l'\u00e9l\u00e9ment
  protected LinkedHashMap				fields				= new LinkedHashMap<>();

  protected int								cacheKey			= 0;

  protected boolean				active2				= false;

  protected boolean				outOfRange			= true;

  // toutes les \u00e9l\u00e9ments charg\u00e9s dans cette variable
  protected Object[]							rowValues			= null;

  protected FilterSpec				cachedResult		= null;

  long								handle;

  protected boolean				pagedFetch;

  public boolean updateValues(CursorState source, String champ_dest, String dest_param, int saveRecordMode)
  {

    try
    {
      boolean modification = false;

      // Bit 0x800 of saveRecordMode lets values be written into read-only columns. Bit 0x20 gives
      // columns that have no source counterpart their empty value.
      boolean readOnlyRecord = ((saveRecordMode & 0x800) == 2048);
      boolean replaceMissingValues = ((saveRecordMode & 0x20) == 32);

      // With no destination list, columns are paired by name. Composite key columns are skipped
      // silently here, while the explicit-list branch below reports them.
      if (champ_dest == null)
      {
        // on associe les colonnes par leur nom et on utilise la
        // conversion automatique
        Collection v = fields.values();
        ColumnInfo l, r;
        WDObjet valeur;
        Iterator it = v.iterator();

        ArrayList paramToChange = null;
        if (replaceMissingValues)
          paramToChange = new ArrayList<ColumnInfo>();

        while (it.hasNext())
        {
          l = (ColumnInfo) it.next();
          r = (ColumnInfo) source.getItem(l.getName());

          if (r != null)
          {
            if (readOnlyRecord || !l.isReadOnly())
            {
              if (!l.isCompositeKey())
              {
                valeur = r.getValeur();

                // The connector refuses nulls here, so a null source value becomes an empty
                // WDEntier for numeric columns and an empty WDChaine otherwise.
                if (valeur.isValeurNull() && !isNullAllowed())
                {
                  // le connecteur refuse les valeurs nulles
                  // on converti vers un type vide
                  if (l.isNumeric())
                    valeur = new WDEntier();
                  else
                    valeur = new WDChaine();
                }

                l.setValeur(valeur);
                modification = true;
              }
            }
          }
          else if (replaceMissingValues)
          {
            paramToChange.add(l);
          }
        }

        // Reported when not a single column was copied, for example when the two sides share no
        // column name.
        if (!modification)
          WDErreurManager
              .reportError(WDMSG.format(messages[50], WDMSG.getText(messages[52]))
                  + "\n" + WDMSG.format(messages[54], getName2(), source.getName2())); //$NON-NLS-1$

        if (replaceMissingValues)
        {
          Iterator iterator = paramToChange.iterator();
          while (iterator.hasNext())
          {
            // on ajoute des valeurs null avec le bon type
            ColumnInfo collonne = (ColumnInfo) iterator.next();
            collonne.setValeur(collonne.getEmptyValue().toString());
          }
        }
      }
      else
      {
        ArrayList src = null;
        ArrayList dest = null;
        String[] parsed;
        ColumnInfo param;

        // An empty destination list targets every column of this element, in declaration order.
        if (champ_dest.equals("")) //$NON-NLS-1$
        {
          dest = new ArrayList(fields.values());
        }
        else
        {
          parsed = StringUtils.split(champ_dest, messages[49]);
          dest = new ArrayList(parsed.length);
          for (int i = 0; i < parsed.length; i++)
          {
            param = getField(StringUtils.normalize(parsed[i].trim().toLowerCase()));
            dest.add(param);
          }
        }

        if (dest_param != null)
        {
          if (dest_param.equals("")) //$NON-NLS-1$
          {
            // An empty source list replaces the destination list with the source's columns and
            // leaves src null, so each pair is then found by name.
            dest = new ArrayList(source.getFields().values());
            src = null;
          }
          else
          {
            // construction de la liste source
            parsed = StringUtils.split(dest_param, messages[49]);
            src = new ArrayList(parsed.length);
            for (int i = 0; i < parsed.length; i++)
            {
              param = source.getField(StringUtils.normalize(parsed[i].trim().toLowerCase()));
              src.add(param);
            }
          }

          // The two lists are paired by position, so their sizes must agree; 3 destination names
          // against 2 source names is reported.
          if (src != null && dest.size() != src.size())
          {
            WDErreurManager.reportError(WDMSG.format(messages[50], WDMSG.getText(messages[52]))
                + "\n" + WDMSG.format(messages[51], String.valueOf(dest.size()), String.valueOf(src.size()))); //$NON-NLS-1$
          }
        }

        ColumnInfo l, r;
        for (int i = 0; i < dest.size(); i++)
        {
          l = (ColumnInfo) dest.get(i);
          if (!readOnlyRecord && l.isReadOnly())
            // impossible d'avoir des valeurs en consultation
            WDErreurManager.reportError(WDMSG.format(messages[50],
                                      WDMSG.getText(messages[52])) + "\n" //$NON-NLS-1$
                + WDMSG.format(messages[55], getName2(), l.getName()));

          if (l.isCompositeKey())
            WDErreurManager.reportError(WDMSG.format(messages[50],
                                      WDMSG.getText(messages[52])) + "\n" //$NON-NLS-1$
                + WDMSG.format(messages[53], l.getName()));

          // Without a source list, each destination column takes the source column of the same
          // name.
          if (src == null)
            r = ((ColumnInfo) source.getItem(l.getName()));
          else
            r = ((ColumnInfo) src.get(i));

          if (r != null)
          {
            WDObjet valeur = r.getValeur();

            if (valeur.isValeurNull() && !isNullAllowed())
            {
              // le connecteur refuse les valeurs nulles
              // on converti vers un type vide
              if (l.isNumeric())
                valeur = new WDEntier();
              else
                valeur = new WDChaine();
            }

            l.setValeur(valeur);

            modification = true;
          }
          else
          {
            if (replaceMissingValues)
              // on ajoute une valeur null avec le bon type
              l.setValeur(l.getEmptyValue().toString());
          }
        }

        if (!modification)
          // aucune modification n'a \u00e9t\u00e9 apport\u00e9e
          WDErreurManager
              .reportError(WDMSG.format(messages[50], WDMSG.getText(messages[52]))
                  + "\n" + WDMSG.format(messages[54], getName2(), source.getName2())); //$NON-NLS-1$

        if (replaceMissingValues)
        {
          // on ajoute des valeurs null avec le bon type
          ColumnInfo collonne = null;
          Collection v = fields.values();
          Iterator it = v.iterator();
          while (it.hasNext())
          {
            collonne = (ColumnInfo) it.next();
            // Columns already in the destination list were handled by the loop above; only the
            // others get their empty value.
            if (dest != null && dest.contains(collonne))
              continue;
            collonne.setValeur(collonne.getEmptyValue().toString());
          }
        }
      }

      return modification;

    }
    catch (SerializableException e)
    {
      throw e;
    }
  }

  /**
   * In an invalid state the column's record cache is rebuilt locally; otherwise the change is sent
   * to the remote side through the handle.
   */
  public boolean applyToField(ColumnInfo col, int modificationField)
  {
    boolean valide = true;
    if (!isInvalidState())
    {
      // Records cached under cacheKey are released before the cache is replaced, so none is kept
      // twice.
      if (col.getRecordCache() != null)
        // on retire du cache les enregistrements servant \u00e0 trouver cette
        // valeur
        col.getRecordCache().release(cacheKey);

      RecordCache record = new RecordCache(col, cacheKey);
      col.setRecordCache(record);
      // on lance le processus de cache
      record.setCaching(true);

      // dans la mise \u00e0 jour de l'objet
      // on conserve le m\u00eame filtre
      if (modificationField == 16384 && cachedResult != null)
        col.setFilterApplied(true);
      return valide;
    }

    try
    {
      long index = col.getRemoteIndex();
      // An IllegalArgumentException is taken to mean the column is not attached yet; the call is
      // retried once after attaching.
      try
      {
        valide = getContext().notifyFieldChange(handle, index, modificationField);
      }
      catch (IllegalArgumentException e)
      {
        // la colonne n'est pas encore attach\u00e9e : on l'attache puis on r\u00e9essaie
        col.attach(getContext(), handle);
        valide = getContext().notifyFieldChange(handle, index, modificationField);
      }
    }
    catch (HFAccessException e)
    {
      WDErreurManager.reportException(e);
      valide = false;
    }
    catch (SerializableException e)
    {
      WDErreurManager.reportException(e);
      valide = false;
    }

    // Any failure triggers a connection check before false is returned.
    if (!valide)
      HfConnectionFacade.checkConnection(getContext());
    return valide;
  }

  public boolean search(ColumnInfo col, WDObjet value, boolean ascending, boolean propagate, long options)
  {
    // Bit 0x1000 set means a generic search, and bit 0x200000 sets z4. For the empty generic
    // search both bits are removed before delegating; 0x201000 becomes 0. That branch runs before
    // the null column check below.
    boolean identical = ((options & 0x1000L) != 4096L);
    boolean z4 = ((options & 0x200000L) == 2097152L);

    WDObjet searched;
    if (col != null && col.isCompositeKey())
      searched = convertCompositeValue(col, value);
    else
      searched = value;

    // recherche g\u00e9n\u00e9rique sur une valeur vide
    if (!identical && searched.opEgal(""))
      return searchAll(col, ascending, propagate, (z4 ? options - 2097152L : options) - 4096L);

    if (col == null)
      return false;

    // In an invalid state the shared search is used, with options narrowed to int.
    if (isInvalidState())
      return searchShared(col, searched, ascending, propagate, (int) options);

    Object key = col.convertValue(searched);
    boolean reuseCache = ((options & 0x2000L) == 8192L);
    boolean forceFilter = ((options & 0x4000L) == 16384L);

    RecordCache cache = col.getRecordCache();
    if (cache != null)
    {
      // The cache is reused only for the same value, compared ignoring case, with the same
      // exactness, and either the same direction or a fully loaded cache that can be read from its
      // last row.
      if (reuseCache)
      {
        // on r\u00e9utilise le cache s'il correspond \u00e0 la m\u00eame recherche
        if (cache.getSearchValue().equalsIgnoreCase(key.toString()) && cache.isValid()
            && cache.isExactMatch() == identical
            && (ascending == cache.isAscending() || cache.isFullyLoaded()))
        {
          Object[] row;
          if (ascending == cache.isAscending())
            row = cache.getFirst(this);
          else
            row = cache.getLast(this);

          if (row != null)
          {
            applyRecord(row, propagate);
            return true;
          }
          return false;
        }
      }
      else
      {
        // Without the reuse bit, the previous cache is dropped so that this search starts fresh.
        cache.release(cacheKey);
        col.setRecordCache(null);
      }
    }

    WDHF_Connexion connexion = getConnection("", true, true); //$NON-NLS-1$
    if (connexion == null)
      return false;

    String table = connexion.getDBAccess().getTableName(this);
    String order = getSortClause(col, ascending);
    StringBuffer buffer = new StringBuffer(messages[22]);

    if (col.isCompositeKey())
    {
      // A key starting with compositeMarker is turned into a condition by buildKeyCondition. Any
      // other composite value is matched on the base key column.
      if (key.toString().startsWith(String.valueOf(compositeMarker)))
      {
        if (identical)
          buffer.append("(").append(buildKeyCondition(key.toString(), 1, ascending, true, null)).append(")"); //$NON-NLS-1$ //$NON-NLS-2$
        else
          buffer.append("(").append(buildKeyCondition(key.toString(), 2, ascending, true, null)).append(")"); //$NON-NLS-1$ //$NON-NLS-2$

        Object[] upperBound = null;
        if (upperBound != null)
        {
          ColumnInfo base = (ColumnInfo) getItem((String) upperBound[0]);
          buffer.append(messages[27]).append(buildCondition(base, upperBound[1], 4, ascending, true, false));
        }
      }
      else
      {
        ColumnInfo base = (ColumnInfo) getItem(col.getBaseKeyName());
        if (identical)
          buffer.append(buildCondition(base, key, 1, ascending, true, false));
        else
          buffer.append(buildCondition(base, key, 2, ascending, true, false));
        buffer.append(messages[27]).append(buildCondition(base, key, 4, ascending, true, false));
      }
    }
    else
    {
      if (identical)
        buffer.append(buildCondition(col, key, 1, ascending, true, false));
      else
        buffer.append(buildCondition(col, key, 2, ascending, true, false));
      buffer.append(messages[27]).append(buildCondition(col, key, 4, ascending, true, false));
    }
    buffer.append(")"); //$NON-NLS-1$

    // A forced filter relies on cachedResult being set.
    if ((hasFilter() && col.getName().equals(cachedResult.getColumnName())) || forceFilter)
    {
      col.setFilterApplied(true);
      buffer.append(messages[23]).append(cachedResult.getCondition());
    }
    else if (cachedResult != null && !col.getName().equals(cachedResult.getColumnName()))
    {
      col.setFilterApplied(false);
    }

    Object[] position = getCurrentKey(col);
    String positionClause = position != null ? buildPositionClause(position, ascending) : ""; //$NON-NLS-1$

    RecordCache newCache = new RecordCache(col, cacheKey, key.toString(), identical, z4);
    int count = newCache.getCount();
    // -1 means no row limit; paged fetching limits the query to the cache's count.
    int limit = !pagedFetch ? -1 : count;
    col.setRecordCache(newCache);
    newCache.setAscending(ascending);

    String query = connexion.getDBAccess().buildSelect(table, order, buffer.toString(), positionClause, limit);
    if (!executeQuery(query, connexion, true))
      return false;

    int expected = newCache.getCount();
    int fetched = connexion.getDBAccess().fetch(this, newCache);
    // Zero rows or -1 counts as failure; only -1 reports a query error. The element is then
    // inactive and out of range.
    if (fetched < expected && fetched <= 0)
    {
      if (fetched == -1)
        handleQueryError(connexion, ""); //$NON-NLS-1$
      active2 = false;
      outOfRange = true;
      return false;
    }

    // A cache counts as fully loaded only when every row was fetched in one go.
    newCache.setFullyLoaded(!pagedFetch);
    Object[] row = newCache.getFirst(this);
    if (row == null)
      return false;
    applyRecord(row, propagate);
    return active2;
  }

  public boolean setFileValue(ColumnInfo col, java.io.File filename)
  {
    // Row values are loaded on first use.
    if (rowValues == null)
      rowValues = getValues();

    if (col.getType() != 30)
      WDErreurManager.reportError(WDMSG.format(messages[68],
          col.getName(), getName2()));

    // A null file stores the column's empty value.
    if (filename == null)
    {
      // on utilise le type vide
      rowValues[col.getIndex()] = col.getEmptyValue();
    }
    else
    {
      BufferedInputStream input;
      try
      {
        input = FileUtils.openInputStream(filename);
      }
      catch (FileNotFoundException e)
      {
        // le fichier n'a pas pu \u00eatre ouvert en lecture
        WDErreurManager.reportError(WDMSG.format(messages[69],
            filename.getPath()));
        // If the file cannot be opened, the error is reported and the row value is left unchanged.
        return false;
      }
      WDChaine chaine = new WDChaine(input);
      rowValues[col.getIndex()] = chaine;
    }
    return true;
  }
}
