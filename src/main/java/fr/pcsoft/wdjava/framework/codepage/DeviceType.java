package fr.pcsoft.wdjava.framework.codepage;

/**
 * Terminaux reconnus par {@link DeviceInfo#matchesDevice(DeviceType)}.
 */
public enum DeviceType {
	ARCHOS_101_IT,
	KINDLE_FIRE,
	GALAXY_SII
}
