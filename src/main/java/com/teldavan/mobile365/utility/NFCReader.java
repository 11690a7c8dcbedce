package com.teldavan.mobile365.utility;

import android.nfc.NdefRecord;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.data.AutoInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the id written on an NFC tag and finds the vehicle that carries it.
 */
public class NFCReader {
	private final LogisticAndroidApp app;

	public NFCReader(LogisticAndroidApp app) {
		this.app = app;
	}

	/**
	 * The text of an NDEF text record: the status byte gives the encoding (bit 7: UTF-16) and the
	 * length of the language code that precedes the text. Other records give their payload as
	 * UTF-8.
	 */
	public static String parse(NdefRecord record) {
		byte[] payload = record.getPayload();
		if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
			Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
			int start = 1 + (payload[0] & 0x3F);
			return new String(payload, start, payload.length - start, charset);
		}
		return new String(payload, Charset.forName("UTF-8"));
	}

	/**
	 * The vehicle whose tag has this id, from the given list or else the app's list; null when none
	 * matches.
	 */
	public AutoInfo checkVehicleTag(String tagId, ArrayList<AutoInfo> autos) {
		List<AutoInfo> list = autos != null ? autos : app.getAutoList();
		if (list == null || tagId == null) {
			return null;
		}
		for (AutoInfo auto : list) {
			if (auto.getNfcTag() != null && tagId.equalsIgnoreCase(auto.getNfcTag().getNFCID())) {
				return auto;
			}
		}
		return null;
	}
}
