/*
 * Branch area reply: code, message, count and a list of city-level channels.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class Yingyewangdianarea {
        public String code ;
        public String   message;
        public String  totalNum ;
        public List<Yingyewangdianarealist> listData;
}
