package com.teldavan.mobile365.parser;

import android.content.Context;

import com.teldavan.mobile365.data.UpdateServerResult;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts the data of a cached order photo and reads the status reply.
 */
public class OrderFotoUploadFeed extends UpdateDataBaseTaskFeed {
	public OrderFotoUploadFeed(Context context, ArrayList<NameValuePair> nameValuePairs) {
		super(nameValuePairs, context);
	}

	public UpdateServerResult register() {
		return UpdateServer();
	}
}
