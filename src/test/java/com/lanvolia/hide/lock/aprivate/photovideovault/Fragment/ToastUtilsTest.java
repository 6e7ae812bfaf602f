/*
 * Calls ToastUtils.show from a worker thread, checks that the call returns without the main looper
 * running, and checks that the toast appears once the looper runs.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lanvolia.hide.lock.aprivate.photovideovault.TestSupport.idle;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aToastAskedForOffTheMainThreadShowsAndThatThreadGoesOn() throws Exception {
        // The toast field is static and outlives a test, so it is cleared first.
        ToastUtils.toast = null;
        Thread worker = new Thread(() -> ToastUtils.show(RuntimeEnvironment.getApplication(), "Saved"));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
