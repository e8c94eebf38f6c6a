/*
 * Shows a picture full screen from the "url" intent extra and, when the "type" extra is 1, lets
 * the user pick a new head picture to replace it. Picking goes through PicUploadManager with the
 * shared iTakePhotoResult callback, either at once or after a permission grant. A successful pick
 * uploads the first URI, then stores and shows the returned URL and sends ApiUpdateHead. The
 * loading indicator and its backdrop stay visible from upload start until the upload fails or the
 * habit/updateUserHead request answers through Success or Failed.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiUpdateHead;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.manager.PicUploadManager;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.squareup.picasso.Picasso;
import com.tendcloud.tenddata.TCAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class PictureViewActivity extends Activity implements OnApiListener {

    ImageView imageView, loadingBack;
    AVLoadingIndicatorView loadingView;
    String imageUrl;
    int type;// 1为可修改的头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme is applied before setContentView so the layout inflates with it.
        this.setTheme(Application.currentTheme);
        setContentView(R.layout.activity_picture_view);
        Util.setStatusBarColor(PictureViewActivity.this, R.color.black);
        imageView = findViewById(R.id.head);
        loadingView = findViewById(R.id.loading);
        loadingBack = findViewById(R.id.loading_back);
        // The loader stays hidden until a picked image starts uploading.
        loadingView.hide();

        imageUrl = getIntent().getStringExtra("url");
        // A missing extra gives 0, which leaves the update button unwired.
        type = getIntent().getIntExtra("type", 0);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only type 1 makes update_head visible and gives it a listener; any other type leaves it
        // with no click handler.
        if (type == 1) {
            findViewById(R.id.update_head).setVisibility(View.VISIBLE);

            findViewById(R.id.update_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicUploadManager.getInstance().SelectPicture(PictureViewActivity.this, iTakePhotoResult, 0);
                }
            });
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).into(imageView);
        } else {
            // With an empty or missing URL, the picker opens right away; for a type other than 1
            // the button has no listener, so nothing happens.
            findViewById(R.id.update_head).callOnClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PicUploadManager.REQUEST_PERMISSION) {
            // Only the first grant result is checked; once it is granted, the album opens with the
            // same callback as a direct pick.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PicUploadManager.getInstance().openAlbum(this, iTakePhotoResult, 0);
            } else {
                ToastHelper.show(this, "需要授予权限，才能选择图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private ITakePhotoResult iTakePhotoResult = new ITakePhotoResult() {

        @Override
        public void takeSuccess(List<Uri> uriList) {
            // Only the first URI is uploaded, so the list is expected to hold at least one entry.
            LogHelper.i(PictureViewActivity.this.getClass(), "takeSuccess uriList " + uriList.toString());
            loadingView.show();
            loadingBack.setVisibility(View.VISIBLE);
            ToastHelper.show(PictureViewActivity.this, "上传图片中，请稍等");

            PicUploadManager.getInstance().UploadPicture(PictureViewActivity.this, uriList.get(0), "head", new PicUploadManager.OnPicUploadListener() {
                @Override
                public void uploadComplete(String imageUrl) {
                    // 上传完成
                    HabitSharedPre.instance().setString("head", imageUrl);
                    Picasso.get().load(imageUrl).error(R.mipmap.icon_head).into(imageView);
                    // The response comes back to this activity's Success or Failed.
                    HttpRestClient.api(new ApiUpdateHead(imageUrl), PictureViewActivity.this);
                }

                @Override
                public void uploadFail() {
                    ToastHelper.show(PictureViewActivity.this, "上传图片失败");
                    loadingView.hide();
                    loadingBack.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void takeFailure(TakeException ex) {
            // A failed pick is only logged; the loader was never shown, so there is nothing to
            // hide.
            ex.printStackTrace();
        }

        @Override
        public void takeCancel() {
        }
    };

    @Override
    public void Success(String url, Object response) {
        // Responses for any other request path are ignored.
        if (url.equals("habit/updateUserHead")) {
            TCAgent.onEvent(PictureViewActivity.this, "PictureView_大图查看  修改头像");
            ToastHelper.show(this, "修改头像成功");
            // Sets the shared Application flag that marks the user head as needing a refresh.
            Application.tempNeedRefreshUserHead = true;
            loadingView.hide();
            loadingBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void Failed(String url, String error) {
        if (url.equals("habit/updateUserHead")) {
            // The saved preference and the displayed image keep the uploaded URL here; only the
            // loader is reset.
            ToastHelper.show(this, "修改失败");
            loadingView.hide();
            loadingBack.setVisibility(View.GONE);
        }
    }
}
