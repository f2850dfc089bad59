/*
 * Reads XML from a stream with Android's pull parser in two ways. parseUpdateXml puts each element
 * found at depth two into a map from element name to text. parseCityInfoXml builds one City for
 * each city start tag, taking its fields from attributes. Parser and I/O errors pass to the caller
 * as exceptions.
 */
package com.telnetro.bus.utils;

import android.util.Xml;

import com.telnetro.bus.bean.City;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parsers of the city list (city elements with attributes) and the update description
 * (version, BaseUri, Payload elements).
 */
public class ParseXmlService {

    public HashMap<String, String> parseUpdateXml(InputStream is) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        XmlPullParser p = Xml.newPullParser();
        p.setInput(is, null);
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            // Depth 2 means the root's direct children, so <update><version>3</version></update>
            // gives version→"3". nextText needs the element to hold text only, and a repeated name
            // overwrites the earlier value.
            if (e == XmlPullParser.START_TAG && p.getDepth() == 2) {
                map.put(p.getName(), p.nextText().trim());
            }
        }
        return map;
    }

    public static List<City> parseCityInfoXml(InputStream is) throws Exception {
        List<City> list = new ArrayList<City>();
        XmlPullParser p = Xml.newPullParser();
        p.setInput(is, null);
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            // Fields are read from the start tag's attributes, so any children of a city element
            // are ignored, and so are all other elements.
            if (e == XmlPullParser.START_TAG && p.getName().equals("city")) {
                City city = new City();
                city.setName(attr(p, "name"));
                city.setServerIP(attr(p, "serverIP"));
                city.setServerPort(attr(p, "serverPort"));
                city.setAreaCode(attr(p, "areaCode"));
                city.setLogoUrl(attr(p, "logoUrl"));
                city.setUpdateServer(attr(p, "updateServer"));
                city.setAppStats(attr(p, "appStats"));
                list.add(city);
            }
        }
        return list;
    }

    /**
     * A missing attribute becomes an empty string, so the City setters never receive null.
     */
    private static String attr(XmlPullParser p, String name) {
        String v = p.getAttributeValue(null, name);
        return v == null ? "" : v;
    }
}
