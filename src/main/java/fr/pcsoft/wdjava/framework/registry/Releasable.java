package fr.pcsoft.wdjava.framework.registry;

/**
 * Interface for types that hold resources and require explicit cleanup.
 * 
 * @see ServiceRegistry#releaseAll()
 */
public interface Releasable {

   /**
    * Releases all resources held by this object.
    */
   void release();
}
