/*
 * Common server reply; YUser treats a success of "1" as success.
 */
package com.pellania.tsb;

//信息回调
public class YResultBean<T> {
    public String success;//标志，状态码
    public String msg; //信息
    public String code;
    public YData<T> data;
}
