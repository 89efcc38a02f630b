/*
 * Status values passed to DownloadListener, told apart only by code. equals compares codes, so a
 * fresh DownloadStatus(2) equals FAILED. Progress fields are filled through update, which mutates
 * and returns the same object.
 */
package net.zendezo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DownloadStatus implements Serializable, Cloneable {

    /**
     * The shared constants are used for their codes; Downloader builds new instances from those
     * codes instead of passing the constants themselves.
     */
    public static final DownloadStatus STARTED = new DownloadStatus(0);

    public static final DownloadStatus COMPLETED = new DownloadStatus(1);

    public static final DownloadStatus FAILED = new DownloadStatus(2);

    public static final DownloadStatus PROGRESS = new DownloadStatus(3);

    public static final DownloadStatus CANCELLED = new DownloadStatus(4);

    public static final DownloadStatus CHECKSUM_MISMATCH = new DownloadStatus(5);

    public int code;

    public int progress;

    public long totalSize;

    public long speed;
    public long bytes;

    public DownloadStatus(int code, long totalSize) {
        this.code = code;
        this.totalSize = totalSize;
    }

    public DownloadStatus(int code) {
        this.code = code;
    }

    /**
     * Returning this lets one progress object be updated and passed on in a single expression.
     */
    public DownloadStatus update(int progress, long speed, long bytes) {
        this.progress = progress;
        this.speed = speed;
        this.bytes = bytes;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadStatus && ((DownloadStatus) o).code == code;
    }
}
