package com.teldavan.mobile365.parser;

import android.content.Context;

/**
 * Asks the server to mail the order confirmation and reads CODE from the reply.
 */
public class MailBevestigingFeed extends RegisterTijdrFeed {
	public MailBevestigingFeed(String feedUrl, Context context) {
		super(feedUrl, context);
	}
}
