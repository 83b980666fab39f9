/*
 * Branch list reply: code, message, total count and a list of Serviceaddrlist entries.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class Serviceaddr {
    public String code;

    public List<Serviceaddrlist> listData;
    public String message;
    public String totalNum;
}
