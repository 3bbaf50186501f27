/*
 * Callback that StartCopy invokes from onPostExecute, passing "Complete", when copying ends.
 */
package com.sellatro.filemanager;

public interface WorkerNotifications {
    void dataTransferFinished(String statusMessage);
}
