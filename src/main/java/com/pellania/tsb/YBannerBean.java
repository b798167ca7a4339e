/*
 * Result bean whose items are YBannerEntity records: one banner's image, link text and target URL,
 * position, status and timestamps, all kept as strings.
 */
package com.pellania.tsb;

public class YBannerBean extends YResultBean<YBannerBean.YBannerEntity> {

    public class YBannerEntity {
        public String id;
        public String sid;
        public String thumb;
        public String keytype;
        public String status;
        public String name;
        public String pos;
        public String description;
        public String link_text;
        public String inputtime;
        public String title;
        public String link_url;
        public String url;
        public String islink;
    }

}
