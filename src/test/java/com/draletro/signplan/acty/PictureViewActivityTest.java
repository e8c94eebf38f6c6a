/*
 * Tests PictureViewActivity, which shows the picture at its "url" extra and, when "type" is 1,
 * lets the user change the head picture. A change needs the storage permission, then an album
 * pick, then an upload to the server; the returned file address is stored and ends up on the
 * user's record, while a loading overlay covers the screen during the upload.
 */
package com.draletro.signplan.acty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiUser;
import com.draletro.signplan.manager.PicUploadManager;
import com.draletro.signplan.model.User;
import com.squareup.picasso.PicassoProvider;

import java.io.ByteArrayInputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PictureViewActivityTest extends AppTest {

    @Before
    public void startPicasso() {
        // Registers Picasso's provider under the app package's authority before each test, so the
        // activity can load pictures through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    private PictureViewActivity open(String url, int type) {
        Intent intent = new Intent(app, PictureViewActivity.class).putExtra("url", url).putExtra("type", type);
        return Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
    }

    @Test
    public void thePictureIsShownAndOnlyTypeOneMayChangeIt() {
        // Type 0 hides the change button and the loading view; with type 1 the button shows, and
        // opening by url asks for no permission.
        PictureViewActivity view = open(server.baseUrl() + "files/none.jpg", 0);
        assertEquals(View.GONE, view.findViewById(R.id.update_head).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());
        view = open(server.baseUrl() + "files/none.jpg", 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.update_head).getVisibility());
        assertEquals(null, shadowOf(view).getLastRequestedPermission());
    }

    @Test
    public void withoutPermissionItAsksAndADenialIsTold() {
        // With type 1, no url and no granted permission, the activity asks for the storage
        // permission at once under PicUploadManager's request code; a denial is reported in a
        // toast.
        PictureViewActivity view = open(null, 1);
        assertEquals(PicUploadManager.REQUEST_PERMISSION, shadowOf(view).getLastRequestedPermission().requestCode);
        view.onRequestPermissionsResult(PicUploadManager.REQUEST_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要授予权限，才能选择图片", toast());
    }

    /** Logs in, opens the head picker and picks a picture of these bytes from the album. */
    private PictureViewActivity pickHead(byte[] picture) {
        // With the permission granted the activity starts the album pick directly, and the
        // picture's bytes are served under a media content URI for it to read.
        login("小明");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));

        PictureViewActivity view = open(null, 1);
        Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with that URI starts the upload, announced by a toast.
        shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("上传图片中，请稍等", toast());
        return view;
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheHead() throws Exception {
        byte[] picture = {1, 2, 3, 4, 5};
        PictureViewActivity view = pickHead(picture);
        await(() -> "修改头像成功".equals(toast()));
        String head = HabitSharedPre.instance().getString("head");
        // The stored head lies under the server's files/head- path, serves back exactly the picked
        // bytes, and matches the head on the user's record.
        assertTrue(head.startsWith(server.baseUrl() + "files/head-"));
        assertArrayEquals(picture, new URL(head).openStream().readAllBytes());
        assertEquals(head, ((User) call(new ApiUser(app))[0]).getHead());
        assertEquals(View.GONE, view.findViewById(R.id.loading_back).getVisibility());
    }

    @Test
    public void aFailedUploadIsToldAndTheOverlayGoes() {
        // Empty picture bytes make the upload fail; the failure is toasted and both loading views
        // are hidden again.
        PictureViewActivity view = pickHead(new byte[0]);
        await(() -> "上传图片失败".equals(toast()));
        assertEquals(View.GONE, view.findViewById(R.id.loading_back).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());
    }
}
