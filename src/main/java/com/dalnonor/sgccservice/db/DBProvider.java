/*
 * Maps plain entity classes to SQLite tables by reflection: a class's static TABLE field names the
 * table, and each other public field names a column. getObjects builds a select and fills one new
 * instance per row, converting text through setValue. insert, updateState and delete build the
 * matching writes from field values. Each query or write method opens the database through
 * dbHelper into the single db_Database field and closes it before returning normally.
 */
package com.dalnonor.sgccservice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnonor.sgccservice.utils.MM;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DBProvider {

    DBHelper dbHelper;
    /**
     * Set by openWritableDatabase or openReadableDatabase and null until one of them runs, so
     * closeDatabase needs a prior open.
     */
    SQLiteDatabase db_Database;
    Context mContext;

    public DBProvider(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
    }

    public void openWritableDatabase() {
        db_Database = dbHelper.getWritableDatabase();
    }

    public void openReadableDatabase() {
        db_Database = dbHelper.getReadableDatabase();
    }

    public void closeDatabase() {
        db_Database.close();
    }

    /**
     * Builds "select <columeName> from <table>" and appends where and order verbatim, leaving
     * either out when it is null. It returns one clazz instance per row. For example,
     * getObjects("*", "cityCode = 1", null, Area.class) runs "select * from area  where cityCode =
     * 1". The list is empty when the class lacks TABLE or no row matches.
     */
    public List<?> getObjects(String columeName, String where, String order, Class<?> clazz) {
        List<Object> list = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("select " + columeName + " from ");
        try {
            // TABLE_NAME is the field name "TABLE". Field.get ignores its argument for a static
            // field, so this reads the class's table constant.
            String table = clazz.getField(TableDetail.TABLE_NAME).get(clazz).toString();
            // getFields returns public fields only, including the static TABLE, which the loop
            // skips by name.
            Field[] fields = clazz.getFields();
            if (table != null) {
                sql.append(table + " ");
                if (where != null) {
                    sql.append(" where " + where);
                }
                if (order != null) {
                    sql.append(" order by " + order);
                }
                openReadableDatabase();

                MM.sysout("sql---------->" + sql.toString());

                Cursor cursor = db_Database.rawQuery(sql.toString(), null);
                MM.sysout("DBProvider------------> " + sql.toString());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Needs a public no-argument constructor; otherwise the exception ends the
                        // loop and the rows collected so far are returned.
                        Object obj = clazz.newInstance();
                        for (Field field : fields) {
                            if (!field.getName().equals(TableDetail.TABLE_NAME)) {
                                // A field with no matching column gets index -1 and getString
                                // throws. Only that field is skipped and keeps its default value.
                                try {
                                    //cursor.getColumnIndex 返回一个指定的列名的整数索引，如果不存在，返回-1,查询要插入的字段
                                    setValue(obj, field, cursor.getString(cursor.getColumnIndex(field.getName())));
                                } catch (Exception e) {
                                    MM.sysout(e.toString());
                                }
                            }
                        }
                        list.add(obj);
                    }
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                closeDatabase();
            }
        } catch (IllegalArgumentException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (InstantiationException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Writes every object in listObj into clazz's table within one open and close of the writable
     * database. An object that fails reflection is logged, and the rest are still inserted.
     */
    public void insert(List<?> listObj, Class<?> clazz) {

        openWritableDatabase();

        for (Object temp : listObj) {
            Field[] fields = clazz.getFields();
            try {
                String table = clazz.getField(TableDetail.TABLE_NAME).get(clazz)
                        .toString();
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    // Null fields are left out of the row, so SQLite fills the column default; for
                    // example, a Pushinfo with a null id gets its AUTOINCREMENT key. Values are
                    // read by name from the object's own class, so an object lacking one of
                    // clazz's public fields is skipped.
                    if (!field.getName().equals(TableDetail.TABLE_NAME)
                            && temp.getClass().getField(field.getName()).get(temp) != null) {
                        values.put(field.getName(),
                                temp.getClass().getField(field.getName())
                                        .get(temp).toString());
                    }
                }
                // SQLiteDatabase.insert reports a constraint or column failure by returning -1
                // rather than by throwing.
                db_Database.insert(table, null, values);
            } catch (IllegalArgumentException e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            }
        }

        closeDatabase();

    }

    /**
     * Runs the statement text exactly as given on a freshly opened writable handle, then closes
     * it.
     */
    public void execSQL(String SQL) {
        openWritableDatabase();
        db_Database.execSQL(SQL);
        MM.sysout("sql2--------->" + SQL.toString());
        closeDatabase();
    }

    /**
     * 更新表中的数据
     *
     * @param obj    传入的对象参数
     * @param where  传入的匹配的数据
     * @param clazz  表对应的实体类
     * @Description: 更新表中的数据
     */
    public void updateState(Object obj, String where, Class<?> clazz) {
        // Produces " update <table> set a = ? ,b = ?" from the object's non-null public fields and
        // binds their string values. The table comes from clazz, but the columns come from obj's
        // own class. Example: a Pushinfo with only title and content set and where "id = 3" gives
        // value "title = ? ,content = ? " after the trim, and two bind strings in that order.
        StringBuilder SQL = new StringBuilder(" update ");
        StringBuilder value = new StringBuilder();
        List<Object> bindArgs = new ArrayList<Object>();
        try {
            String table = clazz.getField(TableDetail.TABLE_NAME).get(clazz).toString();
            SQL.append(table);
            SQL.append(" set ");
            //获取传入实体类元素
            Field[] fields = obj.getClass().getFields();
            //取出实体类元素属性值为不为空属性
            for (Field field : fields) {
                if (!field.getName().equals(TableDetail.TABLE_NAME)
                        && field.get(obj) != null) {
                    //值以参数绑定，避免值中的引号破坏SQL
                    value.append(field.getName() + " = ? ,");
                    // Added in the same loop as its placeholder, so each value stays aligned with
                    // its ? whatever order getFields returns.
                    bindArgs.add(String.valueOf(field.get(obj)));
                }
            }
            // With every field null there is nothing to set, so the method returns before opening
            // the database.
            if (value.length() <= 0) {
                return;
            }
            //去除最后一个逗号
            value.delete(value.length() - 1, value.length());
            SQL.append(value);
            // A null or empty where updates every row of the table.
            if (where != null && where.length() > 0) {
                SQL.append(" where " + where);
            }
            openWritableDatabase();
            MM.sysout("updateState SQL-------------->" + SQL.toString());
            //执行SQL语句
            db_Database.execSQL(SQL.toString(), bindArgs.toArray());
            //关闭数据库
            closeDatabase();
        } catch (IllegalArgumentException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 删除表中的数据
     *
     * @param where  删除条件
     * @param clazz  表对应的实体类
     * @Description: 删除表中的数据
     */
    public void delete(String where, Class<?> clazz) {
        openWritableDatabase();

        try {
            String table = clazz.getField(TableDetail.TABLE_NAME).get(clazz).toString();
            String sql = "delete from " + table;
            // A null or empty where deletes every row; anything else is appended verbatim as the
            // condition.
            if (where != null && !where.equals("")) {
                sql += " where " + where;
            }
            MM.sysout("sql----------------->" + sql);
            db_Database.execSQL(sql);

            closeDatabase();
        } catch (IllegalArgumentException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Converts a column's text to the field's declared type, chosen by type name so both
     * primitives ("int") and wrappers ("java.lang.Integer") match; for example, "42" on an int
     * field sets 42. Parse errors, such as a null column value on a numeric field, are logged and
     * leave the field unchanged. Types not listed are ignored.
     */
    public void setValue(Object obj, Field field, String value) {
        try {
            String class_type = field.getType().getName();

            if (class_type.equals(String.class.getName())) {
                field.set(obj, value);
            } else if (class_type.equals("int")
                    || class_type.equals(Integer.class.getName())) {
                field.set(obj, Integer.parseInt(value));
            } else if (class_type.equals("double")
                    || class_type.equals(Double.class.getName())) {
                field.set(obj, Double.parseDouble(value));
            } else if (class_type.equals("boolean")
                    || class_type.equals(Boolean.class.getName())) {
                // parseBoolean yields true only for "true" in any letter case; any other text,
                // including null, gives false.
                field.set(obj, Boolean.parseBoolean(value));
            } else if (class_type.equals("float")
                    || class_type.equals(Float.class.getName())) {
                field.set(obj, Float.parseFloat(value));
            } else if (class_type.equals("short")
                    || class_type.equals(Short.class.getName())) {
                field.set(obj, Short.parseShort(value));
            } else if (class_type.equals("long")
                    || class_type.equals(Long.class.getName())) {
                field.set(obj, Integer.parseInt(value));
            } else if (class_type.equals("char")
                    || class_type.equals(Character.class.getName())) {
                field.set(obj, value);
            } else if (class_type.equals("byte")
                    || class_type.equals(Byte.class.getName())) {
                field.set(obj, Byte.parseByte(value));
            }
        } catch (Exception e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }
    }


}
