/*
 * Implements the AbstractDatabaseAccess contract over JDBC with one Connection, at most one
 * pending ResultSet, and the key generated by the last parameterised statement. Statements run
 * through executeStatement or executeWith. With keepResult, rows stay in resultSet for
 * getRowCount, getTypeCode or sliceArray, which close it after reading (getTypeCode only when
 * asked). Every SQLException goes through fail, which records the error in errorCode and
 * errorMessage and in the inherited mode and lastValue fields, so callers test the boolean result
 * and read the error afterwards. Transactions turn auto-commit off in isEmpty and back on after a
 * commit in canRead or a rollback in isBusy.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.AbstractDatabaseAccess;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.RecordCache;
import fr.pcsoft.wdjava.framework.hf.describe.DescriptionBuilder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Acces a une base par un pilote JDBC : connexion, execution des ordres SQL (valeurs liees en parametres),
 * lecture des lignes dans un cache et transactions. Chaque base fournit la classe de son pilote, la plus
 * grande valeur d'une rubrique et la description de ses tables.
 */
public abstract class AbstractSqlDriver extends AbstractDatabaseAccess
{
    /**
     * Null while disconnected. isReady tests it, and executeStatement and executeWith return false
     * while it is null.
     */
    protected Connection connection = null;
    /** Code de la derniere erreur (voir mapErrorCode). */
    protected int errorCode = 0;
    protected String errorMessage = "";
    /**
     * Rows still pending from the last executeStatement with keepResult; closeResult closes and
     * clears them before the next statement.
     */
    private ResultSet resultSet = null;
    /**
     * Only executeWith updates this; it holds null when that statement generated no key.
     */
    private Object lastKey = null;

    /** Classe du pilote JDBC de la base. */
    public abstract String getDriverName();

    /** Plus grande valeur de la rubrique dans la table (0 si la table est vide, -1 en cas d'erreur). */
    public abstract long queryLong(CursorState cursor, ColumnInfo column);

    /** Code retenu pour une erreur de la base. */
    protected int mapErrorCode(SQLException e)
    {
        // By default the driver's vendor code is kept unchanged; subclasses can remap it.
        return e.getErrorCode();
    }

    /** Lecture d'une valeur de date ou d'heure. */
    protected Object readColumn(ColumnInfo column, ResultSet resultSet, int columnIndex) throws SQLException
    {
        return resultSet.getObject(columnIndex);
    }

    /** Nom du type SQL d'un type de rubrique : aucun nom particulier par defaut. */
    public String getTypeName(int type)
    {
        return null;
    }

    /** Ouvre la base du serveur indique. */
    public boolean openServer(String server, int port)
    {
        // The server string is passed as the JDBC URL, with empty user, password, database and
        // options; port is not used.
        return connect(server, "", "", "", "");
    }

    /**
     * Single error sink: besides errorCode and errorMessage, it copies the code into mode and the
     * message into lastValue so the base class sees the last error.
     */
    private void fail(SQLException e)
    {
        errorCode = mapErrorCode(e);
        errorMessage = e.getLocalizedMessage();
        mode = errorCode;
        lastValue = errorMessage;
    }

    /**
     * Closing the Statement that produced resultSet also closes the result set under JDBC;
     * resultSet is cleared even when the close throws.
     */
    private void closeResult()
    {
        try
        {
            if (resultSet != null)
                resultSet.getStatement().close();
        }
        catch (SQLException e)
        {
            fail(e);
        }
        resultSet = null;
    }

    private Object read(ColumnInfo column, int index) throws SQLException
    {
        // Types 11, 14 and 34 go through readColumn, which subclasses can override. Types 28 and
        // 30 are read as raw bytes wrapped in WDChaine, with SQL NULL kept as null. Every other
        // type uses getObject.
        switch (column.getType())
        {
            case 11: case 14: case 34:
                return readColumn(column, resultSet, index);
            case 28: case 30:
                byte[] data = resultSet.getBytes(index);
                return data == null ? null : new WDChaine(data);
            default:
                return resultSet.getObject(index);
        }
    }

    /** Lit la ligne courante : les valeurs sont indexees comme les rubriques (cles composees exclues). */
    private Object[] readRow(Iterable<ColumnInfo> columns, int size) throws SQLException
    {
        Object[] row = new Object[size];
        // JDBC positions advance only over columns that are not composite keys, while the slot
        // comes from getIndex. For example, columns of index 0, a composite key and index 2 read
        // JDBC columns 1 and 2 into row[0] and row[2].
        int index = 1;
        for (ColumnInfo column : columns)
            if (!column.isCompositeKey())
                row[column.getIndex()] = read(column, index++);
        return row;
    }

