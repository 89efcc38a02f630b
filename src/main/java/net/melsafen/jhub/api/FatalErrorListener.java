/*
 * Watches a download's status and turns a FAILED status into a RuntimeException that carries the
 * request's error message; all other statuses are ignored.
 */
package net.melsafen.jhub.api;

import net.zendezo.DownloadListener;
import net.zendezo.DownloadRequest;
import net.zendezo.DownloadStatus;

class FatalErrorListener implements DownloadListener {

    final JsonService jsonService;

    FatalErrorListener(JsonService jsonService) {
        this.jsonService = jsonService;
    }

    @Override
    public void onStatusChanged(DownloadRequest downloadItem,
            DownloadStatus status) {
        if (DownloadStatus.FAILED.equals(status)) {
            throw new RuntimeException(downloadItem.errorMessage);
        }

    }

}
