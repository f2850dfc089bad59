package com.telnetro.bus.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.task.TcpRequestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Requests go out through TcpRequestTask; a local socket answers with one reply frame. */
@RunWith(RobolectricTestRunner.class)
public class ServiceThreadTest {

    private byte[] request;

    @Test
    public void binaryRouteListReply() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(new byte[]{0x00, (byte) 0xA3, 1, 0, 2});
        route(body, 0, "东站", "西站", "06:00", "22:00", 3);
        route(body, 1, "西站", "东站", "06:30", "22:30", 5);
        String event = exchange(new Runnable() {
            public void run() {
                TcpRequestTask.getInstance().tcpRequestByStationName("东站");
            }
        }, 0xA3, body.toByteArray());

        assertEquals("com.telnetro.app.tcp0xA3", event);
        assertArrayEquals(new byte[]{1, (byte) 0xB6, (byte) 0xAB, (byte) 0xD5, (byte) 0xBE}, request);
        List<Route> routes = AppBundle.getLstLine();
        assertEquals(2, routes.size());
        Route back = routes.get(1);
        assertEquals("258", back.getRouteId());
        assertEquals(1, back.getUpAndDown());
        assertEquals("12路", back.getLineName());
        assertEquals("西站", back.getStartStation());
        assertEquals("22:30", back.getEndTime());
    }

    @Test
    public void jsonStationReply() throws Exception {
        final Route route = new Route();
        route.setRouteId("12");
        String json = "{\"rid\":12,\"rname\":\"12路\",\"stations\":[{\"staNO\":1,\"staName\":\"东站\","
                + "\"staLat\":24500000,\"staLng\":118100000},{\"staNO\":2,\"staName\":\"西站\","
                + "\"staLat\":24510000,\"staLng\":118120000,\"staDis\":800,\"staHrt\":120}]}";
        String event = exchange(new Runnable() {
            public void run() {
                TcpRequestTask.getInstance().tcpRequestRouteStation(route);
            }
        }, 0x51, json.getBytes("GBK"));

        assertEquals("com.telnetro.app.tcp0x51", event);
        assertEquals(23, request.length);
        List<Station> stations = AppBundle.getLstStation();
        assertEquals(2, stations.size());
        Station second = stations.get(1);
        assertEquals("12路", second.getLineName());
        assertEquals("西站", second.getStationName());
        assertEquals(2, second.getStationIndex());
        assertEquals(24.51, second.getStationLatitude(), 1e-9);
        assertEquals(118.12, second.getStationLongitude(), 1e-9);
        assertEquals(800, second.getStaDis());
        assertEquals(120, second.getStaHrt());
    }

    /** A '%' in typed text and a second keystroke's request before the first went out. */
    @Test
    public void typedTextGoesOutAsTyped() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 3, InetAddress.getByName("127.0.0.1"))) {
            City city = new City();
            city.setServerIP("127.0.0.1");
            city.setServerPort(String.valueOf(server.getLocalPort()));
            AppBundle.setCurrentCityInfo(city);
            AppBundle.setTcp(true);
            TcpRequestTask.getInstance().tcpRequestByStationName("5%");
            TcpRequestTask.getInstance().tcpRequestStation("东%");
            TcpRequestTask.getInstance().tcpRequestStation("东%站");
            List<String> sent = new ArrayList<String>();
            for (int i = 0; i < 3; i++) {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] head = new byte[6];
                    in.readFully(head);
                    byte[] text = new byte[head[2] & 0xFF];
                    in.readFully(text);
                    sent.add(new String(text, "GBK"));
                }
            }
            Collections.sort(sent);
            assertEquals(Arrays.asList("\u00015%", "东%", "东%站"), sent);
        }
    }

    /** A frame with the split flag whose header arrives before the rest reaches the given handler. */
    @Test
    public void splitFrameInTwoPiecesReachesHandler() throws Exception {
        byte[] body = "{\"notices\":[{\"title\":\"停运\",\"text\":\"t\",\"txturl\":\"u\"}]}".getBytes("GBK");
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        rest.write(new byte[]{0, 1, 0, 1});
        rest.write(body);
        rest.write(new byte[]{0, (byte) 0xFE, 3});
        final byte[][] pieces = {{2, (byte) (0x04 | body.length >> 8), (byte) body.length, 0x5A, 0, 1},
                rest.toByteArray()};
        InputStream in = new InputStream() {
            int next;
            public int read() { return -1; }
            public int read(byte[] b, int off, int len) {
                if (next == pieces.length) return -1;
                System.arraycopy(pieces[next], 0, b, off, pieces[next].length);
                return pieces[next++].length;
            }
        };
        final List<Object> got = new ArrayList<Object>();
        ServiceThread thread = new ServiceThread("test", new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { got.add(msg.obj); }
        });
        int status = ServiceThread.NR_NEED_MORE;
        for (int i = 0; i < 4 && status == ServiceThread.NR_NEED_MORE; i++) {
            status = thread.readAndParseShdFrame(in);
        }
        assertEquals(ServiceThread.NR_READY_FOR_PROCESS, status);
        thread.processShdFrameBundle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) "com.telnetro.app.tcp0x5A"), got);
        assertEquals("停运", AppBundle.getNoticeList().get(0).getTitle());
    }

    private static void route(ByteArrayOutputStream out, int upDown, String from, String to,
                              String first, String last, int index) throws Exception {
        out.write(new byte[]{0, 0, 1, 2, (byte) upDown});
        for (String s : Arrays.asList("12路", from, to, first, last)) {
            out.write(s.getBytes("GBK"));
            out.write(0);
        }
        out.write(index);
    }

    private String exchange(Runnable send, int type, byte[] body) throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            City city = new City();
            city.setServerIP("127.0.0.1");
            city.setServerPort(String.valueOf(server.getLocalPort()));
            AppBundle.setCurrentCityInfo(city);
            AppBundle.setTcp(true);
            final List<String> events = new ArrayList<String>();
            TcpRequestTask.getInstance().setmOnReceiveListener(events::add);
            send.run();
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] head = new byte[6];
                in.readFully(head);
                request = new byte[head[2] & 0xFF];
                in.readFully(request);
                in.readFully(new byte[3]);
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(new byte[]{2, (byte) (body.length >> 8), (byte) body.length, (byte) type, 0, 1});
                frame.write(body);
                frame.write(new byte[]{0, (byte) 0xFE, 3});
                s.getOutputStream().write(frame.toByteArray());
                for (int i = 0; i < 250 && events.isEmpty(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            return events.isEmpty() ? null : events.get(0);
        }
    }
}
