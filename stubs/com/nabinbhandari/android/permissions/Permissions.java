// Stand-in for nabinbhandari Permissions' Permissions (not served): calls onGranted when the permission
// is really held; otherwise it asks the system through a headless fragment of the calling activity and
// calls onGranted once if the user grants it. It never grants by itself.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class Permissions {
    private static final int REQUEST_CODE = 6739;

    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.handler = handler;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
            fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    /** Receives the user's answer and hands a grant to the handler. */
    public static class RequestFragment extends Fragment {
        private PermissionHandler handler;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (handler != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.onGranted();
            }
        }
    }
}
