/*
 * Helpers for the calling activity. startPickImageActivity opens the picker and
 * getPickImageResultUri reads its result. ActivityBuilder packs the crop options into Intent
 * extras under the EXTRA_ keys that CropImageActivity reads back. getActivityResult unpacks what
 * CropImageActivity returns. The codes let onActivityResult tell the picker's result (200) from a
 * crop's (203) and a crop failure (204).
 */
package almetor.ir.bvasete.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Picking an image (a chooser of ACTION_GET_CONTENT for images) and cropping it in
 * CropImageActivity; the cropped image comes back to onActivityResult as a file Uri.
 */
public class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * These keys are package-private because only CropImageActivity, in this package, reads them
     * back.
     */
    static final String EXTRA_FIX_ASPECT_RATIO = "fixAspectRatio";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_ALLOW_ROTATION = "allowRotation";
    static final String EXTRA_ERROR = "error";

    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, "انتخاب تصویر"), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data.getData();
    }

    /**
     * True when reading the image needs READ_EXTERNAL_STORAGE: the permission is not granted
     * (API 23 and up) and the image cannot be opened without it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        // Below API 23 permissions are granted at install time, so no runtime request is needed;
        // the same holds when the permission is already granted.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return false;
        // Opening and closing a stream checks whether the Uri can be read without the permission.
        // Any failure, including an NPE from a null stream, counts as needing it.
        try {
            context.getContentResolver().openInputStream(uri).close();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result CropImageActivity returned; null when it was cancelled without one.
     */
    public static ActivityResult getActivityResult(Intent data) {
        // After a failure the result has a null Uri and the exception. After a successful crop it
        // has the file Uri and a null error, because EXTRA_ERROR is absent.
        return data == null ? null : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {
        /**
         * All options go into one Intent; start only adds the target class, so every setter called
         * before start takes effect.
         */
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra(EXTRA_WIDTH, width);
            intent.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setActivityTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            intent.putExtra(EXTRA_ALLOW_ROTATION, allowRotation);
            return this;
        }

        public void start(Activity activity) {
            // The caller matches CROP_IMAGE_ACTIVITY_REQUEST_CODE in onActivityResult before
            // calling getActivityResult.
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * When CropImageActivity finishes through its crop button or through an error, exactly one of
     * uri and error is set.
     */
    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
