/*
 * Tracks each game's daily play time in a local SQLite table and decides whether play is still
 * allowed right now. updateRecord is the main path. It opens the database through RecordDbHelper
 * and loads the stored row with queryLastRecord. It then corrects the wall clock with
 * calibrateTime, using the monotonic System.nanoTime offset. When isSameDay reports a new day, the
 * count restarts. The allowed hours and daily limit come from MiSdkContext. insertRecord writes
 * the row back only when play is allowed. deleteRecord and queryPlayTime reuse the same row key.
 * Every outer method opens and closes its own helper on each call.
 */
package anti2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.zenvario.SdkManager;
import app.notice.AppInfo;
import app.notice.DeviceInfo;
import config.MiSdkContext;
import common.Logger;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps each game's running play time in a local SQLite table so limits survive restarts. Rows are
 * keyed by "packageName|openId" when app info is present, otherwise by "packageName|unionId".
 */
public class TimeRecordManager {

    /**
     * Returns the shared INSTANCE; because updateRecord synchronizes on the object, calls made
     * through this one instance are serialized.
     */
    public static TimeRecordManager getInstance() {
        return INSTANCE;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These names are shared by onCreate, the query helpers and insertRecord, so renaming one
     * without the others breaks the lookups.
     */
    public static final String TABLE_NAME = "antiInfo";
    public static final String COL_ID = "id";

    /**
     * fuid, openId and openSession are the user's. unionId is filled only for device-keyed rows.
     */
    public static final String COL_FUID = "fuid";
    public static final String COL_OPEN_ID = "openId";
    public static final String COL_OPEN_SESSION = "openSession";
    public static final String COL_UNION_ID = "unionId";
    public static final String COL_PACKAGE_NAME = "packageName";

    /**
     * nano_time and uTime pair a monotonic millisecond reading with a wall-clock reading taken at
     * the same write; calibrateTime compares them later.
     */
    public static final String COL_NANO_TIME = "nano_time";
    public static final String COL_TIME = "time";

    public static final String COL_UTIME = "uTime";
    public static final String COL_START_TIME = "start_time";

    /**
     * Every query and delete matches the composite primary key exactly, so at most one row comes
     * back per key.
     */
    public static final String WHERE_ID = "id=?";

    /**
     * Used only to format timestamps for log lines, in the default locale and time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Opens mi_anti.db. Each outer method creates a new helper and closes it in a finally block,
     * so no connection outlives a call.
     */
    public class RecordDbHelper extends SQLiteOpenHelper {
        public static final int DB_VERSION = 1;
        public static final String DB_NAME = "mi_anti.db";
        public static ChangeQuickRedirect changeQuickRedirect;

        public RecordDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 484, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
                return;
            }
            // Builds the CREATE statement from the column constants in order. id is the TEXT
            // primary key that insertRecord's CONFLICT_REPLACE relies on. IF NOT EXISTS keeps the
            // statement harmless when the table already exists.
            String cs = String.format(Locale.getDefault(),
                    "CREATE TABLE IF NOT EXISTS %s (%s TEXT primary key, %s varchar(64),"
                    +"%s varchar(64), %s varchar(64), %s varchar(64), %s TEXT, %s LONG, %s LONG, %s LONG, %s LONG)",
                    TABLE_NAME, COL_ID, COL_FUID, COL_OPEN_ID, COL_OPEN_SESSION, COL_UNION_ID, COL_PACKAGE_NAME, COL_NANO_TIME, COL_TIME, COL_UTIME, COL_START_TIME);

            Logger.debug("MiAntiSDK",cs);
            db.execSQL(cs);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Takes the key from AppInfo first and from DeviceInfo only when AppInfo is null. Returns
         * null when both are null; queryPlayTime's loop handles that by checking the cursor.
         */
        public Cursor queryRecords(SQLiteDatabase sqLiteDatabase, AppInfo appInfo, DeviceInfo deviceInfo, String packageName) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, appInfo, deviceInfo, packageName}, this, changeQuickRedirect, false, 485, new Class[]{SQLiteDatabase.class, AppInfo.class, DeviceInfo.class, String.class}, Cursor.class);
            if (patchProxyResult.isSupported) {
                return (Cursor) patchProxyResult.result;
            }
            Cursor cursor = null;
            if (appInfo != null) {
                String openId = appInfo.getOpenId();
                cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_NANO_TIME, COL_TIME, COL_UTIME, COL_START_TIME}, WHERE_ID, new String[]{packageName + "|" + openId}, null, null, null);

            } else if (deviceInfo != null) {
                String unionId = deviceInfo.getUnionId();
                cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_NANO_TIME, COL_TIME, COL_UTIME, COL_START_TIME}, WHERE_ID, new String[]{packageName + "|" + unionId}, null, null, null);

            }
            return cursor;
        }

        /**
         * Uses the same key rule as queryRecords; when both infos are null, nothing is deleted.
         */
        public void deleteRecords(SQLiteDatabase sqLiteDatabase, AppInfo appInfo, DeviceInfo deviceInfo, String packageName) {
            if (PatchProxy.proxy(new Object[]{sqLiteDatabase, appInfo, deviceInfo, packageName}, this, changeQuickRedirect, false, 488, new Class[]{SQLiteDatabase.class, AppInfo.class, DeviceInfo.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (appInfo != null) {
                String openId = appInfo.getOpenId();
                sqLiteDatabase.delete(TABLE_NAME, WHERE_ID, new String[]{packageName + "|" + openId});

            } else if (deviceInfo != null) {
                String unionId = deviceInfo.getUnionId();
                sqLiteDatabase.delete(TABLE_NAME, WHERE_ID, new String[]{packageName + "|" + unionId});
            }
        }

        /**
         * Unlike queryRecords, this also returns openSession and leaves out start_time.
         * appInfo.getOpenId() is called directly, so a null appInfo throws NullPointerException.
         */
        public Cursor queryByOpenId(SQLiteDatabase db, AppInfo appInfo, String packageName) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{db, appInfo, packageName}, this, changeQuickRedirect, false, 486, new Class[]{SQLiteDatabase.class, AppInfo.class, String.class}, Cursor.class);
            if (patchProxyResult.isSupported) {
                return (Cursor) patchProxyResult.result;
            }
            String openId = appInfo.getOpenId();
            Cursor cursor = db.query(TABLE_NAME, new String[]{COL_OPEN_SESSION, COL_NANO_TIME, COL_TIME, COL_UTIME}, WHERE_ID, new String[]{packageName + "|" + openId}, null, null, null);

            return cursor;
        }

        /**
         * Same as queryByOpenId, but keyed on the device's unionId; a null deviceInfo throws
         * NullPointerException.
         */
        public Cursor queryByUnionId(SQLiteDatabase db, DeviceInfo deviceInfo, String packageName) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{db, deviceInfo, packageName}, this, changeQuickRedirect, false, 487, new Class[]{SQLiteDatabase.class, DeviceInfo.class, String.class}, Cursor.class);
            if (patchProxyResult.isSupported) {
                return (Cursor) patchProxyResult.result;
            }
            String unionId = deviceInfo.getUnionId();
            Cursor cursor = db.query(TABLE_NAME, new String[]{COL_NANO_TIME, COL_TIME, COL_UTIME}, WHERE_ID, new String[]{packageName + "|" + unionId}, null, null, null);

            return cursor;
        }

        public void insertRecord(SQLiteDatabase sqLiteDatabase, AppInfo appInfo, DeviceInfo deviceInfo, String packageName, long localPlayTime, long nanoMills, long serverTimeStamp, long totalPlayTime) {
            if (PatchProxy.proxy(new Object[]{sqLiteDatabase, appInfo, deviceInfo, packageName, new Long(localPlayTime), new Long(nanoMills), new Long(serverTimeStamp), new Long(totalPlayTime)}, this, changeQuickRedirect, false, 489, new Class[]{SQLiteDatabase.class, AppInfo.class, DeviceInfo.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            // Mapping: nanoMills goes to nano_time, localPlayTime to time, serverTimeStamp (the
            // caller's possibly calibrated wall time) to uTime, and the parameter named
            // totalPlayTime to start_time.
            contentValues.put(COL_NANO_TIME, nanoMills);
            contentValues.put(COL_TIME, localPlayTime);
            contentValues.put(COL_UTIME, serverTimeStamp);
            contentValues.put(COL_START_TIME, totalPlayTime);
            if (appInfo != null) {
                String openId = appInfo.getOpenId();
                String fuid = appInfo.getFuid();

                contentValues.put(COL_ID, packageName + "|" + openId);
                contentValues.put(COL_FUID, fuid);

                contentValues.put(COL_OPEN_ID, openId);
                contentValues.put(COL_OPEN_SESSION, appInfo.getOpenSession());

            } else if (deviceInfo != null) {
                String unionId = deviceInfo.getUnionId();
                contentValues.put(COL_ID, packageName + "|" + unionId);

                contentValues.put(COL_UNION_ID, unionId);
            }
            contentValues.put(COL_PACKAGE_NAME, packageName);

            // CONFLICT_REPLACE deletes any existing row with this id and inserts this one. Columns
            // not put above therefore become null instead of keeping their old values, for example
            // unionId on an AppInfo row.
            sqLiteDatabase.insertWithOnConflict(TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }
    }


    /**
     * Returns the record's wall time plus the monotonic time elapsed since it. The expression
     * reduces to updateTime + (nowNanoMills - createTime), so serverTimeStamp cancels out and a
     * changed device clock has no effect. Example: updateTime 1,000,000, createTime 5,000 and
     * nowNanoMills 65,000 give 1,060,000, whatever serverTimeStamp is. On the no-lastReport path,
     * updateRecord calls it only when nowNanoMills exceeds createTime.
     */
    public final long calibrateTime(SessionInfo lastRecord, long serverTimeStamp, long nowNanoMills){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{lastRecord, new Long(serverTimeStamp), new Long(nowNanoMills)}, this, changeQuickRedirect, false, 481, new Class[]{SessionInfo.class, Long.TYPE, Long.TYPE}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        Logger.debug("MiAntiSDK","last record   : "+ dateFormat.format(new Date(lastRecord.getUpdateTime())));
        //矫正时间戳
        Logger.debug("MiAntiSDK", "now time      : " + dateFormat.format(new Date(serverTimeStamp)));
        Logger.debug("MiAntiSDK", "last nanoTime      : " + lastRecord.getCreateTime());
        Logger.debug("MiAntiSDK", "now nanoTime      : " + nowNanoMills);
        //本次上报相对上次上报的时间变更
        long nanoOffset= nowNanoMills-lastRecord.getCreateTime();
        long correctTimeStamp=
                serverTimeStamp-(serverTimeStamp - lastRecord.getUpdateTime()-nanoOffset);
        Logger.debug("MiAntiSDK","fixed now time: "+dateFormat.format(
                new Date(correctTimeStamp))
        );
        return correctTimeStamp;
    }

    public static final TimeRecordManager INSTANCE = new TimeRecordManager();

    /**
     * Converts both millisecond timestamps to Calendars in the default time zone and compares
     * their calendar dates. So 23:59 and 00:01 on the next local day count as different days, even
     * though they are two minutes apart.
     */
    public boolean isSameDay(long currentTimeStamp, long lastRecord) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(currentTimeStamp), new Long(lastRecord)}, this, changeQuickRedirect, false, 480, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTimeStamp);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastRecord);
        return isSameDate(currentCalendar, lastCalendar);
    }

    /**
     * Compares only the year, month and day-of-month fields; the time of day is ignored.
     */
    public boolean isSameDate(Calendar dest, Calendar orig) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dest, orig}, this, changeQuickRedirect, false, 479, new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return dest.get(Calendar.YEAR) == orig.get(Calendar.YEAR) &&
                dest.get(Calendar.MONTH) == orig.get(Calendar.MONTH) &&
                dest.get(Calendar.DAY_OF_MONTH) == orig.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Returns the row for the key as a LocalRecord. If the cursor held several rows, the one with
     * the largest uTime would win. Returns null when no row exists or when both infos are null. A
     * row whose uTime is 0 or negative is never selected, which leaves the returned record with
     * all fields at zero.
     */
    public final LocalRecord queryLastRecord(SQLiteDatabase sqLiteDatabase, AppInfo appInfo, DeviceInfo deviceInfo, String packageName) {
        Cursor cursor = null;
        long maxUTime = 0;
        long totalPlayTime = 0;
        long lastNanoTime = 0;
        long startTime = 0;

        LocalRecord lastRecord = null;

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, appInfo, deviceInfo, packageName}, this, changeQuickRedirect, false, 478, new Class[]{SQLiteDatabase.class, AppInfo.class, DeviceInfo.class, String.class}, LocalRecord.class);
        if (patchProxyResult.isSupported) {
            return (LocalRecord) patchProxyResult.result;
        }
        try {
            if (appInfo != null) {
                String openId = appInfo.getOpenId();
                cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_NANO_TIME, COL_TIME, COL_UTIME, COL_START_TIME}, WHERE_ID, new String[]{packageName + "|" + openId}, null, null, null);
            } else if (deviceInfo != null) {
                String unionId = deviceInfo.getUnionId();
                cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_NANO_TIME, COL_TIME, COL_UTIME, COL_START_TIME}, WHERE_ID, new String[]{packageName + "|" + unionId}, null, null, null);
            }
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        long appHourNanoTime = cursor.getLong(cursor.getColumnIndex(COL_NANO_TIME));
                        long appHourDuration = cursor.getLong(cursor.getColumnIndex(COL_TIME));
                        long appHourTimeStamp = cursor.getLong(cursor.getColumnIndex(COL_UTIME));
                        long rowStartTime = cursor.getLong(cursor.getColumnIndex(COL_START_TIME));
                        Logger.info("MiAntiSDK","**** : "+dateFormat.format(new Date(appHourTimeStamp)));
                        if (appHourTimeStamp > maxUTime) {
                            maxUTime = appHourTimeStamp;
                            totalPlayTime = appHourDuration;
                            lastNanoTime = appHourNanoTime;
                            startTime = rowStartTime;

                        }
                    }
                    // createTime carries the stored nano_time and updateTime the stored uTime;
                    // updateRecord and calibrateTime read them back through these getters.
                    lastRecord = new LocalRecord();
                    lastRecord.setCreateTime(lastNanoTime);
                    lastRecord.setPlayTime(totalPlayTime);
                    lastRecord.setUpdateTime(maxUTime);
                    lastRecord.startTime = startTime;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lastRecord;
    }

    /**
     * Adds start_time, which SessionInfo lacks, so queryLastRecord can return it alongside the
     * play time.
     */
    public class LocalRecord extends SessionInfo {
        public long startTime;

        public LocalRecord() {
        }
    }

    /**
     * Computes the play time so far for this key, decides whether play is allowed now, and returns
     * a new SessionInfo marked local. lastReport is compared against the stored row. Its
     * createTime is subtracted from the current monotonic reading, so it must be a reading of the
     * same System.nanoTime-based clock. The method is synchronized, so two calls on this instance
     * cannot read and rewrite the row at the same time.
     */
    public synchronized SessionInfo updateRecord(Context context, SessionInfo lastReport, AppInfo appInfo, DeviceInfo deviceInfo, String packageName) {
        long startTime = 0;
        long localPlayTime = 0;
        long nowTimeStamp = Calendar.getInstance().getTimeInMillis();
        //时间戳获取
        long nowNanoMills = System.nanoTime() / 1000000;

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, lastReport, appInfo, deviceInfo, packageName}, this, changeQuickRedirect, false, 477, new Class[]{Context.class, SessionInfo.class, AppInfo.class, DeviceInfo.class, String.class}, SessionInfo.class);
        if (patchProxyResult.isSupported) {
            return (SessionInfo) patchProxyResult.result;
        }


        /*
         * 判断今天是否为工作日
         */
        long limit = 0;
        // Saturday and Sunday use weekEndLimit and other days use workDayLimit; the weekday comes
        // from the uncorrected device clock, not from nowTimeStamp.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            limit = MiSdkContext.weekEndLimit;
        } else {
            limit = MiSdkContext.workDayLimit;
        }

        // Starts as CODE_OK. Step 2 may switch it to CODE_TIME_ERROR, which also skips the
        // database write below.
        SessionInfo report = new SessionInfo(packageName);
        report.setStatus(ResultCodes.CODE_OK);
        RecordDbHelper dbHelper = new RecordDbHelper(context);
        // The first time, getWritableDatabase may create the file, which runs onCreate.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Throws NumberFormatException when the fuid is not a decimal long. That happens before
        // the database is used.
        long fuid = appInfo != null ? Long.parseLong(appInfo.getFuid()) : 0;
        try {
            // Three cases follow: a stored row exists, only lastReport exists, or neither exists,
            // in which case counting starts from zero.
            LocalRecord lastDbRecord = queryLastRecord(sqLiteDatabase, appInfo, deviceInfo, packageName);

            if (lastDbRecord != null) {
                /*
                 * 1. 矫正系统时间
                 */
                if(lastReport==null){
                    // With no previous report, the stored row is the only history. The wall clock
                    // is recalibrated from it only when the monotonic reading has moved past the
                    // stored one; a smaller reading means that clock restarted. The count then
                    // continues on the same day or restarts at 0 on a new day.
                    if(nowNanoMills > lastDbRecord.getCreateTime()){
                        nowTimeStamp=calibrateTime(lastDbRecord,nowTimeStamp,nowNanoMills);
                    }
                    if(isSameDay(nowTimeStamp, lastDbRecord.getUpdateTime())){
                        Logger.debug("MiAntiSDK","same day ！！！");
                        localPlayTime=lastDbRecord.getPlayTime();
                        startTime=lastDbRecord.startTime;
                    }else{
                        Logger.warn("MiAntiSDK","day changed！！！");
                        localPlayTime=0;
                        startTime=0;
                    }
                }else{
                    //当前上报记录不为空
                    if(lastReport.getUpdateTime()!=lastDbRecord.getUpdateTime()
                            && lastReport.getCreateTime()!=lastDbRecord.getCreateTime()
                    ){
                        //当前上报记录和db记录不一致
                        if(lastReport.isLocal()){
                            Logger.debug("MiAntiSDK","lastReport.getServerTimeStamp() : "+dateFormat.format(
                                    new Date(lastReport.getUpdateTime()))
                            );
                            Logger.debug("MiAntiSDK","lastDbRecord.getServerTimeStamp() : "+dateFormat.format(
                                    new Date(lastDbRecord.getUpdateTime()))
                            );
                            Logger.debug("MiAntiSDK","lastReport.getLocalNanoTime() : "+lastReport.getCreateTime());
                            Logger.debug("MiAntiSDK","lastDbRecord.getLocalNanoTime() : "+lastDbRecord.getCreateTime());
                            Logger.debug("MiAntiSDK","连续的本地记录，但是时间却不连续！！！");
                            throw new IllegalStateException("连续的本地记录，但是时间却不连续！！！");
                        }else{
                            Logger.debug("MiAntiSDK","上次的服务器请求后，没有删除本地记录！！！");
                            throw new IllegalStateException("上次的服务器请求后，没有删除本地记录！！！");
                        }
                    }else{
                        // Recalibrates only when lastReport carries the same monotonic reading as
                        // the stored row, so the elapsed monotonic time since that write is added
                        // to its wall time.
                        if(lastReport.getCreateTime()==lastDbRecord.getCreateTime()) {
                            nowTimeStamp=calibrateTime(lastDbRecord,nowTimeStamp,nowNanoMills);
                        }
                    }
                    // Below the limit, the monotonic time since lastReport is added to the stored
                    // total. For example, a stored 1,800,000 with lastReport createTime 100,000
                    // and nowNanoMills 160,000 gives 1,860,000. At or above the limit, the total
                    // is frozen and startTime is reset to 0.
                    if (lastDbRecord.getPlayTime() < limit) {
                        localPlayTime=lastDbRecord.getPlayTime()+(nowNanoMills - lastReport.getCreateTime());
                        Logger.debug("MiAntiSDK","local db time append nanoMills ！！！");
                        startTime=lastDbRecord.startTime;
                    }else{
                        localPlayTime=lastDbRecord.getPlayTime();
                        startTime=0;
                    }
                }
            } else  if(lastReport!=null){
                // local db record is null
                Logger.debug("MiAntiSDK","append last report！！！");
                // With no stored row but a previous report, counting continues from the report's
                // play time plus the elapsed monotonic time, and startTime records the report's
                // play time.
                localPlayTime=lastReport.getPlayTime()+(nowNanoMills - lastReport.getCreateTime());
                startTime=lastReport.getPlayTime();
            }else{
                Logger.warn("MiAntiSDK","no local record");
                localPlayTime=0;
                startTime=0;
            }

            {
                /*
                 * 2. 判断允许玩时间是否超时
                 */
                Calendar now = Calendar.getInstance();
                // Truncates a copy of nowTimeStamp to local midnight, so currentDayParsedMillis
                // counts milliseconds since midnight; 20:30 gives 73,800,000.
                now.setTimeInMillis(nowTimeStamp);
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);
                long currentDayParsedMillis = nowTimeStamp - now.getTimeInMillis();
                // Outside the earlyTime to lateTime window, play is refused with level STATE_DONE
                // whatever the play time. Inside the window and under the limit, leftTime is the
                // remainder: a limit of 5,400,000 with 1,860,000 used leaves 3,540,000.
                if (currentDayParsedMillis < MiSdkContext.earlyTime) {
                    report.setStatus(ResultCodes.CODE_TIME_ERROR);
                    report.setLevel(ResultCodes.STATE_DONE);
                } else if (currentDayParsedMillis > MiSdkContext.lateTime) {
                    report.setStatus(ResultCodes.CODE_TIME_ERROR);
                    report.setLevel(ResultCodes.STATE_DONE);
                } else if (localPlayTime < limit) {
                    //当前允许
                    report.setLeftTime(limit - localPlayTime);
                } else {
                    //time up
                    report.setStatus(ResultCodes.CODE_TIME_ERROR);
                    // Running over the limit inside the allowed hours uses level 2, which differs
                    // from the STATE_DONE level used when the time window refuses play.
                    report.setLevel(2);
                }
            }
            /*
             * 4. 更新时间，直接就地更新
             */
                if (report.getStatus() == ResultCodes.CODE_OK) {
                    //更新数据到本地DB

                dbHelper.insertRecord(sqLiteDatabase, appInfo, deviceInfo, packageName, localPlayTime, nowNanoMills, nowTimeStamp,startTime);
            }
            // A refused call writes no row, so the stored values stay at the last allowed call.
            // The returned createTime and updateTime match what an allowed call just stored, and
            // that match is what the next call's equality checks compare against.
            report.setFuid(fuid);
            report.setPlayTime(localPlayTime);
            report.setUpdateTime(nowTimeStamp);
            report.setCreateTime(nowNanoMills);
            if(lastReport!=null){
                // The day limit is set on lastReport, not on the returned report.
                lastReport.setDayLimit(limit);
            }
            report.setLocal(true);
        } finally {
            // Closes the database and the helper even when the consistency checks throw.
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            dbHelper.close();
        }

        Logger.info("MiAntiSDK",packageName+" play time : " +localPlayTime);
        return report;
    }

    /**
     * Removes the row for the key chosen from AppInfo or DeviceInfo. After that, the next
     * updateRecord finds no stored row and starts from lastReport or from zero.
     */
    public void deleteRecord(Context context, AppInfo appInfo, DeviceInfo deviceInfo, String packageName) {
        if (PatchProxy.proxy(new Object[]{context, appInfo, deviceInfo, packageName}, this, changeQuickRedirect, false, 482, new Class[]{Context.class, AppInfo.class, DeviceInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordDbHelper dbHelper = new RecordDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        try {
            dbHelper.deleteRecords(sqLiteDatabase, appInfo, deviceInfo, packageName);
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            dbHelper.close();
        }
    }

    /**
     * Returns {time minus start_time, uTime} from the row keyed by SdkManager's current AppInfo
     * and DeviceInfo, or {0, 0} when no row matches. For example, time 1,860,000 with start_time
     * 1,800,000 gives 60,000.
     */
    public long[] queryPlayTime(Context context, String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, packageName}, this, changeQuickRedirect, false, 483, new Class[]{Context.class, String.class}, long[].class);
        if (patchProxyResult.isSupported) {
            return (long[]) patchProxyResult.result;
        }
        RecordDbHelper dbHelper = new RecordDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long totalPlayTime = 0;
        long nowTimeStamp = 0;
        try {
            cursor = dbHelper.queryRecords(sqLiteDatabase, SdkManager.getInstance().getAppInfo(), SdkManager.getInstance().getDeviceInfo(), packageName);
            while (cursor != null && cursor.moveToNext()) {
                long timeEnd = cursor.getLong(cursor.getColumnIndex(COL_TIME));

                long timeStart = cursor.getLong(cursor.getColumnIndex(COL_START_TIME));
                totalPlayTime = timeEnd - timeStart;

                nowTimeStamp = cursor.getLong(cursor.getColumnIndex(COL_UTIME));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            dbHelper.close();
        }
        return new long[]{totalPlayTime, nowTimeStamp};
    }
}
