/*
 * Counts the files under a folder in the background and shows the running total in a text view.
 * The background walk goes into every subfolder and publishes one progress event per entry that is
 * not a folder. Each event is handled on the UI thread, where it bumps the counter and writes it
 * out, so the count is only touched on that thread.
 */
package com.sellatro.filemanager;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;

public class AppFilesCounter extends AsyncTask<Void, Void, Void> {


    private TextView appFilesCounterTextView;


    private int totalFiles = 0;

    private File appDirectory;


    public AppFilesCounter(String appDirectory, TextView appFilesCounterTextView) {
        this.appDirectory = new File(appDirectory);
        this.appFilesCounterTextView = appFilesCounterTextView;
    }


    @Override
    protected Void doInBackground(Void... params) {

        updateCounters(appDirectory);

        return null;

    }

    private void updateCounters(File directoryPath) {

        File[] appFiles = directoryPath.listFiles();

        // an unreadable folder has no listing, and the count goes on without it
        if (appFiles == null) return;
        for (File eachFile : appFiles) {

            if (eachFile.isDirectory()) {
                updateCounters(eachFile);
            } else {
                publishProgress();
            }

        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {

        // The pre-increment makes the first published file show as 1 rather than 0.
        appFilesCounterTextView.setText(String.valueOf(++totalFiles));

    }
}
