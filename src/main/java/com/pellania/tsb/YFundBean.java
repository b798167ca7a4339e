/*
 * Result bean whose payload items are YFundEntity records.
 */
package com.pellania.tsb;

public class YFundBean extends YResultBean<YFundEntity> {

}
