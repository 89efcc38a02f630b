package analytics.client;

import sdk.net.analytics.http.ApiRequest;
import sdk.net.analytics.http.ApiRequestListener;
import sdk.net.analytics.http.ApiRequestStatus;

/**
 * Turns a FAILED status into a RuntimeException carrying the request error message, so the
 * runner's execute call aborts.
 */
class ErrorThrowingListener implements ApiRequestListener {
    ErrorThrowingListener(ApiClient apiClient) {

    }

    @Override
    public void onStatusChanged(ApiRequest downloadRequest, ApiRequestStatus status) {
        if(ApiRequestStatus.FAILED.equals(status)) {
            throw new RuntimeException(downloadRequest.errorMessage);
        }
    }

}
