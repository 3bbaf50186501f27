/*
 * Holds the browser's navigation and selection state. This is a stack of opened folder paths, the
 * entries of the current folder, and two path lists: one for the current selection and one for
 * data queued for copy. Getters return the live collections and setters replace them, so callers
 * share and change the same objects. The static index chooses which entry of a given list to open.
 */
package com.sellatro.filemanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class Directories {

    public static int currentOpenFolderNumber;
    ArrayList<String> currentOpenFolderSubDirectories = new ArrayList<>();
    Stack<String> openFoldersStack = new Stack<>();
    ArrayList<String> selectedData = new ArrayList<>();
    ArrayList<String> selectedDataForCopy = new ArrayList<>();

    public Stack<String> getOpenDirectoryStack() {
        return openFoldersStack;
    }

    public ArrayList<String> getSelectedDataForCopy() {
        return selectedDataForCopy;
    }

    public void setSelectedDataForCopy(ArrayList<String> selectedDataForCopy) {
        this.selectedDataForCopy = selectedDataForCopy;
    }


    public ArrayList<String> getCurrentOpenFolderSubDirectories() {
        return currentOpenFolderSubDirectories;
    }

    public void setCurrentOpenFolderSubDirectories(ArrayList<String>
                                                           currentOpenFolderSubDirectories) {
        this.currentOpenFolderSubDirectories = currentOpenFolderSubDirectories;
    }

    /**
     * Takes a raw Stack, so element types are not checked when it is stored.
     */
    public void setOpenFoldersStack(Stack openFoldersStack) {
        this.openFoldersStack = openFoldersStack;
    }

    public ArrayList<String> getSelectedData() {
        return selectedData;
    }

    public void setSelectedData(ArrayList<String> selectedData) {
        this.selectedData = selectedData;
    }

    /**
     * Lists the entry at the static index when it is a folder and returns null when it is a file.
     * listFiles can itself return null for a folder it cannot read, and an index past the end of
     * the list throws.
     */
    public File[] getSubDirectoriesOfParent(ArrayList<File> allDirectories) {


        if (allDirectories.get(currentOpenFolderNumber).isDirectory()) {


            return allDirectories.get(currentOpenFolderNumber).listFiles();

        }

        return null;

    }


}
