package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Rubrique d'un fichier de donnees : description (nom, type, taille, cle) et acces a sa valeur dans
 * l'enregistrement en cours d'edition du fichier qui la possede.<br>
 * Types : 2 texte, 29 memo texte, 30 memo binaire, 28 binaire, 11/14/34 heure/date/date-heure,
 * 3/4/5/9/25/26/27/36/37 entiers (37 booleen), 6/7/41 reels, 24/38 identifiants automatiques.<br>
 * Une cle composee (composantes non vides) n'est pas une colonne de la table.
 */
public class ColumnInfo extends WDDataAccess implements DatabaseInfo, Cloneable
{
    private final String name;
    /**
     * Null until setOwner is called: isValid() is then false and getValue() returns the empty
     * value.
     */
    private CursorState owner = null;
    /**
     * -1 means no slot in the owner's row: setValeur ignores the write and getValue() returns the
     * empty value.
     */
    private int index = -1;
    /**
     * Type 2 (text) until setDescription is called.
     */
    private int type = 2;
    private int size = 0;
    // 0 : pas une cle, 1 : cle unique, 2 : cle avec doublons
    private int keyType = 0;
    private boolean primaryKey = false;
    private boolean autoIncrement = false;
    private boolean defaultKey = false;
    private boolean ascending = true;
    private boolean likeSearch = true;
    private boolean required = false;
    private boolean filterColumn = false;
    private RecordCache recordCache = null;
    // composantes d'une cle composee : nom de rubrique -> sens croissant
    private final LinkedHashMap<String, Boolean> components = new LinkedHashMap<String, Boolean>();
    /**
     * -1 means not attached to the engine; isClosed() tests exactly this value.
     */
    private long handle = -1L;
    private String text = null;
    private boolean optional = false;
    private boolean referenced = false;
    private int rowCount = 0;
    private int firstRow = 0;
    private boolean active = true;
    private int timeout = 0;

