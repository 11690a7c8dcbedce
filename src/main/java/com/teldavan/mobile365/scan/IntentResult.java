/*
 * Holds the text, format name and raw bytes of one scanner reply; after a cancel, all three are
 * null.
 */
package com.teldavan.mobile365.scan;

/**
 * What the barcode scanner app returned. A cancelled scan has null contents.
 */
public class IntentResult {
	private final String contents;
	private final String formatName;
	private final byte[] rawBytes;

	/**
	 * The constructor is package-private, so only classes in this package, such as
	 * IntentIntegrator, create results.
	 */
	IntentResult(String contents, String formatName, byte[] rawBytes) {
		this.contents = contents;
		this.formatName = formatName;
		this.rawBytes = rawBytes;
	}

	public String getContents() {
		return contents;
	}

	public String getFormatName() {
		return formatName;
	}

	public byte[] getRawBytes() {
		return rawBytes;
	}

	@Override
	public String toString() {
		return "Format: " + formatName + "\nContents: " + contents;
	}
}
