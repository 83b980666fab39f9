/*
 * Holds the schema as one nested class per table, whose lower-case name matches the table and
 * whose constants name its columns. DBHelper finds each nested class by reflection and runs its
 * static getCreateSQL. DBProvider uses TABLE_NAME to read an entity's TABLE field. Column names
 * here must equal the entity field names, because DBProvider matches fields to columns by name.
 */
package com.dalnonor.sgccservice.db;

public class TableDetail {

	/**
	 * 常量声明: CREATE_METHOD 静态方法名 DATABASE_NAME 数据库名 TABLE_NAME 表名常量
	 */
	public static final String CREATE_METHOD = "getCreateSQL";
	/**
	 * Equals the name DBHelper passes to SQLiteOpenHelper, though DBHelper uses its own literal
	 * rather than this constant.
	 */
	public static final String DATABASE_NAME = "sgcc.db";
	/**
	 * Name of the static field that DBProvider reads on an entity class for the table name, and
	 * the field it skips when mapping columns.
	 */
	public static final String TABLE_NAME = "TABLE";

	/**
	 * 表结构内部类： area 区县信息
	 */
	public static final class area {
		public static final String TABLE = "area";
		public static final String PROVINCECODE = "provinceCode";
		public static final String PROVINCE = "province";
		public static final String CITYCODE = "cityCode";
		public static final String CITY = "city";
		public static final String AREACODE = "areaCode";
		public static final String AREA = "area";

		/**
		 * The code columns use INTEGER affinity, so numeric text written from Area's String fields
		 * is stored as integers and read back as text by getString in getObjects.
		 */
		public static String getCreateSQL() {

			StringBuilder sql = new StringBuilder();
			sql.append(" CREATE TABLE ");
			sql.append(area.TABLE);
			sql.append(" ( ");
			sql.append(area.PROVINCE + " text, ");
			sql.append(area.PROVINCECODE + " INTEGER, ");
			sql.append(area.CITY + " text, ");
			sql.append(area.CITYCODE + " INTEGER,");
			sql.append(area.AREA + " text, ");
			sql.append(area.AREACODE + " INTEGER ");
			sql.append(" ) ");

			return sql.toString();
		}
	}

    /**
     * Column constants for the loginresult table, which Loginresultdbentity mirrors field for
     * field.
     */
    public static final class loginresult {
        public static final String TABLE = "loginresult";
        public static final String AREANO = "areaNo";
        public static final String CITYNO = "cityNo";
        public static final String COUNTYNO = "countyNo";
        public static final String AREANAME = "areaName";
        public static final String LOGINNAME = "loginName";
        public static final String CITYNAME = "cityName";
        public static final String COUNTYNAME = "countyName";
        public static final String ACCTYPE = "accType";
        public static final String USERNUM = "userNum";
        public static final String LOGINID = "loginId";
        public static final String CUSTNO = "custNo";
        public static final String PHONENO = "phoneNo";
        public static final String EMAILADD = "emailAdd";
        public static final String MESSAGE = "message";
        public static final String TOTALNUM = "totalNum";
        public static final String USERNAME = "userName";
        public static final String onlineId = "onlineId";
        public static final String code = "code";
        public static final String ORGNO = "orgNo";
        public static final String ORGNAME = "orgName";
        public static final String DEFAULTFLAG = "defaultFlag";
        public static final String USERNO = "userNo";
        public static final String BINDTIME = "bindTime";
        public static final String PURCHASETYPE = "purchaseType";
        public static final String USERADD = "userAdd";

        /**
         * Every column is text, so DBProvider stores and reads each login value as a plain string.
         * No column is a key, so repeated inserts add duplicate rows.
         */
        public static String getCreateSQL() {

            StringBuilder sql = new StringBuilder();
            sql.append(" CREATE TABLE ");
            sql.append(loginresult.TABLE);
            sql.append(" ( ");
            sql.append(loginresult.AREANO + " text, ");
            sql.append(loginresult.CITYNO + " text, ");
            sql.append(loginresult.COUNTYNO + " text, ");
            sql.append(loginresult.AREANAME + " text, ");
            sql.append(loginresult.LOGINNAME + " text, ");
            sql.append(loginresult.CITYNAME + " text, ");
            sql.append(loginresult.COUNTYNAME + " text, ");
            sql.append(loginresult.ACCTYPE + " text, ");
            sql.append(loginresult.USERNUM + " text, ");
            sql.append(loginresult.LOGINID + " text, ");
            sql.append(loginresult.CUSTNO + " text,");
            sql.append(loginresult.PHONENO + " text, ");
            sql.append(loginresult.EMAILADD + " text, ");
            sql.append(loginresult.MESSAGE + " text, ");
            sql.append(loginresult.TOTALNUM + " text, ");
            sql.append(loginresult.USERNAME + " text, ");
            sql.append(loginresult.ORGNO + " text, ");
            sql.append(loginresult.ORGNAME + " text, ");
            sql.append(loginresult.DEFAULTFLAG + " text, ");
            sql.append(loginresult.USERNO + " text, ");
            sql.append(loginresult.BINDTIME + " text, ");
            sql.append(loginresult.PURCHASETYPE + " text, ");
            sql.append(loginresult.USERADD + " text, ");
            sql.append(loginresult.onlineId + " text, ");
            sql.append(loginresult.code + " text");
            sql.append(" ) ");

            return sql.toString();
        }
    }


    /**
     * Column constants for the pushinfo table, whose id is assigned by SQLite.
     */
    public static final class pushinfo {
        public static final String TABLE = "pushinfo";
        public static final String ID = "id";
        public static final String USERNAME = "username";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";

        public static String getCreateSQL() {

            StringBuilder sql = new StringBuilder();
            sql.append(" CREATE TABLE ");
            sql.append(pushinfo.TABLE);
            sql.append(" ( ");
            // AUTOINCREMENT makes SQLite assign increasing ids that are never reused after a
            // deletion, so inserts leave id null. An explicit id that already exists makes the
            // insert fail.
            sql.append(pushinfo.ID + " integer primary key AUTOINCREMENT, ");
            // varchar has text affinity in SQLite, so this column behaves like the text columns.
            sql.append(pushinfo.USERNAME + " varchar, ");
            sql.append(pushinfo.TITLE + " text, ");
            sql.append(pushinfo.CONTENT + " text");
            sql.append(" ) ");

            return sql.toString();
        }
    }
}
