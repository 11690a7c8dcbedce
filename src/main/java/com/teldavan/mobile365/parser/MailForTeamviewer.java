package com.teldavan.mobile365.parser;

import android.content.Context;

/**
 * Asks the server to mail the remote-support request and reads CODE from the reply.
 */
public class MailForTeamviewer extends RegisterTijdrFeed {
	public MailForTeamviewer(String feedUrl, Context context) {
		super(feedUrl, context);
	}
}
