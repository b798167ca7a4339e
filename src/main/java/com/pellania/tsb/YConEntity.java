/*
 * Configuration record parsed from the server: contact and group handles, sharing texts, profit
 * and rebate strings, and several Mall entries. Fields with getters are package-private; the rest
 * are public and read directly.
 */
package com.pellania.tsb;

import java.util.List;

public class YConEntity {
    public String kaidian_qq;
    public String applyfee;
    public String share_message;
    public String profit_special;

    /**
     * show_shop defaults to the empty string, while every other field defaults to null.
     */
    public String show_shop = "";
    public String role;
    public String tuiguang;

    String tsqq,
            qun,
            qunkey,
            kefuqq,
            jmqq,
            weixin,
            weixin4,
            weixin5,
            official;

    public String getWeixin() {
        return weixin;
    }

    public String getWeixin4() {
        return weixin4;
    }

    public String getWeixin5() {
        return weixin5;
    }

    public String getOfficial() {
        return official;
    }

    public String getJmqq() {
        return jmqq;
    }

    public String getKefuqq() {
        return kefuqq;
    }

    public String getQunkey() {
        return qunkey;
    }

    public String getQun() {
        return qun;
    }

    public String getTsqq() {
        return tsqq;
    }

    /**
     * One shape reused for the guanyu, mall, share and mall2 entries: an image, link, id and
     * content text.
     */
    public class Mall {
        public String thumb;
        public String url;
        public String id;
        public String content;
    }

    Mall guanyu;

    public Mall getGuanyu() {
        return guanyu;
    }

    Mall mall;

    public Mall getMall() {
        return mall;
    }

    /**
     * mall2 holds a list of the same Mall shape rather than a single one.
     */
    List<Mall> mall2;

    public List<Mall> getMall2() {
        return mall2;
    }

    Mall share;

    public Mall getShare() {
        return share;
    }

    String
            thumb,
            id, protocol, profit_first, profit_second, newpack, tab_img, share_text1, share_text2, child_effe, gra_effe, rebate, mall_title;

    public String getThumb() {
        return thumb;
    }

    public String getId() {
        return id;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProfit_first() {
        return profit_first;
    }

    public String getProfit_second() {
        return profit_second;
    }

    public String getNewpack() {
        return newpack;
    }

    public String getMall_title() {
        return mall_title;
    }

    public String getTab_img() {
        return tab_img;
    }

    public String getShare_text1() {
        return share_text1;
    }

    public String getShare_text2() {
        return share_text2;
    }

    public String getChild_effe() {
        return child_effe;
    }

    public String getGra_effe() {
        return gra_effe;
    }

    public String getRebate() {
        return rebate;
    }


}
