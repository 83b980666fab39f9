/*
 * Service item list reply: code, message, count and entries with id, name, title and content.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class ServiceFragmentResult {
    public String code;

    public List<ListData> listData;
    public String message;
    public String totalNum;

    public class ListData {
        public String code;
        public String content;
        public String infoId;
        /**
         * This nested listData is a single String, not a list.
         */
        public String listData;
        public String message;
        public String name;
        public String title;
        public String totalNum;
    }
}
