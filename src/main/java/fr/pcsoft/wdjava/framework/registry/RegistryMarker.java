package fr.pcsoft.wdjava.framework.registry;

public interface RegistryMarker {

}
