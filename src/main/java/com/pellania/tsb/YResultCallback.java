/*
 * Result listener; both overloads do nothing, so subclasses override one.
 */
package com.pellania.tsb;

public abstract class YResultCallback {

    public void result(String result) {

    }

    public void result(YResultBean bean) {

    }

}
