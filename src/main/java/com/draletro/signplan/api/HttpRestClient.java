/*
 * Sends every AbsApi request through one shared AsyncHttpClient and routes the outcome to an
 * OnApiListener. api picks GET or POST from the request; POST then picks a JSON body or form
 * fields, and form posts gain app version, channel, package and name fields. On an HTTP success
 * the request's own parser reads the body, and its ret flag decides between Success with the
 * parsed object and Failed with the server message; HTTP failures become Failed with a fixed
 * message. Callbacks receive the request's key URL, so one listener can tell several requests
 * apart.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.Application;
import com.draletro.signplan.R;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class HttpRestClient {

    /**
     * The server root can be set through a JVM system property, with a built-in default; request
     * keys have no leading slash, so this root must end with one.
     */
    private static final String BASE_URL = System.getProperty("habit.server.url", "https://www.habit-server.example/");


    /**
     * Static and shared, so headers added to it apply to every later request from the app.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Must run before the first request, or requests sent earlier go out without the authorization
     * header.
     */
    public static void initClient() {
        client.addHeader("authorization", "YOUR_AUTHORIZATION");
    }

    public static void api(final AbsApi api, final OnApiListener listener) {
        if (api == null)
            return;

        // Only GET and POST exist; a null type sends nothing and calls no listener.
        if (api.getHttpType() == HttpType.GET) {
            apiGet(api, listener);
        } else if (api.getHttpType() == HttpType.POST) {
            apiPost(api, listener);
        }
    }

    private static void apiPost(final AbsApi api, final OnApiListener listener) {
        if (api.isJsonPost()) {
            postJson(api.getKeyUrl(), api.getParamsJson(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    handSuccess(api, listener, statusCode, bytes);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    handFailure(api, listener, statusCode);
                }
            });
        } else {
            RequestParams params = api.getParams();
            // The extra fields are skipped when no application context is set yet or the request
            // returned no params.
            if (Application.sContext != null && params != null) {
                params.add("versionCode", "" + Util.getVersionCode(Application.sContext));
                params.add("tdChannelCode", "" + Util.getAppMetaData(Application.sContext, "TD_CHANNEL_ID"));
                params.add("umChannelCode", "" + Util.getAppMetaData(Application.sContext, "UMENG_CHANNEL"));
                params.add("packageName", "" + Application.sContext.getPackageName());
                params.add("appName", "" + Application.sContext.getString(R.string.app_name));

            }

            post(api.getKeyUrl(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                    handSuccess(api, listener, statusCode, bytes);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                    handFailure(api, listener, statusCode);
                }
            });
        }
    }

    private static void apiGet(final AbsApi api, final OnApiListener listener) {
        get(api.getKeyUrl(), api.getParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                handSuccess(api, listener, statusCode, bytes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                handFailure(api, listener, statusCode);
            }
        });
    }

    private static void handSuccess(final AbsApi api, final OnApiListener listener, int statusCode, byte[] bytes) {
        // The body is decoded with the platform default charset.
        String response = new String(bytes);
        final String key = api.getKeyUrl();
        // the response body can carry the user's token, so it is not logged
        LogHelper.i(HttpRestClient.class, key + " statusCode = " + statusCode);

        ApiParser parser = api.getParser();
        // getRet and getMessage are queried only after parse has seen the body.
        Object result = parser.parse(response);
        boolean ret = parser.getRet();
        if (ret) {
            LogHelper.i(HttpRestClient.class, "Success " + key + " ret = " + ret);
            if (listener != null)
                listener.Success(api.getKeyUrl(), result);
        } else {
            String msg = parser.getMessage();
            LogHelper.i(HttpRestClient.class, "Failure " + key + " msg = " + msg);
            if (listener != null)
                listener.Failed(api.getKeyUrl(), msg);
        }
        // release is called after either callback has returned.
        parser.release();
    }

    private static void handFailure(final AbsApi api, final OnApiListener listener, int statusCode) {
        LogHelper.e(HttpRestClient.class, "Failure statusCode = " + statusCode);
        if (listener != null) {
            String msg;
            // Status 0 means no HTTP response arrived, as on a connection failure, so the user is
            // told to check the network; any received error status gets a generic request-error
            // message.
            if (statusCode == 0) {
                msg = "网络错误，请检查网络后重试";
            } else {
                msg = "请求错误";
            }
            listener.Failed(api.getKeyUrl(), msg);
        }
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
        // params hold the token, so only the URL is logged
        LogHelper.i(HttpRestClient.class, getAbsoluteUrl(url));
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
        // params hold the token, so only the URL is logged
        LogHelper.i(HttpRestClient.class, getAbsoluteUrl(url));
    }

    private static void postJson(String url, JSONObject params, AsyncHttpResponseHandler responseHandler) {

        ByteArrayEntity entity = null;
        try {
            // UTF-8 is always available in Java, so the catch is not reached in practice; the JSON
            // text goes out as the raw body with a JSON content type.
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This overload takes a context and the content type beside the entity, unlike the form
        // post.
        client.post(Application.sContext, getAbsoluteUrl(url), entity, "application/json",
                responseHandler);
    }


    private static String getAbsoluteUrl(String relativeUrl) {
        // Example: with a root ending in a slash and the key habit/user, the URL is the root
        // followed directly by habit/user.
        return BASE_URL + relativeUrl;
    }
}
