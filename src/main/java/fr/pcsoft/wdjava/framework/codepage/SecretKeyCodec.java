/*
 * Encrypts and decrypts byte arrays and files with a secret key built from a string. The key
 * string is cut to at most 16 characters when the codec is created. Each method converts it to
 * bytes with ValueConverter.encodeDefault and uses cipherName both as the key algorithm and as the
 * cipher transformation. Byte-array results are wrapped with StringUtils.encodeBytes after
 * encryption, and decode unwraps them before decrypting. The file methods stream the data through
 * 1024-byte buffers.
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
import javax.crypto.spec.SecretKeySpec;

/**
 * Chiffreur/déchiffreur utilisant une clé secrète.<br>
 */
class SecretKeyCodec extends Codec {
	private final String key;
	private static final String cipherName = decode(decodeChars(""));

	private static String decode(char[] c)
	{
		char mask = 0;
		for(int i=0, l=c.length;l>i;i++)
		{
			switch(i%5)
			{
				case 0:mask = 'i';break;
				case 1:mask = 'Y';break;
				case 2:mask = 'G';break;
				case 3:mask = 'B';break;
				case 4:mask = 'G';break;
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
			cs[0] = (char)( (int)cs[0] ^ 0x47);
		}
		return cs;			
	}	

	/** Constructeur. */
	SecretKeyCodec(String keyStr) {
		// A 20-character key keeps only its first 16 characters, and a 10-character key is kept as
		// is. The byte length then depends on encodeDefault.
		key = keyStr.length() > 16 ? keyStr.substring(0, 16) : keyStr;
	}

	@Override
	public void encodeFile(final File fileInput,final File fileOutput) throws Exception
	{
		// cipherName names both the key algorithm and the transformation, so the two must stay
		// consistent.
		final SecretKeySpec keyspec = new SecretKeySpec(ValueConverter.encodeDefault(key), cipherName);
		final Cipher cipher = Cipher.getInstance(cipherName);
		cipher.init(Cipher.ENCRYPT_MODE, keyspec);

		FileInputStream fis = null;
		FileOutputStream fos = null;
		CipherOutputStream cos = null;
		try{
			fis = new FileInputStream(fileInput);
			fos= new FileOutputStream(fileOutput);
			// Bytes written to cos are encrypted on their way to fos.
			cos = new CipherOutputStream(fos, cipher);
			final byte[] b = new byte[1024];
			int i = 0;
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
			// Closing cos writes the final cipher block and closes fos with it.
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
		final SecretKeySpec keyspec = new SecretKeySpec(ValueConverter.encodeDefault(key), cipherName);
		final Cipher cipher = Cipher.getInstance(cipherName);
		cipher.init(Cipher.ENCRYPT_MODE, keyspec);
		// encodeBytes wraps the ciphertext, and decode must unwrap it with decodeBytes.
		return StringUtils.encodeBytes(cipher.doFinal(data));
	}

	@Override
	public void decodeFile(final File fileInput,final File fileOutput) throws Exception
	{
		final SecretKeySpec keyspec = new SecretKeySpec(ValueConverter.encodeDefault(key), cipherName);		
		final Cipher cipher = Cipher.getInstance(cipherName);
		cipher.init(Cipher.DECRYPT_MODE, keyspec);

		InputStream cis = null;
		try {
			// The cipher is already in decrypt mode, so each read returns plaintext.
			cis = new CipherInputStream(new FileInputStream(fileInput), cipher);
		}
		catch (IOException e) {
			throw e;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileOutput);
			final byte[] b = new byte[1024];
			int i = 0;
			// The loop stops when read returns -1; a chunk can be shorter than 1024 bytes.
			while ((i = cis.read(b)) >= 0){
				try{
					fos.write(b, 0, i);
				}
				catch (IOException fosException){
					throw fosException;
				}
			}
		}
		finally	{
			if(cis!=null) try{
				cis.close();
			}
			catch (IOException unused2){
				throw unused2;
			}				
			if (fos != null) {
				try{
					fos.close();
				}
				catch (IOException unused){
					throw unused;
				}
			}
		}		
	}

	@Override
	public byte[] decode(final byte[] data) throws Exception {
		final SecretKeySpec keyspec = new SecretKeySpec(ValueConverter.encodeDefault(key), cipherName);
		// This undoes the encodeBytes wrapping before decryption, the reverse of encode's order.
		final byte[] b = StringUtils.decodeBytes(data);
		final Cipher cipher = Cipher.getInstance(cipherName);
		cipher.init(Cipher.DECRYPT_MODE, keyspec);
		return cipher.doFinal(b);

	}
}
