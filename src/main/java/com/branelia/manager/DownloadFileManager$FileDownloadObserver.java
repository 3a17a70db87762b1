/*
 * Callback telling whether the download of a url succeeded.
 */
package com.branelia.manager;

public interface DownloadFileManager$FileDownloadObserver {
    void onResult(boolean success, String url);
}
