package com.draletro.signplan.api;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * One request to the habit server: its key, its fields and the parser of its reply.
 */
public abstract class AbsApi {

    public abstract RequestParams getParams();

    public abstract ApiParser getParser();

    public abstract HttpType getHttpType();

    public abstract String getKeyUrl();

    public abstract JSONObject getParamsJson();

    public abstract boolean isJsonPost();
}
