/*
 * Read-only view of a database: its name, validity and closed state.
 */
package fr.pcsoft.wdjava.framework.database;

public interface DatabaseInfo
  {
    String getName();
    boolean isValid();
    boolean isClosed();
  }
