package com.dalnonor.sgccservice.net;

/** The app's HTTP helper: the same GET/POST as the signing library's. */
public class HttpUtil extends com.velritix.accessafe.HttpUtil {
}
