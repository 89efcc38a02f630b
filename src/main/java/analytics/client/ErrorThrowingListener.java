/*
 * Download listener that ignores every status except FAILED, which it turns into a
 * RuntimeException carrying the request's error message, so failures escape Downloader.run.
 */
package analytics.client;

import net.zendezo.DownloadRequest;
import net.zendezo.DownloadListener;
import net.zendezo.DownloadStatus;

class ErrorThrowingListener implements DownloadListener {
    ErrorThrowingListener(ApiClient apiClient) {

    }

    @Override
    public void onStatusChanged(DownloadRequest downloadRequest, DownloadStatus status) {
        if(DownloadStatus.FAILED.equals(status)) {
            throw new RuntimeException(downloadRequest.errorMessage);
        }
    }

}
