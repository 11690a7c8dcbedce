/*
 * Posts the given name-value pairs to the base URL taken from the app's string resources and reads
 * the XML reply into one UpdateServerResult. UpdateServer() sends the request through
 * doUpdateServer() and parses CODE into a status code with SUCCESS or FAILED, NEW_ROW_ID into the
 * inserted record id, and UPD_ORDERS into the status message. Number errors in a field are
 * recorded as -1 and parsing goes on; any other failure is logged and rethrown as
 * RuntimeException.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.xmlpull.v1.XmlPullParser;

public class UpdateDataBaseTaskFeed {
    private ArrayList<NameValuePair> nameValuePairs = null;
    private HttpPost httppost;
    private Context context;

    static final String STATUS = "STATUS";
    static final String STATUS_SUCCESS_MSG = "SUCCESS";
    static final String STATUS_FAILED_MSG = "FAILED";
    static final String CODE = "CODE";
    static final String NEW_ROW_ID = "NEW_ROW_ID";
    static final String Code = "Code";
    static final String UPD_ORD = "UPD_ORDERS";

    @SuppressWarnings("unused")
    private UpdateDataBaseTaskFeed() {
    }

    /**
     * Copies the caller's list, not its elements, into a new one, so later changes to the caller's
     * list do not alter the request; a null argument makes addAll throw, which is only logged and
     * leaves an empty list.
     */
    public UpdateDataBaseTaskFeed(ArrayList<NameValuePair> nameValuePairs, Context context) {
        try {
            this.context = context;
            this.nameValuePairs = new ArrayList<NameValuePair>();
            this.nameValuePairs.addAll(nameValuePairs);
        } catch (Exception e) {
            Log.e("LogistikAndroid",
                    "UpdateDataBaseTaskFeed Error:" + e.getMessage());
        }
    }

    /**
     * The request is made inside LogisticInputStreamSSL, so httppost stays null and there is
     * nothing to abort here.
     */
    public void cancelTransactions() {
        if (this.httppost != null)
            this.httppost.abort();
    }

    protected InputStream doUpdateServer() {
        // The target URL always comes from the logistic_base_url2 resource; nothing passed to the
        // constructor changes it, only the posted pairs differ between instances.
        String feedUrl = context.getResources().getString(
                R.string.logistic_base_url2);
        return new LogisticInputStreamSSL(feedUrl, context, nameValuePairs)
                .doUpdateServer();

    }

    public UpdateServerResult UpdateServer() {
        XmlPullParser parser = Xml.newPullParser();
        UpdateServerResult rit = null;
        InputStream in = null;
        try {
            in = this.doUpdateServer();
            parser.setInput(in, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The result exists from the first event, so a reply with none of the
                        // expected tags still returns a non-null result.
                        rit = new UpdateServerResult();
                        break;

                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Expected fields: <CODE> INT </CODE>, <NEW_ROW_ID> INT </NEW_ROW_ID> and <UPD_ORDERS>
                        if (name.equalsIgnoreCase(CODE) && rit != null) {
                            try {
                                int code = Integer.valueOf(parser.nextText());
                                rit.setStatusCode(code);
                                // Only 0 counts as success; any other number, such as 2, gives
                                // FAILED with that status code.
                                if (code == 0)
                                    rit.setStatusMsg(STATUS_SUCCESS_MSG);
                                else
                                    rit.setStatusMsg(STATUS_FAILED_MSG);
                            } catch (NumberFormatException e) {
                                // Non-numeric CODE text becomes -1 with FAILED, and the remaining
                                // tags are still read.
                                rit.setStatusCode(-1);
                                rit.setStatusMsg(STATUS_FAILED_MSG);
                                Log.e("LogistikAndroid", "  Error registerTijd Satus Code : " + e.getMessage());
                            }
                        } else if (name.equalsIgnoreCase(Code) && rit != null) {
                            try {
                                int code = Integer.valueOf(parser.nextText());
                                rit.setStatusCode(code);
                                if (code == 0)
                                    rit.setStatusMsg(STATUS_SUCCESS_MSG);
                                else
                                    rit.setStatusMsg(STATUS_FAILED_MSG);
                            } catch (NumberFormatException e) {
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
                        } else if (name.equalsIgnoreCase(UPD_ORD) && rit != null) {
                            String str = parser.nextText();
                            // Whichever of CODE and UPD_ORDERS comes later decides the status
                            // message; an empty UPD_ORDERS element is replaced by a fixed notice
                            // so the message is never blank.
                            if (str != null && !str.isEmpty()) {
                                rit.setStatusMsg(str);
                            } else {
                                str = "QUERY RETURN WAS EMPTY, SO NO QUERY WAS EXECUTED.";
                                rit.setStatusMsg(str);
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
            e.printStackTrace();
            // The record id is set to -1 and the status message logged before rethrowing, so the
            // log shows how far the reply got; the partial result is not returned to the caller.
            if (rit != null)
                rit.setInsertedRecordId(-1);
            if (rit != null && !rit.getStatusMsg().isEmpty()) {
                Log.v("UPDATE ORDERS: ", rit.getStatusMsg());
            }
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    // Close failures are ignored so they cannot replace the result or the
                    // exception being rethrown.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return rit;
    }
}
