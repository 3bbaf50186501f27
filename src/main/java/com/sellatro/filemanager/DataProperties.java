/*
 * Shows a properties dialog for a list of selected paths and fills it in from a background
 * computation. The constructor builds and shows the dialog with the context from
 * UtilitiesFunctions, so the task must be created on the UI thread. The size and contents fields
 * start as "Calculating". The background step computes the formatted total size and the file and
 * folder counts, and onPostExecute writes them together with the name line. Tapping the dismiss
 * view closes the dialog.
 */
package com.sellatro.filemanager;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import sellatro.apps.filemanager.R;

import java.util.ArrayList;

public class DataProperties extends AsyncTask<Void, String, String> implements View.OnClickListener {
    /**
     * The caller's list is held by reference and cleared once the results are shown, so it is
     * empty after the task finishes.
     */
    ArrayList<String> selectedData;
    int totalFiles;

    int totalFolders;


    Dialog propertiesDialog;


    public DataProperties(ArrayList<String> selectedFiles) {

        selectedData = selectedFiles;

        initDialog();


    }

    private void initDialog() {

        propertiesDialog = new Dialog(UtilitiesFunctions.getCurrentContext());

        propertiesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        propertiesDialog.setContentView(R.layout.details);

        propertiesDialog.findViewById(R.id.dis).setOnClickListener(this);

        propertiesDialog.show();

    }

    @Override
    protected void onPreExecute() {

        ((TextView) propertiesDialog.findViewById(R.id.size)).setText("Calculating");


        ((TextView) propertiesDialog.findViewById(R.id.contains)).setText("Calculating");


    }

    @Override
    protected String doInBackground(Void... params) {


        // get the total size of selected data

        String size = FileOperations.calculateFileSize(FileOperations
                .getSelectedFilesSize(selectedData));


        // The counts go into fields because only the size string is returned; AsyncTask runs
        // onPostExecute after doInBackground finishes, so it reads them when they are ready.
        totalFolders = FileOperations.getTotalDirectories(selectedData);

        totalFiles = FileOperations.getTotalFilesCount(selectedData);

        return size;
    }


    @Override
    protected void onProgressUpdate(String... size) {


    }

    @Override
    protected void onPostExecute(String result) {

        ((TextView) propertiesDialog.findViewById(R.id.size)).setText(result);


        ((TextView) propertiesDialog.findViewById(R.id.contains)).setText("Contains: Total Files " +
                totalFiles + "/ Total Folders " + totalFolders);

        // More than one item shows a generic label, and exactly one shows its path. An empty list
        // reaches get(0) and throws.
        if (selectedData.size() > 1) {

            ((TextView) propertiesDialog.findViewById(R.id.filename)).setText("Multiple Items");

        } else {
            ((TextView) propertiesDialog.findViewById(R.id.filename)).setText(selectedData.get(0));

        }

        selectedData.clear();
    }

    @Override
    public void onClick(View v) {
        propertiesDialog.dismiss();
    }


}
