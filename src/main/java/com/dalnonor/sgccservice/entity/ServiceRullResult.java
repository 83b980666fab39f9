/*
 * Same shape as ServiceFragmentResult: code, message, count and entries with id, name, title and
 * content.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class ServiceRullResult {
    public String code;
    public String message;
    public String totalNum;
    public List<ListData> listData;
    public class ListData{
        public String code;
        public String content;
        public String infoId;
        /**
         * A String here, unlike the outer list.
         */
        public String listData;
        public String message;
        public String name;
        public String title;
        public String totalNum;
    }
}
