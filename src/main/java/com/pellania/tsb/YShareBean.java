package com.pellania.tsb;

/**
 * Result type whose data carries the share texts.
 */
public class YShareBean extends YResultBean<YShareBean.YShareEntity> {
    public class YShareEntity{
        public String id;
        public String share_text1;
        public String share_text2;
        public String share_text3;
    }
}
