/*
 * Checks the results of FileOperations, UtilitiesFunctions, StorageHelper, FilesCounter and
 * BillingClass against exact expected values, one rule per test. Each test writes a small tree
 * under the device folder with write, both inherited from AppTest, and calls the app's method
 * directly. The async counter is awaited through Host.finishTasks, and the SD card test sets the
 * static Host.sdCard that Host.TwoStorages reads.
 */
package com.sellatro.filemanager;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.sellatro.filemanager.purchase.helper.BillingClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * Absolute paths in argument order, so comparing whole lists also checks the order of the
     * results.
     */
    private static ArrayList<String> paths(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files)
            paths.add(file.getAbsolutePath());
        return paths;
    }

    @Test
    public void sizesAreSummedInKilobytesAndShownInUnits() throws Exception {
        // The argument is in kilobytes, divided by 1024 for each unit step: 1000 / 1024 = 0.9765
        // shows as 0.977 MB and 1500000 / 1048576 = 1.4305 shows as 1.431 GB.
        assertEquals("512.0 KB", FileOperations.calculateFileSize(512));
        assertEquals("0.977 MB", FileOperations.calculateFileSize(1000));
        assertEquals("2.0 MB", FileOperations.calculateFileSize(2048));
        assertEquals("1.431 GB", FileOperations.calculateFileSize(1500000));
        File small = write(new File(device, "small"), new String(new char[1023]));
        File big = write(new File(device, "dir/sub/big"), new String(new char[3000]));
        write(new File(device, "dir/two"), new String(new char[2048]));
        // Each file is floored to whole kilobytes before summing, walking down to dir/sub/big:
        // 1023, 3000 and 2048 chars give 0, 2 and 2, so the total is 4, where 6071 / 1024 would
        // give 5.
        assertEquals(0, FileOperations.getSelectedFilesSize(paths(small)), 0);
        assertEquals(2, FileOperations.getSelectedFilesSize(paths(big)), 0);
        assertEquals(4, FileOperations.getSelectedFilesSize(paths(small, new File(device, "dir"))), 0);
    }

    @Test
    public void extensionsPathsAndTypes() throws Exception {
        // The extension is lower-cased and cut at a query or an escape, and it keeps its dot.
        assertEquals(".png", FileOperations.getFileExt("a/b.PNG?x=1"));
        assertEquals(".tar", FileOperations.getFileExt("a.tar%20b"));
        assertEquals("", FileOperations.getFileExt("README"));
        assertEquals("/sdcard/", FileOperations.getFilePath("/sdcard/a.txt"));
        // A file directly under the root gives null rather than "/".
        assertNull(FileOperations.getFilePath("/a.txt"));

        assertEquals("DIRECTORIES", FileOperations.getFileType(device.getAbsolutePath()));
        assertEquals("PICTURES", FileOperations.getFileType("A.JPG"));
        assertEquals("AUDIO", FileOperations.getFileType("a.aac"));
        assertEquals("VIDEO", FileOperations.getFileType("a.mkv"));
        assertEquals("COMPRESSED", FileOperations.getFileType("a.rar"));
        assertEquals("TEXT FILES", FileOperations.getFileType("a.rtf"));
        assertNull(FileOperations.getFileType("a.pdf"));

        // These keys group differently from getFileType: pdf falls under documents, while txt has
        // no key.
        assertEquals(StorageConstants.SEARCH_DOCUMENTS, UtilitiesFunctions.getFileKey("/x/R.PDF"));
        assertEquals(StorageConstants.SEARCH_COMPRESSED_FILES, UtilitiesFunctions.getFileKey("a.rar"));
        assertEquals(StorageConstants.SEARCH_AUDIOS, UtilitiesFunctions.getFileKey("a.wav"));
        assertEquals(StorageConstants.SEARCH_VIDEOS, UtilitiesFunctions.getFileKey("a.avi"));
        assertEquals(StorageConstants.SEARCH_PHOTOS, UtilitiesFunctions.getFileKey("a.gif"));
        assertEquals(StorageConstants.SEARCH_APKS, UtilitiesFunctions.getFileKey("a.apk"));
        assertNull(UtilitiesFunctions.getFileKey("a.txt"));

        // Only the part after the last dot is returned, without the dot. A trailing dot gives an
        // empty string and no dot gives null, where getFileExt gave an empty string for README.
        assertEquals("gz", UtilitiesFunctions.getFileType(new File("a.tar.gz")));
        assertEquals("", UtilitiesFunctions.getFileType(new File("name.")));
        assertNull(UtilitiesFunctions.getFileType(new File("name")));
    }

    @Test
    public void foldersComeFirstByNameAndHiddenEntriesAreLeftOut() throws Exception {
        write(new File(device, "b.txt"), "x");
        write(new File(device, "A.txt"), "x");
        new File(device, "z").mkdir();
        new File(device, "C").mkdir();
        new File(device, ".git").mkdir();
        write(new File(device, ".nomedia"), "x");
        // Hidden files and folders are dropped, and folders come before files.
        File[] sorted = UtilitiesFunctions.sortFilesAndFolder(device.listFiles());
        assertArrayEquals(new File[]{new File(device, "C"), new File(device, "z"), new File(device, "A.txt"),
                new File(device, "b.txt")}, sorted);

        // The stale entry shows that loadFolders clears the list before it fills it.
        ArrayList<String> listed = new ArrayList<>(Collections.singletonList("stale"));
        FileOperations.loadFolders(device, listed);
        assertEquals(paths(sorted), listed);
    }

    @Test
    public void clashesAreFoundByNameAndGiveTheSourcePaths() throws Exception {
        File file = write(new File(device, "src/a.txt"), "x");
        File folder = new File(device, "src/dir");
        folder.mkdir();
        File fresh = write(new File(device, "src/new.txt"), "x");
        write(new File(device, "dst/a.txt"), "y");
        new File(device, "dst/dir").mkdir();
        // Only sources whose name already exists in the destination come back, folders as well as
        // files; new.txt is left out.
        assertEquals(paths(file, folder),
                FileOperations.checkForExistingFiles(paths(file, folder, fresh), new File(device, "dst")));
    }

    @Test
    public void filesAndFoldersAreCountedThroughTheTree() throws Exception {
        write(new File(device, "d/a"), "x");
        write(new File(device, "d/e/b"), "x");
        write(new File(device, "d/e/f/c"), "x");
        File loose = write(new File(device, "loose"), "x");
        assertEquals(4, FileOperations.getTotalFilesCount(paths(new File(device, "d"), loose)));
        // The count takes in d itself plus e and f; the loose file adds no folder.
        assertEquals(3, FileOperations.getTotalDirectories(paths(new File(device, "d"), loose)));
    }

    @Test
    public void categoriesSkipHiddenFoldersButCountHiddenFiles() throws Exception {
        write(new File(device, ".cache/a.mp3"), "x");
        write(new File(device, ".b.mp3"), "x");
        write(new File(device, "c.mp3"), "x");
        TextView audio = new TextView(RuntimeEnvironment.getApplication());
        audio.setText("0");
        HashMap<String, TextView> counters = new HashMap<>();
        counters.put(StorageConstants.SEARCH_AUDIOS, audio);
        // The hidden folder .cache is skipped whole, but the hidden file .b.mp3 counts along with
        // c.mp3, which gives 2.
        new FilesCounter(null, device, counters).execute();
        // This waits for the counter's background work, then runs the main looper so that the
        // result reaches the TextView.
        Host.finishTasks();
        assertEquals("2", audio.getText().toString());
    }

    @Test
    public void storageFiguresAreRoundedGigabytes() throws Exception {
        // 60 GiB in all, 12.34 GiB free
        ShadowStatFs.registerStats(device, 15728640, 0, 3234857);
        // With 4096-byte blocks, the available count gives 12.34 GiB even though free is 0. The
        // answer is available, total and used (60 - 12.34 = 47.66), rounded to one decimal.
        assertArrayEquals(new double[]{12.3, 60.0, 47.7}, StorageHelper.getStorageMemoryInformation(device.getPath()), 0);

        Host.sdCard = temp.newFolder("sd");
        // Host.TwoStorages lists the card's deep app folder, but the helper answers with each
        // storage root plus a slash.
        assertEquals(Arrays.asList(device.getAbsolutePath() + "/", Host.sdCard.getAbsolutePath() + "/"),
                StorageHelper.getStorageDirectories(RuntimeEnvironment.getApplication()));
        Host.sdCard = new File(temp.getRoot(), "removed");
        // A card whose folder is gone comes back as a null entry, and that entry is left out.
        assertEquals(Collections.singletonList(device.getAbsolutePath() + "/"),
                StorageHelper.getStorageDirectories(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void onlyABoughtAdRemovalRemovesTheAds() {
        BillingClass billing = new BillingClass(null);
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK);
        // A pending ad removal and another bought item remove nothing, and neither does a bought
        // ad removal that comes with a non-OK code.
        billing.onPurchasesUpdated(ok, Arrays.asList(
                new Purchase(BillingClass.adRemoveItemId, Purchase.PurchaseState.PENDING, "t1", false),
                new Purchase("another.item", Purchase.PurchaseState.PURCHASED, "t2", false)));
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE),
                Collections.singletonList(new Purchase(BillingClass.adRemoveItemId, Purchase.PurchaseState.PURCHASED, "t3", true)));
        billing.onPurchaseHistoryResponse(ok, Collections.singletonList(new PurchaseHistoryRecord("another.item")));
        assertFalse(BillingClass.isAdsRemoved);

        // A history record of the ad-removal item is enough; isAdsRemoved is static, so it holds
        // across instances.
        billing.onPurchaseHistoryResponse(ok, Collections.singletonList(new PurchaseHistoryRecord(BillingClass.adRemoveItemId)));
        assertTrue(BillingClass.isAdsRemoved);
    }
}
