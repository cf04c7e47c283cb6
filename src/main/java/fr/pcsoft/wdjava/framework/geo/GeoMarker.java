/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package fr.pcsoft.wdjava.framework.geo;

public interface GeoMarker {
}
