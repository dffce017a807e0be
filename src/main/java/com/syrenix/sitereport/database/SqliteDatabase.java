/*
 * Stores the app's projects, reports and each report's material, manpower, machine and photo
 * entries in a local SQLite file through SQLiteOpenHelper. Child rows link to a project and a
 * report only through the plain text columns proid and repid, and reports link to projects through
 * repproid. Write methods copy a model's getters into ContentValues and then insert, update or
 * delete by _id, or by project id for the ...ByProject deletes. Read methods walk a cursor and do
 * one of three things: build a model list, hand the open cursor back, or copy values into static
 * fields of GenItem for callers to read afterwards. The file is opened lazily on the first read or
 * write, which runs onCreate for a new file or onUpgrade for an older one.
 */
package com.syrenix.sitereport.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrenix.sitereport.GenItem;
import com.syrenix.sitereport.ModelMach;
import com.syrenix.sitereport.ModelMan;
import com.syrenix.sitereport.ModelMaterial;
import com.syrenix.sitereport.ModelPhoto;
import com.syrenix.sitereport.ModelProject;
import com.syrenix.sitereport.ModelReport;
import com.syrenix.sitereport.ModelSubmit;

import java.util.ArrayList;

/**
 * One instance stands for one helper over the file named by DATABASE_NAME. No method keeps a
 * database field; each one asks for getReadableDatabase or getWritableDatabase again. Once the
 * file is open, SQLiteOpenHelper returns that same cached database, so these repeated calls do not
 * reopen it.
 */
public class SqliteDatabase extends SQLiteOpenHelper {
    /**
     * Names for the project table and its columns. Every table in this class keys its rows on an
     * INTEGER "_id" autoincrement column that comes first in its create statement, which is why
     * each reader takes the id from cursor column 0.
     */
    public static final String TABLE_PROJECT = "tbProject";
    public static final String PRO_ID = "_id";
    public static final String PRO_TITLE = "protitle";
    public static final String PRO_LOCATION = "prolocation";
    public static final String PRO_DESC = "prodesc";
    public static final String PRO_LAT = "prolat";
    public static final String PRO_LON = "prolon";
    public static final String PRO_LOC_IMAGE = "prolocimage";
    public static final String PRO_PDF = "propdf";

    /**
     * Names for a unit table. U_ITEM, MAT_UNIT_ITEM and MAN_UNIT_ITEM all spell the same column
     * name, "unititem".
     */
    public static final String TABLE_UNIT = "tbUnit";
    public static final String U_ID = "_id";
    public static final String U_ITEM = "unititem";

    /**
     * Names for the report table. REP_PRO_ID holds the owning project's _id as text, and
     * listSubmit joins it back to tbProject._id. REP_PRO_TITLE holds a copy of the project title,
     * which only updateReportProTitle refreshes for all of a project's reports at once.
     */
    public static final String TABLE_REPORT = "tbReport";
    public static final String REP_ID = "_id";
    public static final String REP_PRO_ID = "repproid";
    public static final String REP_PRO_TITLE = "repprotitle";
    public static final String REP_DATE = "repdate";
    public static final String REP_NO = "repno";
    public static final String REP_MEMO = "repmemo";
    public static final String REP_REMARK = "repremark";
    public static final String REP_STATUS = "repstatus";
    public static final String REP_ARCH = "reparch";
    public static final String REP_CIVIL = "repcivil";
    public static final String REP_STRUC = "repstruc";
    public static final String REP_MECH = "repmech";
    public static final String REP_ELEC = "repelec";
    /**
     * REP_WEA and the five REP_WEA_* names below it are six separate text columns, each written
     * and read on its own. getReportByID copies five of them into GenItem.
     */
    public static final String REP_WEA = "repwea";
    public static final String REP_WEA_SUNNY = "repweasunny";
    public static final String REP_WEA_RAINY = "repwearainy";
    public static final String REP_WEA_SNOW = "repweasnow";
    public static final String REP_WEA_STORMY = "repweastormy";
    public static final String REP_WEA_CLOUDY = "repweacloudy";
    public static final String REP_PDF = "reppdf";

    /**
     * Names for the material table. "proid" and "repid" are plain text columns with the same names
     * as in the manpower, machine and photo tables. No foreign key ties them to a project or
     * report, so removing a project or report removes nothing here unless a matching delete is
     * called.
     */
    public static final String TABLE_MATERIAL = "tbMat";
    public static final String MAT_ID = "_id";
    public static final String MAT_PRO_ID = "proid";
    public static final String MAT_REP_ID = "repid";
    public static final String MAT_DESC = "matdesc";
    public static final String MAT_UNIT = "matunit";
    public static final String MAT_COST = "matcost";
    public static final String MAT_UNIT_ITEM = "unititem";
    public static final String MAT_CUR = "matcur";

    /**
     * Manpower columns use the same layout as material. Only proid, repid, desc, unit and cost are
     * written or read by the methods below.
     */
    public static final String TABLE_MANPOWER = "tbManpower";
    public static final String MAN_ID = "_id";
    public static final String MAN_PRO_ID = "proid";
    public static final String MAN_REP_ID = "repid";
    public static final String MAN_DESC = "mandesc";
    public static final String MAN_UNIT = "manunit";
    public static final String MAN_COST = "mancost";
    public static final String MAN_UNIT_ITEM = "unititem";
    public static final String MAN_CUR = "mancur";

    /**
     * Machine columns use the same layout as material and manpower, with no unit-item or currency
     * name defined.
     */
    public static final String TABLE_MACHINE = "tbMachine";
    public static final String MACH_ID = "_id";
    public static final String MACH_PRO_ID = "proid";
    public static final String MACH_REP_ID = "repid";
    public static final String MACH_DESC = "machdesc";
    public static final String MACH_UNIT = "machunit";
    public static final String MACH_COST = "machcost";

    /**
     * Photo columns. The create statement lists repid before proid, the reverse of the material,
     * manpower and machine tables. This makes no difference because every read looks columns up by
     * name.
     */
    public static final String TABLE_PHOTO = "tbPhoto";
    public static final String P_ID = "_id";
    public static final String P_REP_ID = "repid";
    public static final String P_PRO_ID = "proid";
    public static final String P_LOC = "photoloc";
    public static final String P_DESC = "photodesc";

