package com.pellania.tsb;

/**
 * The config object of the home and agent replies.
 */
public class HConfig {

    public class HConfigEntity {
        public String tixian;       //提现说明
        public String daili_kefu;
        public String daili_weixin;
    }
}
