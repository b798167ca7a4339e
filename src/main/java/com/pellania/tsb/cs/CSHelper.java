/*
 * Keeps the customer-service processor passed to init in a static field.
 */
package com.pellania.tsb.cs;

public class CSHelper {

    private static ICSProcessor mProcessor;

    public static void init(ICSProcessor processor) {
        mProcessor = processor;
    }
}
