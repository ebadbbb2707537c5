/*
 * Opens a requested next activity only after the app's runtime permissions are granted.
 * showPermissionRequest finishes the calling activity and opens this screen with the intent to
 * resume stored as an extra. onCreate compares every permission the manifest requests with what is
 * granted, then either forwards at once or asks the system for the missing ones. The result
 * callback checks the whole list again before forwarding or closing.
 */
package com.norlerio.easygametowin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlerio.easygametowin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for every permission that the manifest requests and the user has not granted, then starts
 * the intent it was opened with. Denied permissions only close this screen.
 */
public class PermissionRequestActivity extends AppCompatActivity {
    /**
     * showPermissionRequest writes the resume intent under this key as a Parcelable extra, and
     * startNextIntent reads it back.
     */
    private static final String EXTRA_NEXT_INTENT = "nextIntent";
    /**
     * The result handler checks the granted state again instead of reading this code.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * This is also true when the manifest requests nothing or the package lookup fails, because
     * getMissingPermissions then returns an empty array.
     */
    public static boolean havePermissions(Context context) {
        return getMissingPermissions(context).length == 0;
    }

    /**
     * Finishes the caller, which nextIntent starts again once the permissions are granted.
     */
    public static void showPermissionRequest(Activity activity, Intent nextIntent) {
        Intent intent = new Intent(activity, PermissionRequestActivity.class);
        // The next intent travels inside this screen's own launch intent until the permission
        // result arrives.
        intent.putExtra(EXTRA_NEXT_INTENT, nextIntent);
        activity.startActivity(intent);
        activity.finish();
    }

    private static String[] getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest. The field is null when
            // nothing is requested, hence the check below.
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    // Denied and never-asked permissions are both collected. For example, if
                    // {CAMERA, INTERNET} are requested and only INTERNET is granted, the result is
                    // {CAMERA}.
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is reported and then counts as nothing missing.
            Utils.showErrorMessage("Exception in getMissingPermissions", e);
        }
        return missing.toArray(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] missing = getMissingPermissions(this);
        if (missing.length == 0) {
            startNextIntent();
        } else {
            // The system answers later through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, missing, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A partial grant still leaves a permission missing, so it ends in finish() rather than in
        // the next activity.
        if (havePermissions(this)) {
            startNextIntent();
        } else {
            // The caller has already finished, so a denial leaves neither screen open.
            finish();
        }
    }

    private void startNextIntent() {
        startActivity(getIntent().getParcelableExtra(EXTRA_NEXT_INTENT));
        finish();
    }
}
