/*
 * Deletes a list of paths in the background behind a progress dialog that cannot be cancelled,
 * then refreshes the file list. The paths become File objects and go to a recursive walk. The walk
 * deletes files directly, and for each folder it first empties the folder and then deletes it.
 * Each folder it enters publishes its name as the dialog message.
 */
package com.sellatro.filemanager;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class Delete extends AsyncTask<ArrayList<String>, String, Void> {


    /**
     * Counts calls to deleteAllFiles, which is the top-level call plus one per folder, not one per
     * item; its value is shown as the dialog progress.
     */
    private int progress = 0;
    private ProgressDialog progressDialog;

    public Delete() {
        progressDialog = new ProgressDialog(UtilitiesFunctions.getCurrentContext());

    }


    @Override
    protected void onPreExecute() {


        progressDialog.setTitle("Deleting");
        progressDialog.setMessage("Initializing Files");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected Void doInBackground(ArrayList<String>... selectedData) {


        progressDialog.setMax(selectedData[0].size());
        ArrayList<File> selectedFiles = UtilitiesFunctions.convertStringToFile(selectedData[0]);

        File[] filesToDelete = new File[selectedFiles.size()];

        filesToDelete = selectedFiles.toArray(filesToDelete);
        deleteAllFiles(filesToDelete);


        return null;
    }

    @Override
    protected void onProgressUpdate(String... file) {

        progressDialog.setMessage(file[0]);


        progressDialog.setProgress(progress);

    }

    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
        // refresh files lists
        UtilitiesFunctions.updateListView();

    }

    private void deleteAllFiles(File[] listFiles) {
        progress++;
        // a path that is gone, or an unreadable folder, has no listing
        if (listFiles == null) return;
        for (File f : listFiles) {
            if (f.isFile()) {

                f.delete();

            } else {

                publishProgress(f.getName());
                deleteAllFiles(f.listFiles());
                // The folder is deleted only after its contents, because File.delete fails on a
                // folder that is not empty.
                f.delete();
            }
        }

    }
}
