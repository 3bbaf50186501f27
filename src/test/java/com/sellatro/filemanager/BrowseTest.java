/*
 * Drives the file browser on a device whose storage is a temporary folder. It checks the folder
 * listing, the category and app-folder views, opening files, selection, and the menu's copy, cut,
 * paste, delete, rename, new folder, search, details and share. Each test writes its files first,
 * then opens the browser through a tile of Main with open and acts through the helpers of AppTest.
 * Before asserting, it waits with settle or Host.waitFor for work done in the background. Dialog
 * answers go through answer, which idles the main looper so the effects of a click land before the
 * next check.
 */
package com.sellatro.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import sellatro.apps.filemanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser: listing, opening, selecting and the menu's file operations. */
public class BrowseTest extends AppTest {

    /**
     * Starts Main and taps the device storage tile, so the returned browser lists the device
     * folder's root.
     */
    private FileManager browse() {
        return open(Host.start(), R.id.device_storage);
    }

    /**
     * Picks the newest AlertDialog, so it must run right after the menu item that opened it. A
     * null text leaves the dialog's view untouched, which suits confirmations that have no input
     * field.
     */
    private static void answer(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null)
            ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        // Runs what the button click posted to the main looper, so the rename, delete or new
        // folder has started or finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Decodes with the platform charset, the same one that write uses through getBytes.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void browsesFoldersFirstWithoutHiddenEntriesAndGoesBack() throws Exception {
        write(new File(device, "b/inner.txt"), "x");
        new File(device, "A").mkdir();
        write(new File(device, "c.txt"), "x");
        write(new File(device, "B.txt"), "x");
        write(new File(device, ".hidden"), "x");
        FileManager fileManager = browse();
        assertEquals(Arrays.asList("A", "Android", "b", "B.txt", "c.txt"), rows(fileManager));
        tap(fileManager, "b");
        assertEquals(Collections.singletonList("inner.txt"), rows(fileManager));
        back(fileManager);
        assertEquals(Arrays.asList("A", "Android", "b", "B.txt", "c.txt"), rows(fileManager));
        // At the root, a second back finishes the activity and hands Main a RESULT_OK.
        back(fileManager);
        assertTrue(fileManager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fileManager).getResultCode());
    }

    @Test
    public void categoryListsEveryMatchingFileOnBothStorages() throws Exception {
        Host.sdCard = temp.newFolder("sd");
        Host.diskFigures(Host.sdCard);
        write(new File(device, "Pictures/a.jpg"), "x");
        write(new File(device, "a.mp3"), "x");
        write(new File(Host.sdCard, "s.png"), "x");
        write(new File(device, ".cache/secret.jpg"), "x");
        Main main = Host.start();
        assertEquals("2", ((TextView) main.findViewById(R.id.pic)).getText().toString());
        FileManager fileManager = open(main, R.id.pics);
        assertEquals(Arrays.asList("a.jpg", "s.png"), rows(fileManager));
        tap(fileManager, "s.png");
        // The view intent points at the SD card's own file and carries the MIME type taken from
        // the .png extension.
        Intent view = shadowOf(fileManager).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(Host.sdCard, "s.png")), view.getData());
        assertEquals("image/png", view.getType());
    }

    @Test
    public void appFolderOpensWithTheScreenshotsFallback() throws Exception {
        write(new File(device, StorageConstants.WHATSAPP_FOLDER + "/w.jpg"), "x");
        write(new File(device, StorageConstants.SCREENSHOT_DIRECTORY_2 + "/s.png"), "x");
        Main main = Host.start();
        assertEquals(Collections.singletonList("w.jpg"), rows(open(main, R.id.whatsappCat)));
        assertEquals(Collections.singletonList("s.png"), rows(open(main, R.id.screen_shoot_cat)));
        assertEquals(Collections.emptyList(), rows(open(main, R.id.fbCat)));
    }

    @Test
    public void tappingAFileViewsItOrSaysWhyNot() throws Exception {
        write(new File(device, "a.txt"), "x");
        write(new File(device, "README"), "x");
        write(new File(device, "z.zip"), "x");
        FileManager fileManager = browse();
        // Turns on Robolectric's check that a started intent resolves to an activity. The zip tap
        // expects the toast for the case where none does, while README, having no extension, stops
        // earlier with the extension toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(fileManager, "a.txt");
        Intent view = shadowOf(fileManager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(new File(device, "a.txt")), view.getData());
        tap(fileManager, "README");
        assertEquals("Unable To Understand file extension type", ShadowToast.getTextOfLatestToast());
        tap(fileManager, "z.zip");
        assertEquals("No App Found To Open This File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionMarksAllUnmarksAllAndByType() throws Exception {
        new File(device, "dir").mkdir();
        write(new File(device, "a.jpg"), "x");
        write(new File(device, "b.txt"), "x");
        write(new File(device, "c.mp3"), "x");
        FileManager fileManager = browse();
        select(fileManager);
        assertTrue(shown(fileManager.findViewById(R.id.select_layout)));
        CustomListView list = list(fileManager);
        assertTrue(shown(list.getListAdapter().getView(0, null, list).findViewById(R.id.checkBox1)));
        TextView count = fileManager.findViewById(R.id.selected_items_count);
        // Select all counts 5 rows: dir, a.jpg, b.txt and c.mp3 plus Android. A second click
        // clears both the count text and the adapter's selection.
        fileManager.findViewById(R.id.selection_checkbox).performClick();
        assertEquals("5 Items", count.getText().toString());
        fileManager.findViewById(R.id.selection_checkbox).performClick();
        assertEquals("", count.getText().toString());
        assertTrue(list.getListAdapter().getSelectedFiles().isEmpty());

        fileManager.findViewById(R.id.advance_select_options).performClick();
        // The advanced dialog is started for a result; the test builds it from that intent and
        // later hands its result back with receiveResult, as onActivityResult would.
        Intent advanced = shadowOf(fileManager).getNextStartedActivityForResult().intent;
        Activity dialog = Robolectric.buildActivity(AdvanceSelectionDialog.class, advanced).setup().get();
        dialog.findViewById(R.id.select_pictures).performClick();
        dialog.findViewById(R.id.select_text_files).performClick();
        dialog.findViewById(R.id.done).performClick();
        shadowOf(fileManager).receiveResult(advanced, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Rows run Android 0, dir 1, a.jpg 2, b.txt 3, c.mp3 4, so ticking pictures and text files
        // selects positions 2 and 3.
        assertEquals(Arrays.asList(2, 3), list.getListAdapter().getSelectedFiles());
        assertEquals("2 Items", count.getText().toString());
    }

    @Test
    public void copyPastesIntoTheOtherStorageAfterGoingBackToMain() throws Exception {
        Host.sdCard = temp.newFolder("sd");
        Host.diskFigures(Host.sdCard);
        write(new File(device, "docs/a.txt"), "a");
        write(new File(device, "docs/sub/b.txt"), "b");
        Main main = Host.start();
        FileManager fileManager = open(main, R.id.device_storage);
        // The copy is taken on the device browser. Back returns its result, and receiveResult
        // passes it into Main, so the browser opened next on the SD card has something to paste.
        select(fileManager, "docs");
        menu(fileManager, R.id.cpy);
        back(fileManager);
        shadowOf(main).receiveResult(new Intent(main, FileManager.class), shadowOf(fileManager).getResultCode(),
                shadowOf(fileManager).getResultIntent());
        FileManager sd = open(main, R.id.sd_storage_layout);
        menu(sd, R.id.pst);
        settle();
        // The whole docs tree, including the nested sub folder, is copied, and the device source
        // stays.
        assertEquals("b", read(new File(Host.sdCard, "docs/sub/b.txt")));
        assertEquals("a", read(new File(Host.sdCard, "docs/a.txt")));
        assertTrue(new File(device, "docs/a.txt").exists());
        assertEquals(Collections.singletonList("docs"), rows(sd));
    }

    @Test
    public void cancelStopsTheCopy() throws Exception {
        write(new File(device, "a.txt"), "a");
        new File(device, "to").mkdir();
        FileManager fileManager = browse();
        select(fileManager, "a.txt");
        menu(fileManager, R.id.cpy);
        tap(fileManager, "to");
        // AsyncTask.SERIAL_EXECUTOR runs one task at a time. A task that waits on this latch holds
        // the queue, so the paste cannot start before Cancel is clicked. countDown then lets the
        // queue drain.
        CountDownLatch busy = new CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        menu(fileManager, R.id.pst);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        busy.countDown();
        settle();
        assertFalse(new File(device, "to/a.txt").exists());
    }

    @Test
    public void cutMovesTheFiles() throws Exception {
        write(new File(device, "a.txt"), "a");
        new File(device, "to").mkdir();
        FileManager fileManager = browse();
        select(fileManager, "a.txt");
        // After a cut and paste, the source goes away and isCut is reset. The wait on a.txt allows
        // the deletion to finish after the list refresh that settle waits for.
        menu(fileManager, R.id.cut);
        tap(fileManager, "to");
        menu(fileManager, R.id.pst);
        settle();
        Host.waitFor(() -> !new File(device, "a.txt").exists());
        assertEquals("a", read(new File(device, "to/a.txt")));
        assertFalse(FileOperations.isCut);
    }

    @Test
    public void aCutDeletesOnlyTheSourcesItCopied() throws Exception {
        write(new File(device, "a.txt"), "a");
        write(new File(device, "src/b.txt"), "b");
        File to = new File(device, "to");
        to.mkdir();
        FileManager fileManager = browse();
        select(fileManager, "a.txt");
        // The cut of a.txt is followed by a copy of b.txt from src. The paste must then copy only
        // b.txt and must leave its source in place, so the earlier cut does not turn the later
        // copy into a move.
        menu(fileManager, R.id.cut);
        tap(fileManager, "src");
        select(fileManager, "b.txt");
        menu(fileManager, R.id.cpy);
        back(fileManager);
        tap(fileManager, "to");
        menu(fileManager, R.id.pst);
        settle();
        assertEquals("b", read(new File(to, "b.txt")));
        assertTrue(new File(device, "src/b.txt").exists());

        // the folder pasted into is gone, so nothing is copied and the source stays
        back(fileManager);
        select(fileManager, "a.txt");
        menu(fileManager, R.id.cut);
        tap(fileManager, "to");
        // b.txt is removed first because File.delete removes only an empty folder.
        new File(to, "b.txt").delete();
        to.delete();
        menu(fileManager, R.id.pst);
        settle();
        assertEquals("a", read(new File(device, "a.txt")));
    }

    @Test
    public void anEntryGoneBeforeADeleteOrPasteIsPassedOver() throws Exception {
        write(new File(device, "a.txt"), "a");
        write(new File(device, "b.txt"), "b");
        write(new File(device, "c.txt"), "c");
        write(new File(device, "d.txt"), "d");
        new File(device, "to").mkdir();
        FileManager fileManager = browse();
        select(fileManager, "a.txt", "b.txt");
        // a.txt is removed behind the app's back after being selected, but before the delete is
        // confirmed. The delete is expected to go on and remove b.txt, both on disk and from the
        // rows.
        menu(fileManager, R.id.del);
        new File(device, "a.txt").delete();
        answer(null, DialogInterface.BUTTON_POSITIVE);
        Host.waitFor(() -> !new File(device, "b.txt").exists() && !rows(fileManager).contains("b.txt"));

        select(fileManager, "c.txt", "d.txt");
        menu(fileManager, R.id.cpy);
        // c.txt vanishes between copy and paste. d.txt must still arrive, and the progress dialog
        // must close instead of staying open.
        new File(device, "c.txt").delete();
        tap(fileManager, "to");
        menu(fileManager, R.id.pst);
        Dialog progress = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("d", read(new File(device, "to/d.txt")));
        assertFalse(progress.isShowing());
    }

    @Test
    public void deleteAsksThenDeletesTheTree() throws Exception {
        write(new File(device, "dir/sub/a.txt"), "a");
        write(new File(device, "keep.txt"), "k");
        FileManager fileManager = browse();
        select(fileManager, "dir");
        menu(fileManager, R.id.del);
        assertEquals("Are You Sure You Want To Delete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(null, DialogInterface.BUTTON_POSITIVE);
        Host.waitFor(() -> !new File(device, "dir").exists() && !rows(fileManager).contains("dir"));
        // Only the dir row is gone; the whole tree under it, nested sub folder included, is
        // removed after the confirmation.
        assertEquals(Arrays.asList("Android", "keep.txt"), rows(fileManager));
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesATakenName() throws Exception {
        write(new File(device, "a.TXT"), "a");
        new File(device, "taken").mkdir();
        FileManager fileManager = browse();
        select(fileManager, "a.TXT");
        menu(fileManager, R.id.rname);
        // Giving only the base name b keeps the extension of a.TXT, and the expected row shows it
        // lower-cased as b.txt.
        answer("b", DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(Arrays.asList("Android", "taken", "b.txt"), rows(fileManager));
        select(fileManager, "b.txt");
        menu(fileManager, R.id.rname);
        // The name taken belongs to a folder, so the rename is refused with a toast and b.txt
        // keeps its name.
        answer("taken", DialogInterface.BUTTON_POSITIVE);
        assertEquals("taken Already Exists", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(device, "b.txt").exists());
    }

    @Test
    public void newFolderIsMadeOnceByName() {
        FileManager fileManager = browse();
        menu(fileManager, R.id.newfolder);
        answer("Work", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(device, "Work").isDirectory());
        assertEquals(Arrays.asList("Android", "Work"), rows(fileManager));
        menu(fileManager, R.id.newfolder);
        answer("Work", DialogInterface.BUTTON_POSITIVE);
        // The refusal toast carries the folder's absolute path, unlike the rename toast, which
        // carries the bare name.
        assertEquals("Folder " + new File(device, "Work").getAbsolutePath() + " Already Exists",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsAndCountsMatchesThenBackClosesIt() throws Exception {
        write(new File(device, "note.txt"), "x");
        write(new File(device, "a/Notes.md"), "x");
        write(new File(device, "a/b/notebook"), "x");
        write(new File(device, "other.txt"), "x");
        FileManager fileManager = browse();
        menu(fileManager, R.id.search);
        Dialog search = ShadowDialog.getLatestDialog();
        // Searching with an empty text is expected to leave the search results layout hidden.
        search.findViewById(R.id.search).performClick();
        assertFalse(shown(fileManager.findViewById(R.id.searchLayout)));

        menu(fileManager, R.id.search);
        search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.searchText)).setText("note");
        search.findViewById(R.id.search).performClick();
        settle();
        // Matching ignores case and reaches into nested folders: note.txt, Notes.md and notebook
        // match, other.txt does not. The order is not fixed, hence the size and containsAll
        // checks.
        assertEquals(3, rows(fileManager).size());
        assertTrue(rows(fileManager).containsAll(Arrays.asList("note.txt", "Notes.md", "notebook")));
        assertEquals("3 Items Found", ((TextView) fileManager.findViewById(R.id.item_count)).getText().toString());
        back(fileManager);
        assertFalse(shown(fileManager.findViewById(R.id.searchLayout)));
        // Back closes the results and lists the root again, folders a and Android first.
        assertEquals(Arrays.asList("a", "Android", "note.txt", "other.txt"), rows(fileManager));
    }

    @Test
    public void detailsShowSizeFilesAndFolders() throws Exception {
        write(new File(device, "dir/a.txt"), new String(new char[3000]));
        write(new File(device, "dir/sub/b.txt"), new String(new char[2048]));
        write(new File(device, "c.txt"), "c");
        FileManager fileManager = browse();
        select(fileManager, "dir");
        menu(fileManager, R.id.detail);
        Dialog details = ShadowDialog.getLatestDialog();
        TextView contains = details.findViewById(R.id.contains);
        // The contains line is filled in the background, so the test waits for its text before
        // reading the size and path.
        Host.waitFor(() -> contains.getText().toString().startsWith("Contains"));
        assertEquals("Contains: Total Files 2/ Total Folders 2", contains.getText().toString());
        assertEquals("4.0 KB", ((TextView) details.findViewById(R.id.size)).getText().toString());
        assertEquals(new File(device, "dir").getAbsolutePath(), ((TextView) details.findViewById(R.id.filename)).getText().toString());

        details.findViewById(R.id.dis).performClick();
        select(fileManager, "c.txt");
        // Details are asked again once c.txt is ticked; this time the name line is expected to
        // read Multiple Items instead of a path.
        menu(fileManager, R.id.detail);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.filename);
        Host.waitFor(() -> name.getText().length() > 0);
        assertEquals("Multiple Items", name.getText().toString());
    }

    @Test
    public void shareSendsTheFilesButNotFoldersOrNothing() throws Exception {
        write(new File(device, "a.txt"), "a");
        write(new File(device, "b.txt"), "b");
        new File(device, "dir").mkdir();
        FileManager fileManager = browse();
        menu(fileManager, R.id.share);
        // Share with nothing selected, and share of a folder, each stop at a toast without
        // starting an activity.
        assertEquals("Select Something to share", ShadowToast.getTextOfLatestToast());
        select(fileManager, "dir");
        menu(fileManager, R.id.share);
        assertEquals("Cannot Share Directories", ShadowToast.getTextOfLatestToast());
        back(fileManager);
        select(fileManager, "a.txt", "b.txt");
        menu(fileManager, R.id.share);
        // The started activity is a chooser; the intent wrapped in EXTRA_INTENT sends both files
        // as text/plain, in selection order.
        Intent send = shadowOf(fileManager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("text/plain", send.getType());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(new File(device, "a.txt")), Uri.fromFile(new File(device, "b.txt"))), files);
    }

    @Test
    public void imageRowsAreDrawnByTheImageLoader() throws Exception {
        // A real PNG from the app's resources is used so the image loader has something it can
        // decode.
        Files.copy(Paths.get("src/main/res/drawable/q.png"), new File(device, "photo.png").toPath());
        FileManager fileManager = browse();
        CustomListView list = list(fileManager);
        ImageView icon = list.getListAdapter().getView(rows(fileManager).indexOf("photo.png"), null, list)
                .findViewById(R.id.item_icon);
        // The drawable set when the row is built is kept, and the test waits until the loader
        // replaces it.
        Object placeholder = icon.getDrawable();
        Host.waitFor(() -> icon.getDrawable() != placeholder);
        assertNotSame(placeholder, icon.getDrawable());
    }

    @Test
    public void renamingSeveralNumbersThemInSelectionOrder() throws Exception {
        write(new File(device, "a.TXT"), "a");
        write(new File(device, "b.jpg"), "b");
        new File(device, "dir").mkdir();
        FileManager fileManager = browse();
        select(fileManager, "a.TXT", "b.jpg", "dir");
        menu(fileManager, R.id.rname);
        answer("x", DialogInterface.BUTTON_POSITIVE);
        settle();
        // With base x, files are named in selection order: a.TXT becomes x.txt, b.jpg becomes
        // x(1).jpg and dir becomes x(2). Folders sort first, giving Android, x(2), x(1).jpg,
        // x.txt.
        assertEquals(Arrays.asList("Android", "x(2)", "x(1).jpg", "x.txt"), rows(fileManager));
    }

    @Test
    public void aClashIsSkippedOrOverwritten() throws Exception {
        write(new File(device, "a.txt"), "new");
        write(new File(device, "b.txt"), "new");
        write(new File(device, "to/a.txt"), "old");
        FileManager fileManager = browse();
        select(fileManager, "a.txt", "b.txt");
        menu(fileManager, R.id.cpy);
        tap(fileManager, "to");
        menu(fileManager, R.id.pst);
        // Only a.txt clashes. The negative answer skips it and keeps old, while b.txt, which has
        // no clash, is still copied.
        assertEquals("Warning!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertEquals("old", read(new File(device, "to/a.txt")));
        assertEquals("new", read(new File(device, "to/b.txt")));

        back(fileManager);
        select(fileManager, "a.txt");
        menu(fileManager, R.id.cpy);
        tap(fileManager, "to");
        menu(fileManager, R.id.pst);
        // The positive answer overwrites to/a.txt with the source's content.
        answer(null, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("new", read(new File(device, "to/a.txt")));
        assertEquals(Arrays.asList("a.txt", "b.txt"), rows(fileManager));

        // pasted into its own folder, an overwritten entry stays as it is
        select(fileManager, "a.txt");
        menu(fileManager, R.id.cpy);
        // Paste runs without moving, so the target is the folder that holds the copied file.
        menu(fileManager, R.id.pst);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("new", read(new File(device, "to/a.txt")));
    }

    @Test
    public void filteredViewsListTheRestAfterADelete() throws Exception {
        write(new File(device, "a.mp3"), "x");
        write(new File(device, "Music/b.mp3"), "x");
        write(new File(device, StorageConstants.FACEBOOK_FOLDER + "/f1.jpg"), "x");
        write(new File(device, StorageConstants.FACEBOOK_FOLDER + "/f2.jpg"), "x");
        Main main = Host.start();
        // One loop body covers a category view (mp3) and an app-folder view (Facebook). In each,
        // deleting the first row must leave the second listed.
        for (int tile : new int[]{R.id.mp3, R.id.fbCat}) {
            FileManager fileManager = open(main, tile);
            String first = rows(fileManager).get(0);
            String second = rows(fileManager).get(1);
            select(fileManager, first);
            menu(fileManager, R.id.del);
            answer(null, DialogInterface.BUTTON_POSITIVE);
            Host.waitFor(() -> rows(fileManager).equals(Collections.singletonList(second)));
            back(fileManager);
            // Clears earlier intents so that the assertion reads the intent started by this tap.
            // That intent opens the remaining file, checked by the end of its path.
            shadowOf(fileManager).clearNextStartedActivities();
            tap(fileManager, second);
            assertTrue(shadowOf(fileManager).getNextStartedActivity().getData().getPath().endsWith("/" + second));
        }
    }
}
