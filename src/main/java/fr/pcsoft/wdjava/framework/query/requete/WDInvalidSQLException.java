package fr.pcsoft.wdjava.framework.query.requete;

/**
 * Requete qui ne peut pas etre traduite en SQL.
 */
public class WDInvalidSQLException extends Exception
{
    /**
     * The message is passed unchanged to Exception as its detail message.
     */
    public WDInvalidSQLException(String message)
    {
        super(message);
    }
}
