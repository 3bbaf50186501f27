package com.sellatro.filemanager;

import java.io.File;

/**
 * Lists, as Search does, every file of one search type (AUDIOS, VIDEOS, PHOTOS, DOCUMENTS, APKS,
 * COMPRESSED_FILES) on the device storage and the SD card, leaving out hidden folders as
 * FilesCounter does. The WhatsApp, Facebook and Screenshots views have their folder open, and
 * list that folder's files again.
 */
public class FilteredSearch extends Search {

    private File sdCard;
    private boolean appFolder;

    public FilteredSearch(File sdCard, File deviceRoot, Directories directories,
                          CustomListView listView, String searchType) {
        super(directories.getOpenDirectoryStack().isEmpty() ? deviceRoot
                : new File(directories.getOpenDirectoryStack().peek()), directories, listView, searchType);
        this.sdCard = sdCard;
        appFolder = !directories.getOpenDirectoryStack().isEmpty();
        // the rows are listed anew, and the paths with them
        directories.getCurrentOpenFolderSubDirectories().clear();
    }

    @Override
    protected Void doInBackground(Void... params) {
        super.doInBackground(params);
        if (sdCard != null && !appFolder)
            searchDirectory(sdCard, searchString);
        return null;
    }

    @Override
    void searchDirectory(File directory, String searchType) {
        if (!directory.getName().startsWith("."))
            super.searchDirectory(directory, searchType);
    }

    @Override
    boolean matches(File file, String searchType) {
        return file.isFile() && !file.getName().startsWith(".")
                && (appFolder || searchType.equals(UtilitiesFunctions.getFileKey(file.getName())));
    }
}
