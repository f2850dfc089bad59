/*
 * Holds process-wide application state in static fields, so any screen or worker can read what
 * another stored. The state covers the city list and current city, route, station and bus lists,
 * transfer results, nearby lines and stations, the live bus position, the current location and UI
 * flags. Every setter stores the reference it is given and every getter returns that reference, so
 * a list passed in is shared, not copied, and later changes to it are seen by all readers. Nothing
 * is loaded here: each value is null, 0 or false until a caller sets it, except the ad flag, which
 * starts true.
 */
package com.telnetro.bus.bean;

import android.util.DisplayMetrics;

import java.util.List;

/**
 * All members are static, so the state belongs to the loaded class rather than to any object and
 * is lost when the process ends.
 */
public class AppBundle
{
    //起始公交站名称
    private static List<String> lstStationName;
    //更换新的城市需要刷新data数据的标记，
    private static boolean needFlush;

    /**
     * Plain int with no range check; it reads 0 until set and is stored as given, so readers must
     * bound it against whatever list they index.
     */
    private static int stationIndex;

    public static boolean isNeedFlush() {
        return needFlush;
    }

    public static void setNeedFlush(boolean needFlush) {
        AppBundle.needFlush = needFlush;
    }

    public static int getStationIndex() {
        return stationIndex;
    }

    public static void setStationIndex(int stationIndex) {
        AppBundle.stationIndex = stationIndex;
    }

    private static List<NoticeResult.NoticesBean> noticeList ;

    /**
     * Returns the same list object that was passed to setNoticeList, or null if none was stored
     * yet.
     */
    public static List<NoticeResult.NoticesBean> getNoticeList() {
        return noticeList;
    }

    public static void setNoticeList(List<NoticeResult.NoticesBean> noticeList) {
        AppBundle.noticeList = noticeList;
    }

    //广告是否显示
    private static boolean isShowAd = true;

    /**
     * Starts false like every other flag here except isShowAd.
     */
    private static boolean isShowSpecialline;

    public static boolean isShowSpecialline() {
        return isShowSpecialline;
    }

    public static void setShowSpecialline(boolean isShowSpecialline) {
        AppBundle.isShowSpecialline = isShowSpecialline;
    }

    /**
     * Returns true until setShowAd(false) is called, because the field is initialised to true.
     */
    public static boolean isShowAd() {
        return isShowAd;
    }

    public static void setShowAd(boolean isShowAd) {
        AppBundle.isShowAd = isShowAd;
    }

    //是否显示弹窗
    private static boolean showDlg;

    public static boolean isShowDlg() {
        return showDlg;
    }

    public static void setShowDlg(boolean showDlg) {
        AppBundle.showDlg = showDlg;
    }

    //换乘结果
    private static HzTransfer getResult;

    /**
     * Holds only the most recent transfer result; each setGetResult call replaces the previous
     * one.
     */
    public static HzTransfer getGetResult() {
        return getResult;
    }

    public static void setGetResult(HzTransfer getResult) {
        AppBundle.getResult = getResult;
    }


    //线路换乘
    private static List<Transfer> lstTransfer;

    public static List<Transfer> getLstTransfer() {
        return lstTransfer;
    }

    public static void setLstTransfer(List<Transfer> lstTransfer) {
        AppBundle.lstTransfer = lstTransfer;
    }

    //当前经纬度
    private static double lat;

    /**
     * Latitude and longitude are set by separate calls and both default to 0.0, so readers see 0,0
     * until a location is stored.
     */
    private static double lng;

    public static double getLat() {
        return lat;
    }

    public static void setLat(double lat) {
        AppBundle.lat = lat;
    }

    public static double getLng() {
        return lng;
    }

    public static void setLng(double lng) {
        AppBundle.lng = lng;
    }

    //所有站点
    private static List<Station> lstHzStation;

    public static List<Station> getLstHzStation() {
        return lstHzStation;
    }

    public static void setLstHzStation(List<Station> lstHzStation) {
        AppBundle.lstHzStation = lstHzStation;
    }

    //默认语言类型，1表示中文，0表示英文
    private static int languageType;

    /**
     * Reads 0 until set, which by the field's own mapping means English.
     */
    public static int getLanguageType() {
        return languageType;
    }

    public static void setLanguageType(int languageType) {
        AppBundle.languageType = languageType;
    }

    //历史搜索记录
    private static List<History> historyData ;

    public static List<History> getHistoryData() {
        return historyData;
    }

    public static void setHistoryData(List<History> historyData) {
        AppBundle.historyData = historyData;
    }
    //手动切换城市
    private static boolean changeCity;

    public static boolean isChangeCity() {
        return changeCity;
    }

    public static void setChangeCity(boolean changeCity) {
        AppBundle.changeCity = changeCity;
    }
    //是否是tcp
    private static boolean isTcp;

    public static boolean isTcp() {
        return isTcp;
    }

    public static void setTcp(boolean isTcp) {
        AppBundle.isTcp = isTcp;
    }
    //区分切换发布包
    private static  boolean isProduct;

    public static boolean isProduct() {
        return isProduct;
    }

    public static void setProduct(boolean isProduct) {
        AppBundle.isProduct = isProduct;
    }
    //公交APP下载地址
    private static String productUpdateUrl;

