package com.draletro.signplan.model;

/**
 * Where a deposit payment is posted, and the form fields to post.
 */
public class GetPayUrl {

    private String url;
    private String param;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
