/*
 * Encodes bytes as standard Base64 text through java.util.Base64, without line breaks.
 */
package com.teldavan.mobile365.utility;

public class Base64 {
	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
