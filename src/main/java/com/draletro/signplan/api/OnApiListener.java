/*
 * Receives each request's outcome, named by its key URL: the parsed object, or a failure message.
 */
package com.draletro.signplan.api;

public interface OnApiListener {
    public void Success(String api, Object o);
    public void Failed(String api, String msg);
}
