package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;

/**
 * Chiffreur/déchiffreur utilisant un algo interne.<br>
 */
class EncodingCodec extends Codec {
	/** Constructeur. */
	EncodingCodec(){
	}

	@Override
	public void encodeFile(final File fileSource, final File fileDestination) throws Exception
	{
		// Aucun traitement pour les fichiers
	}
	@Override
	public byte[] encode(final byte[] data) throws Exception {	
		return StringUtils.encodeBytes(data);
	}	
	@Override
	public void decodeFile(final File fileSource, final File fileDestination) throws Exception
	{
		// Aucun traitement pour les fichiers
	}	
	@Override
	public byte[] decode(final byte[] data) throws Exception {		
		return StringUtils.decodeBytes(data);
	}
}
