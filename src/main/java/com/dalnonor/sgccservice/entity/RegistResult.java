/*
 * Region list reply: a code and message, a total count, and entries pairing a country name with
 * its number.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class RegistResult {
    public String code;
    public List<ListData> listData;
    public String message;
    public String totalNum;

    public class ListData {
        public String countryName;
        public String countryNo;
    }
}