    public static String getProductUpdateUrl() {
        return productUpdateUrl;
    }

    public static void setProductUpdateUrl(String productUpdateUrl) {
        AppBundle.productUpdateUrl = productUpdateUrl;
    }
    //下一班车发车时间
    private static String nextBusStartTime;

    /**
     * Kept as the raw string it was given; no time parsing or validation happens here.
     */
    public static String getNextBusStartTime() {
        return nextBusStartTime;
    }

    public static void setNextBusStartTime(String nextBusStartTime) {
        AppBundle.nextBusStartTime = nextBusStartTime;
    }

    private static List<Route> lstLine;

    /**
     * Returns the stored route list by reference, so edits through it change what every other
     * reader sees.
     */
    public static List<Route> getLstLine()
    {
        return lstLine;
    }

    public static void setLstLine(List<Route> lst)
    {
        lstLine = lst;
    }

    private static List<Station> lstStation;

    public static List<Station> getLstStation()
    {
        return lstStation;
    }

    public static void setLstStation(List<Station> lst)
    {
        lstStation = lst;
    }

    private static List<Bus> lstBus;

    public static List<Bus> getLstBus()
    {
        return lstBus;
    }

    public static void setLstBus(List<Bus> busLst)
    {
        lstBus = busLst;
    }

    /**
     * The backing list is declared at the top of the class; like the others it is null until set.
     */
    public static List<String> getLstStationName()
    {
        return lstStationName;
    }

    public static void setLstStationName(List<String> lst)
    {
        lstStationName = lst;
    }

    /**
     * A list of lists of Transfer, unlike lstTransfer, which holds a single flat list.
     */
    private static List<List<Transfer>> lstSolution;

    public static List<List<Transfer>> getLstSolution()
    {
        return lstSolution;
    }

    public static void setLstSolution(List<List<Transfer>> lst)
    {
        lstSolution = lst;
    }

    private static List<City> lstCityInfo;

    public static List<City> getLstCityInfo()
    {
        return lstCityInfo;
    }

    public static void setLstCityInfo(List<City> lst)
    {
        lstCityInfo = lst;
    }

    private static Route currentRoute;

    public static Route getCurrentRoute()
    {
        return currentRoute;
    }

    public static void setCurrentRoute(Route route)
    {
        currentRoute = route;
    }

    private static DisplayMetrics displayMetrics;

    /**
     * The DisplayMetrics object is held by reference and is not refreshed here, so it reflects
     * whatever was stored last.
     */
    public static DisplayMetrics getDisplayMetrics()
    {
        return displayMetrics;
    }

    public static void setDisplayMetrics(DisplayMetrics dm)
    {
        displayMetrics = dm;
    }

    /**
     * Stored as given with no range check; this class attaches no meaning to the value.
     */
    private static int modeMap;

    public static int getModeMap()
    {
        return modeMap;
    }

    public static void setModeMap(int map)
    {
        modeMap = map;
    }

    private static String cityUrl;

    public static String getCityUrl() {
        return cityUrl;
    }

    public static void setCityUrl(String url) {
        cityUrl = url;
    }

    private static City currentCityInfo;

    /**
     * These accessors lock on AppBundle.class, so a read waits while a write to any synchronized
     * field here is in progress; the lock covers only the reference swap, not the contents of the
     * returned object.
     */
    public static synchronized City getCurrentCityInfo() {
        return currentCityInfo;
    }

    public static synchronized void setCurrentCityInfo(City info) {
        currentCityInfo = info;
    }

    private static String productLogoUrl;

    public static synchronized String getProductLogoUrl() {
        return productLogoUrl;
    }

    public static synchronized void setProductLogoUrl(String url) {
        productLogoUrl = url;
    }

    private static String defaultCityName;

    public static String getDefaultCityName() {
        return defaultCityName;
    }

    public static void setDefaultCityName(String name) {
        defaultCityName = name;
    }

    private static List<Route> lstNearbyLine;

    /**
     * Synchronized like the current city accessors, but the returned list itself is not locked, so
     * code that iterates it while another thread fills the same list needs its own coordination.
     */
    public static synchronized List<Route> getLstNearbyLine() {
        return lstNearbyLine;
    }

    public static synchronized void setLstNearbyLine(List<Route> lst) {
        lstNearbyLine = lst;
    }

    private static List<NearbyStation.StationsBean> lstNearbyStation;

    public static synchronized List<NearbyStation.StationsBean> getLstNearbyStation() {
        return lstNearbyStation;
    }

    public static synchronized void setLstNearbyStation(List<NearbyStation.StationsBean> lst) {
        lstNearbyStation = lst;
    }

    private static BusPosition busPosition;

    public static synchronized BusPosition getBusPosition() {
        return busPosition;
    }

    public static synchronized void setBusPosition(BusPosition bp) {
        busPosition = bp;
    }
    /**
     * 查询所运营线路返回的线路信息
     */
    private static List<OperatingLineResult.RoutesBean> mRouteList;
    /**
     * Unlike the nearby-line accessors, these two are not synchronized.
     */
    public static List<OperatingLineResult.RoutesBean> getmRouteList() {
        return mRouteList;
    }
    public static void setmRouteList(List<OperatingLineResult.RoutesBean> mRouteList) {
        AppBundle.mRouteList = mRouteList;
    }

}
