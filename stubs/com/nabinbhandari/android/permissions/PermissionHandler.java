// Stand-in for nabinbhandari Permissions' PermissionHandler (not served): told when the permission is held.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
