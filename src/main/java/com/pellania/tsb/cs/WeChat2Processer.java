package com.pellania.tsb.cs;

/**
 * The WeChat customer-service processor installed by MyApplication.
 */
public class WeChat2Processer implements ICSProcessor {
}
