/*
 * Starts either of the two avatar sources offered by DialogUtils for the profile screen. The
 * system gallery picker answers with request code 100001. The camera writes its picture to
 * avatar_photo.jpg in the app's cache folder and answers with 100002.
 */
package eye.app.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import eye.app.util.DialogUtils;
import protect.eye.activity.UserProfileActivity;

/**
 * Avatar source: the gallery answers under 100001; the camera writes to a file of the app's own
 * and answers under 100002.
 */
public class AvatarPickCallback implements DialogUtils.AvatarCallback {
    private final UserProfileActivity screen;

    public AvatarPickCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        screen.startActivityForResult(intent, 100001);
    }

    @Override
    public void onCamera() {
        Activity activity = UserProfileActivity.activityOf(screen);
        // The same cache file name is used every time, so a new photo replaces the previous one.
        File photo = UserProfileActivity.setPhotoFile(screen, new File(activity.getCacheDir(), "avatar_photo.jpg"));
        // The camera app receives a content URI from a FileProvider whose authority is the package
        // name plus ".fileprovider". That provider must be declared for the app with a path
        // covering the cache folder, or getUriForFile throws.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write the picture through that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        screen.startActivityForResult(intent, 100002);
    }
}
