/*
 * Holds the form and multipart field names that ApiService sends, so each key string is written
 * once and shared by every request that uses it.
 */
package com.dornenix.read.prefs;

public class ParamKeys {

    public static final String WATCH = "watch";
    public static final String LINK = "link";
    public static final String ENTERT_ID = "entert_id";
    public static final String WALLET_NAME = "wallet_name";
    public static final String COIN = "coin";
    public static final String MOBILE_NO = "mobile_no";
    public static final String EMAIL = "email";
    public static final String NAME = "name";
    public static final String M_NO = "m_no";
    public static final String IMEI = "m_imei";
    public static final String IMEI2 = "m_imei2";
    public static final String GCM_ID = "gcm_id";
    public static final String GMAIL_KEY = "gmail_key";
    public static final String F_CODE = "f_code";
    public static final String APP_ID = "app_id";

    /**
     * These hold the same strings as IMEI, IMEI2, NAME and GCM_ID above, so either constant sends
     * the same key; registerDevice uses IMEI_PARAM, IMEI2_PARAM and GCM_ID_PARAM.
     */
    public static final String IMEI_PARAM = "m_imei";
    public static final String IMEI2_PARAM = "m_imei2";
    public static final String COUNTRY_ID = "country_id";
    public static final String NAME_PARAM = "name";
    public static final String GCM_ID_PARAM = "gcm_id";
    public static final String R_CODE = "r_code";
    public static final String PASSWORD = "password";
    public static final String LAT = "lat";
    /**
     * The key string is long; getHome sends the longitude under it.
     */
    public static final String LONG = "long";
    public static final String CODE = "code";
    /**
     * Most ApiService methods send this key, so a change here alters most requests.
     */
    public static final String U_ID = "u_id";
    public static final String ID = "id";
    public static final String DAY = "day";
    public static final String MSG = "msg";
    public static final String CAT_NAME = "cat_name";
    public static String STATUS = "status";
    public static final String PACKAGE_NAME = "package_name";
    public static final String OFFER = "offer";
    public static final String PAGE = "page";
    public static final String LIMIT = "limit";
}