    /**
     * The project table is created with "if not exists", so the statement does not fail on a file
     * that already has the table. A new file gets the order _id, title, location, desc, lat, lon,
     * image. A file that onUpgrade had to extend instead gains lat and lon at the end.
     */
    private static final String CREATE_TABLE_PROJECT =
            "create table if not exists "+TABLE_PROJECT+"("+PRO_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    PRO_TITLE+" TEXT NOT NULL,"+PRO_LOCATION+" TEXT NOT NULL,"+PRO_DESC+" TEXT NOT NULL,"+PRO_LAT+" TEXT NOT NULL,"+PRO_LON+" TEXT NOT NULL,"+PRO_LOC_IMAGE+" TEXT NOT NULL"+");";

    /**
     * All nineteen data columns of a report are TEXT NOT NULL, so a ModelReport whose getters
     * return null for any one of them cannot be inserted by addReport.
     */
    private static final String CREATE_TABLE_REPORT =
            "create table if not exists "+TABLE_REPORT+"("+REP_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    REP_PRO_ID+" TEXT NOT NULL,"+REP_PRO_TITLE+" TEXT NOT NULL,"+REP_DATE+" TEXT NOT NULL,"+REP_NO+" TEXT NOT NULL,"+REP_MEMO+" TEXT NOT NULL,"+
                    REP_REMARK+" TEXT NOT NULL,"+REP_STATUS+" TEXT NOT NULL,"+REP_ARCH+" TEXT NOT NULL,"+REP_CIVIL+" TEXT NOT NULL,"+REP_STRUC+" TEXT NOT NULL,"+REP_MECH+" TEXT NOT NULL,"+
                    REP_ELEC+" TEXT NOT NULL,"+REP_WEA+" TEXT NOT NULL,"+
                    REP_WEA_SUNNY+" TEXT NOT NULL,"+REP_WEA_RAINY+" TEXT NOT NULL,"+REP_WEA_SNOW+" TEXT NOT NULL,"+REP_WEA_STORMY+" TEXT NOT NULL,"+REP_WEA_CLOUDY+" TEXT NOT NULL,"+REP_PDF+" TEXT NOT NULL"+");";

    /**
     * MAT_COST is declared DOUBLE, which gives the column REAL affinity in SQLite. A cost stored
     * as the text "12.50" is kept as the number 12.5, and a later getString returns "12.5". Text
     * that is not numeric, such as "n/a", stays text.
     */
    private static final String CREATE_TABLE_MATERIAL =
            "create table if not exists "+TABLE_MATERIAL+"("+MAT_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    MAT_PRO_ID+" TEXT NOT NULL,"+MAT_REP_ID+" TEXT NOT NULL,"+MAT_DESC+" TEXT NOT NULL,"+MAT_UNIT+" TEXT NOT NULL,"+MAT_COST+" DOUBLE NOT NULL"+");";

    /**
     * The manpower table uses the same five data columns and the same REAL-affinity cost column as
     * the material table.
     */
    private static final String CREATE_TABLE_MANPOWER =
            "create table if not exists "+TABLE_MANPOWER+"("+MAN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    MAN_PRO_ID+" TEXT NOT NULL,"+MAN_REP_ID+" TEXT NOT NULL,"+MAN_DESC+" TEXT NOT NULL,"+MAN_UNIT+" TEXT NOT NULL,"+MAN_COST+" DOUBLE NOT NULL"+");";

    /**
     * The machine table has the same shape; MACH_COST converts numeric text to a number in the
     * same way MAT_COST does.
     */
    private static final String CREATE_TABLE_MACHINE=
            "create table if not exists "+TABLE_MACHINE+"("+MACH_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    MACH_PRO_ID+" TEXT NOT NULL,"+MACH_REP_ID+" TEXT NOT NULL,"+MACH_DESC+" TEXT NOT NULL,"+MACH_UNIT+" TEXT NOT NULL,"+MACH_COST+" DOUBLE NOT NULL"+");";


    /**
     * Every photo column is NOT NULL, so a ModelPhoto with a null location or description is not
     * stored.
     */
    private static final String CREATE_TABLE_PHOTO =
            "create table if not exists "+TABLE_PHOTO+"("+P_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    P_REP_ID+" TEXT NOT NULL,"+P_PRO_ID+" TEXT NOT NULL,"+P_LOC+" TEXT NOT NULL,"+P_DESC+" TEXT NOT NULL"+");";

    /**
     * Column names for the company table, whose table name and create statement follow.
     */
    public static final String CO_ID = "_id";
    public static final String CO_NAME = "coname";
    public static final String CO_ADD = "coadd";
    public static final String CO_TEL = "cotel";
    public static final String CO_FAX = "cofax";
    public static final String CO_EMAIL = "coemail";
    public static final String CO_WEB = "coweb";

    public static final String TABLE_COMPANY = "tbCompay";
    /**
     * Built the same way as the other create statements: an autoincrement _id followed by TEXT NOT
     * NULL data columns.
     */
    private static final String CREATE_TABLE_COMPANY =
            "create table if not exists "+TABLE_COMPANY+"("+CO_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CO_NAME+" TEXT NOT NULL,"+CO_ADD+" TEXT NOT NULL,"+CO_TEL+" TEXT NOT NULL,"+
                    CO_FAX+" TEXT NOT NULL,"+CO_EMAIL+" TEXT NOT NULL,"+CO_WEB+" TEXT NOT NULL"+");";

    /**
     * SQLiteOpenHelper opens this file by name in the app's private database directory.
     */
    private static final String DATABASE_NAME = "sitereport.db";
    /**
     * The helper writes this number into the file on first open. A new file runs onCreate and is
     * stamped 11; a file stamped lower runs onUpgrade with its old number. Raising this value
     * makes existing installs run onUpgrade again. That rerun depends on the ALTER errors being
     * caught, because the columns will already exist.
     */
    private static final int  DATABASE_VERSION  = 11;

