package com.pellania.tsb.cs;

/**
 * The customer-service processor that CSHelper keeps.
 */
public interface ICSProcessor {
}
