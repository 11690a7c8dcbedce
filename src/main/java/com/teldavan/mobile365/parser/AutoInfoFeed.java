/*
 * Downloads an XML vehicle list through LogisticInputStreamSSL and builds a list of AutoInfo
 * objects from it. parse() walks the document with a pull parser and holds one in-progress
 * AutoInfo. An Auto start tag creates it, the field tags that follow fill it, and the matching
 * Auto end tag appends it to the list and clears it. Error, Code and Message tags fill a local
 * LogisticError object. Tag names match case-insensitively, and any exception during download or
 * parsing is logged and rethrown unchecked.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.LogisticError;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AutoInfoFeed {
    /**
     * Parsed once in the public constructor; it is null only when the object is built through the
     * private constructor.
     */
    final URL feedUrl;
    static final String AUTO = "Auto";
    static final String ELSAUTOID = "ELSAUTOID";
    static final String AUTOID = "AUTOID";
    static final String KENTEKEN = "KENTEKEN";
    static final String KMSSTAND = "KMSSTAND";
    static final String KMFMSBOOL = "KMFMSBOOL";
    static final String NFC_TAG_ID = "NFC_TAG_ID";
    static final String GARMIN = "GARMIN";
    static final String PTVNAVIGATIE = "PTVNAVIGATIE";
    static final String REGIO = "REGIO";
    static final String PROFIEL = "PROFIEL";

    /**
     * Error-block tags. Code and Message values count only after an Error tag has been seen.
     */
    static final String Code = "Code";
    static final String Message = "Message";
    static final String Error = "Error";
    private Context context = null;

    protected InputStream getInputStream() {
        LogisticInputStreamSSL input = new LogisticInputStreamSSL(feedUrl.toString(), context);
        return input.getInputStream();
    }

    /**
     * A malformed URL is rejected by wrapping MalformedURLException in a RuntimeException.
     */
    public AutoInfoFeed(String feedUrl, Context cxt) {
        try {
            context = cxt;
            this.feedUrl = new URL(feedUrl);
            Log.d("strLURL autoInfo: ", feedUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null only if no START_DOCUMENT event occurs. A feed with no Auto blocks gives an
     * empty list.
     */
    @SuppressWarnings("null")
    public List<AutoInfo> parse() {
        AutoInfo acInfo = null;
        LogisticError logErr = null;

        List<AutoInfo> acList = null;
        XmlPullParser xml = Xml.newPullParser();

        // Resources are fetched up front for the unknown-error message text, so context must be
        // non-null.
        Resources res = context.getResources();
        InputStream inputStream = null;
        try {
            inputStream = getInputStream();

            xml.setInput(inputStream, null);

            int eventType = xml.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        acList = new ArrayList<AutoInfo>();
                        break;

                    case XmlPullParser.END_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        String strTagName = xml.getName();
                        // Error starts a fresh LogisticError; a later Code or Message fills the
                        // most recent one.
                        if (strTagName.equalsIgnoreCase(Error)) {
                            logErr = new LogisticError();
                        } else if (strTagName.equalsIgnoreCase(Code) && logErr != null) {
                            // A non-numeric Code is stored as 100, together with the localized
                            // unknown_error string.
                            try {
                                int iErrCode = Integer.valueOf(xml.nextText());
                                logErr.setErrorCode(iErrCode);
                            } catch (NumberFormatException nfe) {
                                // Unknown error
                                logErr.setErrorCode(100);
                                logErr.setErrorMessage(res.getString(R.string.unknown_error));
                            }
                        } else if (strTagName.equalsIgnoreCase(Message) && logErr != null) {
                            String strErrMessage = xml.nextText();
                            logErr.setErrorMessage(strErrMessage);
                        } else if (strTagName.equalsIgnoreCase(AUTO)) {
                            acInfo = new AutoInfo();
                        } else if (strTagName.equalsIgnoreCase(AUTOID) && acInfo != null) {
                            // An AUTOID that is not a whole number becomes -1. ELSAUTOID and
                            // KMSSTAND use the same -1 fallback.
                            try {
                                int id = Integer.valueOf(xml.nextText());
                                acInfo.setID(id);
                            } catch (NumberFormatException nfe) {
                                acInfo.setID(-1);
                                Log.e("LogistikAndroid", "  Error Auto Id: " + nfe.getMessage());
                            }

                        }
                        else if (strTagName.equalsIgnoreCase(ELSAUTOID) && acInfo != null) {
                            try {
                                int id = Integer.valueOf(xml.nextText());
                                acInfo.setElseAutoID(id);
                            } catch (NumberFormatException nfe) {
                                acInfo.setElseAutoID(-1);
                                Log.e("LogistikAndroid", "  Error Auto Id: " + nfe.getMessage());
                            }

                        } else if (strTagName.equalsIgnoreCase(KENTEKEN) && acInfo != null) {
                            String strKenteken = xml.nextText();
                            acInfo.setKenteken(strKenteken);
                        } else if (strTagName.equalsIgnoreCase(KMSSTAND) && acInfo != null) {
                            try {
                                Integer intKmStand = Integer.valueOf(xml.nextText());
                                acInfo.setKmsStand(intKmStand);
                            } catch (NumberFormatException nfe) {
                                acInfo.setKmsStand(-1);
                                Log.e("LogistikAndroid", "  Error Km Stand: " + nfe.getMessage());
                            }
                        } else if (strTagName.equalsIgnoreCase(KMFMSBOOL) && acInfo != null) {
                            // KMFMSBOOL maps 1 to true and any other integer to false, so 0 and 2
                            // both give false. Non-numeric text also gives false.
                            try {
                                Integer intKmFmsBool = Integer.valueOf(xml.nextText());
                                if (intKmFmsBool != null) {
                                    if (intKmFmsBool == 1) {
                                        acInfo.setKmFms(true);
                                    } else {
                                        acInfo.setKmFms(false);
                                    }
                                }
                            } catch (NumberFormatException nfe) {
                                acInfo.setKmFms(false);
                                Log.e("LogistikAndroid", "Fout ophalen MyFMS boolean.");
                            }
                        }
                        else if (strTagName.equalsIgnoreCase(NFC_TAG_ID) && acInfo != null) {
                            // An NFC tag is attached only when the text is non-empty, so an empty
                            // NFC_TAG_ID leaves the vehicle's tag unset.
                            String strTagId = xml.nextText();
                            if (strTagId != null && !strTagId.isEmpty()) {
                                NFCTag tag = new NFCTag();
                                tag.setNFCID(strTagId);
                                acInfo.setNfcTag(tag);
                            }
                        }
                        else if (strTagName.equalsIgnoreCase(GARMIN)){
                        // Same rule as KMFMSBOOL: 1 means true, and any other number or
                        // non-numeric text means false. PTVNAVIGATIE below follows it too.
                        try {
                            Integer intGarmin = Integer.valueOf(xml.nextText());
                            if (intGarmin != null)
                            {
                                if (intGarmin == 1)
                                    acInfo.setGarmin(true);
                                else
                                    acInfo.setGarmin(false);
                            }
                        }
                        catch (NumberFormatException nfe)
                        {
                            acInfo.setGarmin(false);
                            Log.e("LogistikAndroid", "parse: Fout ophalen garmin boolean");
                        }
                    }
                        else if (strTagName.equalsIgnoreCase(PTVNAVIGATIE)){
                            try {
                                Integer intNav = Integer.valueOf(xml.nextText());
                                if (intNav != null)
                                {
                                    if (intNav == 1)
                                        acInfo.setPtv_navigatie(true);
                                    else
                                        acInfo.setPtv_navigatie(false);
                                }
                            }
                            catch (NumberFormatException nfe)
                            {
                                acInfo.setPtv_navigatie(false);
                                Log.e("LogistikAndroid", "parse: Fout ophalen ptv navigatie boolean");
                            }
                        }
                        else if (strTagName.equalsIgnoreCase(REGIO)){
                            // REGIO and PROFIEL are stored as raw text, which is an empty string
                            // for an empty element.
                            acInfo.setRegio(xml.nextText());
                        }
                        else if (strTagName.equalsIgnoreCase(PROFIEL)){
                            acInfo.setProfiel(xml.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        String strTagNameEnd = xml.getName();
                        if (strTagNameEnd != null) {
                            // Only the Auto end tag commits the vehicle. Clearing acInfo makes
                            // later null-checked field tags outside an Auto block do nothing.
                            if (strTagNameEnd.equalsIgnoreCase(AUTO) && acInfo != null) {
                                acList.add(acInfo);
                                acInfo = null;
                            }
                        }
                        break;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            Log.e("LogistikAndroid", "Exception parsing XML", e);
            throw new RuntimeException(e);
        } finally {
            // The stream is closed on every path. A close failure is swallowed so it cannot
            // replace the parse result or exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return acList;
    }

    private AutoInfoFeed() {
        feedUrl = null;
    }
}
