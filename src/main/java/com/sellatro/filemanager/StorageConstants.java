/*
 * String constants: keys for storage kinds, a search-type key with its category values (which
 * getFileKey returns), and folder paths relative to a storage root, joined with File.separator.
 */
package com.sellatro.filemanager;

import java.io.File;

public class StorageConstants {

    public static final String DEVICE_STORAGE = "DEVICE_STORAGE";
    public static final String SD_CARD = "SD_CARD";
    public static final String USB_DRIVE = "USB_DRIVE";

    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static final String SEARCH_DOCUMENTS = "DOCUMENTS";
    public static final String SEARCH_AUDIOS = "AUDIOS";
    public static final String SEARCH_VIDEOS = "VIDEOS";
    public static final String SEARCH_PHOTOS = "PHOTOS";
    public static final String SEARCH_APKS = "APKS";
    public static final String SEARCH_COMPRESSED_FILES = "COMPRESSED_FILES";
    public static final String SEARCH_WHATS_APP="WA_IMAGES";
    public static final String SEARCH_FACEBOOK="FB_IMAGES";
    public static final String SEARCH_SCREENSHOTS="SCREENSHOTS";



    /**
     * These have no leading separator, so they append directly to a root ending in "/", such as
     * those getStorageDirectories returns.
     */
    public static final String WHATSAPP_FOLDER= "WhatsApp"+ File.separator+"Media"+File.separator+"WhatsApp Images";

    public static final String FACEBOOK_FOLDER= "DCIM"+ File.separator+"Facebook";
    public static final String SCREENSHOT_DIRECTORY_1="Pictures"+File.separator+"Screenshots";

    public static final String SCREENSHOT_DIRECTORY_2="DCIM"+File.separator+"Screenshots";

}
