/*
 * Feeds in-memory XML to ParseXmlService's city list and update parsers and checks how each field
 * is mapped.
 */
package com.telnetro.bus.utils;

import com.telnetro.bus.bean.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParseXmlServiceTest {

    @Test
    public void cityListGivesEmptyTextForMissingAttributes() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cities>\n"
                + "  <city name=\"吴忠公交\" serverIP=\"127.0.0.1\" serverPort=\"18081\" areaCode=\"640300\"\n"
                + "        logoUrl=\"http://h/wz1.png;http://h/wz2.png\" updateServer=\"http://h/update/update.xml\"\n"
                + "        appStats=\"http://h/AppStats/wz/appstats.aspx\"/>\n"
                + "  <city name=\"利川公交\" serverIP=\"127.0.0.1\" serverPort=\"18081\"/>\n</cities>";
        // The static parser takes an InputStream and maps each city element's attributes onto a
        // City, in document order.
        List<City> cities = ParseXmlService.parseCityInfoXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));

        assertEquals(2, cities.size());
        City first = cities.get(0);
        assertEquals("吴忠公交", first.getName());
        assertEquals("18081", first.getServerPort());
        assertEquals("640300", first.getAreaCode());
        assertEquals("http://h/wz1.png;http://h/wz2.png", first.getLogoUrl());
        assertEquals("http://h/update/update.xml", first.getUpdateServer());
        assertEquals("http://h/AppStats/wz/appstats.aspx", first.getAppStats());
        // Attributes the second city lacks come back as empty strings, not null.
        assertEquals("", cities.get(1).getLogoUrl());
        assertEquals("", cities.get(1).getAppStats());
    }

    @Test
    public void updateXmlGivesVersionAndApkAddress() throws Exception {
        String xml = "<update>\n  <version>3</version>\n  <BaseUri>http://h/update/apk/</BaseUri>\n"
                + "  <Payload>bus.apk</Payload>\n</update>";
        // The update parser is an instance method. It returns a map keyed by element name with the
        // element's text as value, for example version to "3".
        HashMap<String, String> map = new ParseXmlService().parseUpdateXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));

        assertEquals("3", map.get("version"));
        assertEquals("http://h/update/apk/", map.get("BaseUri"));
        assertEquals("bus.apk", map.get("Payload"));
    }
}
