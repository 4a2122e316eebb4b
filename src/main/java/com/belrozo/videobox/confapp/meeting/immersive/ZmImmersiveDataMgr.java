/*
 * Stores the current immersive layout id and the validated layout XML. refreshResBasePath sets the
 * id, loadCustomLayoutByXmlString checks and stores the XML, and clear resets both, which
 * ZmImmersiveMgr.clearData does.
 */
package com.belrozo.videobox.confapp.meeting.immersive;

import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import us.zoom.androidlib.util.ZMLog;

/**
 * The immersive layout in use: the id of the host's layout package, whose resources the layout
 * refers to, and the layout XML the engine gave.
 */
public final class ZmImmersiveDataMgr {
    private static final String TAG = "ZmImmersiveDataMgr";
    @NonNull
    private String resLayoutId = "";
    @Nullable
    private String layoutXml;

    public void refreshResBasePath(@NonNull String layoutId) {
        resLayoutId = layoutId;
    }

    /**
     * Keeps the layout when it is well-formed XML with a root element; otherwise keeps nothing and
     * returns false.
     */
    public boolean loadCustomLayoutByXmlString(@Nullable String xml) {
        // The XML is cleared first, so any failed load also drops the layout kept before.
        layoutXml = null;
        if (xml == null || xml.trim().isEmpty()) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean hasRoot = false;
            // Parsing the whole document makes malformed input throw, and a START_TAG anywhere
            // shows that a root element exists.
            for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                hasRoot |= ev == XmlPullParser.START_TAG;
            }
            if (hasRoot) {
                layoutXml = xml;
            }
        } catch (Exception e) {
            // The layout id is logged to tie the failure to a package, while layoutXml stays null
            // so false is returned.
            ZMLog.e(TAG, "loadCustomLayoutByXmlString, layout %s: %s", resLayoutId, e.toString());
        }
        return layoutXml != null;
    }

    void clear() {
        resLayoutId = "";
        layoutXml = null;
    }
}
