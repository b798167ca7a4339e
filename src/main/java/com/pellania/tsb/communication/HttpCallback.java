package com.pellania.tsb.communication;

/**
 * The reply is parsed into the type argument of the caller's subclass, such as
 * new HttpCallback&lt;YBankBean&gt;() {...}.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String msg);
}
