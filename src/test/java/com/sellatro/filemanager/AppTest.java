package com.sellatro.filemanager;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.sellatro.filemanager.purchase.helper.BillingClass;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sellatro.apps.filemanager.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device whose storage is a fresh folder, and the steps a user takes on the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.TwoStorages.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    File device;

    @Before
    public void device() throws IOException {
        // the app keeps these between screens; a new device starts without them
        CustomListAdapter.isLongClick = false;
        FileOperations.isCut = false;
        FileOperations.isFilteredSearchWindowOpen = false;
        UtilitiesFunctions.searchCompleted = true;
        BillingClass.isAdsRemoved = false;
        Host.sdCard = null;
        new File(System.getenv("MOUNT_TABLE")).delete();
        device = temp.newFolder("device");
        Host.storage(device);
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Taps a tile of Main and builds the FileManager that it starts. */
    static FileManager open(Main main, int tile) {
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        FileManager fileManager = Robolectric.buildActivity(FileManager.class, intent).setup().get();
        Host.waitFor(() -> UtilitiesFunctions.searchCompleted);
        Host.finishTasks();
        return fileManager;
    }

    static CustomListView list(FileManager fileManager) {
        return fileManager.findViewById(R.id.li);
    }

    static List<String> rows(FileManager fileManager) {
        List<String> titles = new ArrayList<>();
        CustomListAdapter adapter = list(fileManager).getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(adapter.getItem(i).getTitle());
        return titles;
    }

    static void tap(FileManager fileManager, String title) {
        list(fileManager).performItemClick(null, rows(fileManager).indexOf(title), 0);
        Host.finishTasks();
    }

    /** A long press on the first row, then a tick on each named row that is not ticked yet. */
    static void select(FileManager fileManager, String... titles) {
        CustomListView list = list(fileManager);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        for (String title : titles) {
            int position = rows(fileManager).indexOf(title);
            CheckBox box = list.getListAdapter().getView(position, null, list).findViewById(R.id.checkBox1);
            if (!box.isChecked())
                box.performClick();
        }
    }

    static void menu(FileManager fileManager, int item) {
        shadowOf(fileManager).clickMenuItem(item);
    }

    static void back(FileManager fileManager) {
        fileManager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.finishTasks();
    }

    /** Waits for the list that a paste, delete, rename or search refreshes. */
    static void settle() {
        Host.finishTasks();
        Host.waitFor(() -> UtilitiesFunctions.searchCompleted);
        Host.finishTasks();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
