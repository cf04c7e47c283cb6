/*
 * Contract for a database connection. It opens data-access objects in a given HFAccessMode, builds
 * query references by name or from text parts, gives error messages by code, checks two values
 * under a code, and reports or ends the connection; as a Releasable it can also be freed.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.hf.link.Reference;
import fr.pcsoft.wdjava.framework.registry.Releasable;

public interface DatabaseConnection extends Releasable
  {
    WDDataAccess openDataAccess(String name, HFAccessMode mode);
    
    Reference createQueryByName(String name);
    
    Reference createQuery(String name, String text);
    
    Reference createRecordQuery(String name, String part1, String part2, String part3, String part4);
    
    Reference createFullQuery(String name, String part1, String part2, String part3, String part4, String part5, String part6, String part7);
    
    String getErrorMessage(int code);
    
    void disconnect();
    
    boolean checkValue(int code, WDObjet first, WDObjet second);
    
    boolean isConnected();
  }
