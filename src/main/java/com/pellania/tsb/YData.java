/*
 * Generic data payload of a server result: T types the info, list, team, user, article, task and
 * bank fields, while the rest are fixed flags, counts, texts and version data.
 */
package com.pellania.tsb;

import java.util.List;

public class YData<T> {
    public int invite_num;
    private String ordersn;
    private String sign, url;
    /**
     * A value of 1 marks a forced update in MainActivity, where dismissing the dialog finishes the
     * activity.
     */
    public int force;
    public String message;
    /**
     * Compared part by part as numbers against the installed versionName.
     */
    public String version;
    public String success;
    public int payed;
    public List<T> listItems;
    public String title;
    public String bank_num;
    public int time;
    public String text;
    public int today;

    /**
     * info and list are private and read through getInfo and getList.
     */
    private T info;
    private List<T> list;

    public int state;
    public T team;
    public T team180;
    public T user180;
    public T user;

    public String money;

    public String integral;
    public String bankcount;
    public String levelstr;

    public int jifen,
            total_jifen,
            flag;

    public HConfig.HConfigEntity config;
    public List<T> products;

    public List<T> getList() {
        return list;
    }

    public T getInfo() {
        return info;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String question_id;
    public T bank;

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public String s1;
    public String s2;
    public String totalsub;
    public int totalcount;
    public int f;

    public double fee;
    public String rt;

    public String start;
    public int total_num;

    /**
     * out reuses the array holder nested in YBankBean.
     */
    public YBankBean.Out out;
    public String[] out2;

    public String count;

    public int limit;
    public String banner_id;

    public String fangshi;

    public T article;
    public String totalpage;
    public T task;
    public String task_id;
    public String fail;

    public int notice;
}
