/*
 * Calls a registration URL and reads the XML reply into one UpdateServerResult: CODE becomes the
 * status code plus SUCCESS when it is 0 or FAILED otherwise, and NEW_ROW_ID becomes the inserted
 * record id. register() makes the request through getInputStream() and parses the reply in one
 * pass. Failures do not throw; register() returns the result built so far with its record id set
 * to -1, or null if the failure came before the first event was handled.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class RegisterTijdrFeed {
    private Context context;
    final URL feedUrl;

    static final String STATUS = "STATUS";
    /**
     * Status texts derived from the numeric CODE, not read from the XML.
     */
    static final String STATUS_SUCCESS_MSG = "SUCCESS";
    static final String STATUS_FAILED_MSG = "FAILED";
    static final String CODE = "CODE";
    static final String NEW_ROW_ID = "NEW_ROW_ID";

    private RegisterTijdrFeed() {
        feedUrl = null;
    }

    public RegisterTijdrFeed(String feedUrl, Context context) {
        try {
            this.context = context;
            this.feedUrl = new URL(feedUrl);
            // Logs the full request URL, including any query parameters it carries.
            Log.d("url timeRegistration: ", feedUrl);

        } catch (MalformedURLException e) {
            // A malformed URL fails at construction as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() {
        return new LogisticInputStreamSSL(feedUrl.toString(), context).getInputStream();
    }

    public UpdateServerResult register() {
        XmlPullParser parser = Xml.newPullParser();
        UpdateServerResult rit = null;
        InputStream in = null;

        try {
            in = this.getInputStream();
            parser.setInput(in, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The result exists from the first event, so a reply without CODE or
                        // NEW_ROW_ID still yields a non-null result with default fields.
                        rit = new UpdateServerResult();
                        break;

                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Expected fields: <CODE> INT </CODE> and <NEW_ROW_ID> INT </NEW_ROW_ID>
                        if (name.equalsIgnoreCase(CODE) && rit != null) {
                            try {
                                int code = Integer.valueOf(parser.nextText());
                                rit.setStatusCode(code);
                                // Only 0 counts as success; a CODE of 3 gives status code 3 with
                                // FAILED.
                                if (code == 0)
                                    rit.setStatusMsg(STATUS_SUCCESS_MSG);
                                else
                                    rit.setStatusMsg(STATUS_FAILED_MSG);
                            } catch (NumberFormatException e) {
                                // Non-numeric CODE text is recorded as -1 with FAILED instead of
                                // aborting, so a NEW_ROW_ID after it is still read.
                                rit.setStatusCode(-1);
                                rit.setStatusMsg(STATUS_FAILED_MSG);
                                Log.e("LogistikAndroid", "  Error registerTijd Satus Code : " + e.getMessage());
                            }
                        } else if (name.equalsIgnoreCase(NEW_ROW_ID) && rit != null) {
                            try {
                                int rowId = Integer.valueOf(parser.nextText());
                                rit.setInsertedRecordId(rowId);
                            } catch (NumberFormatException e) {
                                // -1 marks an unreadable row id, the same marker the outer catch
                                // sets.
                                rit.setInsertedRecordId(-1);
                                Log.e("LogistikAndroid", "  Error registerTijd : " + e.getMessage());
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("LogistikAndroid", "Exception registerTijd", e);
            // The partial result is returned instead of rethrown; the record id of -1 is what
            // signals that reading stopped early.
            if (rit != null)
                rit.setInsertedRecordId(-1);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("LogistikAndroid", "Exception closing registerTijd stream", e);
                }
            }
        }
        return rit;
    }
}
