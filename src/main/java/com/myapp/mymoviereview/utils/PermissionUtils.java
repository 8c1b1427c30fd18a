package com.myapp.mymoviereview.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks. Each check returns true when the permission is already granted;
 * otherwise it asks for it through the caller's launcher, whose callback gets the answer, and
 * returns false.
 */
public class PermissionUtils {
    Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPushNotificationPermission(ActivityResultLauncher<String> launcher) {
        return checkPermission(Manifest.permission.POST_NOTIFICATIONS, launcher);
    }

    public boolean checkCameraPermission(ActivityResultLauncher<String> launcher) {
        return checkPermission(Manifest.permission.CAMERA, launcher);
    }

    /**
     * Reading the user's pictures needs READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE
     * before that, and WRITE_EXTERNAL_STORAGE up to Android 9, where saving a picture to the
     * gallery needs it as well.
     */
    public boolean checkGalleryPermission(ActivityResultLauncher<String> launcher) {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return checkPermission(permission, launcher);
    }

    private boolean checkPermission(String permission, ActivityResultLauncher<String> launcher) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        launcher.launch(permission);
        return false;
    }
}
