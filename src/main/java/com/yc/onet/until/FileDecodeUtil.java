/*
 * Decrypts bundled asset files with DES, using key bytes read from a separate internal key file.
 * The key is cached in a static field: read and getBytes load data/data_00.var only while nothing
 * is cached. getString reloads the key on every call and overwrites the cache, so later read and
 * getBytes calls use whichever key getString loaded last. read returns the plaintext as a stream,
 * getString as a String and getBytes as a byte array; each prints the stack trace and returns null
 * when a step throws.
 */
package com.yc.onet.until;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class FileDecodeUtil {
	/**
	 * Key bytes shared by all three methods; null until the first load.
	 */
	private static byte[] key;
	public static InputStream read(String fileName){
	if(key==null){
		InputStream inputStream = Gdx.files.internal("data/data_00.var").read();
		byte[] inputByte = new byte[1024];
		try {
			// The key length is whatever one read of up to 1024 bytes returns; DESKeySpec needs at
			// least 8 bytes and uses only the first 8.
			int length = inputStream.read(inputByte);
			key=new byte[length];
			for (int i = 0; i < key.length; i++) {
				key[i]=inputByte[i];
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	try {
		SecureRandom random=new SecureRandom();
		DESKeySpec desKeySpec=new DESKeySpec(key);
		SecretKeyFactory factory=SecretKeyFactory.getInstance("DES");
		SecretKey secretKey=factory.generateSecret(desKeySpec);
		Cipher cipher=Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
		byte[] inputByte = new byte[1024];
		InputStream inputStream = Gdx.files.internal(fileName).read();
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		// Each encrypted chunk written here is decrypted into outputstream.
		CipherOutputStream cipherout=new CipherOutputStream(outputstream, cipher);
		int length = 0;
		while (-1 != (length = inputStream.read(inputByte))) {
			cipherout.write(inputByte, 0, length);
		}
		// Closing runs the final block and removes padding, so toByteArray must come after close
		// or the last block would be missing.
		cipherout.close();
		inputByte=outputstream.toByteArray();
		// The whole plaintext is held in memory, so the returned stream does not depend on the
		// asset file, which is closed next.
		ByteArrayInputStream decrypted=new ByteArrayInputStream(inputByte);
		inputStream.close();
		return decrypted;
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Reached only when a step throws; callers must handle null.
	return null;
	}
	/**
	 * useMainKey picks the key file: true reads data_00.var, false reads data_00_b.var.
	 */
	public static String getString(String fileName,boolean useMainKey){
		InputStream inputStream;
		if(useMainKey){
			inputStream = Gdx.files.internal("data/data_00.var").read();
		}else{
			inputStream = Gdx.files.internal("data/data_00_b.var").read();
		}
		byte[] inputByte = new byte[1024];
		try {
			int length = inputStream.read(inputByte);
			// The reloaded key replaces the cached one for every later call.
			key=new byte[length];
			for (int i = 0; i < key.length; i++) {
				key[i]=inputByte[i];
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SecureRandom random=new SecureRandom();
			DESKeySpec desKeySpec=new DESKeySpec(key);
			SecretKeyFactory factory=SecretKeyFactory.getInstance("DES");
			SecretKey secretKey=factory.generateSecret(desKeySpec);
			Cipher cipher=Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
			inputByte = new byte[1024];
			InputStream encryptedStream = Gdx.files.internal(fileName).read();
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			CipherOutputStream cipherout=new CipherOutputStream(outputstream, cipher);
			int length = 0;
			while (-1 != (length = encryptedStream.read(inputByte))) {
				cipherout.write(inputByte, 0, length);
			}
			cipherout.flush();
			cipherout.close();
			encryptedStream.close();
			// toString decodes the bytes with the platform default charset.
			return outputstream.toString();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return null;
	}
	public static byte[] getBytes(String fileName){
		if(key==null){
			InputStream inputStream = Gdx.files.internal("data/data_00.var").read();
			byte[] inputByte = new byte[1024];
			try {
				int length = inputStream.read(inputByte);
				key=new byte[length];
				for (int i = 0; i < key.length; i++) {
					key[i]=inputByte[i];
				}
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			byte[] inputByte = new byte[1024];
			InputStream inputStream = Gdx.files.internal(fileName).read();
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			int length = 0;
			// Reads the whole encrypted file first, then decrypts it in one doFinal call, which
			// also removes the padding.
			while (-1 != (length = inputStream.read(inputByte))) {
				outputstream.write(inputByte, 0, length);
			}
			inputByte=outputstream.toByteArray();
			SecureRandom random=new SecureRandom();
			DESKeySpec desKeySpec=new DESKeySpec(key);
			SecretKeyFactory factory=SecretKeyFactory.getInstance("DES");
			SecretKey secretKey=factory.generateSecret(desKeySpec);
			Cipher cipher=Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
			inputStream.close();
			return cipher.doFinal(inputByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
