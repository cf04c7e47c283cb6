package fr.pcsoft.wdjava.framework.codepage;

/* default **/class DeviceOrdinalMap
{
	/** Table de correspondance des ordinaux des valeurs de DeviceType. */
	final static int ordinals[] = new int[DeviceType.values().length];
	static{try{ordinals[DeviceType.ARCHOS_101_IT.ordinal()] = 1;}catch(NoSuchFieldError nsfe){}}
	static{try{ordinals[DeviceType.KINDLE_FIRE.ordinal()] = 2;}catch(NoSuchFieldError nsfe){}}
	static{try{ordinals[DeviceType.GALAXY_SII.ordinal()] = 3;}catch(NoSuchFieldError nsfe){}}
}
