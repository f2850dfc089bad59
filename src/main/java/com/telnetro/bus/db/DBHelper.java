/*
 * Stores the bus app's local data in SQLite through one shared SQLiteOpenHelper that creates and
 * migrates the city, history and params tables. It keeps one database handle in mDb for every
 * helper method. City data flows from raw XML bytes through processCity into AppBundle's city
 * list, which saveCity writes to the city table while choosing the current city; obtainDefaultCity
 * later reloads that table into AppBundle. Route, station and history reads map cursor rows onto
 * beans. History reads and station filtering depend on AppBundle's current city and TCP flag.
 * getInstance(Context) must run before the no-argument getInstance returns anything.
 */
package com.telnetro.bus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.utils.ParseXmlService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Static, so it is shared by every instance; the constructor overwrites it each time it runs.
	 */
	static Context mContext = null;

	public static final String DB_NAME = "lenz.db";

	/**
	 * onUpgrade migrates from versions 3 and 4 and rebuilds from scratch below 3.
	 */
	public static final int DB_VERSION = 5;

	public static final String CITY_NAME = "city_name";

	public static final String CITY_PORT = "city_port";

	public static final String CITY_IP = "city_ip";
	
	public static final String CITY_CODE = "city_code";

	public static final String LOGO_URL = "logo_url";

	public static final String UPDATE_SERVER = "update_server";

	public static final String APP_STATS = "app_stats";

	public static final String TABLE_CITY = "city";

	public static final String CREATE_CITY_TABLE = "CREATE TABLE IF NOT EXISTS city("
			+ "city_name VARCHAR(30) NOT NULL,"
			+ "city_port VARCHAR(8),city_ip VARCHAR(64),"
			+ "city_code VARCHAR(64),"
			+ "logo_url TEXT,"
			+ "update_server VARCHAR(256),"
			+ "app_stats VARCHAR(256)"
			+ ");";

	public static final String ROUTE_ID = "route_id";

	public static final String ROUTE_NAME = "route_name";

	public static final String UPORDOWN = "upordown";

	public static final String BEGIN_STATION = "begin_station";

	public static final String END_STATION = "end_station";

	public static final String MIN_PRICE = "min_price";

	public static final String MAX_PRICE = "max_price";

	public static final String STATION_TOTAL = "station_total";
	
	public static final String BEGIN_TIME = "begin_time";
	
	public static final String END_TIME = "end_time";
	
	public static final String NUMBER = "number";

	public static final String STATION_ID = "station_id";

	public static final String STATION_NAME = "station_name";

	public static final String STATION_INDEX = "station_index";

	public static final String LONGITUDE = "longitude";

	public static final String LATITUDE = "latitude";

	public static final String REAL_LONGITUDE = "real_longitude";

	public static final String REAL_LATITUDE = "real_latitude";
	
	public static final String TABLE_PARAMS = "params";

	public static final String CREATE_PARAMS_TABLE = "CREATE TABLE IF NOT EXISTS params(" +
											"param_type INTEGER,"+
												"param_version VARCHAR(20),"+
												"param_sync_time VARCHAR(30)"+
												");";
	
	public static final String DROP_TABLE_PARAMS = "DROP TABLE IF EXISTS params";
	public static final String DROP_TABLE_CITY = "DROP TABLE IF EXISTS city";
	public static final String DROP_TABLE_HISTORY = "DROP TABLE IF EXISTS history";
	public static final String PARAM_TYPE = "param_type";

	public static final String PARAM_VERSION = "param_version";

	public static final String PARAM_SYNC_TIME = "param_sync_time";

	public static final String TABLE_HISTORY = "history";
	/**
	 * _id grows with each insert, so QueryHistory's "order by _id desc" lists the newest entries
	 * first.
	 */
	public static final String CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS history("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,route_id VARCHAR(20),"
		+ "route_name VARCHAR(30),upordown INTEGER,"
			+ "begin_station VARCHAR(30),end_station VARCHAR(30),begin_time VARCHAR(30),end_time VARCHAR(30),"
			+ "min_price INTEGER,max_price INTEGER,number VARCHAR(20),city_name VARCHAR(20)"
			+ ");";
	public static final String _ID = "_id";

	public static final String TYPE = "type";


	/**
	 * Opened once in the constructor and reused by all queries; it stays null if opening failed
	 * there.
	 */
	SQLiteDatabase mDb = null;

	/**
	 * Lazy singleton guarded by the class lock; the context only matters on the first call, and
	 * later arguments are ignored.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBHelper(context);
		}
		return sInstance;

	}

	/**
	 * Returns null until getInstance(Context) or the constructor has assigned sInstance.
	 */
	public static synchronized DBHelper getInstance() {
		return sInstance;
	}

	public static DBHelper sInstance = null;

	/**
	 * getWritableDatabase is what triggers onCreate or onUpgrade; a failure there is printed and
	 * swallowed, leaving mDb null.
	 */
	public DBHelper(Context context) throws SQLiteException {

		super(context, DB_NAME, null, DB_VERSION);
		try {
			mDb = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mContext = context;
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CITY_TABLE);
		db.execSQL(CREATE_HISTORY_TABLE);
		db.execSQL(CREATE_PARAMS_TABLE);
	}

	/**
	 * The cases fall through on purpose: from version 3 the city migration runs and then the
	 * history migration, from 4 only the history one. Versions below 3 reach default and are
	 * handled by the check after the switch.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {

		case 3:
			// migrate the city table, then fall through to the history migration
			try {
				// Adds city_code and then rebuilds the table with text columns by renaming,
				// copying and dropping. If any step throws, for example because the column already
				// exists, the catch recreates all three tables empty.
				db.execSQL("ALTER TABLE city  ADD COLUMN city_code VARCHAR(64)");
				db.execSQL("alter table city rename to temp_city");
				db.execSQL("create table city(city_name text not null, city_port text,"
						+ "city_ip text,city_code text,logo_url text,"
						+ "update_server text,app_stats text);");
				db.execSQL("insert into city select city_name,city_port,city_ip,"
						+ "city_code,logo_url,update_server,app_stats from temp_city");
				db.execSQL("drop table temp_city");
		
			} catch (Exception e) {
				e.printStackTrace();
				db.execSQL(DROP_TABLE_CITY);
				db.execSQL(DROP_TABLE_HISTORY);
				db.execSQL(DROP_TABLE_PARAMS);
				db.execSQL(CREATE_CITY_TABLE);
				db.execSQL(CREATE_HISTORY_TABLE);
				db.execSQL(CREATE_PARAMS_TABLE);
			}
		// After the case 3 fallback has recreated history, city_name already exists, so this ALTER
		// throws. Its catch then rebuilds every table again and breaks.
		case 4:
			try {
				db.execSQL("ALTER TABLE history  ADD COLUMN city_name VARCHAR(64)");
				db.execSQL("alter table history rename to temp_history");
				db.execSQL("create table history(_id integer primary key autoincrement not null, type integer,"
						+ "route_id text,route_name text,upordown integer,"
						+ "begin_station text,end_station text,begin_time text,end_time text,min_price integer,"
						+ "max_price integer,number text,city_name text);");
				// Only the listed columns are copied; begin_time and end_time are not in the list,
				// so migrated rows have them NULL.
				db.execSQL("insert into history(_id,type,route_id,route_name,upordown,begin_station,end_station,"
						+ "min_price,max_price,number,city_name) select _id,type,route_id,route_name,upordown,begin_station,end_station,"
						+ "min_price,max_price,number,city_name from temp_history");
				db.execSQL("drop table temp_history");
		
			} catch (Exception e) {
				e.printStackTrace();
				db.execSQL(DROP_TABLE_CITY);
				db.execSQL(DROP_TABLE_HISTORY);
				db.execSQL(DROP_TABLE_PARAMS);
				db.execSQL(CREATE_CITY_TABLE);
				db.execSQL(CREATE_HISTORY_TABLE);
				db.execSQL(CREATE_PARAMS_TABLE);
				// Only the failure path breaks here; the success path falls into default, which
				// also breaks.
				break;
			}
		default:
			break;
		}
		
		// Older schemas are not migrated: all three tables are dropped and recreated, discarding
		// stored data.
		if(oldVersion < 3)
		{
			db.execSQL(DROP_TABLE_CITY);
			db.execSQL(DROP_TABLE_HISTORY);
			db.execSQL(DROP_TABLE_PARAMS);
			db.execSQL(CREATE_CITY_TABLE);
			db.execSQL(CREATE_HISTORY_TABLE);
			db.execSQL(CREATE_PARAMS_TABLE);
		}
	}

	public void Close() {
		if (mDb != null)
			mDb.close();
	}

	/**
	 * Runs the statement as given, with no bind arguments, on the cached handle.
	 */
	public void ExecuteSql(String strSql) {
		mDb.execSQL(strSql);
	}
	
	/**
	 * Removes the param_type 1 sync rows that updateParams inserts, along with all history. The
	 * city table is kept.
	 */
	public void clearData(){
		ExecuteSql("delete from params where param_type=1");
		ExecuteSql("delete from history");
	}

	/**
	 * The target name starts as the default city and is replaced by the current city's name if one
	 * is set. Parsing, saving and choosing the mode all happen inside one try, so a null or empty
	 * parse result or any exception returns false.
	 */
	public boolean processCity(byte[] data) {
		try {
			String strCityName = AppBundle.getDefaultCityName();

			City city = AppBundle.getCurrentCityInfo();
			if (city != null) {
				strCityName = city.getName();
			}
			
			InputStream is = new ByteArrayInputStream(data);
			List<City> lstCityInfo = ParseXmlService.parseCityInfoXml(is);
			if (lstCityInfo != null && lstCityInfo.size()> 0) {
				AppBundle.setLstCityInfo(lstCityInfo);
				city = saveCity(strCityName);
				if (city != null) {
					AppBundle.setCurrentCityInfo(city);
					if (city.getServerIP().indexOf("http") == -1) {
						//TCP模式
						AppBundle.setTcp(true);
					} else {
						//HTTP模式
						AppBundle.setTcp(false);
					}
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Replaces the whole city table inside one transaction; if any insert throws, endTransaction
	 * rolls back and the exception propagates. When several cities share the name, the last one
	 * wins. With no match, the first list entry is returned, which throws on an empty list;
	 * processCity checks the size first.
	 */
	public City saveCity(String strCityName) {
		List<City> lstCityInfo = AppBundle.getLstCityInfo();

		if (lstCityInfo == null)
			return null;

		mDb.beginTransaction();
		City save_city = null;
		try {
			mDb.execSQL("delete from city");
			for (int i = 0; i < lstCityInfo.size(); i++) {
				City city = lstCityInfo.get(i);
				if (city.getName().equals(strCityName))
					save_city = city;
				String strSql = "insert into city(city_name, city_ip, city_port,city_code,logo_url,update_server,app_stats)"
								+ " values(?,?,?,?,?,?,?)";
				mDb.execSQL(strSql, new Object[] { city.getName(),
								city.getServerIP(), city.getServerPort(),city.getAreaCode(),city.getLogoUrl(),city.getUpdateServer(),city.getAppStats() });
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		if (save_city == null)
			save_city = lstCityInfo.get(0);
		return save_city;
	}

	/**
	 * Rebuilds AppBundle's city list from the table. The current city changes only when a row's
	 * name equals name; otherwise it is left as it was, and the list is replaced even when the
	 * table is empty.
	 */
	public void obtainDefaultCity(String name) {
		List<City> lstCityInfo = new ArrayList<City>();
		String strSql = String
				.format("select city_name, city_ip, city_port, city_code,logo_url, update_server, app_stats from city");

		if (mDb == null) {
			// Falls back to a readable handle when the constructor failed to open one.
			mDb = getReadableDatabase();
		}
		Cursor cursor = mDb.rawQuery(strSql, null);

		while (cursor.moveToNext()) {
			City city = new City();
			city.setName(cursor.getString(0));
			city.setServerIP(cursor.getString(1));
			city.setServerPort(cursor.getString(2));
			city.setAreaCode(cursor.getString(3));
			city.setLogoUrl(cursor.getString(4));
			city.setUpdateServer(cursor.getString(5));
			city.setAppStats(cursor.getString(6));
			lstCityInfo.add(city);
			if(city.getName().equals(name))
			{
				AppBundle.setCurrentCityInfo(city);
			}
		}

		cursor.close();
		AppBundle.setLstCityInfo(lstCityInfo);
	}

	/**
	 * strSQL is appended directly after "from route", so it must begin with a space, as in " where
	 * route_id='1'". An empty string returns every route, and null throws.
	 */
	public List<Route> QueryRoute(String strSQL) {
		List<Route> lstRoute = new ArrayList<Route>();

		String strSql = String.format("select route_id, route_name, upordown, begin_station, end_station,"
						+ "begin_time, end_time, min_price, max_price, station_total from route");
		if (strSQL.length() > 0) {
			strSql = strSql + strSQL;
		}

		Cursor cursor = mDb.rawQuery(strSql, null);

		while (cursor.moveToNext()) {
			Route route = new Route();
			route.setRouteId(cursor.getString(0));
			route.setLineName(cursor.getString(1));
			route.setUpAndDown(cursor.getInt(2));
			route.setStartStation(cursor.getString(3));
			route.setEndStation(cursor.getString(4));
			route.setStartTime(cursor.getString(5));
			route.setEndTime(cursor.getString(6));
			// Column 9 is station_total; indexes 7 and 8 are skipped by this mapping.
			route.setStationCount(cursor.getInt(9));
			lstRoute.add(route);
		}

		cursor.close();

		return lstRoute;
	}

	/**
	 * Returns the first column of the last row, or 0 when the query yields no rows.
	 */
	public int QueryIntField(String strSql) {
		int ret = 0;
		Cursor cursor = mDb.rawQuery(strSql, null);
		while (cursor.moveToNext()) {
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}

	/**
	 * In TCP mode the direction is formatted into the SQL so that only one direction's stations
	 * return. In HTTP mode both directions come back, and only the route id is bound.
	 */
	public List<Station> obtainRouteStation(Route route) {
		List<Station> lstStation = new ArrayList<Station>();
		String strSql = null;
		if(AppBundle.isTcp())
		{
			strSql = String.format("select route_id, route_name, station_id,"
					+ " upordown, station_name, station_index,"
					+ "longitude, latitude from station where route_id=? and upordown=%d",
					route.getUpAndDown());
		}
		else
		{
			strSql = "select route_id, route_name, station_id,"
					+ " upordown, station_name, station_index,"
					+ "longitude, latitude from station where route_id=?";
		}
		
		Cursor cursor = mDb.rawQuery(strSql, new String[] { String.valueOf(route.getRouteId()) });
		while (cursor.moveToNext()) {
			Station station = new Station();
			station.setRouteId(cursor.getString(0));
			station.setLineName(cursor.getString(1));
			station.setStationId(cursor.getInt(2));
			station.setUpAndDown(cursor.getInt(3));
			station.setStationName(cursor.getString(4));
			// The byte cast wraps values above 127: an index of 200 becomes -56.
			station.setStationIndex((byte)cursor.getInt(5));
			station.setStationLongitude(cursor.getDouble(6));
			station.setStationLatitude(cursor.getDouble(7));
			lstStation.add(station);
		}

		cursor.close();
		return lstStation;
	}
	
	/**
	 * Appends a sync row stamped with today's date ("yyyy-MM-dd") to the caller's list, so the
	 * list is modified. All statements then run in one transaction. Any failure rolls everything
	 * back and returns false; a null list writes nothing and still returns true.
	 */
	public boolean updateParams(List<String> lstSql)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strTime = sdf.format(new Date());
			if(lstSql != null)
			{
				lstSql.add(String.format("insert into params(param_type,param_version,param_sync_time)" +
											" values(1,'','%s')", strTime));
				mDb.beginTransaction();
				try
				{
					for(String sql: lstSql)
					{
						mDb.execSQL(sql);
					}
					
					mDb.setTransactionSuccessful();
				}
				finally
				{
					mDb.endTransaction();
				}
			}
		}
		catch(Exception ex)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Pending statements for the no-argument updateParams, which consumes them once and resets the
	 * field.
	 */
	List<String> mSqlList = null;
	/**
	 * Works like the list version but lets exceptions propagate. On failure the field is not
	 * reset, and it keeps the appended sync row.
	 */
	public void updateParams()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strTime = sdf.format(new Date());
		if(mSqlList != null)
		{
			mSqlList.add(String.format("insert into params(param_type,param_version,param_sync_time)" +
										" values(1,'','%s')", strTime));
			mDb.beginTransaction();
			try
			{
				for(String sql: mSqlList)
				{
					mDb.execSQL(sql);
				}
				
				mDb.setTransactionSuccessful();
			}
			finally
			{
				mDb.endTransaction();
			}
		}
		mSqlList = null;
	}
	/**
	 * The two statements run in order without a transaction, so a failing insert leaves the delete
	 * applied.
	 */
	public void updateHistory(String strSqlDelete, String strSqlInsert)
	{
		mDb.execSQL(strSqlDelete);
		mDb.execSQL(strSqlInsert);
	}
	/**
	 * Filters by type and by the current city's name, newest first. With no current city the name
	 * is "", matching only rows stored with an empty city_name. Errors are printed, and the rows
	 * read so far are returned.
	 */
	public List<History> QueryHistory(int type)
	{
		String strCity = "";
		if(AppBundle.getCurrentCityInfo() != null)
		{
			strCity = AppBundle.getCurrentCityInfo().getName();
		}
		List<History> lstHistory = new ArrayList<History>();
		String strSql = String.format("select _id, route_id, route_name, upordown, begin_station, end_station," +
				" begin_time, end_time, min_price, max_price, number from history where type=%d and city_name=? order by _id desc", type);
		try{
			Cursor cursor = mDb.rawQuery(strSql, new String[] { String.valueOf(strCity) });
			while(cursor.moveToNext())
			{
				History h = new History();
				h.setId(cursor.getInt(0));
				h.setRouteId(cursor.getString(1));
				h.setRouteName(cursor.getString(2));
				h.setUpOrDown(cursor.getInt(3));
				h.setBeginStation(cursor.getString(4));
				h.setEndStation(cursor.getString(5));
				h.setBeginTime(cursor.getString(6));
				h.setEndTime(cursor.getString(7));
				h.setMinticketprice(cursor.getInt(8));
				h.setMaxticketprice(cursor.getInt(9));
				h.setNumber(cursor.getString(10));
				lstHistory.add(h);
			}
			
			cursor.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return lstHistory;
	}
}
