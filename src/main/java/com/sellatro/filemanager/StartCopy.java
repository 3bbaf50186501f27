/*
 * Copies a list of source paths into one destination folder on a background thread while a
 * progress dialog, built in the constructor from the stored current context, shows totals and
 * per-file progress. onPreExecute shows the dialog. doInBackground first publishes five summary
 * strings, then walks each source, recreating folders and writing files in 1 KB chunks, publishing
 * tagged updates that onProgressUpdate handles on the UI thread. The dialog's Cancel button sets a
 * volatile flag that every copy loop polls. onPostExecute dismisses the dialog, refreshes the
 * list, deletes the sources after a successful cut, clears the source list and calls the listener,
 * which must be set with setTransferFinishListener before the task finishes.
 */
package com.sellatro.filemanager;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import sellatro.apps.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StartCopy extends AsyncTask<Void,String,ArrayList<String>>implements View.OnClickListener {

    /**
     * Absolute paths of the items to copy; the caller's list is kept, not copied, and is emptied
     * in onPostExecute.
     */
    private ArrayList<String> sourceFiles;
    File destinationFolder;
    private WorkerNotifications workerNotifications;
    Dialog  progressDialog;
    /**
     * Written by onClick on the UI thread and read by the background loops, hence volatile.
     */
    private volatile boolean cancelPressed;
    /**
     * Set only when an IOException ends doInBackground; it keeps the sources of a cut from being
     * deleted.
     */
    private boolean copyFailed;
    /**
     * Files finished over the whole task, across all folders; sent as the TOTAL_PROGRESS value.
     */
    int totalProgressComplete=0;

    /**
     * True until the first progress update, which is the summary from getCopyParameters.
     */
    boolean copyStart=true;

    public StartCopy(File destinationFolder,ArrayList<String> sourceFiles)
    {

        this.destinationFolder=destinationFolder;
        this.sourceFiles=sourceFiles;
        initProgressDialog();
        cancelPressed=false;
    }

    private void initProgressDialog()
    {
        // Needs UtilitiesFunctions.setCurrentContext to have been called before the task is
        // constructed.
        progressDialog=new Dialog(UtilitiesFunctions.getCurrentContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches can't dismiss it, so Cancel is the only way to stop the
        // copy.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.findViewById(R.id.buttonCancel).setOnClickListener(this);
    }
    @Override
    protected void onPreExecute() {

        progressDialog.show();

    }

    /*
     *      publish progress is called with the following string parameters
     *      1. IS_PREPARING
     *      2. FILE_PROGRESS
     *      3. TOTAL_PROGRESS
     *
     */

    @Override
    protected void onProgressUpdate(String... values) {

        ProgressBar totalProgressBar=(ProgressBar)progressDialog.findViewById(R.id.totalProgress);
        ProgressBar currentProgressBar=(ProgressBar)progressDialog.findViewById(R.id.currentProgress);
        if(copyStart)
        {
            // The summary array then also runs through the switch below; its first entry is a file
            // count, which matches no case.
            initCopyParameters(values);
            copyStart=false;
        }
        switch (values[0]){

            // values[1] is the name of a folder whose contents are about to be copied.
            case "IS_PREPARING":

                TextView fileName=(TextView)progressDialog.findViewById(R.id.fileName);
                TextView fileLeft=(TextView)progressDialog.findViewById(R.id.fileLeft);
                TextView filePercent=(TextView)progressDialog.findViewById(R.id.filePercent);


                fileName.setText(values[1]);
                currentProgressBar.setProgress(0);
                fileLeft.setText("Preparing");
                filePercent.setText("0%");
                break;

            case "TOTAL_PROGRESS":

                // values[1] is the running count of finished files.
                int totalProgress=Integer.parseInt(values[1]);
                totalProgressBar.setProgress(totalProgress);

                TextView totalFiles=(TextView)progressDialog.findViewById(R.id.filesLeft);
                // With a max of 10 and 3 done, this shows "7/10" and "30%".
                int progressLeft=totalProgressBar.getMax()-totalProgress;
                totalFiles.setText(String.valueOf(progressLeft)+"/"+totalProgressBar.getMax());

                double percent=((double)totalProgress/totalProgressBar.getMax())*100;
                TextView totalPercent=(TextView)progressDialog.findViewById(R.id.totalPercent);
                totalPercent.setText(String.valueOf((int)percent)+"%");

                break;

            // Values are tag, file name, file size in whole MB, and MB steps written so far.
            case "FILE_PROGRESS":
                String file = values[1];

               TextView  filename=(TextView)progressDialog.findViewById(R.id.fileName);
                 fileLeft=(TextView)progressDialog.findViewById(R.id.fileLeft);
                 filePercent=(TextView)progressDialog.findViewById(R.id.filePercent);



                double size=Integer.parseInt(values[2]);

                double progress=Integer.parseInt(values[3]);

                // For size 50 and progress 10 this gives 20% and "40/50 MB".
                double per=(progress/size)*100;

                filePercent.setText(String.valueOf((int)per)+"%");

                int max=(int)(size);
                currentProgressBar.setMax(max);
                int i=(int)progress;
                currentProgressBar.setProgress(i);
                // substring throws for names under 20 characters, so the catch shows those in
                // full; a 25-character name shows its first 20 plus "...".
                try {
                    filename.setText(file.substring(0, 20) + "...");
                }catch (Exception e)
                {
                    filename.setText(file);

                }

                fileLeft.setText(String.valueOf((int)(size-progress))+"/"+String.valueOf(max)+" MB");

              break;
    default:break;
        }

    }

    @Override
    protected void onPostExecute(ArrayList<String> list) {


        // Runs on the UI thread after doInBackground, also when Cancel stopped the copy or it
        // failed.
        progressDialog.dismiss();
        UtilitiesFunctions.updateListView();
        // Copied first because sourceFiles is cleared below while Delete still needs the paths.
        ArrayList<String> selectedFilesTempHolder =new ArrayList<>(sourceFiles);

        // For a cut, sources are deleted only if Cancel was not pressed and the copy did not fail;
        // isCut is reset so the next paste is a plain copy.
        if(FileOperations.isCut&&!cancelPressed&&!copyFailed)
        {
            Delete delete=new Delete();
            delete.execute(selectedFilesTempHolder);
            FileOperations.isCut=false;
        }


        sourceFiles.clear();
        // Reports "Complete" whatever the outcome.
        workerNotifications.dataTransferFinished("Complete");
    }

    /**
     * Builds the five strings initCopyParameters reads by index: file count, formatted size, a
     * files/folders summary, source folder and destination. sourceFiles must not be empty, since
     * get(0) throws otherwise.
     */
    private String[] getCopyParameters()
    {
        String items=String.valueOf(FileOperations.getTotalFilesCount(sourceFiles));

        String size=FileOperations.calculateFileSize(FileOperations.getSelectedFilesSize(sourceFiles));

        String totalFiles="Contains "+ FileOperations.getTotalFilesCount(sourceFiles) +" Files /"+FileOperations.getTotalDirectories(sourceFiles)+" Folders";

        String fromPath="From :"+FileOperations.getFilePath(sourceFiles.get(0));

        String toPath="TO :"+destinationFolder.getAbsolutePath();

        return new String[]{items,size,totalFiles,fromPath,toPath};
    }

    private void initCopyParameters(String... values)
    {
        ProgressBar totalProgressBar=(ProgressBar)progressDialog.findViewById(R.id.totalProgress);
        // The max is the total file count, so the bar is full once every file has sent its
        // TOTAL_PROGRESS.
        totalProgressBar.setMax(Integer.parseInt(values[0]));

        TextView totalSize=(TextView)progressDialog.findViewById(R.id.totalSize);
        totalSize.setText(values[1]);

        TextView totalFiles=(TextView)progressDialog.findViewById(R.id.totalFiles);
        totalFiles.setText(values[2]);

        TextView from=(TextView)progressDialog.findViewById(R.id.fromDestination);
        from.setText(values[3]);

        TextView to=(TextView)progressDialog.findViewById(R.id.toDestination);
        to.setText(values[4]);
    }
    @Override
    protected ArrayList<String> doInBackground(Void... params) {

        File copyDestination;

        // Must be the first update, as copyStart treats whatever arrives first as the summary.
        publishProgress(getCopyParameters());

        try {
            for (int i = 0; i < sourceFiles.size(); i++) {

                // Reset on each pass so a file that follows a folder is not written into that
                // folder's copy.
                copyDestination = destinationFolder;
                // Cancel is checked before each top-level item.
                if(cancelPressed)
                    break;
                if (new File(sourceFiles.get(i)).isDirectory()) {
                    // A folder gets a same-named folder under the destination, and its contents
                    // are copied into it by the recursive call below. mkdir's result is ignored,
                    // so an existing folder is merged into.
                    copyDestination = new File(destinationFolder.getAbsolutePath() + File.separator + new File(sourceFiles.get(i)).getName());

                    copyDestination.mkdir();

                } else if (new File(sourceFiles.get(i)).isFile()) {
                    // Files go straight into the destination folder; continue skips the recursive
                    // call.
                    writeFile(new File(sourceFiles.get(i)), destinationFolder);

                    continue;
                }
                // An item that is neither file nor folder reaches this with the destination
                // folder, and the listing's null check returns at once.
                copyFilesInCurrentOpenDirectory(new File(sourceFiles.get(i)), copyDestination);


            }
        }catch (IOException e){

            // The error text arrives as values[0] and matches no case; copying stops at the
            // failing item and onPostExecute still runs, keeping a cut's sources.
            copyFailed=true;
            publishProgress(e.getMessage());

        }

        return sourceFiles;

}

    //called recursively for each subdirectory

    private void copyFilesInCurrentOpenDirectory(File file,File destination) throws IOException
    {
        File[] filesInCurrentDirectory=file.listFiles();
        // a source that is gone, or an unreadable folder, has no listing and nothing to copy
        if(filesInCurrentDirectory==null)
            return;

        // Cancel ends this level's loop, and each caller's loop stops at its own check.
        for(int i=0;i<filesInCurrentDirectory.length&&!cancelPressed;i++)
        {
            if(filesInCurrentDirectory[i].isDirectory())
            {
                File copyDestination=new File(destination.getAbsolutePath()+File.separator+filesInCurrentDirectory[i].getName());
                copyDestination.mkdir();

                // Shows the subfolder name while its contents are copied.
                publishProgress("IS_PREPARING",filesInCurrentDirectory[i].getName());

                copyFilesInCurrentOpenDirectory(filesInCurrentDirectory[i],copyDestination);



            }else if(filesInCurrentDirectory[i].isFile())
                writeFile(filesInCurrentDirectory[i],destination);
        }
    }


    /**
     * Writes file under its own name in destination, replacing any file of that name, and reports
     * progress per MB. The input opens before the try, so if the output can't be created the
     * finally still closes the input.
     */
    private void writeFile(File file,File destination)throws IOException
    {
        String[] progressValues=new String[4];
        progressValues[0]="FILE_PROGRESS";
        progressValues[1]=file.getName();
        InputStream in=new FileInputStream(file);

        OutputStream out = null;
        try {
            out = new FileOutputStream(destination+File.separator+file.getName());

            // i counts reads, so 1024 full 1 KB reads make one MB step.
            byte[] buf = new byte[1024];
            int len;
            int i=0;
            int progressStep=0;

            // Whole megabytes by integer division: 5,500,000 bytes gives 5371 KB, which gives 5
            // MB; files under 1 MB give 0.
            int size=(int)(file.length()/1024/1024);
            progressValues[2]=String.valueOf(size>0?size:0);
            while ((len = in.read(buf)) > 0) {

                // Returning mid-file closes both streams in finally, leaves the partial copy in
                // place and sends no TOTAL_PROGRESS for it.
                if(cancelPressed)
                    return;
                out.write(buf, 0, len);

                i++;


                // one progress step per MB written
                if(i==1024)
                {   i=0;
                    progressValues[3]=String.valueOf(progressStep);
                    // a copy, as the array changes before the UI thread reads it
                    publishProgress(progressValues.clone());
                    progressStep++;
                }


            }
        } finally {
            in.close();
            if(out!=null)
                out.close();
        }

        // Reuses the array, which went out above only as copies; values[1] becomes the running
        // count of finished files, measured against the max set from getTotalFilesCount.
        progressValues[0]="TOTAL_PROGRESS";
        // Pre-increment, so the first finished file reports 1.
        progressValues[1]=String.valueOf(++totalProgressComplete);
        publishProgress(progressValues);

    }

    @Override
    public void onClick(View v)
    {
        // Runs on the UI thread; the copy stops at the next check, which inside a file is the next
        // 1 KB chunk.
        cancelPressed=true;
    }

    /**
     * Must be called before the task finishes, since onPostExecute calls the listener without a
     * null check.
     */
    public void setTransferFinishListener(WorkerNotifications workerNotifications)
    {
        this.workerNotifications=workerNotifications;
    }

}
