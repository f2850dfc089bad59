/*
 * Builds requests for a bus-information server, starts a QueryThread for each, and turns the
 * messages its Handler receives into listener callbacks. Public request methods either fill the
 * shared mFrameBuf with GBK bytes themselves or save a JSON string in a field. tcpRequest then
 * re-encodes that JSON for its command number and starts a QueryThread with the handler and
 * buffer. The handler dispatches on msg.what: it runs deferred bus-position requests, forwards
 * received command strings to the registered onReceiveListener, parses XML results into AppBundle
 * lists and hands city bytes to DBHelper. When AppBundle.isTcp() is false, some requests show a
 * single loading dialog on the top Activity, and results dismiss it.
 */
package com.telnetro.bus.task;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.net.QueryThread;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.utils.XmlParser;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also registers itself as an onReceiveListener, but its own onReceive does nothing; results reach
 * callers only through mOnReceiveListener.
 */
public class TcpRequestTask implements onReceiveListener{
    

    public static final int UI_RECEIVE_DATA = 0x01;
    public static final int UI_QUERY_BUS_POSITION = 0x02;
    public static final int UI_HTTP_OBTAIN_ROUTE = 0x03;
    public static final int UI_HTTP_OBTAIN_ROUTE_STATION = 0x04;
    public static final int UI_HTTP_OBTAIN_BUS = 0x05;

    public static TcpRequestTask sInstance;
    /**
     * Shared staging buffer for every outgoing request; each request clears it before writing, so
     * two requests built back to back overwrite each other's bytes. Writing more than 200 bytes
     * makes put throw BufferOverflowException.
     */
    private          ByteBuffer mFrameBuf       = ByteBuffer.allocate(200);
    private NormalDialog mSyncDialog;
    private Handler                  mHandler;
    /**
     * Accumulates parsed routes across XML pages until the reported total is reached;
     * tcpRequestRoute and tcpRequestClassInfo clear it in non-TCP mode.
     */
    private List<Route> mHttpRouteList;
    /**
     * Page counter for the XML route list; reset to 1 by the route queries and incremented by
     * HttpResponseRoute while routes remain.
     */
    private int                      mPageIndex;
    private boolean                  mIsShowSpecialLine;
    private int mConnectTimes;

    /**
     * The JSON fields below hold request bodies that tcpRequest encodes as GBK for their matching
     * command numbers (85, 81, 89, 91, 83, 90, 84).
     */
    private          String           mTransSolus;
    private          String           reqRouteStation;
    private          String           mRouteName;
    private          String           map2Json;
    private onReceiveListener mOnReceiveListener;
    private  String  mNearbyStation;
    private String mapClassInfo;
    private String mAdStr;
    private String mRequestJson;


    /**
     * Creates the instance lazily, so the thread that first calls this also creates mHandler, and
     * the Handler binds to that thread's Looper.
     */
    public static TcpRequestTask getInstance() {
        if (sInstance == null) {
            sInstance = new TcpRequestTask();
        }
        return sInstance;
    }

