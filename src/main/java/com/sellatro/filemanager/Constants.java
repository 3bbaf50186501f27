/*
 * String and number constants shared across the app, such as the extra name under which the
 * selection dialog returns its checked tags, the category names and a request code. Callers should
 * use the constants rather than the literal text, since some values differ from their names, for
 * example the selected-items key.
 */
package com.sellatro.filemanager;

public class Constants {


    public static final String SELECTED_ITEMS = "SELECT_ITEMS";
    public static final String VIDEO = "VIDEO";

    public static final String AUDIO = "AUDIO";
    public static final String COMPRESSED = "COMPRESSED";
    public static final String DIRECTORIES = "DIRECTORIES";
    public static final String PICTURES = "PICTURES";
    public static final String TEXT_FILES = "TEXT FILES";
    public static final int SELECTION_ACTIVITY = 100;
    public static final String SETTINGS = "MY_SETTINGS";
    public static final String REMIND_IGNORE = "IGNORE";
    public static final String IS_ADS_REMOVED = "ADS";

}