    /**
     * Columns added this way are plain TEXT with no NOT NULL and no default. Rows that existed
     * before the upgrade therefore hold null in them, and cursor.getString returns null for those
     * rows.
     */
    private static final String DATABASE_ALTER_PRO_LAT = "ALTER TABLE " + TABLE_PROJECT + " ADD COLUMN " + PRO_LAT + " TEXT;";
    private static final String DATABASE_ALTER_PRO_LON = "ALTER TABLE " + TABLE_PROJECT + " ADD COLUMN " + PRO_LON + " TEXT;";
    private static final String DATABASE_ALTER_REP_STATUS = "ALTER TABLE " + TABLE_REPORT + " ADD COLUMN " + REP_STATUS + " TEXT;";

    /**
     * Only records the file name and version here. The file is created or upgraded on the first
     * getReadableDatabase or getWritableDatabase call, so any onCreate or onUpgrade error surfaces
     * at that first data call, not at construction.
     */
    public SqliteDatabase(Context context){
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The helper calls this only when the file has no stored version yet, inside a transaction it
     * opens itself. If any statement throws, the transaction rolls back, so no tables are kept and
     * the version stays unset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of these tables references another, so the order of the six statements has no
        // effect on the resulting schema.
        db.execSQL(CREATE_TABLE_PROJECT);
        db.execSQL(CREATE_TABLE_REPORT);
        db.execSQL(CREATE_TABLE_MATERIAL);
        db.execSQL(CREATE_TABLE_MANPOWER);
        db.execSQL(CREATE_TABLE_MACHINE);
        db.execSQL(CREATE_TABLE_PHOTO);

    }

