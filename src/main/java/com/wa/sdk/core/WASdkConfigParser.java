/*
 * Reads the SDK XML config from a stream with Android's pull parser, decoding it as UTF-8, and
 * builds a WASdkConfig. A version tag supplies the version from its val attribute. Each comp tag
 * becomes a WAComponent whose plaf, module, value and desc come from attributes of the same names,
 * and the component is added when its end tag is reached. Parser and I/O errors propagate to the
 * caller.
 */
package com.wa.sdk.core;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class WASdkConfigParser {

    private static final String TAG_VERSION = "version";
    private static final String TAG_COMPS = "comps";
    private static final String TAG_COMP = "comp";

    private static final String ATTR_VAL = "val";
    private static final String ATTR_PLAF = "plaf";
    private static final String ATTR_MODULE = "module";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_DESC = "desc";


    public static WASdkConfig parse(InputStream is) throws XmlPullParserException, IOException {
        WASdkConfig sdkConfig = new WASdkConfig();
        WAComponent component = null;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(is, "UTF-8");

        // Walks events until END_DOCUMENT; only start and end tags are handled, so text and other
        // events fall through to next().
        int eventType = xmlPullParser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tag = xmlPullParser.getName();
                    if (TAG_VERSION.equals(tag)) {
                        int count = xmlPullParser.getAttributeCount();
                        if (count > 0) {
                            // Stops at the first val attribute, so a repeated val is ignored; a
                            // later version tag overwrites the earlier version.
                            for (int i = 0; i < count; i++) {
                                String name = xmlPullParser.getAttributeName(i);
                                if (ATTR_VAL.equals(name)) {
                                    sdkConfig.setVersion(xmlPullParser.getAttributeValue(i));
                                    break;
                                }
                            }
                        }
                    } else if (TAG_COMP.equals(tag)) {
                        int count = xmlPullParser.getAttributeCount();
                        // A fresh component is made only when the tag has attributes; attributes
                        // with other names are ignored, leaving those fields unset.
                        if (count > 0) {
                            component = new WAComponent();
                            for (int i = 0; i < count; i++) {
                                String value = xmlPullParser.getAttributeValue(i);
                                if (ATTR_PLAF.equals(xmlPullParser.getAttributeName(i))) {
                                    component.setPlaf(value);

                                } else if (ATTR_MODULE.equals(xmlPullParser.getAttributeName(i))) {
                                    component.setModule(value);
                                } else if (ATTR_VALUE.equals(xmlPullParser.getAttributeName(i))) {
                                    component.setValue(value);
                                } else if (ATTR_DESC.equals(xmlPullParser.getAttributeName(i))) {
                                    component.setDesc(value);
                                }
                            }
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String name = xmlPullParser.getName();
                    // Adding on the end tag means a self-closing <comp plaf="A" module="CORE"/> is
                    // still registered, since the pull parser reports both a start and an end
                    // event for it.
                    if (TAG_COMP.equals(name)) {
                        sdkConfig.addComponent(component);
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }

        return sdkConfig;
    }
}
