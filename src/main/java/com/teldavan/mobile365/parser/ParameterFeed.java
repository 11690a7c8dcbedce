/*
 * Downloads configuration parameters as XML and builds one Parameter per PARAMETER element. Each
 * Parameter holds an id, name, type, explanation and a bool, int, text or decimal value. parse
 * fills the current Parameter from child tags and adds it at the closing PARAMETER tag. Any
 * failure is logged and rethrown unchecked after the stream is closed.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ParameterFeed {

	private static final String START_DATA = "PARAMETER";
	final URL feedUrl;
	private Context context;

	private static final String ID = "ID";
	private static final String NAAM = "NAAM";
	private static final String TYPE = "TYPE";
	private static final String UITLEG = "UITLEG";
	private static final String WAARDE_BOOL = "WAARDE_BOOL";
	private static final String WAARDE_INT = "WAARDE_INT";
	private static final String WAARDE_TEXT = "WAARDE_TEXT";
	private static final String WAARDE_DEC = "WAARDE_DEC";

	public ParameterFeed(String feedUrl, Context context) {
		try {
			this.context = context;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {

		LogisticInputStreamSSL ssl = new LogisticInputStreamSSL(this.feedUrl
				.toString(), context);

		return ssl.getInputStream();
	}

	public ArrayList<Parameter> parse() {
		ArrayList<Parameter> parameters = new ArrayList<Parameter>();
		// This placeholder catches child tags that appear before the first PARAMETER. It is
		// replaced at the first PARAMETER start and is only added if a PARAMETER end tag follows.
		Parameter tmpParameter = new Parameter();
		XmlPullParser parser = Xml.newPullParser();
		InputStream inputStream = null;
		try {
			// auto-detect the encoding from the stream
			inputStream = this.getInputStream();
			parser.setInput(inputStream, null);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// The name is read before the switch for every event and is null for text events,
				// but only the START_TAG and END_TAG cases use it.
				String name = parser.getName();
				String nextText = "";
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase(START_DATA)) {
						tmpParameter = new Parameter();
					} else if (name.equalsIgnoreCase(ID)) {
						nextText = parser.nextText();
						// Empty text leaves the field unset rather than failing, while non-numeric
						// text throws and aborts the whole parse.
						if (nextText != null && !nextText.isEmpty())
							tmpParameter.setId(Integer.valueOf(nextText));
					} else if (name.equalsIgnoreCase(NAAM)) {
						tmpParameter.setNaam(parser.nextText());
					} else if (name.equalsIgnoreCase(TYPE)) {
						nextText = parser.nextText();
						if (nextText != null && !nextText.isEmpty())
							tmpParameter.setType(Integer.valueOf(nextText));
					} else if (name.equalsIgnoreCase(UITLEG)) {
						tmpParameter.setUitleg(parser.nextText());
					} else if (name.equalsIgnoreCase(WAARDE_BOOL)) {
						nextText = parser.nextText();
						if (nextText != null && !nextText.isEmpty()) {
							// Only the number 1 means true, so "0" or "2" give false.
							tmpParameter
									.setWaarde_bool(Integer.valueOf(nextText) == 1 ? true
											: false);
						}
					} else if (name.equalsIgnoreCase(WAARDE_INT)) {
						nextText = parser.nextText();
						if (nextText != null && !nextText.isEmpty())
							tmpParameter.setWaarde_int(Integer
									.valueOf(nextText));
					} else if (name.equalsIgnoreCase(WAARDE_TEXT)) {
						tmpParameter.setWaarde_text(parser.nextText());
					} else if (name.equalsIgnoreCase(WAARDE_DEC)) {
						nextText = parser.nextText();
						// Float.valueOf expects a dot as the decimal separator: "1.5" parses,
						// while "1,5" throws and aborts the parse.
						if (nextText != null && !nextText.isEmpty())
							tmpParameter.setWaarde_dec(Float
									.valueOf(nextText));
					}
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase(START_DATA)) {

						parameters.add(tmpParameter);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.d("ParameterFeed", "Exception gegevens ophalen.");
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		// The list is in document order and is empty if the feed holds no PARAMETER elements.
		return parameters;
	}
}
