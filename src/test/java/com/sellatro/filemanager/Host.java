package com.sellatro.filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, and no more: the device's storage folder (and an SD card),
 * its disk figures, the user's answer to the storage permission prompt and an app that views
 * files. The app's own classes do the rest.
 */
public class Host {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * A second storage, which getExternalFilesDirs lists after the device's when it is set: as
     * null, as the platform does, when its folder is gone (the card is out).
     */
    static File sdCard;

    /** The device's storage at this folder, with the folder's real total and free space. */
    static void storage(File folder) {
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.toPath());
        diskFigures(folder);
        installViewer();
    }

    static void diskFigures(File folder) {
        ShadowStatFs.registerStats(folder, (int) (folder.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (folder.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (folder.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /** An app that views text and pictures, as a device has. */
    static void installViewer() {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/*");
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(viewer, filter);
    }

    /** The app's start: the splash hands over to Main, and the user grants its permission. */
    static Main start() {
        return grant(launch());
    }

    /** Launches SplashScreen as the launcher does and builds Main from the intent it starts. */
    static Main launch() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(Main.class, next[0]).setup().get();
    }

    /** The user grants the storage permission at Main's prompt, when Main asks for it. */
    static Main grant(Main main) {
        if (shadowOf(main).getLastRequestedPermission() != null) {
            assertEquals(WRITE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            // the prompt that the request opened
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
            main.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        finishTasks();
        return main;
    }

    /** Waits until every AsyncTask started with execute() so far has finished and reported. */
    static void finishTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for 30 s at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lists the SD card, when one is set, after the device's storage. */
    @Implements(className = "android.app.ContextImpl")
    public static class TwoStorages extends ShadowContextImpl {

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File device = getExternalFilesDir(type);
            if (sdCard == null)
                return new File[]{device};
            if (!sdCard.exists())
                return new File[]{device, null};
            return new File[]{device, new File(sdCard, "Android/data/sellatro.apps.filemanager/files/" + type)};
        }
    }
}
