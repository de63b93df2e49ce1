package com.evrotia.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's Application.
 */
public class ThemeApplication extends Application {

    /**
     * Runs the task later on the main thread, from any thread.
     */
    public static void postRunOnUiThread(Runnable task) {
        // Posted even when already on the main thread, so the task never runs inside the caller.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
