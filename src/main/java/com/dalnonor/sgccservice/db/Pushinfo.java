/*
 * Row of the pushinfo table, mapped by DBProvider through TABLE and its public field names.
 */
package com.dalnonor.sgccservice.db;

public class Pushinfo {
    public static final String TABLE = "pushinfo";
    public String id;
    public String username;
    public String title;
    public String content;
    public String time;
}