    @Override
    public int getKind()
    {
        return errorCode;
    }

    @Override
    public int getRowCount(CursorState cursor, RecordCache cache)
    {
        if (resultSet == null)
            return 0;
        int count = 0;
        try
        {
            // Each row is cached at its zero-based position. On error the count becomes -1, though
            // the cache may already hold the rows read before the failure.
            while (resultSet.next())
                cache.putRow(readRow(cursor.getParams().values(), cursor.getParams().size()), count++);
        }
        catch (SQLException e)
        {
            fail(e);
            count = -1;
        }
        finally
        {
            // Rows are consumed once: the result is always closed, so a second call returns 0.
            closeResult();
        }
        return count;
    }

    @Override
    public long getLength(CursorState cursor, ColumnInfo column)
    {
        long max = queryLong(cursor, column);
        // One more than the largest value gives the next free one: a maximum of 41 gives 42, and
        // an empty table gives 1. A negative error value passes through unchanged.
        return max < 0 ? max : max + 1;
    }

    @Override
    public Integer getTypeCode(int columnIndex, boolean close)
    {
        if (resultSet == null)
            return 0;
        Integer result = null;
        try
        {
            // Reads a single row: the int in the given column, or 0 when no row remains. On
            // SQLException the result stays null.
            result = resultSet.next() ? Integer.valueOf(resultSet.getInt(columnIndex)) : Integer.valueOf(0);
        }
        catch (SQLException e)
        {
            fail(e);
        }
        finally
        {
            // With close false the result stays open, so the next call reads the following row.
            if (close)
                closeResult();
        }
        return result;
    }

    @Override
    public Object convertValue(Object value, int type)
    {
        return value;
    }

    @Override
    public String joinNames(String tableName, String fieldName)
    {
        return tableName;
    }

    @Override
    public String buildLimitClause(String columns, String table, String where, String order, int limit)
    {
        return DescriptionBuilder.buildLocator(columns, table, where, order, limit);
    }

    @Override
    public String buildRangeClause(String columns, String table, String where, String order, long start, long count, String key, boolean open)
    {
        return DescriptionBuilder.buildRangeLocator(columns, table, where, order, start, count, key, open);
    }

    /** Ouvre la connexion : adresse JDBC, utilisateur, mot de passe, base (catalogue) et options. */
    @Override
    public boolean connect(String url, String user, String password, String database, String options)
    {
        // Any previous connection and pending result are dropped first, so a failed attempt leaves
        // the driver disconnected.
        disconnect();
        try
        {
            // Loading the class lets the driver register with DriverManager. If the class is not
            // found, only the message is recorded: errorCode keeps its previous value and
            // connection stays null.
            Class.forName(getDriverName());
            connection = DriverManager.getConnection(url, user, password);
            // An empty database name keeps the server's default catalog.
            if (!database.equals(""))
                connection.setCatalog(database);
        }
        catch (ClassNotFoundException e)
        {
            errorMessage = e.getMessage();
            lastValue = errorMessage;
        }
        catch (SQLException e)
        {
            // If setCatalog failed, the connection just opened is closed here, so every
            // SQLException makes the method return false.
            disconnect();
            fail(e);
        }
        // Set whatever the outcome, to the database name rather than to a statement.
        lastSql = database;
        return connection != null;
    }

    /** Execute un ordre SQL ; avec keepResult, ses lignes restent a lire. */
    @Override
    public boolean executeStatement(String sql, boolean keepResult)
    {
        if (!isReady())
            return false;
        closeResult();
        try
        {
            Statement statement = connection.createStatement();
            // With keepResult the Statement stays open until closeResult; otherwise it is closed
            // at once.
            if (keepResult)
            {
                resultSet = statement.executeQuery(sql);
            }
            else
            {
                statement.execute(sql);
                statement.close();
            }
        }
        catch (SQLException e)
        {
            fail(e);
            return false;
        }
        reset();
        return true;
    }

