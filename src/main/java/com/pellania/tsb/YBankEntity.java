/*
 * Plain data holder for one bank or product record parsed from server results; some fields are
 * package-private with getters while others are public, and none are set by code here.
 */
package com.pellania.tsb;

import java.util.List;

public class YBankEntity {
    String selected;

    public String getSelected() {
        return selected;
    }

    String  id,
    inputtime, status;

    public String msg;
    public String title;
    public String pic;
    public String name;
    public String price1;

    public String unit;
    public String price2;
    public String price3;

    public String day;
    public String money;

    public String getId() {
        return id;
    }

    public String short_name;
    public String bank;

    public String chaxun;
    public String url;
    public String getName() {
        return name;
    }

    String logo;

    public String getLogo() {
        return logo;
    }

    String biglogo;
    public String getBiglogo() {
        return biglogo;
    }

    public String getUrl() {
        return url;
    }

    String description;


    public String getDescription() {
        return description;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getStatus() {
        return status;
    }

    public String getApply() {
        return apply;
    }

    String apply;
    /**
     * Nests further records of the same type, so a record can hold its own list of banks.
     */
    public List<YBankEntity> bank_list;
    public String tip;
    public String kefu;
    public String sid;

    public String agent_price;
    /**
     * Unlike the string price and count fields, is_validity and flag are ints, so their default is
     * 0 rather than null.
     */
    public int is_validity;
    public String validity_remarks;
    public String super_agent_price;

    public String coupon_remarks;

    public String thumb_num;
    public String thumbs;
    public String note_remarks;
    public String super_price;
    public String days;
    public String member_price;
    public String price5;
    public String price4;
    public int flag;

}
