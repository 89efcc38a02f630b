/*
 * Callback that receives each status change reported for a download request.
 */
package net.zendezo;

public interface DownloadListener {

    public void onStatusChanged(DownloadRequest downloadRequest,
            DownloadStatus downloadStatus);

}
