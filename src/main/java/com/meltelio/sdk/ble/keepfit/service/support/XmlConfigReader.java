package com.meltelio.sdk.ble.keepfit.service.support;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a flat XML file from the app's assets, each child element of the root giving a key (its
 * name) and a value (its text). A missing or unreadable file gives an empty map.
 */
public class XmlConfigReader {
    private final Context context;

    public XmlConfigReader(Context context) {
        this.context = context;
    }

    public HashMap<String, String> read(String fileName) {
        HashMap<String, String> values = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Depth 2 means a direct child of the root. Deeper elements clear the key, so
                    // their text is ignored.
                    key = parser.getDepth() == 2 ? parser.getName() : null;
                } else if (event == XmlPullParser.TEXT && key != null) {
                    // A repeated key keeps the last text, and a child holding only nested elements
                    // maps to an empty string.
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    key = null;
                }
            }
        } catch (Exception e) {
            // A parse error part way returns the entries read before it, not an empty map.
            Logger.warn("BluetoothLeService", "no config " + fileName + ": " + e);
        }
        return values;
    }
}
