/*
 * Holds one persisted entry's node name, store type, timestamp and version, with plain getters and
 * setters. The defaults are an empty name, type 0, timestamp 0 and version "0".
 */
package fr.pcsoft.wdjava.framework.persistence;

public class PersistenceInfo {
	private String			nodeName	= "";
	private int				persistenceType	= 0;
	private long			timestamp	= 0l;
	private String			version		= "0";
	
	/**
	 * 
	 * @return String
	 */
	public String getVersion() {
		return version;
	}

	public void setPersistenceType(int persistenceType) {
		this.persistenceType = persistenceType;
	}

	/**
	 * 
	 * @param timestamp long
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * 
	 * @param version String
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * @return the persistenceType
	 */
	public int getPersistenceType() {
		return persistenceType;
	}
	
	/**
	 * 
	 * @param name String
	 */
	public void setNodeName(String name) {
		nodeName=name;
	}

	/**
	 * Sets the name and version to null, not back to their defaults, and leaves the type and
	 * timestamp unchanged, so getNodeName and getVersion then return null.
	 */
	public void reset(){
		nodeName=null;
		version=null;
	}
	
	
	/**
	 * 
	 * @return long
	 */
	public long getTimestamp(){
		return timestamp;
	}
	/**
	 * 
	 * @return String
	 */
	public String getNodeName(){
		return nodeName;
	}
	
}
