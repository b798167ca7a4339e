package com.pellania.tsb;

/**
 * Result bean whose payload items are YConEntity configuration records.
 */
public class YConBean extends YResultBean<YConEntity> {

}
