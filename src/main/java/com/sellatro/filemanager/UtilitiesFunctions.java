/*
 * Static helpers shared across the app: path and File list conversion, extension and category
 * lookup, listing sort, and toasts and list refresh through one stored Context. setCurrentContext
 * must run before showToast, updateListView or any dialog built from getCurrentContext; each call
 * replaces the stored context. updateListView also needs that context to be the FileManager
 * activity.
 */
package com.sellatro.filemanager;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UtilitiesFunctions {


    private static Context currentContext;
    public static boolean searchCompleted = true;

    /**
     * Null gives null; otherwise a new list of absolute paths in the same order.
     */
    public static ArrayList<String> convertFileToString(ArrayList<File> selectedFiles) {

        if (selectedFiles == null)
            return null;
        ArrayList<String> files = new ArrayList<>();
        for (File file : selectedFiles)
            files.add(file.getAbsolutePath());

        return files;
    }


    /**
     * Null gives null; otherwise one File per path, in order.
     */
    public static ArrayList<File> convertStringToFile(ArrayList<String> filesPath) {


        if (filesPath == null)
            return null;

        ArrayList<File> files=new ArrayList<>();
        for (String path:filesPath)
            files.add(new File(path));


        return files;

    }

    /**
     * Scans back to the last dot and returns what follows: "a.tar.gz" gives "gz", ".nomedia" gives
     * "nomedia", "name." gives "", and no dot gives null.
     */
    public static String getFileType(File file)
    {

        int length=file.getName().length();
        for(int i=length-1;i>=0;i--)
        {
            if(file.getName().charAt(i)=='.')
            {
                return file.getName().substring(i+1,file.getName().length());
            }
        }

        return null;
    }
    /**
     * Sorts the given array in place by name, ignoring case, drops dot-prefixed entries, and
     * returns directories first, then files. Anything isFile rejects goes with the directories.
     * A null listing, of a folder that is gone or unreadable, gives no entries.
     */
    public static File[] sortFilesAndFolder(File[] files)
    {                int i=0;
        if (files == null)
            return new File[0];
        // Sorts the caller's array itself, not a copy.
        Arrays.sort(files,new NameComparator());

        ArrayList<File> directories=new ArrayList<>();
        // Indices of files, appended after all directories below so both groups keep the sorted
        // order.
        ArrayList<Integer> files_ind=new ArrayList<>();

        for(i=0;i< files.length;i++)
        {
            if(!files[i].getName().startsWith(".")){

                if(files[i].isFile())

                files_ind.add(i);

                else
                    directories.add(files[i]);

            }
        }


        for(i=0;i<files_ind.size();i++)
            directories.add(files[files_ind.get(i)]);

        files=directories.toArray(new File[directories.size()]);

        return files;
    }

    public static void showToast(String message) {
        Toast.makeText(currentContext, message, Toast.LENGTH_LONG).show();
    }


    public static void setCurrentContext(Context context) {
        currentContext = context;
    }

    public static Context getCurrentContext() {
        return currentContext;
    }
    public static void updateListView()
    {
        // Throws ClassCastException if the stored context is not a FileManager.
        FileManager fileManager=(FileManager) currentContext;
        fileManager.updateListView();
    }

    private static class NameComparator implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }

    /**
     * Lowercases the path and checks its ending against each group in turn, returning the first
     * matching category, or null if none match: "Song.MP3" gives AUDIOS.
     */
    public static String getFileKey(String path)
    {
        String type=null;
        if (path.toLowerCase().endsWith(".doc") || path.toLowerCase().endsWith(".docx") || path.toLowerCase().endsWith(".pdf") ||
                path.toLowerCase().endsWith(".ppt") || path.toLowerCase().endsWith(".pptx") || path.toLowerCase().endsWith(".xls") || path.toLowerCase().endsWith(".xlsx"))
        {
            type=StorageConstants.SEARCH_DOCUMENTS;
        }
        else if (path.toLowerCase().endsWith(".zip") || path.toLowerCase().endsWith(".rar"))
        {
            type=StorageConstants.SEARCH_COMPRESSED_FILES;
        }
        else if (path.toLowerCase().endsWith(".wav") || path.toLowerCase().endsWith(".mp3"))
        {
            type=StorageConstants.SEARCH_AUDIOS;
        }
        else if (path.toLowerCase().endsWith(".3gp") || path.toLowerCase().endsWith(".mpg") || path.toLowerCase().endsWith(".mpeg") || path.toLowerCase().endsWith(".flv")
                || path.toLowerCase().endsWith(".mp4") || path.toLowerCase().endsWith(".avi"))
            type=StorageConstants.SEARCH_VIDEOS;

        else if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif"))
            type=StorageConstants.SEARCH_PHOTOS;

        else if (path.toLowerCase().endsWith(".apk"))
            type = StorageConstants.SEARCH_APKS;

        return type;
    }

}
