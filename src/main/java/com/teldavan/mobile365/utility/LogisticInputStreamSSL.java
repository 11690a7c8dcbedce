package com.teldavan.mobile365.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClients;

/**
 * Opens a service URL (http or https) and hands back the reply stream, or posts name/value pairs
 * to it. A failed connection is thrown as a RuntimeException.
 */
public class LogisticInputStreamSSL {
	private final String url;
	private ArrayList<NameValuePair> nameValuePairs;

	public LogisticInputStreamSSL(String url, Context context) {
		this.url = url;
	}

	public LogisticInputStreamSSL(String url, Context context, ArrayList<NameValuePair> nameValuePairs) {
		this(url, context);
		this.nameValuePairs = nameValuePairs;
	}

	public InputStream getInputStream() {
		try {
			return new URL(url).openStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public InputStream doUpdateServer() {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			return getNewHttpClientSSL().execute(post).getEntity().getContent();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public HttpClient getNewHttpClient() {
		return HttpClients.createDefault();
	}

	/**
	 * Uses the platform's trust store and proxy settings.
	 */
	public HttpClient getNewHttpClientSSL() {
		return HttpClients.createSystem();
	}
}
