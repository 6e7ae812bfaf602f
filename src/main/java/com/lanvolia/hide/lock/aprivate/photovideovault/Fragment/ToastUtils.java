package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * One shared Toast is reused, so a new message replaces the one on screen instead of queueing
     * behind it.
     */
    static Toast toast;

    /**
     * @param message message显示信息
     */
    public static void show(final Context context, final String message) {

        try {
            if (toast != null) {
                toast.setText(message);
            } else {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // If the toast cannot be shown, for example on a thread with no Looper, it is shown
            // from the main thread instead, and this thread goes on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

}
