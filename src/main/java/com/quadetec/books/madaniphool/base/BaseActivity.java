/*
 * Asks Android for runtime permissions and reports back with the code the caller passed.
 * checkStoragePermission either finds write access to external storage already held or starts
 * requestRuntimePermissions, which may show a rationale dialog before the system prompt. The
 * system's answer comes back through onRequestPermissionsResult, which calls onPermissionGranted
 * only when every result is a grant. A subclass overrides onPermissionGranted and switches on the
 * request code to repeat the action the request interrupted.
 */
package com.quadetec.books.madaniphool.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.quadetec.books.madaniphool.R;

/**
 * Runtime permissions for the screens that need storage. A request carries the code of the action
 * that asked, and onPermissionGranted hands that code back once every permission was granted.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * When Android says an explanation should be shown, the rationale string is shown first and
     * the request follows its OK button. Otherwise Android is asked straight away.
     */
    public void requestRuntimePermissions(final String[] permissions, int rationaleStringId, final int requestCode) {
        // One permission that needs an explanation is enough to show the dialog. The loop does not
        // stop early, which changes nothing because the flag is only ever set to true.
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showRationale = true;
            }
        }

        if (showRationale) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(rationaleStringId);
            // The dialog cannot be cancelled, so OK is the only way out and it always leads on to
            // the request. A back press therefore cannot leave the permission unasked.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Inside the listener, this refers to the listener, so the activity is named
                    // through BaseActivity.this.
                    ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                }
            });
            builder.create().show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Returns true when storage may be written. Otherwise the permission is requested with
     * requestCode and false is returned, so the caller drops the current tap.
     */
    public boolean checkStoragePermission(int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Every storage request uses the same runtime_permissions_txt string as its rationale.
        requestRuntimePermissions(new String[]{permission}, R.string.runtime_permissions_txt, requestCode);
        return false;
    }

    /**
     * Called with the request code once all permissions of a request were granted.
     */
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied or cancelled request (empty results) does nothing.
        boolean granted = grantResults.length > 0;
        // Example: results {GRANTED, DENIED} start with granted true because the length is 2, then
        // end false, so nothing is called. Results {GRANTED} call
        // onPermissionGranted(requestCode).
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        if (granted) {
            onPermissionGranted(requestCode);
        }
    }
}