    public TcpRequestTask() {

        mHttpRouteList = new ArrayList<>();
        mConnectTimes  = 0;
        // The no-argument Handler constructor attaches to the current thread's Looper, so every
        // case below runs on that thread, one message at a time.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String cmd;
                    switch (msg.what) {
                        case UI_QUERY_BUS_POSITION:
                            // 请求车辆位置.
                            try {
                                if (msg.obj != null) {
                                    // PositionParam comes from tcpRequestBusPosition, which defers
                                    // request building to this handler's thread.
                                    PositionParam pp = (PositionParam) msg.obj;
                                    requestBusPosition(pp);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case UI_RECEIVE_DATA:
                            cmd = (String) msg.obj;
                            switch (cmd) {
                                // These two command strings only close the loading dialog and are
                                // not passed on to the listener.
                                case "com.telnetro.app.tcp0x101":
                                case "com.telnetro.app.tcp0x102":
                                    dlgDismiss();
                                    break;
                                default:
                                    // With no listener registered the string is dropped and the
                                    // dialog stays open.
                                    if (mOnReceiveListener!=null) {
                                        mOnReceiveListener.onReceive((String) msg.obj);
                                        dlgDismiss();
                                    }
                                    break;
                            }
                            break;

                        case UI_HTTP_OBTAIN_ROUTE:
                            byte[] httpResultRoute = (byte[]) msg.obj;
                            // Empty or null XML results just close the dialog; non-empty ones are
                            // parsed and may also close it.
                            if (httpResultRoute != null && httpResultRoute.length > 0) {
                                HttpResponseRoute(httpResultRoute);
                            } else {
                                dlgDismiss();
                            }
                            break;
                        case UI_HTTP_OBTAIN_ROUTE_STATION:
                            byte[] httpResultRouteStation = (byte[]) msg.obj;
                            if (httpResultRouteStation != null && httpResultRouteStation
                                    .length > 0) {
                                httpResponseRouteStation(httpResultRouteStation);
                            } else {
                                dlgDismiss();
                            }
                            break;

                        case UI_HTTP_OBTAIN_BUS:
                            byte[] httpResultBus = (byte[]) msg.obj;
                            // Unlike the two cases above, an empty bus result leaves the dialog as
                            // it is.
                            if (httpResultBus != null && httpResultBus.length > 0) {
                                httpResponseLineStatus(httpResultBus);
                            }
                            break;

                        case 1002:
                            byte[] cityData = (byte[]) msg.obj;
                            if (cityData != null) {
                                // Raw city bytes go straight to DBHelper; this handler does no
                                // parsing of its own.
                                DBHelper.getInstance().processCity(cityData);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Sole target for parsed results; a null listener makes the response handlers skip delivery.
     */
    public onReceiveListener getmOnReceiveListener() {
        return mOnReceiveListener;
    }

    public void setmOnReceiveListener(onReceiveListener mOnReceiveListener) {
        this.mOnReceiveListener = mOnReceiveListener;
    }

    // 车辆位置查询参数.
    private class PositionParam {
        /**
         * Filled by tcpRequestBusPosition; routeId and upOrDown keep their defaults (null and 0)
         * when no Route was given.
         */
        int    stationId;
        String routeId;
        byte upOrDown;
        byte stationCount;
        String busNumber;
    }

    protected void dlgShow() {
        try {
            // Without a current Activity no dialog is shown and the request still proceeds.
            Activity topActivity = AppManager.getAppManager().currentActivity();

            if (topActivity == null) {
                return;
            }

            // An existing dialog is reused; it is recreated only after dlgDismiss has cleared the
            // field.
            if (mSyncDialog == null) {
                mSyncDialog = new NormalDialog(topActivity);
            }

            String title = topActivity.getResources()
                    .getString(R.string.dialog_title);
            String content = topActivity.getResources()
                    .getString(R.string.loading);
            mSyncDialog.content(content)
                    .title(title)
                    .btnNum(1)//
                    .btnText(topActivity.getString(R.string.dialog_cancel))//
                    .show();

            mSyncDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // The cancel button hides the dialog but keeps the field, so the next dlgShow
                    // reuses this instance.
                    mSyncDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void dlgDismiss() {
        if (mSyncDialog != null) {
            if (mSyncDialog.isShowing()) {
                mSyncDialog.dismiss();
            }
            // Clearing the field makes the next dlgShow build a fresh dialog against whatever
            // Activity is then on top.
            mSyncDialog = null;
        }
    }
    /**
     * Command number of the most recent request, set by tcpRequest before the frame is built.
     */
    private int mCmdType;

    /**
     * 判断输入类型,设置查询类型后请求线路查询接口.
     * */
    public boolean tcpRequestRoute(String input) {
        Map<String,Object> map = new HashMap<>();
        // In non-TCP mode the XML paging state restarts at page 1 with an empty list before the
        // loading dialog opens.
        if (!AppBundle.isTcp()) {
            mPageIndex = 1;
            mHttpRouteList.clear();
            dlgShow();

        }
        Pattern p1 = Pattern.compile("[0-9]*"); //正则表达式 ,判断是否为数字型
        Pattern p2 = Pattern.compile("^[\u4e00-\u9fa5\uf900-\ufa2d]+$");   //正则表达式 ,判断是否为带有中文字符型字符串
        // 如果为英文字母则正则表达如下
        Pattern p3 = Pattern.compile("[a-zA-Z][0-9]*");
        Matcher m1 = p1.matcher(input);
        Matcher m2 = p2.matcher(input);
        Matcher m3 = p3.matcher(input);
        mIsShowSpecialLine = AppBundle.isShowSpecialline();
        // Examples: "12" and "B5" match p1 or p3 and give type 0; "公交" is all Chinese without 线
        // and gives type 1; "快线" contains 线 and falls through to type 0. An empty string matches
        // "[0-9]*", so it also gives type 0.
        if (m1.matches() || m3.matches()) {
            // 输入的是数字 或者为字符串,当作数字处理.
            map.put("type",0);
        } else if (m2.matches() && !input.contains("线")) {
            // 输入的是汉字.
            map.put("type",1);
        } else {
            // 输入的是英文字符串.(含用特殊线路)
            if (mIsShowSpecialLine){
                map.put("type",0);
            }else{
                map.put("type",0);
            }
        }
        map.put("content",input);
        // The JSON is kept in mapClassInfo so that tcpRequest(83) can encode it into the frame.
        mapClassInfo = JsonUtil.toJson(map);
        String defaultCity = AppBundle.getDefaultCityName();
        if (input.isEmpty() && defaultCity!=null) {
            if (defaultCity.equals("厦门公交")) {
            }
        }
        return tcpRequest(83);
    }

    /**
     * 根据站点名称查询线路
     */
    public boolean tcpRequestByStationName(String input) {
        if (!AppBundle.isTcp()) {
            return false;
        }
        mFrameBuf.clear();
        // A leading byte of 1 comes before the GBK station name in the frame.
        mFrameBuf.put((byte) 1);
        byte[] data = String.format("%s", input).getBytes(Charset.forName("GBK"));
        mFrameBuf.put(data);
        // Here the loading dialog opens only for empty input.
        if (input.isEmpty()) {
            dlgShow();
        }
        return tcpRequest(163);
    }

    /**
     * 请求附近的站点
     * */
    public boolean tcpRequestNearbyStation(LatLng latLng,int range) {
      // 0x5b
        Map<String,Object> map = new HashMap<>();
        map.put("lat",latLng.latitude);
        map.put("lng",latLng.longitude);
        map.put("range",range);
        mNearbyStation = JsonUtil.toJson(map);
        return tcpRequest(91);
    }


    /**
     * 根据输入进行模糊查询.
     */
    public boolean tcpRequestStation(String input) {
        if (!AppBundle.isTcp()) {
            return false;
        }
        mFrameBuf.clear();
        // The frame holds only the GBK bytes of the input, with no prefix or terminator.
        byte[] data = String.format("%s", input).getBytes(Charset.forName("GBK"));
        mFrameBuf.put(data);
        return tcpRequest(2);
    }


    /***
     * 根据线路ID与站点的上下行请求站点信息.
     */
    public boolean tcpRequestRouteStation(Route route) {
        // 非TCP模式下显示加载对话框.
        if (!AppBundle.isTcp()) {
            dlgShow();
        }
        Map<String,Object> map = new HashMap<>();
        map.put("rid",route.getRouteId());
        map.put("updown",route.getUpAndDown());
        reqRouteStation = JsonUtil.toJson(map);
        Logger.d("查询线路站点:" + reqRouteStation);
        return tcpRequest(81);
    }

    /**
     * 通过站点名称查询换乘方案的请求.
     */
    public boolean tcpRequestTansferSolution(String sPoint, String ePoint) {
        if (!AppBundle.isTcp()) {
            return false;
        }
        mFrameBuf.clear();
        // Each name is followed by a NUL byte, so the receiver can split the two GBK strings. For
        // "A" and "B" the frame is A, 0, B, 0.
        byte[] sp = String.format("%s", sPoint + "\0")
                .getBytes(Charset.forName("GBK"));
        byte[] ep = String.format("%s", ePoint + "\0")
                .getBytes(Charset.forName("GBK"));
        mFrameBuf.put(sp);
        mFrameBuf.put(ep);

        return tcpRequest(5);
    }


    /**
     * 站点车辆信息
     * */
    public void tcpRequestBusPosition(Route route, byte stationCount, String busCode, int staionId) {
        // 异步处理.
        PositionParam pp = new PositionParam();
        pp.stationId   = staionId;
        if (route!=null) {
            pp.routeId = route.getRouteId();
            pp.upOrDown = (byte) route.getUpAndDown();
        }
        pp.stationCount = stationCount;
        pp.busNumber   = busCode;
        mHandler.sendMessage(mHandler.obtainMessage(UI_QUERY_BUS_POSITION,
                                                    pp));
    }

    /**
     * 运行线路查询.
     */
    public boolean tcpRequestRunningLine(List<OperatingLine> lines) {
        mFrameBuf.clear();
        Map<String, Object> map = new HashMap<>();
        // Serializing to JSON and parsing it back produces a new list of OperatingLine objects,
        // which becomes the "routes" entry.
        String lines2Json = new Gson().toJson(lines);
        List<OperatingLine> runningLine = new Gson().fromJson(lines2Json,
                                                                new TypeToken<List<OperatingLine>>() {
                                                                }.getType());
        map.put("routes", runningLine);
        map2Json = JsonUtil.toJson(
                map);
        return tcpRequest(89);
    }

    /**
     * Sends the caller-chosen type instead of deriving one from the input. It resets paging and
     * shows the dialog in non-TCP mode the same way tcpRequestRoute does.
     */
    public boolean tcpRequestClassInfo(String input,int type) {
        Map<String,Object> map = new HashMap<>();
        if (!AppBundle.isTcp()) {
            mPageIndex = 1;
            mHttpRouteList.clear();
            dlgShow();

        }
        Pattern p1 = Pattern.compile("[0-9]*"); //正则表达式 ,判断是否为数字型
        Pattern p2 = Pattern.compile("^[\u4e00-\u9fa5\uf900-\ufa2d]+$");   //正则表达式 ,判断是否为带有中文字符型字符串
        // 如果为英文字母则正则表达如下
        Pattern p3 = Pattern.compile("[a-zA-Z][0-9]*");
        Matcher m1 = p1.matcher(input);
        Matcher m2 = p2.matcher(input);
        Matcher m3 = p3.matcher(input);
        mIsShowSpecialLine = AppBundle.isShowSpecialline();
        map.put("type",type);

        map.put("content",input);
        mapClassInfo = JsonUtil.toJson(map);
        String defaultCity = AppBundle.getDefaultCityName();
        if (input.isEmpty() && defaultCity!=null) {
            if (defaultCity.equals("厦门公交")) {
            }
        }
        return tcpRequest(83);
    }


    /**
     * 车辆位置显示.
     */
    private boolean requestBusPosition(PositionParam pp) {
        // Stays false when not in TCP mode, so no request is sent then.
        boolean result = false;
        try {
            mFrameBuf.clear();
            Map<String, Object> map = new HashMap<>();
            if (AppBundle.isTcp()) {
                // A non-empty bus number selects command 6 with a raw frame; otherwise a JSON
                // query for the whole route goes out as command 84.
                if (pp.busNumber != null && !pp.busNumber.isEmpty()) {
                    // Examples: "1234" is all digits and gets the prefix byte 1; "A123" gets 0.
                    if (pp.busNumber.matches("[0-9]+")) {
                        // 输入是数字格式.
                        mFrameBuf.put((byte) 1);
                    } else {
                        // 输入是非数字格式.
                        mFrameBuf.put((byte) 0);
                    }
                    byte[] data = String.format("%s", pp.busNumber)
                            .getBytes(Charset.forName("GBK"));
                    mFrameBuf.put(data);
                    result = tcpRequest(6);
                } else {
                    map.put("rid",pp.routeId);
                    map.put("upDown",pp.upOrDown);
                    map.put("staNO",pp.stationCount);
                    // number is always 0 in this JSON query.
                    map.put("number",0);
                    mRequestJson = JsonUtil.toJson(map);
                    // 集群车辆信息请求
                   result= tcpRequest(84);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 广告内容请求.
     */
    public boolean tcpRequestAdContent() {

        try {

            Map<String, Object> map = new HashMap<>();
            // With city info present but a null name, the "city" key is left out rather than
            // replaced by the fallback below.
            if (AppBundle.getCurrentCityInfo() != null) {
                String cityName = AppBundle.getCurrentCityInfo()
                        .getName();
                if (cityName != null) {

                    map.put("city",cityName);
                }
            } else {

                map.put("city","路安机电");
            }

            // 添加当前时间
            map.put("time",Utils.getUTCTimeStr());
            // 手机使用的地图类型
            map.put("maptype","Amap");
            // 手机版本
            map.put("os",Build.VERSION.RELEASE);

            // 手机型号
            map.put("brand",Build.MODEL);
            mAdStr = JsonUtil.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building the map threw; then mAdStr keeps its previous value, and if it is
        // still null, tcpRequest catches the resulting exception and returns false.
        return tcpRequest(90);

    }


    /**
     * 通过起点和终点站名请求换乘方案.
     */
    public boolean tcpRequestTransferSolution(String sPoint, String ePoint) {
        // Unlike tcpRequestTansferSolution, this JSON form has no TCP-mode check and sends the
        // names as JSON fields.
        Map<String,Object> map = new HashMap<>();
        map.put("sstaName",sPoint);
        map.put("estaName",ePoint);
        mTransSolus = JsonUtil.toJson(map);
        return tcpRequest(85);

    }

    /**
     * Every request is staged in the one shared 200-byte mFrameBuf, which QueryThread copies when
     * it is created. The JSON commands (81, 83, 84, 85, 89, 90, 91) are re-encoded here
     * from their saved string, while the other commands (2, 5, 6, 163) arrive with the buffer
     * already filled by the caller. It returns false when encoding or starting the thread
     * throws; in that case the dialog is dismissed.
     */
    private boolean tcpRequest(int cmd) {
        try {
            mCmdType = cmd;
            // Commands not listed here (2, 5, 6, 163) send whatever the caller left in mFrameBuf.
            if (mCmdType == 81) {
                mFrameBuf.clear();
                mFrameBuf.put(reqRouteStation.getBytes("GBK"));
            } else if (mCmdType == 84) {
                mFrameBuf.clear();
                mFrameBuf.put(mRequestJson.getBytes("GBK"));
            } else if (mCmdType == 89) {
                mFrameBuf.clear();
                mFrameBuf.put(map2Json.getBytes("GBK"));
            } else if (mCmdType == 83){
                mFrameBuf.clear();
                mFrameBuf.put(mapClassInfo.getBytes("GBK"));
            } else if (mCmdType == 90) {
                mFrameBuf.clear();
                mFrameBuf.put(mAdStr.getBytes("GBK"));
            } else if (mCmdType == 85) {
                mFrameBuf.clear();
                mFrameBuf.put(mTransSolus.getBytes("GBK"));
            } else if (mCmdType == 91) {
                mFrameBuf.clear();
                mFrameBuf.put(mNearbyStation.getBytes("GBK"));
            }
            QueryThread task = new QueryThread(mHandler, mCmdType,
                                               mFrameBuf);
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
            dlgDismiss();
            return false;
        }
        return true;
    }


    @Override
    public void onReceive(String message) {

    }


    private void HttpResponseRoute(byte[] result) {
        try {
            String strTotal;
            InputStream inputStream = new ByteArrayInputStream(result);
            StringBuffer sb = new StringBuffer();
            // parseLine returns one page of routes and writes the total route count into sb.
            List<Route> tempList = XmlParser.parseLine(inputStream,
                                                       sb);
            if (tempList != null && tempList.size() > 0) {
                mHttpRouteList.addAll(tempList);
                strTotal = sb.toString();
                // A non-numeric total throws NumberFormatException, which the catch below turns
                // into a dialog dismissal.
                int total = Integer.valueOf(strTotal);
                // Example: total 25 and 10 routes collected so far gives 10 < 25, so mPageIndex
                // goes from 1 to 2 and the list and dialog are kept. Once 25 routes are held, the
                // list is published.
                if (mHttpRouteList.size() < total) {
                    // 还有未获取的线路,页码加一
                    ++mPageIndex;
                } else {
                    if (mOnReceiveListener != null) {
                        // The whole list is published to AppBundle only when a listener exists,
                        // and the dialog closes only in that case.
                        AppBundle.setLstLine(mHttpRouteList);
                        mOnReceiveListener.onReceive("com.telnetro.app.tcp0xA3");
                        dlgDismiss();
                    }

                }
            } else {
                dlgDismiss();
            }
        } catch (Exception e) {
            dlgDismiss();
            e.printStackTrace();
        }
    }

    private void httpResponseRouteStation(byte[] result) {
        try {
            InputStream inputStream = new ByteArrayInputStream(result);
            List<Station> tempList = XmlParser.parseStation(inputStream);
            if (tempList != null && tempList.size() > 0) {
                if (mOnReceiveListener != null) {
                    // Stations are stored in AppBundle first, so the listener can read them when
                    // it receives the command string.
                    AppBundle.setLstStation(tempList);
                    mOnReceiveListener.onReceive("com.telnetro.app.tcp0x51");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether parsing succeeded, found nothing or threw, so the dialog always closes
        // here.
        dlgDismiss();

    }

    private void httpResponseLineStatus(byte[] result) {
        try {
            InputStream inputStream = new ByteArrayInputStream(result);
            // The dialog is not touched on any path, and parse failures are only printed.
            List<Bus> tempList = XmlParser.parseBus(inputStream);
            if (tempList != null && tempList.size() > 0) {
                if (mOnReceiveListener != null) {
                    AppBundle.setLstBus(tempList);
                    mOnReceiveListener.onReceive("com.telnetro.app.tcp0x04");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
