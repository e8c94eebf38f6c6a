/*
 * Keeps one shared instance. It opens the album through UTakePhoto after a permission check, and
 * uploads a picture Uri as a multipart form through HttpRestClient. The reply is read as an
 * ApiParser envelope, and the url in its data goes to an OnPicUploadListener. Choosing and
 * uploading are separate calls, so the caller supplies the Uri to UploadPicture.
 */
package com.draletro.signplan.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draletro.signplan.api.ApiParser;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.util.LogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.UTakePhoto;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Picks a picture from the album and uploads it to the server's picture storage ("upload").
 */
public class PicUploadManager {

    public static final int REQUEST_PERMISSION = 1001;

    /**
     * Made once when the class loads. The manager holds no per-call state, so one instance serves
     * every caller.
     */
    private static final PicUploadManager INSTANCE = new PicUploadManager();

    /**
     * UploadPicture reports through this listener: uploadFail at once when the file cannot be
     * opened, otherwise from the HTTP handler.
     */
    public interface OnPicUploadListener {
        void uploadComplete(String url);

        void uploadFail();
    }

    public static PicUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the album, first asking for the image-read permission when it is not granted; the
     * answer comes to the activity's onRequestPermissionsResult with REQUEST_PERMISSION.
     */
    public void SelectPicture(Activity activity, ITakePhotoResult result, int type) {
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            // Returns without opening the album. After the grant the caller has to start again,
            // for instance through openAlbum, which skips this check.
            return;
        }
        openAlbum(activity, result, type);
    }

    public void openAlbum(Activity activity, ITakePhotoResult result, int type) {
        UTakePhoto.with(activity).openAlbum(result);
    }

    /** Uploads the picture under key; the listener gets the url the storage serves it at. */
    public void UploadPicture(Activity activity, Uri uri, String key, final OnPicUploadListener listener) {
        RequestParams params = new RequestParams();
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            params.put("key", key);
            // The part is named from key, e.g. "avatar" gives "avatar.jpg", and is labelled
            // image/jpeg whatever the file's real format.
            params.put("file", in, key + ".jpg", "image/jpeg");
        } catch (Exception e) {
            e.printStackTrace();
            listener.uploadFail();
            return;
        }
        HttpRestClient.post("upload", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                ApiParser parser = new ApiParser();
                // A 2xx response can still be a refusal, so the envelope's ret decides.
                parser.parse(new String(bytes));
                String data = parser.getString(ApiParser.DATA);
                try {
                    if (parser.getRet() && data != null) {
                        // A JSON null data arrives as "null" and makes JSONObject throw, and so
                        // does a missing url key. These, and an exception from uploadComplete, end
                        // in the log and uploadFail below.
                        listener.uploadComplete(new JSONObject(data).getString("url"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogHelper.e(PicUploadManager.class, "upload refused: " + parser.getMessage());
                listener.uploadFail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                LogHelper.e(PicUploadManager.class, "upload failed, statusCode = " + statusCode);
                listener.uploadFail();
            }
        });
    }
}