    /** Execute un ordre SQL dont les valeurs sont liees en parametres ; retient la cle generee. */
    @Override
    public boolean executeWith(String sql, Object[] values)
    {
        if (!isReady())
            return false;
        PreparedStatement statement = null;
        try
        {
            // Asking for generated keys lets an auto-increment value be read back after
            // executeUpdate.
            statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            // JDBC parameters start at 1, so values[i] binds to placeholder i+1, and WDObjet
            // values are bound as their binary data. A null array binds nothing.
            for (int i = 0; values != null && i < values.length; i++)
            {
                Object value = values[i];
                if (value instanceof WDObjet)
                    statement.setBytes(i + 1, ((WDObjet) value).getDonneeBinaire());
                else
                    statement.setObject(i + 1, value);
            }
            statement.executeUpdate();
            ResultSet keys = statement.getGeneratedKeys();
            // Only the first column of the first generated-key row is kept.
            lastKey = keys.next() ? keys.getObject(1) : null;
            keys.close();
        }
        catch (SQLException e)
        {
            fail(e);
            return false;
        }
        finally
        {
            // The statement is closed on both paths; a close error is recorded, but the method
            // still returns true if the update succeeded.
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException e)
            {
                fail(e);
            }
        }
        reset();
        return true;
    }

    @Override
    public boolean bindParameters(String sql, int cursorId, Object[] values)
    {
        // Delegates to executeWith; cursorId is not used.
        return executeWith(sql, values);
    }

    @Override
    public boolean hasFlag(String sql, int cursorId)
    {
        // Runs the statement with no bound values; cursorId is not used.
        return executeWith(sql, null);
    }

    @Override
    public boolean executeAll(String[] sqls)
    {
        // Stops at the first failure; statements already run stay applied unless a transaction is
        // open.
        for (String sql : sqls)
            if (!executeStatement(sql, false))
                return false;
        return true;
    }

    /** Lit la ligne a la position indiquee des lignes en attente (les rubriques sont passees dans columns). */
    @Override
    public Object[] sliceArray(Object[] columns, int size, int position)
    {
        if (resultSet == null)
            return null;
        try
        {
            boolean found = true;
            // Position counts from 1: position 1 reads the first row, and position 3 skips two
            // rows first.
            for (int i = 0; found && i < position; i++)
                found = resultSet.next();
            if (!found)
                return null;
            // Each element of columns must be a ColumnInfo, or the cast throws ClassCastException.
            java.util.List<ColumnInfo> list = new java.util.ArrayList<ColumnInfo>();
            for (Object column : columns)
                list.add((ColumnInfo) column);
            return readRow(list, size);
        }
        catch (SQLException e)
        {
            fail(e);
            return null;
        }
        finally
        {
            // The result is closed even on success, so only one row can be read per query.
            closeResult();
        }
    }

    /** Ferme la connexion. */
    @Override
    public boolean isOpen()
    {
        // disconnect always clears connection, so this returns true.
        disconnect();
        return connection == null;
    }

    @Override
    public boolean isReady()
    {
        return connection != null;
    }

    @Override
    public boolean isLocked()
    {
        return isReady();
    }

    /** Commence une transaction. */
    @Override
    public boolean isEmpty()
    {
        try
        {
            // Turning auto-commit off starts the transaction, which lasts until canRead or isBusy
            // restores it.
            connection.setAutoCommit(false);
            return true;
        }
        catch (SQLException e)
        {
            fail(e);
            return false;
        }
    }

    /** Valide la transaction en cours. */
    @Override
    public boolean canRead()
    {
        try
        {
            // Auto-commit is restored only when the commit succeeds; otherwise the connection
            // stays in manual mode.
            connection.commit();
            connection.setAutoCommit(true);
            return true;
        }
        catch (SQLException e)
        {
            fail(e);
            return false;
        }
    }

    /** Annule la transaction en cours. */
    @Override
    public boolean isBusy()
    {
        try
        {
            // As with commit, auto-commit is restored only when the rollback succeeds.
            connection.rollback();
            connection.setAutoCommit(true);
            return true;
        }
        catch (SQLException e)
        {
            fail(e);
            return false;
        }
    }

    @Override
    public void disconnect()
    {
        // The result is closed first, then the connection, and connection is set to null even if
        // close throws.
        closeResult();
        try
        {
            if (connection != null)
                connection.close();
        }
        catch (SQLException e)
        {
            fail(e);
        }
        connection = null;
    }

    /** Delimiteur des noms d'objets : aucun. */
    @Override
    public String getUser()
    {
        return "";
    }

    /** Clause d'echappement des jokers : aucune. */
    @Override
    public String getDatabaseName()
    {
        return "";
    }

    @Override
    public String getServerVersion()
    {
        try
        {
            // Product version from the JDBC metadata, or an empty string on error.
            return connection.getMetaData().getDatabaseProductVersion();
        }
        catch (SQLException e)
        {
            fail(e);
            return "";
        }
    }

    @Override
    public boolean isTransactional()
    {
        return true;
    }

    /** Cle generee par le dernier ajout. */
    @Override
    public Object getHandle()
    {
        return lastKey;
    }

    @Override
    public boolean canWrite()
    {
        return true;
    }
}
