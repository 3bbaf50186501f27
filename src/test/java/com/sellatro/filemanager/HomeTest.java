/*
 * Checks the splash screen and Main. For the storage tiles, it checks used and total figures for
 * the device, the SD card and a USB drive read from the mount table. It also checks the category
 * and app-folder counts, the exit dialog, and the ad banners with their removal through billing.
 * Disk figures for the SD card and the USB drive come from ShadowStatFs, so the expected gigabytes
 * and percentages follow from the block counts each test registers. AppTest resets Host.sdCard,
 * BillingClass.isAdsRemoved and the mount table before every test.
 */
package com.sellatro.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.ads.AdView;
import com.sellatro.filemanager.purchase.helper.BillingClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import sellatro.apps.filemanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash and the home screen. */
public class HomeTest extends AppTest {

    /**
     * The number of ShadowStatFs blocks that make one gigabyte. Multiples of it give disk sizes in
     * whole or half gigabytes.
     */
    private static final int GB_BLOCKS = 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensMainAfterThreeSeconds() {
        // Wall-clock time is taken before the splash is built, so the three-second check covers
        // the whole wait.
        long started = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent[] next = new Intent[1];
        // Polls until the splash starts its next activity. The one-element array carries the
        // intent out of the lambda.
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(System.currentTimeMillis() - started >= 3000);
        assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storageIsSetUpOnceThePermissionIsGranted() throws Exception {
        write(new File(device, "a.mp3"), "a");
        // Launched without the storage permission, Main leaves the used-space text empty; the
        // figures and counts appear only after Host.grant.
        Main main = Host.launch();
        assertEquals("", text(main, R.id.dev_used_space));
        Host.grant(main);
        assertTrue(text(main, R.id.dev_used_space).startsWith("Storage used: "));
        assertEquals("1", text(main, R.id.audio));
    }

    @Test
    public void storageTilesShowUsedAndTotal() throws Exception {
        Host.sdCard = temp.newFolder("sd");
        // The SD card is registered as 10 GB with 2.5 GB available. Used is 10 - 2.5 = 7.5 GB,
        // which gives 75% and a progress of 75.
        ShadowStatFs.registerStats(Host.sdCard, 10 * GB_BLOCKS, 0, 5 * GB_BLOCKS / 2);
        Main main = Host.start();
        // Device figures are read back through StorageHelper, so the test does not depend on the
        // size of the host's disk. Index 1 is the total and index 2 the used amount, as the
        // expected text shows.
        double[] device = StorageHelper.getStorageMemoryInformation(this.device.getPath());
        assertEquals("Storage used: " + device[2] + "GB/" + device[1] + "GB", text(main, R.id.dev_used_space));
        assertEquals((int) (device[2] / device[1] * 100) + "% Used", text(main, R.id.device_storage_used_percentage));
        assertTrue(shown(main.findViewById(R.id.sd_storage_layout)));
        assertEquals("Storage used: 7.5GB/10.0GB", text(main, R.id.sd_used_space));
        assertEquals("75% Used", text(main, R.id.sd_storage_used_percentage));
        assertEquals(75, ((ProgressBar) main.findViewById(R.id.sd_storage_progress_bar)).getProgress());
        // No mount table is written here, so the USB tile stays hidden.
        assertFalse(shown(main.findViewById(R.id.usb_storage_layout)));
    }

    @Test
    public void usbDriveFromTheMountTableShowsAndOpens() throws Exception {
        File usb = temp.newFolder("usb");
        write(new File(usb, "song.mp3"), "s");
        // The USB drive is registered as 4 GB with 1 GB available, so 3.0 GB of 4.0 GB are shown
        // as used.
        ShadowStatFs.registerStats(usb, 4 * GB_BLOCKS, 0, GB_BLOCKS);
        // a table longer than one read of 1024 bytes, with the drive in the middle
        StringBuilder table = new StringBuilder();
        while (table.length() < 600)
            table.append("/dev/block/dm-0 /data ext4 rw,seclabel 0 0\n");
        table.append("/dev/block/vold/public:8,1 ").append(usb).append(" vfat rw,dirsync,nosuid 0 0\n");
        while (table.length() < 1300)
            table.append("tmpfs /mnt tmpfs rw,seclabel 0 0\n");
        // MOUNT_TABLE names the file StorageHelper reads. getExternalMounts must pick out only the
        // drive's mount point from it.
        write(new File(System.getenv("MOUNT_TABLE")), table.toString());
        assertEquals(Collections.singletonList(usb.getAbsolutePath()), StorageHelper.getExternalMounts());
        Main main = Host.start();
        assertTrue(shown(main.findViewById(R.id.usb_storage_layout)));
        assertEquals("Storage used: 3.0GB/4.0GB", text(main, R.id.usb_used_space));
        assertEquals(Collections.singletonList("song.mp3"), rows(open(main, R.id.usb_storage_layout)));
    }

    @Test
    public void categoriesAreCountedAcrossTheStorages() throws Exception {
        Host.sdCard = temp.newFolder("sd");
        Host.diskFigures(Host.sdCard);
        for (String name : new String[]{"Music/a.mp3", "Music/b.WAV", "v.mp4", "p.jpg", "d.pdf", "z.zip", "app.apk", "notes.txt"})
            write(new File(device, name), "x");
        write(new File(Host.sdCard, "c.mp3"), "x");
        Main main = Host.start();
        // Audio counts a.mp3, b.WAV with an upper-case extension, and c.mp3 on the SD card. Only
        // one of d.pdf and notes.txt counts as a document.
        assertEquals("3", text(main, R.id.audio));
        assertEquals("1", text(main, R.id.videos));
        assertEquals("1", text(main, R.id.pic));
        assertEquals("1", text(main, R.id.docss));
        assertEquals("1", text(main, R.id.comp));
        assertEquals("1", text(main, R.id.applications));
    }

    @Test
    public void appFoldersAreCounted() throws Exception {
        write(new File(device, StorageConstants.WHATSAPP_FOLDER + "/a.jpg"), "x");
        write(new File(device, StorageConstants.WHATSAPP_FOLDER + "/Sent/b.jpg"), "x");
        write(new File(device, StorageConstants.FACEBOOK_FOLDER + "/f.jpg"), "x");
        write(new File(device, StorageConstants.SCREENSHOT_DIRECTORY_2 + "/s.png"), "x");
        Main main = Host.start();
        // The WhatsApp count of 2 includes b.jpg in the nested Sent folder.
        assertEquals("2", text(main, R.id.whatsappCount));
        assertEquals("1", text(main, R.id.fbCount));
        assertEquals("1", text(main, R.id.screenShotsCount));
    }

    @Test
    public void exitDialogLeavesRemembersRatesAndSells() {
        Main main = Host.start();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Rate me opens the app's store page with a view intent.
        exit.findViewById(R.id.rate_me).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=sellatro.apps.filemanager", rate.getDataString());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_ads).performClick();
        // Billing answers in the background, so the test waits for the toast. It expects the
        // ITEM_UNAVAILABLE code appended to the message.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something Went Wrong +" + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                ShadowToast.getTextOfLatestToast());

        // Ticking rcheck before cancel is remembered. A new Main's back press then finishes
        // straight away and shows no new dialog, so the latest dialog is still the earlier one.
        ShadowDialog.getLatestDialog().findViewById(R.id.rcheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(main.isFinishing());

        Main again = Host.start();
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(shownBefore, ShadowDialog.getLatestDialog());
    }

    @Test
    public void removeAdsAsksTheStoreAndAPurchaseRemovesTheAds() {
        Main main = Host.start();
        main.findViewById(R.id.remove_ads).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something Went Wrong"));
        assertFalse(BillingClass.isAdsRemoved);

        // A purchase of the ad-removal item reported with OK sets the static isAdsRemoved flag.
        // Main, started afterwards, hides the button and leaves the banner empty.
        new BillingClass(main).onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(BillingClass.adRemoveItemId, Purchase.PurchaseState.PURCHASED, "token", false)));
        assertTrue(BillingClass.isAdsRemoved);
        Main after = Host.start();
        assertFalse(shown(after.findViewById(R.id.remove_ads)));
        assertEquals(0, ((LinearLayout) after.findViewById(R.id.banner_view)).getChildCount());
    }

    @Test
    public void bannersShowUntilAdsAreRemoved() {
        Main main = Host.start();
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_view)).getChildAt(0) instanceof AdView);
        FileManager fileManager = open(main, R.id.device_storage);
        assertTrue(((LinearLayout) fileManager.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // Only the browser opened after the flag is set is expected to leave its banner container
        // empty.
        BillingClass.isAdsRemoved = true;
        assertEquals(0, ((LinearLayout) open(main, R.id.device_storage).findViewById(R.id.banner_container)).getChildCount());
    }
}
