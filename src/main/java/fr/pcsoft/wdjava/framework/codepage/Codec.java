/*
 * Defines the contract for codecs that transform either byte arrays or whole files, from a source
 * file to a destination file.
 */
package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;

/**
 * Interface du chiffreur.<br>
 */
abstract class Codec {
	public abstract void encodeFile(final File fileSource, final File fileDestination) throws Exception;
	public abstract byte[] encode(final byte data[]) throws Exception;
	public abstract void decodeFile(final File fileSource, final File fileDestination) throws Exception;
	public abstract byte[] decode(final byte data[]) throws Exception;

}
