/*
 * Turns streamed XML replies into Station, Route and Bus lists in two passes. A generic pass
 * collects each record element into a map from attribute or child-element name to trimmed text. A
 * typed pass then copies the map entries into bean setters, reading missing keys as empty strings
 * or zero. A parse or I/O error ends the generic pass early and keeps the records already closed.
 * Non-numeric text in a numeric field throws NumberFormatException from the typed pass.
 */
package com.telnetro.bus.utils;

import android.util.Xml;

import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsers of the HTTP-mode XML replies. Each record is an element (station, line, bus) whose
 * fields are attributes or child elements; a total element gives the number of lines.
 */
public class XmlParser {

    public static List<Station> parseStation(InputStream is) {
        List<Station> list = new ArrayList<Station>();
        for (Map<String, String> m : records(is, "station", null)) {
            Station s = new Station();
            s.setRouteId(str(m, "line_id"));
            s.setLineName(str(m, "line_name"));
            s.setStationId(num(m, "station_id"));
            // The byte cast keeps only the low 8 bits, so station numbers above 127 become
            // negative.
            s.setStationIndex((byte) num(m, "station_no"));
            s.setStationName(str(m, "station_name"));
            s.setStationLatitude(dbl(m, "lat"));
            s.setStationLongitude(dbl(m, "lon"));
            list.add(s);
        }
        return list;
    }

    /**
     * When given, total receives the text of any total element outside a line record. The text is
     * appended to what the buffer already holds.
     */
    public static List<Route> parseLine(InputStream is, StringBuffer total) {
        List<Route> list = new ArrayList<Route>();
        for (Map<String, String> m : records(is, "line", total)) {
            Route r = new Route();
            r.setRouteId(str(m, "line_id"));
            r.setLineName(str(m, "line_name"));
            r.setUpAndDown(num(m, "direction"));
            r.setStartStation(str(m, "start_station"));
            r.setEndStation(str(m, "end_station"));
            r.setStartTime(str(m, "start_time"));
            r.setEndTime(str(m, "end_time"));
            r.setCarNum(num(m, "car_num"));
            r.setMinticketprice(num(m, "min_price"));
            r.setMaxticketprice(num(m, "max_price"));
            list.add(r);
        }
        return list;
    }

    public static List<Bus> parseBus(InputStream is) {
        List<Bus> list = new ArrayList<Bus>();
        for (Map<String, String> m : records(is, "bus", null)) {
            Bus b = new Bus();
            b.setStation_no(num(m, "station_no"));
            b.setStationIndex((byte) num(m, "station_index"));
            // A bus counts as stopped only when is_stop is exactly "1" or "true". Any other text,
            // or none, means not stopped.
            b.setStop("1".equals(str(m, "is_stop")) || "true".equals(str(m, "is_stop")));
            b.setBusLatitude(dbl(m, "lat"));
            b.setBusLongitude(dbl(m, "lon"));
            list.add(b);
        }
        return list;
    }

    /** The records read before any malformed part. */
    private static List<Map<String, String>> records(InputStream is, String tag, StringBuffer total) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            // Parsing stops at the first malformed part, and records closed before it are already
            // in the list.
            read(is, tag, total, list);
        } catch (XmlPullParserException | IOException e) {
            return list;
        }
        return list;
    }

    private static void read(InputStream is, String tag, StringBuffer total, List<Map<String, String>> list)
            throws XmlPullParserException, IOException {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(is, null);
        // cur is the record being filled, or null between records. field is the name of the
        // element whose text is being read, and it is reset at every end tag.
        Map<String, String> cur = null;
        String field = null;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                field = p.getName();
                // The record's attributes go in first, and child elements with the same names
                // overwrite them later.
                if (field.equals(tag)) {
                    cur = new HashMap<String, String>();
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        cur.put(p.getAttributeName(i), p.getAttributeValue(i));
                    }
                }
            } else if (e == XmlPullParser.TEXT && field != null) {
                String text = p.getText().trim();
                if (cur != null) {
                    cur.put(field, text);
                } else if (total != null && field.equals("total")) {
                    total.append(text);
                }
            } else if (e == XmlPullParser.END_TAG) {
                // Clearing field makes text between a closing tag and the next opening tag be
                // ignored.
                field = null;
                // Only the record's own end tag closes it, so its child elements can end without
                // finishing it.
                if (p.getName().equals(tag)) {
                    list.add(cur);
                    cur = null;
                }
            }
        }
    }

    private static String str(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> m, String key) {
        String v = str(m, key);
        // An empty value counts as absent. Non-numeric text throws NumberFormatException to the
        // caller, because records() catches only parser and I/O errors.
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static double dbl(Map<String, String> m, String key) {
        String v = str(m, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
