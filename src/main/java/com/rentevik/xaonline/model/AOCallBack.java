/*
 * Receives a parsed result, or a cache flag with fallback data.
 */
package com.rentevik.xaonline.model;

public interface AOCallBack<T> {

    void dealWithTrue(T t);

    void dealWithException(boolean isCache,Object e);
}
