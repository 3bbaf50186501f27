/*
 * Walks a directory tree on a background thread and lists every entry whose name contains the
 * search text, ignoring case and skipping names that start with a dot. Each match goes through
 * publishProgress, so onProgressUpdate adds it to the adapter and updates the item count on the UI
 * thread. Each match's absolute path is also added to the current folder's sub-directory list in
 * Directories, so the rows and that list grow in the same order. The static canceled flag, cleared
 * by each new Search, stops the walk at the next entry, and the ListView's context must be a
 * FileManager.
 */
package com.sellatro.filemanager;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import sellatro.apps.filemanager.R;

import java.io.File;
import java.util.ArrayList;

public class Search extends AsyncTask<Void, ListModel, Void> {

    private CustomListAdapter adapter;
    private ArrayList<ListModel> models;
    private Directories directories;
    private File searchDirectory;
    String searchString;
    private ListView listView;

    /**
     * Both flags are static, so they are shared by every Search: creating a new one clears
     * canceled for all of them.
     */
    private static boolean isRunning;
    public static boolean canceled;

    public Search(File searchDirectory,
                  Directories directories, ListView listView,
                  String searchString) {

        this.searchDirectory = searchDirectory;
        this.directories = directories;
        this.searchString = searchString;
        this.listView = listView;
        models = new ArrayList<ListModel>();
        canceled = false;

    }

    @Override
    protected void onPreExecute() {
        adapter = new CustomListAdapter(UtilitiesFunctions.getCurrentContext(), models);
        listView.setAdapter(adapter);

        ((FileManager)listView.getContext()).findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
        ((FileManager)listView.getContext()).findViewById(R.id.searched_file_progress).setVisibility(View.VISIBLE);

        // Other code reads this flag to tell whether results are still arriving; onPostExecute
        // sets it back to true.
        UtilitiesFunctions.searchCompleted = false;
    }

    @Override
    protected void onProgressUpdate(ListModel... data) {
        // Only data[0] is used, since every publishProgress call here passes a single model.
        TextView cnt = (TextView)((FileManager)listView.getContext()).findViewById(R.id.item_count);
        adapter.add(data[0]);
        cnt.setText(adapter.getCount()+" Items Found");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Void doInBackground(Void... params) {
        isRunning = true;
        searchDirectory(searchDirectory, searchString);
        return null;
    }

    public static boolean isRunning(){
        return isRunning;
    }

    /**
     * Depth-first: each matching entry is published before the walk descends, and every readable
     * directory is descended whether or not its own name matches. Example: searching "doc" under
     * /a holding a/docs/x.doc publishes docs, then x.doc.
     */
    void searchDirectory(File directory, String textToLookFor) {

        File[] files = directory.listFiles();
        //unreadable directories have no listing
        if(files == null) return;

        for(File file : files) {
            // Checked before every entry at every depth, so after a cancel each recursion level
            // returns at its next entry.
            if(canceled) return;
            if(file.isFile()){

                if(matches(file, textToLookFor)){

                    //list item model
                    if(FileOperations.isImageFile(file.getName())){
                        publishProgress(new ListModel(FileOperations.getFileIcon(file), file.getAbsolutePath(), file.getName(), "File"));
                    }else{
                        publishProgress(new ListModel(FileOperations.getFileIcon(file), file.getName(), "File"));
                    }

                    directories.getCurrentOpenFolderSubDirectories().add(file.getAbsolutePath());

                }

            }else if(file.isDirectory()){

                if(matches(file, textToLookFor)){

                    File[] children = file.listFiles();

                    //list item model
                    publishProgress(new ListModel(FileOperations.getIconFromResources(R.drawable.folder), file.getName(), (children == null ? 0 : children.length)+" Items"));

                    directories.getCurrentOpenFolderSubDirectories().add(file.getAbsolutePath());
                }

                searchDirectory(file, textToLookFor);

            }

        }

    }

    /**
     * Whether an entry is listed: its name holds the keyword. FilteredSearch matches by type.
     */
    boolean matches(File file, String textToLookFor) {
        // Example: "Report.PDF" matches "pdf", ".pdfcache" never matches, and an empty search text
        // matches every name that does not start with a dot.
        return file.getName().toLowerCase().contains(textToLookFor.toLowerCase()) && !file.getName().startsWith(".");
    }

    @Override
    protected void onPostExecute(Void result) {
        // A walk stopped through canceled still returns normally, so this also runs then and shows
        // the completion toast.
        isRunning = false;

        UtilitiesFunctions.searchCompleted = true;

        ((FileManager)listView.getContext()).findViewById(R.id.searched_file_progress).setVisibility(View.INVISIBLE);

        UtilitiesFunctions.showToast("Search Complete");

    }

}
