package com.teldavan.mobile365.parser;

import android.content.Context;

/**
 * Sends a GPS location with the service URL and reads CODE and NEW_ROW_ID from the reply.
 */
public class LocatieFeed extends RegisterTijdrFeed {
	public LocatieFeed(String feedUrl, Context context) {
		super(feedUrl, context);
	}
}
