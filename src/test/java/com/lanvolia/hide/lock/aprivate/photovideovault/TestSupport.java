/*
 * Static helpers shared by the Robolectric tests. The database comes from the running application;
 * files are written under external storage and moved into the vault; touches go to a view's parent
 * at the view's centre. tap, longPress and waitFor idle the main looper so work posted to it runs
 * before they return.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: storage, files, waiting for background tasks, touches. */
public class TestSupport {

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static DatabaseSqlLiteManager db() {
        return DatabaseSqlLiteManager.getDatabaseInstance(RuntimeEnvironment.getApplication());
    }

    /** Writes a file under external storage. */
    public static File deviceFile(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Missing parent folders are created and an existing file is overwritten; the content is
        // stored as UTF-8, which read decodes back.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** Records a file in a vault folder as an import does and puts its bytes in the vault. */
    public static FileData hide(String folder, String path, String type, String content) throws IOException {
        File original = deviceFile(path, content);
        FileData data = new FileData();
        data.setName(original.getName());
        data.setOriginalpath(original.getPath());
        data.setType(type);
        // addFile sets the vault path, so it must come before the rename that moves the device
        // file there; once moved, the bytes are at getHiddenpath and no longer at the original
        // path.
        db().addFile(folder, data);
        original.renameTo(new File(data.getHiddenpath()));
        return data;
    }

    public static String read(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper, checks, tests the 10-second deadline, then sleeps 10 ms
        // so other threads can run. The check comes before the deadline, so a condition holding on
        // the last pass still passes, and an exception from the condition reaches the caller.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // A release posts the view's click, so the looper is idled to run it before tap returns.
        idle();
    }

    public static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        // Moves the main looper's clock on a second, past the default long-press timeout, so the
        // long press fires while still down; CANCEL then ends the gesture without a release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_CANCEL);
        idle();
    }

    /** Sends a touch at the middle of a child to its parent, as a finger would. */
    private static void touch(View child, int action) {
        ViewGroup parent = (ViewGroup) child.getParent();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0);
        parent.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The first view under root showing this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