    /**
     * newVersion is not read. The check compares oldVersion with DATABASE_VERSION, the same number
     * passed to the helper in the constructor.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Every older version, whatever its number, gets the same three ALTERs. Each is tried on
        // its own, so a column the file already has (a duplicate column name, only logged) does
        // not keep the others from being added.
        if (oldVersion < DATABASE_VERSION) {
            for (String alter : new String[] {DATABASE_ALTER_PRO_LAT, DATABASE_ALTER_PRO_LON, DATABASE_ALTER_REP_STATUS}) {
                try {
                    db.execSQL(alter);
                }catch (SQLException e) {
                    // Because the exception is caught, onUpgrade returns normally. The helper then
                    // commits its transaction and stamps the file with version 11, even when one
                    // of the three statements was rejected.
                    Log.i("Add colum", "colum error");
                }
            }
        }
    }

    // Find one project
    public ModelProject findProject(String sProTitle) {
        // The title is bound as a parameter, so a title containing a quote, such as Tower 'A',
        // matches literally. The comparison uses SQLite's default binary collation and is case
        // sensitive: "Tower A" does not find "tower a".
        String query = "Select * FROM " + TABLE_PROJECT+" WHERE "+PRO_TITLE+" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        ModelProject project = null;
        // String.valueOf on a null String returns the text "null", so a null title searches for a
        // project literally titled "null" instead of failing.
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(sProTitle) });
        // There is no ORDER BY, so when several projects share a title, only the row SQLite
        // returns first is used. When nothing matches, project stays null, and that null is the
        // return value.
        if (cursor.moveToFirst()) {
            // Columns are looked up by name, as in listProject, since an upgraded file holds prolat
            // and prolon after prolocimage rather than in the order of CREATE_TABLE_PROJECT.
            int id = Integer.parseInt(cursor.getString(0));
            String protitle = cursor.getString(cursor.getColumnIndexOrThrow(PRO_TITLE));
            String prolocation = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LOCATION));
            String prodesc = cursor.getString(cursor.getColumnIndexOrThrow(PRO_DESC));
            String prolat = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LAT));
            String prolon = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LON));
            String prolocimage = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LOC_IMAGE));
            // The order of these arguments must match ModelProject's constructor: id, title,
            // location, description, lat, lon, image.
            project = new ModelProject(id, protitle, prolocation, prodesc, prolat, prolon, prolocimage);
        }
        // The cursor is closed before returning because everything needed has already been read
        // into project.
        cursor.close();
        return project;
    }


    //Select all record
    public ArrayList<ModelProject> listProject() {
        // This text matches TABLE_PROJECT. With no ORDER BY and no filter, the list holds every
        // project in whatever order SQLite scans them.
        String sql = "select * from tbProject";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelProject> storeProject = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        // On an empty table moveToFirst returns false, the loop is skipped, and an empty list
        // comes back, never null.
        if (cursor.moveToFirst()) {
            do {
                // _id is read as text and parsed. An id above Integer.MAX_VALUE (2147483647) would
                // throw NumberFormatException here. Every reader below uses the same pattern.
                int id = Integer.parseInt(cursor.getString(0));
                String protitle = cursor.getString(cursor.getColumnIndexOrThrow("protitle"));
                String prolocation = cursor.getString(cursor.getColumnIndexOrThrow("prolocation"));
                String prodesc= cursor.getString(cursor.getColumnIndexOrThrow("prodesc"));
                String prolat= cursor.getString(cursor.getColumnIndexOrThrow("prolat"));
                String prolon= cursor.getString(cursor.getColumnIndexOrThrow("prolon"));
                String prolocimage = cursor.getString(cursor.getColumnIndexOrThrow("prolocimage"));

                storeProject.add(new ModelProject(id,protitle,prolocation,prodesc,prolat,prolon,prolocimage));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return storeProject;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelMaterial>listMaterial(){
        String querySQL = "Select * FROM "+TABLE_MATERIAL+" WHERE "+MAT_PRO_ID+" = "+ MAT_PRO_ID+" AND "+MAT_REP_ID+" = "+MAT_REP_ID;
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<ModelMaterial> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, null);
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));
                String sMatProId = cursor.getString(cursor.getColumnIndexOrThrow(MAT_PRO_ID));
                String sMatRepId = cursor.getString(cursor.getColumnIndexOrThrow(MAT_REP_ID));
                String sMatDesc = cursor.getString(cursor.getColumnIndexOrThrow(MAT_DESC));
                String sMatUnit = cursor.getString(cursor.getColumnIndexOrThrow(MAT_UNIT));
                // The cost is read as text from a REAL-affinity column, so a stored 3 or "3.00"
                // comes back as "3.0".
                String sMatCost = cursor.getString(cursor.getColumnIndexOrThrow(MAT_COST));
                resultList.add(new ModelMaterial(id,sMatProId,sMatRepId,sMatDesc,sMatUnit,sMatCost));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelReport>findReport(String sRepProID){
        // Results are newest first. AUTOINCREMENT never reuses a lower id, so report 12 always
        // sorts before report 11 even after deletions.
        String querySQL = "Select * FROM "+TABLE_REPORT+" WHERE "+REP_PRO_ID+" = ? ORDER BY _id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ModelReport> resultList = new ArrayList<>();
        // REP_PRO_ID is TEXT and the parameter is text, so they are compared as strings: project
        // "5" matches a stored "5" but not "05".
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sRepProID) });
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sRepProId = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_ID));
                String sRepProTitle = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_TITLE));
                String sRepNo = cursor.getString(cursor.getColumnIndexOrThrow(REP_NO));
                String sRepDate = cursor.getString(cursor.getColumnIndexOrThrow(REP_DATE));
                String sRepMemo = cursor.getString(cursor.getColumnIndexOrThrow(REP_MEMO));
                String sRepRemark = cursor.getString(cursor.getColumnIndexOrThrow(REP_REMARK));
                String sRepStatus = cursor.getString(cursor.getColumnIndexOrThrow(REP_STATUS));
                String sRepPdf = cursor.getString(cursor.getColumnIndexOrThrow(REP_PDF));
                String sRepWea = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA));
                String sRepWeaSunny = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SUNNY));
                String sRepWeaRainy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_RAINY));
                String sRepWeaSnow = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SNOW));
                String sRepWeaStormy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_STORMY));
                String sRepWeaCloudy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_CLOUDY));
                String sRepArch = cursor.getString(cursor.getColumnIndexOrThrow(REP_ARCH));
                String sRepCivil = cursor.getString(cursor.getColumnIndexOrThrow(REP_CIVIL));
                String sRepStruc = cursor.getString(cursor.getColumnIndexOrThrow(REP_STRUC));
                String sRepMech = cursor.getString(cursor.getColumnIndexOrThrow(REP_MECH));
                String sRepElec = cursor.getString(cursor.getColumnIndexOrThrow(REP_ELEC));
                // ModelReport takes id, project id, title, number, date, memo, remark, status,
                // pdf, the six weather values, then the five trade values. The reads above come in
                // a different order, so arguments are matched by variable, not by position.
                resultList.add(new ModelReport(id,sRepProId,sRepProTitle,sRepNo,sRepDate,sRepMemo,sRepRemark,sRepStatus,sRepPdf,
                        sRepWea,sRepWeaSunny,sRepWeaRainy,sRepWeaSnow,sRepWeaStormy,sRepWeaCloudy
                        ,sRepArch,sRepCivil,sRepStruc,sRepMech,sRepElec));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //Select all record
    public ArrayList<ModelReport>listReport(){
        // Returns every report of every project, with no filter and no order. findReport is the
        // per-project, newest-first version.
        String selectQuery = "select * from tbReport";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelReport> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sRepProId = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_ID));
                String sRepProTitle = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_TITLE));
                String sRepNo = cursor.getString(cursor.getColumnIndexOrThrow(REP_NO));
                String sRepDate = cursor.getString(cursor.getColumnIndexOrThrow(REP_DATE));
                String sRepMemo = cursor.getString(cursor.getColumnIndexOrThrow(REP_MEMO));
                String sRepRemark = cursor.getString(cursor.getColumnIndexOrThrow(REP_REMARK));
                // For reports stored before the upgrade that added REP_STATUS, this reads null.
                String sRepStatus = cursor.getString(cursor.getColumnIndexOrThrow(REP_STATUS));

                String sRepPdf = cursor.getString(cursor.getColumnIndexOrThrow(REP_PDF));
                String sRepWea = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA));
                String sRepWeaSunny = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SUNNY));
                String sRepWeaRainy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_RAINY));
                String sRepWeaSnow = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SNOW));
                String sRepWeaStormy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_STORMY));
                String sRepWeaCloudy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_CLOUDY));
                String sRepArch = cursor.getString(cursor.getColumnIndexOrThrow(REP_ARCH));
                String sRepCivil = cursor.getString(cursor.getColumnIndexOrThrow(REP_CIVIL));
                String sRepStruc = cursor.getString(cursor.getColumnIndexOrThrow(REP_STRUC));
                String sRepMech = cursor.getString(cursor.getColumnIndexOrThrow(REP_MECH));
                String sRepElec = cursor.getString(cursor.getColumnIndexOrThrow(REP_ELEC));
                resultList.add(new ModelReport(id,sRepProId,sRepProTitle,sRepNo,sRepDate,sRepMemo,sRepRemark,sRepStatus,
                        sRepPdf,sRepWea,sRepWeaSunny,sRepWeaRainy,sRepWeaSnow,sRepWeaStormy,sRepWeaCloudy
                        ,sRepArch,sRepCivil,sRepStruc,sRepMech,sRepElec));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelMaterial>findMaterial(String sMatProID,String sMatRepID){
        // Both ids are bound as text against TEXT columns. A call with ("5", "12") returns only
        // rows stored with exactly those two strings, and an empty list when none match.
        String querySQL = "Select * FROM "+TABLE_MATERIAL+" WHERE "+MAT_PRO_ID+" = ? AND "+MAT_REP_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ModelMaterial> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sMatProID), String.valueOf(sMatRepID) });
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sMatProId = cursor.getString(cursor.getColumnIndexOrThrow(MAT_PRO_ID));
                String sMatRepId = cursor.getString(cursor.getColumnIndexOrThrow(MAT_REP_ID));
                String sMatDesc = cursor.getString(cursor.getColumnIndexOrThrow(MAT_DESC));
                String sMatUnit = cursor.getString(cursor.getColumnIndexOrThrow(MAT_UNIT));
                String sMatCost = cursor.getString(cursor.getColumnIndexOrThrow(MAT_COST));
                resultList.add(new ModelMaterial(id,sMatProId,sMatRepId,sMatDesc,sMatUnit,sMatCost));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelMan>findManpower(String sManProID,String sManRepID){
        // Filters by project and report in the same way as findMaterial, but against the manpower
        // table.
        String querySQL = "Select * FROM "+TABLE_MANPOWER+" WHERE "+MAN_PRO_ID+" = ? AND "+MAN_REP_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ModelMan> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sManProID), String.valueOf(sManRepID) });
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sManProId= cursor.getString(cursor.getColumnIndexOrThrow(MAN_PRO_ID));
                String sManRepId = cursor.getString(cursor.getColumnIndexOrThrow(MAN_REP_ID));
                String sManDesc = cursor.getString(cursor.getColumnIndexOrThrow(MAN_DESC));
                String sManUnit = cursor.getString(cursor.getColumnIndexOrThrow(MAN_UNIT));
                String sManCost = cursor.getString(cursor.getColumnIndexOrThrow(MAN_COST));
                // ModelMan gets the cost as text, read from the REAL-affinity column, so numeric
                // costs arrive in SQLite's real form, such as "250.0".
                resultList.add(new ModelMan(id,sManProId,sManRepId,sManDesc, sManUnit,sManCost));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelMach>findMachine(String sMacProID,String sMacRepID){
        // Same two-key filter, applied to the machine table.
        String querySQL = "Select * FROM "+TABLE_MACHINE+" WHERE "+MACH_PRO_ID+" = ? AND "+MACH_REP_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ModelMach> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sMacProID), String.valueOf(sMacRepID) });
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sMacProId = cursor.getString(cursor.getColumnIndexOrThrow(MACH_PRO_ID));
                String sMacRepId = cursor.getString(cursor.getColumnIndexOrThrow(MACH_REP_ID));
                String sMacDesc = cursor.getString(cursor.getColumnIndexOrThrow(MACH_DESC));
                String sMacUnit = cursor.getString(cursor.getColumnIndexOrThrow(MACH_UNIT));
                String sMacCost= cursor.getString(cursor.getColumnIndexOrThrow(MACH_COST));
                resultList.add(new ModelMach(id,sMacProId,sMacRepId,sMacDesc, sMacUnit,sMacCost));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelPhoto>findPhoto(String sPhoProID,String sPhoRepID){
        // Both the photo columns and the bound values are text, so matching is exact string
        // equality on proid and repid.
        String querySQL = "Select * FROM "+TABLE_PHOTO+" WHERE "+P_PRO_ID+" = ? AND "+P_REP_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ModelPhoto> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sPhoProID), String.valueOf(sPhoRepID) });
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sPhoProId = cursor.getString(cursor.getColumnIndexOrThrow(P_PRO_ID));
                String sPhoRepId = cursor.getString(cursor.getColumnIndexOrThrow(P_REP_ID));
                String sPhoLoc = cursor.getString(cursor.getColumnIndexOrThrow(P_LOC));
                String sPhoDesc = cursor.getString(cursor.getColumnIndexOrThrow(P_DESC));
                // A photo has no cost or unit, so ModelPhoto takes only the id, the two keys, the
                // location and the description.
                resultList.add(new ModelPhoto(id,sPhoProId,sPhoRepId, sPhoLoc,sPhoDesc));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //insert new
    public void addProject(ModelProject projectModel) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // _id is left out of the values, so SQLite assigns the next autoincrement id; the model's
        // own id has no effect on an insert.
        values.put(PRO_TITLE, projectModel.getprotitle());
        values.put(PRO_LOCATION, projectModel.getprolocation());
        values.put(PRO_DESC, projectModel.getprodesc());
        values.put(PRO_LAT, projectModel.getprolat());
        values.put(PRO_LON, projectModel.getprolon());
        // If any getter returns null, the NOT NULL constraint rejects the row. insert then logs
        // the error and returns -1 instead of throwing, and that return value is not passed on to
        // the caller.
        values.put(PRO_LOC_IMAGE, projectModel.getprolocimage());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert the new row
        db.insert(TABLE_PROJECT, null, values);
    }

    //insert new
    public void addReport(ModelReport modelReport) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // The report stores the project id and the project title side by side. When a project is
        // renamed, updateReportProTitle must be called as well, because updateProject changes only
        // tbProject.
        values.put(REP_PRO_ID, modelReport.getrepproid());
        values.put(REP_PRO_TITLE, modelReport.getrepprotitle());
        values.put(REP_NO, modelReport.getrepno());
        values.put(REP_DATE, modelReport.getrepdate());
        values.put(REP_MEMO, modelReport.getrepmemo());
        values.put(REP_REMARK, modelReport.getrepremark());
        values.put(REP_STATUS, modelReport.getrepstatus());
        values.put(REP_PDF, modelReport.getreppdf());
        values.put(REP_WEA, modelReport.getrepwea());
        values.put(REP_WEA_SUNNY, modelReport.getrepweasunny());
        values.put(REP_WEA_RAINY, modelReport.getrepwearainy());
        values.put(REP_WEA_SNOW, modelReport.getrepweasnow());
        values.put(REP_WEA_STORMY, modelReport.getrepweastormy());
        values.put(REP_WEA_CLOUDY, modelReport.getrepweacloudy());
        values.put(REP_ARCH, modelReport.getreparch());
        values.put(REP_CIVIL, modelReport.getrepcivil());
        values.put(REP_STRUC, modelReport.getrepstruc());
        values.put(REP_MECH, modelReport.getrepmech());
        values.put(REP_ELEC, modelReport.getrepelec());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert the new row
        db.insert(TABLE_REPORT, null, values);
    }

    //insert new
    public void addMaterial(ModelMaterial materialModel) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // The cost goes into a REAL-affinity column, so numeric text is stored as a number, as
        // described at CREATE_TABLE_MATERIAL.
        values.put(MAT_PRO_ID, materialModel.getproid());
        values.put(MAT_REP_ID, materialModel.getrepid());
        values.put(MAT_DESC, materialModel.getmatdesc());
        values.put(MAT_UNIT, materialModel.getmatunit());
        values.put(MAT_COST, materialModel.getmatcost());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert the new row
        db.insert(TABLE_MATERIAL, null, values);
    }

    //insert new
    public void addMan(ModelMan manModel) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // The same five keys as a material row. The id is assigned by SQLite, not taken from the
        // model.
        values.put(MAN_PRO_ID, manModel.getproid());
        values.put(MAN_REP_ID, manModel.getrepid());
        values.put(MAN_DESC, manModel.getmandesc());
        values.put(MAN_UNIT, manModel.getmanunit());
        values.put(MAN_COST, manModel.getmancost());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert the new row
        db.insert(TABLE_MANPOWER, null, values);
    }

    //insert new
    public void addMach(ModelMach machModel) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Machine rows are built like manpower rows, with MACH_COST also getting REAL affinity.
        values.put(MACH_PRO_ID, machModel.getproid());
        values.put(MACH_REP_ID, machModel.getrepid());
        values.put(MACH_DESC, machModel.getmachdesc());
        values.put(MACH_UNIT, machModel.getmachunit());
        values.put(MACH_COST, machModel.getmachcost());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert the new row
        db.insert(TABLE_MACHINE, null, values);
    }

    //insert new
    public void addPhoto(ModelPhoto photoModel) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // proid and repid are stored as given. Nothing checks that the project or report they name
        // actually exists.
        values.put(P_PRO_ID, photoModel.getproid());
        values.put(P_REP_ID, photoModel.getrepid());
        values.put(P_LOC, photoModel.getphotoloc());
        values.put(P_DESC, photoModel.getphotodesc());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert the new row
        db.insert(TABLE_PHOTO, null, values);
    }

    // Updating single project record
    public void updateProject (ModelProject projectModel) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Every data column is rewritten from the model, so the model must carry all of the
        // project's current values, not just the changed ones.
        values.put(PRO_TITLE, projectModel.getprotitle());
        values.put(PRO_LOCATION, projectModel.getprolocation());
        values.put(PRO_DESC, projectModel.getprodesc());
        values.put(PRO_LAT, projectModel.getprolat());
        values.put(PRO_LON, projectModel.getprolon());
        // The row is chosen by getId(). An id that matches no row updates nothing and raises no
        // error. The tab in "_id\t= ?" is only whitespace to SQLite.
        values.put(PRO_LOC_IMAGE, projectModel.getprolocimage());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Updating single project record
        db.update(TABLE_PROJECT, values,PRO_ID + "\t= ?",new String[] { String.valueOf(projectModel.getId()) });
    }

    // Updating single report record
    public void updateReport (ModelReport modelReport) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // All nineteen report columns are rewritten for the row whose REP_ID equals the model's
        // id, the same all-fields rule as updateProject.
        values.put(REP_PRO_ID, modelReport.getrepproid());
        values.put(REP_PRO_TITLE, modelReport.getrepprotitle());
        values.put(REP_NO, modelReport.getrepno());
        values.put(REP_DATE, modelReport.getrepdate());
        values.put(REP_MEMO, modelReport.getrepmemo());
        values.put(REP_REMARK, modelReport.getrepremark());
        values.put(REP_STATUS, modelReport.getrepstatus());
        values.put(REP_PDF, modelReport.getreppdf());
        values.put(REP_WEA, modelReport.getrepwea());
        values.put(REP_WEA_SUNNY, modelReport.getrepweasunny());
        values.put(REP_WEA_RAINY, modelReport.getrepwearainy());
        values.put(REP_WEA_SNOW, modelReport.getrepweasnow());
        values.put(REP_WEA_STORMY, modelReport.getrepweastormy());
        values.put(REP_WEA_CLOUDY, modelReport.getrepweacloudy());
        values.put(REP_ARCH, modelReport.getreparch());
        values.put(REP_CIVIL, modelReport.getrepcivil());
        values.put(REP_STRUC, modelReport.getrepstruc());
        values.put(REP_MECH, modelReport.getrepmech());
        values.put(REP_ELEC, modelReport.getrepelec());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        // Updating single report record
        db.update(TABLE_REPORT, values,REP_ID + "\t= ?",new String[] { String.valueOf(modelReport.getId()) });
    }

    // Updating the project title on all reports of a project
    public void updateReportProTitle (ModelReport modelReport) {
        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Only the title is set, on every report whose REP_PRO_ID equals the model's project id.
        // For project "5", all of its reports get the new title in one statement; the report's own
        // id is not used.
        values.put(REP_PRO_TITLE, modelReport.getrepprotitle());
        // Get access to the database and write to the database
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_REPORT, values,REP_PRO_ID+"\t= ?",new String[] { String.valueOf(modelReport.getrepproid()) });
    }

    // Deleting single record
    public void deleteProject (int projectid) {
        // Removes only the project row. Its reports, materials, manpower, machines and photos
        // remain until the matching ...ByProject delete is called for each table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROJECT, PRO_ID + "\t= ?", new String[] { String.valueOf(projectid) });
    }

    // Deleting single record
    public void deleteReport (int repid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only the report row. Material, manpower, machine and photo rows keyed to this
        // report's repid are left in place.
        db.delete(TABLE_REPORT, REP_ID + "\t= ?", new String[] { String.valueOf(repid) });
    }

    // Deleting all records of a project
    public void deleteReportByProject (int proid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // proid is turned into text, for example 5 becomes "5", and matched as text against
        // REP_PRO_ID, so all of that project's reports go in one statement.
        db.delete(TABLE_REPORT, REP_PRO_ID + "\t= ?", new String[] { String.valueOf(proid) });
    }


    // Deleting single record
    public void deleteMaterial (int matid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes a single material row by its own _id, regardless of its project or report.
        db.delete(TABLE_MATERIAL, MAT_ID + "\t= ?", new String[] { String.valueOf(matid) });
    }

    // Deleting all records of a project
    public void deleteMaterialByProject (int proid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every material row of the project across all of its reports, matching proid as
        // text.
        db.delete(TABLE_MATERIAL, MAT_PRO_ID + "\t= ?", new String[] { String.valueOf(proid) });
    }

    // Deleting single record
    public void deleteMan (int manid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes a single manpower row by its own _id.
        db.delete(TABLE_MANPOWER, MAN_ID + "\t= ?", new String[] { String.valueOf(manid) });
    }

    // Deleting all records of a project
    public void deleteManByProject (int proid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every manpower row whose proid text equals the given project id.
        db.delete(TABLE_MANPOWER, MAN_PRO_ID + "\t= ?", new String[] { String.valueOf(proid) });
    }

    // Deleting single record
    public void deleteMach (int machid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes a single machine row by its own _id.
        db.delete(TABLE_MACHINE, MACH_ID + "\t= ?", new String[] { String.valueOf(machid) });
    }

    // Deleting all records of a project
    public void deleteMachByProject (int proid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every machine row whose proid text equals the given project id.
        db.delete(TABLE_MACHINE, MACH_PRO_ID + "\t= ?", new String[] { String.valueOf(proid) });
    }

    // Deleting single record
    public void deletePhoto (int photoid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes a single photo row. Only the table row is removed; whatever P_LOC refers to is
        // not touched.
        db.delete(TABLE_PHOTO, P_ID + "\t= ?", new String[] { String.valueOf(photoid) });
    }

    // Deleting all records of a project
    public void deletePhotoByProject (int proid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every photo row of the project, the last of the child tables a full project
        // removal needs.
        db.delete(TABLE_PHOTO, P_PRO_ID + "\t= ?", new String[] { String.valueOf(proid) });
    }

    // Loads the report's weather and trade fields into GenItem; the returned list stays empty
    public ArrayList<ModelReport>getReportByID(String sRepID){
        // The loop runs at most once because _id is unique. If the id matches no row, every
        // GenItem field keeps the value it had from an earlier call.
        String querySQL = "Select * FROM "+TABLE_REPORT+" WHERE "+REP_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ModelReport> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sRepID) });
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));

                String sRepProId = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_ID));
                String sRepProTitle = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_TITLE));
                String sRepNo = cursor.getString(cursor.getColumnIndexOrThrow(REP_NO));
                String sRepDate = cursor.getString(cursor.getColumnIndexOrThrow(REP_DATE));
                String sRepMemo = cursor.getString(cursor.getColumnIndexOrThrow(REP_MEMO));
                String sRepRemark = cursor.getString(cursor.getColumnIndexOrThrow(REP_REMARK));
                String sRepStatus = cursor.getString(cursor.getColumnIndexOrThrow(REP_STATUS));

                String sRepPdf = cursor.getString(cursor.getColumnIndexOrThrow(REP_PDF));
                String sRepWea = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA));
                // These are shared static fields, overwritten on each call. A caller that needs
                // two reports' values at once must copy them out before making the next call.
                GenItem.sRepWeaSunny = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SUNNY));
                GenItem.sRepWeaRainy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_RAINY));
                GenItem.sRepWeaSnow = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SNOW));
                GenItem.sRepWeaStormy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_STORMY));
                GenItem.sRepWeaCloudy = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_CLOUDY));
                GenItem.sRepArch = cursor.getString(cursor.getColumnIndexOrThrow(REP_ARCH));
                GenItem.sRepCivil = cursor.getString(cursor.getColumnIndexOrThrow(REP_CIVIL));
                GenItem.sRepStruc = cursor.getString(cursor.getColumnIndexOrThrow(REP_STRUC));
                GenItem.sRepMech = cursor.getString(cursor.getColumnIndexOrThrow(REP_MECH));
                GenItem.sRepElec = cursor.getString(cursor.getColumnIndexOrThrow(REP_ELEC));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //Select all record
    public ArrayList<ModelSubmit>listSubmit() {
        // The inner join keeps only reports whose REP_PRO_ID matches an existing project, so
        // reports of a deleted project drop out. Comparing with the INTEGER _id applies numeric
        // affinity to the text side, so "5" joins project 5.
        String selectQuery = "SELECT * FROM "+TABLE_REPORT +" INNER JOIN "+ TABLE_PROJECT +" ON " +
                TABLE_PROJECT+"._id = "+TABLE_REPORT+"."+REP_PRO_ID+" ORDER BY _id DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelSubmit> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            do {
                // In the joined row the report's columns come first, so column 0 is the report's
                // _id, not the project's, even though both tables have a column named "_id".
                int id = Integer.parseInt(cursor.getString(0));
                String sSubProId = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_ID));
                // PRO_TITLE is read from tbProject, so the list shows the project's current title
                // rather than the copy kept in REP_PRO_TITLE.
                String sSubProTitle = cursor.getString(cursor.getColumnIndexOrThrow(PRO_TITLE));
                String sSubRepNo = cursor.getString(cursor.getColumnIndexOrThrow(REP_NO));
                String sSubRepDate = cursor.getString(cursor.getColumnIndexOrThrow(REP_DATE));
                String sSubRepMemo = cursor.getString(cursor.getColumnIndexOrThrow(REP_MEMO));
                String sSubRepRemark = cursor.getString(cursor.getColumnIndexOrThrow(REP_REMARK));
                String sSubRepStatus = cursor.getString(cursor.getColumnIndexOrThrow(REP_STATUS));
                String sSubRepPdf = cursor.getString(cursor.getColumnIndexOrThrow(REP_PDF));
                String sSubRepWeaSunny = cursor.getString(cursor.getColumnIndexOrThrow(REP_WEA_SUNNY));
                // ModelSubmit takes status before memo and remark, which differs from the order of
                // the reads above.
                resultList.add(new ModelSubmit(id,sSubProId,sSubProTitle,sSubRepNo,sSubRepDate,sSubRepStatus,sSubRepMemo,sSubRepRemark));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    // Report joined with its project, selected by report id
    public ArrayList<ModelSubmit>listSubmitByRepID(int intRepID) {
        // intRepID is an int, so the concatenated value is only digits and an optional minus sign.
        // For example, 42 gives "tbReport._id  = 42".
        String selectQuery = "SELECT * FROM "+TABLE_REPORT +" INNER JOIN "+ TABLE_PROJECT +" ON " +
                TABLE_PROJECT+"._id = "+TABLE_REPORT+"."+REP_PRO_ID+" WHERE "+
                TABLE_REPORT+"."+REP_ID+" " + " = "+intRepID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelSubmit> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // There is at most one row: the report _id is unique and the report joins to a single
        // project row.
        if (cursor.moveToFirst()){
            do {
                int id = Integer.parseInt(cursor.getString(0));
                String sSubProId = cursor.getString(cursor.getColumnIndexOrThrow(REP_PRO_ID));
                String sSubProTitle = cursor.getString(cursor.getColumnIndexOrThrow(PRO_TITLE));
                String sSubRepNo = cursor.getString(cursor.getColumnIndexOrThrow(REP_NO));
                String sSubRepDate = cursor.getString(cursor.getColumnIndexOrThrow(REP_DATE));
                String sSubRepMemo = cursor.getString(cursor.getColumnIndexOrThrow(REP_MEMO));
                String sSubRepRemark = cursor.getString(cursor.getColumnIndexOrThrow(REP_REMARK));
                String sSubRepStatus = cursor.getString(cursor.getColumnIndexOrThrow(REP_STATUS));
                resultList.add(new ModelSubmit(id,sSubProId,sSubProTitle,sSubRepNo,sSubRepDate,sSubRepStatus,sSubRepMemo,sSubRepRemark));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    // Deleting single record
    public void deleteMaterial2(int matid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MATERIAL, MAT_ID + "\t= ?", new String[] { String.valueOf(matid) });
    }

    // Loads the project's fields into GenItem; the returned list stays empty
    public ArrayList<ModelProject>getProjectByID(String sRepID){
        // The argument is compared with the project _id, not a report id. Bound text "7" meets an
        // INTEGER column, and the column's affinity turns it into 7, so it matches project 7.
        String querySQL = "Select * FROM "+TABLE_PROJECT+" WHERE "+PRO_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ModelProject> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sRepID) });
        if (cursor.moveToFirst()){
            do {

                // Only title, description, location, lat and lon are copied. The image column is
                // not read, so GenItem keeps whatever image-related value it had before.
                GenItem.sProTitle = cursor.getString(cursor.getColumnIndexOrThrow(PRO_TITLE));
                GenItem.sProDesc = cursor.getString(cursor.getColumnIndexOrThrow(PRO_DESC));
                GenItem.sProLocation = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LOCATION));
                GenItem.sProLat = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LAT));
                GenItem.sProLon = cursor.getString(cursor.getColumnIndexOrThrow(PRO_LON));

            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    //SELECT * FROM <tableName> WHERE <rowid> = rowid
    public ArrayList<ModelMaterial>submitMaterial(String sSubmitRepID){
        // The rows are filtered by report only. The loop overwrites GenItem.sMatDesc on every row,
        // so afterwards it holds the last row's description. With no rows it keeps its earlier
        // value, and the returned list is empty in both cases.
        String querySQL = "Select * FROM "+TABLE_MATERIAL+" WHERE "+MAT_REP_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<ModelMaterial> resultList = new ArrayList<>();
        Cursor cursor = db.rawQuery(querySQL, new String[] { String.valueOf(sSubmitRepID) });
        if (cursor.moveToFirst()){
            do {
                GenItem.sMatDesc = cursor.getString(cursor.getColumnIndexOrThrow(MAT_DESC));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    // Returns the report's materials; the first row is also kept in GenItem
    public Cursor readMaterial (String sSubmitRepID){
        String selectQuery = "SELECT * FROM "+TABLE_MATERIAL+" WHERE "+MAT_REP_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // This cursor is not closed here; it belongs to the caller, who must close it after use.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sSubmitRepID) });

        // For a report with no materials, moveToFirst is false: GenItem keeps its earlier values
        // and an empty cursor is still returned.
        if (cursor != null && cursor.moveToFirst()) {
            GenItem.sMatDesc = cursor.getString(cursor.getColumnIndexOrThrow(MAT_DESC));
            GenItem.sMatUnit = cursor.getString(cursor.getColumnIndexOrThrow(MAT_UNIT));
            GenItem.sMatCost = cursor.getString(cursor.getColumnIndexOrThrow(MAT_COST));
        }

        // The cursor comes back already on its first row. A caller that loops with while
        // (moveToNext()) starts at the second row, so it must read the current row first or call
        // moveToPosition(-1) before looping.
        return cursor;
    }

    // Returns the report's manpower; the first row is also kept in GenItem
    public Cursor readMan (String sSubmitRepID){
        String selectQuery = "SELECT * FROM "+TABLE_MANPOWER+" WHERE "+MAN_REP_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // Like readMaterial, the cursor passes to the caller open, and the caller closes it.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sSubmitRepID) });

        if (cursor != null && cursor.moveToFirst()) {
            GenItem.sManDesc = cursor.getString(cursor.getColumnIndexOrThrow(MAN_DESC));
            GenItem.sManUnit = cursor.getString(cursor.getColumnIndexOrThrow(MAN_UNIT));
            // GenItem.sManCost receives the cost as text from the REAL-affinity column, for
            // example "80.0" for a stored 80.
            GenItem.sManCost = cursor.getString(cursor.getColumnIndexOrThrow(MAN_COST));
        }

        return cursor;
    }

    // Returns the report's machines; the first row is also kept in GenItem
    public Cursor readMach (String sSubmitRepID){
        String selectQuery = "SELECT * FROM "+TABLE_MACHINE+" WHERE "+MACH_REP_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters the machine rows by report id only, so rows from every project sharing that
        // repid text are included.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sSubmitRepID) });

        if (cursor != null && cursor.moveToFirst()) {
            GenItem.sMachDesc = cursor.getString(cursor.getColumnIndexOrThrow(MACH_DESC));
            GenItem.sMachUnit = cursor.getString(cursor.getColumnIndexOrThrow(MACH_UNIT));
            // Only the first machine row reaches GenItem. The remaining rows are reachable only
            // through the returned cursor, which still sits on row one.
            GenItem.sMachCost = cursor.getString(cursor.getColumnIndexOrThrow(MACH_COST));
        }

        return cursor;
    }

    // Returns the report's photos; the first row is also kept in GenItem
    public Cursor readPhoto (String sSubmitRepID){

        String selectQuery = "SELECT * FROM "+TABLE_PHOTO+" WHERE "+P_REP_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is returned open and positioned on its first photo. The caller reads from
        // there and closes it.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sSubmitRepID) });
        if (cursor != null && cursor.moveToFirst()) {
            GenItem.sPhotoLoc = cursor.getString(cursor.getColumnIndexOrThrow(P_LOC));
            // When the report has no photos, GenItem.sPhotoLoc and sPhotoDesc keep the values from
            // whatever call last set them.
            GenItem.sPhotoDesc = cursor.getString(cursor.getColumnIndexOrThrow(P_DESC));
        }
        return cursor;
    }

}
