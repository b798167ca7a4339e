/*
 * Server endpoints are built once at class load from DOMAIN, which is read from the system
 * property tsb.domain with a built-in default. Paths are appended without a separator, so a DOMAIN
 * set through the property must end with a slash. Assigning DOMAIN later does not change the other
 * fields, which already hold the joined strings.
 */
package com.pellania.tsb;

public class YUrl {

    public static String DOMAIN = System.getProperty("tsb.domain", "https://api.example/");
    public static String PAY = DOMAIN + "dapi/index/pay";
    public static String AGENT = DOMAIN + "dapi/index/agent";
    public static String LOGIN = DOMAIN + "dapi/index/login";      //登录

    public static String LOGOUT = DOMAIN + "dapi/index/logout";

    public static String SEND_CODE2 = DOMAIN + "dapi/index/send2";
    public static String UPGRADE = DOMAIN + "dapi/index/user_info";
    public static String CHECK_CODE = DOMAIN + "dapi/index/check";
    public static String UP = DOMAIN + "dapi/index/up";
    public static String SYSCONFIG = DOMAIN + "dapi/index/sysconfig";

    public static String USERINFO = DOMAIN + "dapi/index/info";

    public static String HOME = DOMAIN + "dapi/index/home";

    public static String SNSLOGIN = DOMAIN  + "dapi/index/snslogin";

    public static String CASH = DOMAIN  + "dapi/index/tixian";

    public static String SAVE_INFO_MUST = DOMAIN + "dapi/index/save_info";

    public static String FUND_DETAIL = DOMAIN + "dapi/index/mingxi_more";

    public static String SAVE_USER = DOMAIN +  "dapi/index/save_user_info";
    public static String SAVE_IDINFO = DOMAIN +  "dapi/index/saveuserinfo";

    public static String CHECK_UPDATE = DOMAIN + "dapi/index/check_update";


    /**
     * Unlike the other paths, this one ends in a slash after id.
     */
    public static String HELP = DOMAIN + "dapi/web/help/id/";
    public static String SMSLOGIN = DOMAIN +  "dapi/index/smslogin";



}
