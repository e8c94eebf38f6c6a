/*
 * Stand-in for the photo-taking library (not served by a registry): opening the album starts the
 * system's ACTION_PICK for images from a headless fragment of the activity, and hands the chosen
 * Uri back to the ITakePhotoResult.
 */
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.provider.MediaStore;

import com.sl.utakephoto.exception.TakeException;

import java.util.Collections;

public class UTakePhoto {

    private static final String TAG = "utakephoto";
    static final int REQUEST_PICK = 0x7a1;

    private final Activity activity;

    private UTakePhoto(Activity activity) {
        this.activity = activity;
    }

    public static UTakePhoto with(Activity activity) {
        return new UTakePhoto(activity);
    }

    public void openAlbum(ITakePhotoResult result) {
        PickFragment fragment = (PickFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.result = result;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        try {
            fragment.startActivityForResult(pick, REQUEST_PICK);
        } catch (Exception e) {
            result.takeFailure(new TakeException("no album app: " + e.getMessage()));
        }
    }

    public static class PickFragment extends Fragment {
        ITakePhotoResult result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK || result == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                result.takeSuccess(Collections.singletonList(data.getData()));
            } else {
                result.takeCancel();
            }
        }
    }
}
