/*
 * Encrypts and decrypts byte arrays and files with a password-based cipher. Each of the four
 * methods builds its key from the stored password, the static salt and an iteration count of 19,
 * using the factory named by keyFactoryName. Each then creates a cipher for the key's own
 * algorithm. Because all four methods derive the key the same way, output from encode or
 * encodeFile decodes with the same password. Byte-array results pass through
 * StringUtils.encodeBytes after encryption, and decode reverses that step before decrypting. The
 * file methods stream the data in 1024-byte chunks.
 */
package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Dé/chiffreur utilisant l'algorithme PBE.<br>
 */
class PbeCodec extends Codec {
	private final String password;
	private final static byte[] salt;
	/**
	 * Shared by every key spec and parameter spec, so changing it makes previously encoded data
	 * undecodable.
	 */
	private final static int iterationCount = 19;
	private static final String keyFactoryName = decode(decodeChars(""));

	private static String decode(char[] c)
	{
		char mask = 0;
		for(int i=0, l=c.length;l>i;i++)
		{
			switch(i%5)
			{
				case 0:mask = '/';break;
				case 1:mask = '#';break;
				case 2:mask = 'E';break;
				case 3:mask = '!';break;
				case 4:mask = 'N';break;
			}
			c[i]^=mask;
		}
		return new String(c).intern();
	}
	private static char[] decodeChars(String st)
	{
		char[] cs = st.toCharArray();
		if(cs.length<2 && cs.length > 0)
		{
			cs[0] = (char)( (int)cs[0] ^ 0x4e);
		}
		return cs;			
	}	

	static{
		salt = new byte[]{};
	}

	PbeCodec(String code) {
		password = code;
	}
	@Override
	public void encodeFile(final File fileInput,final File fileOutput) throws Exception
	{		
		// The key derivation is repeated on every call; nothing is cached between calls.
		final PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);		
		final SecretKeyFactory keyFac = SecretKeyFactory.getInstance(keyFactoryName);
		final SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		// The cipher algorithm is taken from the generated key, so it follows whatever
		// keyFactoryName selects.
		final Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterationCount);
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
		FileInputStream fis = null;
		FileOutputStream fos = null;
		CipherOutputStream cos = null;
		try{
			fis = new FileInputStream(fileInput);
			fos= new FileOutputStream(fileOutput);
			cos = new CipherOutputStream(fos, cipher);
			final byte[] b = new byte[1024];
			int i = 0;
			// read returns -1 at end of file, so an empty source still produces cipher output once
			// the stream is closed.
			while ((i = fis.read(b)) >= 0){
				try{
					cos.write(b, 0, i);
				}
				catch (IOException cosException){
					throw cosException;
				}
			}
		}
		finally{
			if(fis!=null)try{
				fis.close();
			}
			catch (IOException e){
				throw e;
			}
			// Closing the CipherOutputStream writes the final padded block and closes the
			// underlying file stream.
			if(cos!=null)try{
				cos.close();
			}
			catch (IOException e){
				throw e;
			}			
		}
	}

	@Override
	public byte[] encode(final byte[] data) throws Exception {
		final PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
		final SecretKeyFactory keyFac = SecretKeyFactory.getInstance(keyFactoryName);
		final SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
		final Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterationCount);
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);		
		// The ciphertext is wrapped by StringUtils.encodeBytes, and decode expects that same
		// wrapping.
		return StringUtils.encodeBytes(cipher.doFinal(data));
	}

	@Override
	public void decodeFile(final File fileInput,final File fileOutput) throws Exception
	{
		final PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt,
				iterationCount);
		final SecretKeyFactory keyFac = SecretKeyFactory.getInstance(keyFactoryName);
		final SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		final Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt,
				iterationCount);
		cipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		InputStream cis = null;
		try {
			// The cipher is initialised before the stream is built, so data is decrypted as it is
			// read.
			cis = new CipherInputStream(new FileInputStream(fileInput), cipher);
		}
		catch (final IOException e){
			throw e;
		}
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(fileOutput);
			final byte[] b = new byte[1024];
			int j = 0;
			// Each chunk read has already been decrypted; the last chunk is unpadded when the
			// stream reaches its end.
			while ((j = cis.read(b)) >= 0){
				try{
					fos.write(b, 0, j);
				}
				catch (final IOException fosException){
					throw fosException;
				}
			}
		}	
		finally	{
			if(cis!=null) try{
				cis.close();
			}
			catch (final IOException unused2){
				throw unused2;
			}				
			if (fos != null) {
				try{
					fos.close();
				}
				catch (final IOException unused){
					throw unused;
				}
			}
		}
	}

	@Override
	public byte[] decode(final byte[] data) throws Exception {
		final PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
		final SecretKeyFactory keyFac = SecretKeyFactory.getInstance(keyFactoryName);
		final SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
		// This reverses the StringUtils.encodeBytes step from encode before the cipher sees the
		// data.
		final byte[] decoded = StringUtils.decodeBytes(data);
		final Cipher cipher = Cipher.getInstance(pbeKey.getAlgorithm());
		final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterationCount);
		cipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		// doFinal fails if the password or the input does not match what encode produced.
		return cipher.doFinal(decoded);
	}
}