    public ColumnInfo(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    /** Nom de la colonne dans les requetes SQL. */
    public String getSqlName()
    {
        return name;
    }

    @Override
    public boolean isValid()
    {
        return owner != null;
    }

    @Override
    public boolean isClosed()
    {
        return handle == -1L;
    }

    @Override
    public boolean isRubrique()
    {
        return true;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setOwner(CursorState owner)
    {
        this.owner = owner;
    }

    public CursorState getTable()
    {
        return owner;
    }

    /** Copie de la rubrique pour le fichier indique (sans cache de lecture ni handle). */
    public ColumnInfo copyFor(CursorState newOwner)
    {
        try
        {
            // clone() is shallow, so the copy shares the components map with this column and
            // setParameter on either changes both.
            ColumnInfo copy = (ColumnInfo) clone();
            copy.owner = newOwner;
            // The read cache and the handle belong to the old owner's reading state, so the copy
            // starts detached.
            copy.recordCache = null;
            copy.handle = -1L;
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen because the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    public int getType()
    {
        return type;
    }

    /**
     * Description de la rubrique : type, taille et cle (0 aucune, 1 unique, 2 avec doublons).
     * Un identifiant automatique (24 ou 38) est la cle primaire du fichier.
     */
    public void setDescription(int type, int size, int keyType)
    {
        this.type = type;
        this.size = size;
        this.keyType = keyType;
        // Both flags are set again on every call, so describing a non-automatic type afterwards
        // clears them.
        primaryKey = autoIncrement = type == 24 || type == 38;
    }

    public int getSize()
    {
        return size;
    }

    public boolean isNumeric()
    {
        switch (type)
        {
            // Of these, 6, 7 and 41 are the real types; isInteger() excludes them.
            case 3: case 4: case 5: case 6: case 7: case 9: case 24: case 25: case 26: case 27: case 36: case 37: case 38: case 41:
                return true;
            default:
                return false;
        }
    }

    private boolean isInteger()
    {
        return isNumeric() && type != 6 && type != 7 && type != 41;
    }

    public boolean isText()
    {
        return type == 2;
    }

    public boolean isTextMemo()
    {
        return type == 29;
    }

    public boolean isMemo()
    {
        return type == 29 || type == 30;
    }

    /** Les valeurs de date et d'heure sont converties selon la base. */
    public boolean needsConversion()
    {
        return type == 11 || type == 14 || type == 34;
    }

    /** Une valeur qui n'est pas un texte est convertie et mise en forme selon son type. */
    public boolean requiresFormatting()
    {
        return !isText() && !isTextMemo();
    }

    // ---- cles

    public int getKeyType()
    {
        return keyType;
    }

    public boolean isKey()
    {
        // An automatic identifier counts as a key even when keyType is 0.
        return keyType != 0 || primaryKey;
    }

    public boolean hasIndex()
    {
        return isKey();
    }

    /** Les rubriques decrites sont des colonnes de la table : aucune n'est un alias. */
    public boolean isAlias()
    {
        return false;
    }

    public boolean isPrimaryKey()
    {
        return primaryKey;
    }

    public boolean isUnique()
    {
        return keyType == 1 || primaryKey;
    }

    public boolean isDefaultKey()
    {
        return defaultKey;
    }

    public boolean isAutoIncrement()
    {
        return autoIncrement;
    }

    /** Une rubrique automatique n'est pas recopiee d'un autre enregistrement. */
    public boolean isReadOnly()
    {
        return autoIncrement;
    }

    public boolean isNullable()
    {
        return !primaryKey;
    }

    /** Poids de la cle pour choisir la meilleure cle d'un parcours : unique > doublons > pas une cle. */
    public int getWeight()
    {
        return isUnique() ? 2 : (isKey() ? 1 : 0);
    }

    public boolean isCompositeKey()
    {
        return !components.isEmpty();
    }

    public LinkedHashMap<String, Boolean> getComponents()
    {
        return components;
    }

    public Iterator<String> getComponentNames()
    {
        return components.keySet().iterator();
    }

    public int getComponentCount()
    {
        return components.size();
    }

    /** Premiere composante d'une cle composee. */
    public String getBaseKeyName()
    {
        // The map keeps insertion order, so this is the first component added; a simple key
        // answers its own name.
        return components.isEmpty() ? name : components.keySet().iterator().next();
    }

    // ---- valeurs

    /** Valeur de la rubrique dans l'enregistrement en cours d'edition de son fichier (vide sinon). */
    public Object getValue()
    {
        // No owner, no row in progress, or an index outside the row all give the typed empty
        // value.
        Object[] row = owner != null ? owner.rowValues : null;
        return row != null && index >= 0 && index < row.length ? row[index] : getEmptyValue();
    }

    public boolean isNullValue()
    {
        return getValue() == null;
    }

    @Override
    public WDObjet getValeur()
    {
        return toWDObjet(getValue());
    }

    /** Valeur de la rubrique dans une ligne lue (indexee comme les rubriques du fichier). */
    public WDObjet getValue(Object[] row)
    {
        // The index must be set and within the row, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        return toWDObjet(row[index]);
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        // A detached column drops the write without any error.
        if (owner == null || index < 0)
            return;
        // The first write takes the owner's current values as the row in progress.
        if (owner.rowValues == null)
            owner.rowValues = owner.getValues();
        owner.rowValues[index] = convertValue(valeur);
    }

    public Object getEmptyValue()
    {
        // Goes through convertValue so the zero has this type's Java class, e.g. Short for type 3
        // and Long for type 24.
        if (isNumeric())
            return convertValue(new WDEntier(0));
        // Binary types (28, 30) have null as their empty value; all other types get an empty
        // string.
        return type == 28 || type == 30 ? null : "";
    }

    /** Valeur Java d'une valeur pour le type de la rubrique (null pour la valeur NULL). */
    public Object convertValue(WDObjet valeur)
    {
        // Java null and the NULL value both become null.
        if (valeur == null || valeur.isValeurNull())
            return null;
        valeur = valeur.getValeur();
        switch (type)
        {
            case 24: case 25: case 27: case 38:
                return Long.valueOf(valeur.getLong());
            case 3: case 4: case 9: case 36:
                // Narrowing cast: a value outside the short range wraps, e.g. 40000 becomes
                // -25536.
                return Short.valueOf((short) valeur.getInt());
            case 5: case 26:
                return Integer.valueOf(valeur.getInt());
            case 37:
                return Boolean.valueOf(valeur.getBoolean());
            case 6:
                return Float.valueOf((float) valeur.getDouble());
            case 7: case 41:
                return Double.valueOf(valeur.getDouble());
            case 28: case 30:
                // Binary values stay wrapped in a WDChaine, which toWDObjet returns unchanged.
                return new WDChaine(valeur.getDonneeBinaire());
            default:
                // Text, text memo, date and time types (2, 29, 11, 14, 34) and any unlisted type
                // are stored as strings.
                return valeur.getString();
        }
    }

    private static WDObjet toWDObjet(Object value)
    {
        if (value == null)
            return WDObjet.NULL;
        if (value instanceof WDObjet)
            return (WDObjet) value;
        // Long is tested before Number so that 8-byte values keep their full range in a WDEntier8.
        if (value instanceof Long)
            return new WDEntier8(((Long) value).longValue());
        if (value instanceof Number)
        {
            Number n = (Number) value;
            // Float and Double become WDReel; the other numbers (Short, Integer) become WDEntier.
            return value instanceof Double || value instanceof Float ? new WDReel(n.doubleValue()) : new WDEntier(n.intValue());
        }
        if (value instanceof Boolean)
            return new WDBooleen(((Boolean) value).booleanValue());
        return new WDChaine(value.toString());
    }

    /** Plus petite valeur du type de la rubrique. */
    public Object getMinValue()
    {
        if (isInteger())
            return Long.valueOf(type == 24 || type == 25 || type == 27 || type == 38 ? Long.MIN_VALUE : Integer.MIN_VALUE);
        // -Double.MAX_VALUE is used, not Double.MIN_VALUE, which is the smallest positive double.
        return isNumeric() ? Double.valueOf(-Double.MAX_VALUE) : "";
    }

    /** Plus grande valeur du type de la rubrique. */
    public Object getMaxValue()
    {
        if (isInteger())
            return Long.valueOf(type == 24 || type == 25 || type == 27 || type == 38 ? Long.MAX_VALUE : Integer.MAX_VALUE);
        return isNumeric() ? Double.valueOf(Double.MAX_VALUE) : "\uffff";
    }

    /** Valeur par defaut decrite pour la rubrique : aucune description n'en donne. */
    public Object getDefaultValue()
    {
        return null;
    }

    public boolean isDefaultIgnored()
    {
        return false;
    }

    /** Une rubrique codee n'est decrite par aucune description : sa valeur est lue telle quelle. */
    public boolean isCoded()
    {
        return false;
    }

    /** Fichier qui decode la valeur d'une rubrique codee. */
    public WDObjet getCoding()
    {
        // Returns the owner, which is null while the column is detached.
        return owner;
    }

    // ---- recherche et cache de lecture

    public boolean isAscending()
    {
        return ascending;
    }

    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }

    /** Recherche generique (commence par) plutot qu'a l'identique. */
    public boolean isLikeSearch()
    {
        return likeSearch;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    /** La rubrique porte la condition du filtre actif. */
    public boolean usesFilter()
    {
        // Reads the flag that setRequired sets.
        return required;
    }

    public boolean isFilterColumn()
    {
        return filterColumn;
    }

    public void setFilterColumn(boolean filterColumn)
    {
        this.filterColumn = filterColumn;
    }

    public RecordCache getRecordCache()
    {
        return recordCache;
    }

    public void setRecordCache(RecordCache recordCache)
    {
        this.recordCache = recordCache;
    }

    /** Marque la position courante du cache de lecture sous l'identifiant donne. */
    public void setRecordId(Integer id)
    {
        // Without a read cache, saving and seeking a bookmark both do nothing.
        if (recordCache != null)
            recordCache.saveBookmark(id);
    }

    /** Revient a la position marquee sous l'identifiant donne. */
    public void restoreState(Integer id, int counter, boolean keep)
    {
        if (recordCache != null)
            recordCache.seekBookmark(id, counter, keep);
    }

    // ---- moteur HyperFile

    public long getHandle()
    {
        return handle;
    }

    public void setHandle(long handle)
    {
        this.handle = handle;
    }

    /** Rattache la rubrique a son descripteur dans le fichier ouvert par le moteur. */
    public void attach(HFRemoteService engine, long fileHandle) throws RemoteCallException
    {
        // Replaces the handle, so isClosed() becomes false unless the engine returns -1.
        handle = engine.findHandle(fileHandle, name);
    }

    /** Une rubrique sans nom ne peut pas etre decrite au moteur. */
    public boolean hasError()
    {
        return name == null || name.length() == 0;
    }

    /** Oublie l'enregistrement lu (le cache de lecture). */
    public void reset()
    {
        // The filter flags are cleared too, so the column starts the next read unmarked.
        recordCache = null;
        filterColumn = false;
        required = false;
    }

    // ---- description lue dans l'analyse (le sens des autres attributs est cache avec les noms des balises)

    /** Composante d'une cle composee. */
    public void setParameter(String component, boolean ascending)
    {
        // Putting a component name again keeps its place in the order and only updates its
        // direction.
        components.put(component, Boolean.valueOf(ascending));
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }

    public void setReferenced(boolean referenced)
    {
        this.referenced = referenced;
    }

    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    public void setFirstRow(int firstRow)
    {
        this.firstRow = firstRow;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }
}
