package com.melrivio.ogrewarroom.database;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class ObjectCoverter {
	/**
	 * Takes any serializable object and turns into a byte[]
	 * 
	 * @param o
	 *            - Object to make into an array of bytes
	 * @return byte[]
	 */
	public static byte[] serializeObject(Object o) {
		// Stays null if writing fails, for example for an object that is not serializable. Callers
		// then store or get null.
		byte result[] = null;

		// anything can get converted to a Object
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(o);
			out.close();

			// Get the bytes of the serialized object
			result = bos.toByteArray();
		} catch (IOException ioe) {
			Log.e("serializeObject", "error", ioe);
		}

		return result;
	}
	
	/**
	 * Takes a byte[] and seems to make a object, I think they call it
	 * dethaw
	 * 
	 * @param b
	 *            - Array of bytes to turn into a object
	 * @return object: Got to cast into a real object
	 */
	public static Object deserializeObject(byte[] b) {
		// Returns null on an unknown class or unreadable bytes, after logging the error. Callers
		// must cast and also check for null.
		Object object = null;
		
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(b));
			object = in.readObject();

			in.close();
		} catch (ClassNotFoundException cnfe) {
			Log.e("deserializeObject", "class not found error", cnfe);

		} catch (IOException ioe) {
			Log.e("deserializeObject", "io error", ioe);

		}
		return object; // return the dethawed object
	}
}
