/*
 * Holds one row of a fund detail list, with every value kept as a String, including money. Fields
 * are package-private and only getters are exposed, so code outside the package can read a row but
 * not change it.
 */
package com.pellania.tsb;

//资金明细list中
public class YFundEntity {
    String status;
    String id;
	String userid;
    String type;
    String money;
    String goodsid;//商品id
    String inputtime;//输入时间
    String remarks;//备注
    String note;//备注
    String flag;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getNote() {
        return note;
    }

    public String getFlag() {
        return flag;
    }
}
