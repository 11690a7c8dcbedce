/*
 * Fetches a URL's reply with a plain GET through URL.openStream, or posts the stored name/value
 * pairs as a UTF-8 form through an HttpClient built fresh for each call. IOExceptions from either
 * path surface as RuntimeException. The client's connection manager maps "http" to the plain
 * socket factory and "https" to TLS, which puts an SSL socket over the connected plain one, turns
 * on HTTPS host name checking and finishes the handshake before httpclient uses it. The pairs are
 * set only by the three-argument constructor, and doUpdateServer reads them.
 */
package com.teldavan.mobile365.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Opens a service URL (http or https) and hands back the reply stream, or posts name/value pairs
 * to it. A failed connection is thrown as a RuntimeException.
 */
public class LogisticInputStreamSSL {
	private final String url;
	/**
	 * Null unless the three-argument constructor was used; doUpdateServer encodes it as the
	 * request body.
	 */
	private ArrayList<NameValuePair> nameValuePairs;

	/**
	 * TLS over the platform's default socket factory with host name check. The SSL socket factory
	 * of httpclient is not used: android-all holds older classes of its package.
	 */
	private static final ConnectionSocketFactory TLS = new PlainConnectionSocketFactory() {
		@Override
		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			// The plain factory opens the TCP connection with the given timeout and local address;
			// TLS is layered on top of that connection afterward.
			Socket plain = super.connectSocket(timeout, socket, host, remote, local, context);
			// autoClose true makes closing the SSL socket also close the wrapped plain socket; the
			// host name given here is the one the identity check below compares the certificate
			// against.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(plain, host.getHostName(), remote.getPort(), true);
			SSLParameters params = ssl.getSSLParameters();
			// A bare SSLSocket checks the certificate chain but not that the certificate names the
			// host; "HTTPS" applies the HTTPS host name rules.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// Handshaking here makes certificate and host name failures surface as an IOException
			// from connectSocket, before any request bytes are written.
			ssl.startHandshake();
			return ssl;
		}
	};

	public LogisticInputStreamSSL(String url, Context context) {
		this.url = url;
	}

	public LogisticInputStreamSSL(String url, Context context, ArrayList<NameValuePair> nameValuePairs) {
		this(url, context);
		this.nameValuePairs = nameValuePairs;
	}

	public InputStream getInputStream() {
		try {
			// This GET does not use the custom client: URL picks its own handler by scheme, so an
			// https URL here goes through the platform's default handling, not TLS.
			return new URL(url).openStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public InputStream doUpdateServer() {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Each call builds a new client; the returned stream is the response entity's content,
			// which the caller reads and closes.
			return getNewHttpClientSSL().execute(post).getEntity().getContent();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public HttpClient getNewHttpClient() {
		return getNewHttpClientSSL();
	}

	public HttpClient getNewHttpClientSSL() {
		// BasicHttpClientConnectionManager keeps a single connection, which is enough for the one
		// request each client makes.
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory())
						.register("https", TLS).build())).build();
	}
}
