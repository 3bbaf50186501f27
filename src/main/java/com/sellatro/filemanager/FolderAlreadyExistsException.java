package com.sellatro.filemanager;

/**
 * Thrown by CreateFolderDialog when the folder's name is taken; the message is shown to the user.
 */
public class FolderAlreadyExistsException extends Exception {

    public FolderAlreadyExistsException(String message) {
        super(message);
    }
}
