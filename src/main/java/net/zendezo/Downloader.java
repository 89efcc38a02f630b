/*
 * Runs one download. It opens a stream from the subclass and copies it into the request's output
 * stream while reporting progress. It then reports a final status chosen by cancellation,
 * compression and length checks. start runs the work on the calling thread, and only when not
 * already running. Subclasses supply openStream, release and onCancelled. Any Throwable is stored
 * in request.error and reported as FAILED, except a CancelledException in synchronous mode, which
 * is rethrown.
 */
package net.zendezo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import net.melsafen.jhub.CharkhoneSdkApp;

public abstract class Downloader implements Runnable {

    protected DownloadRequest request;
    protected DownloadListener listener;
    /**
     * volatile, so a cancel or running change made on another thread is seen by the copy loop.
     */
    protected volatile boolean cancelled;
    protected volatile boolean synchronous;
    protected volatile boolean running = false;

    public Downloader(DownloadRequest request, DownloadListener listener) {
        super();
        this.request = request;
        this.listener = listener;
    }

    protected abstract InputStream openStream(DownloadRequest request);

    /**
     * A call while a run is in progress does nothing; setting synchronous lets a
     * CancelledException reach the caller.
     */
    public void start() {
        if (!running) {
            synchronous = true;
            running = true;
            cancelled = false;
            run();
        }
    }

    protected abstract void release();

    protected abstract void onCancelled();

    /**
     * Passes when there is no file, no expected checksum, or the file cannot be read because
     * computeCrc returned null; it fails only on an actual mismatch.
     */
    protected boolean verifyChecksum() {
        if (request.file != null && request.checksum != 0) {
            Long checksum = computeCrc(request.file);
            if (checksum != null && checksum != request.checksum) {
                return false;
            }
        }
        return true;
    }

    private Long computeCrc(File file) {
        // try-with-resources closes the file on every path; any read error yields null.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            CRC32 crc = new CRC32();
            byte[] buffer = new byte[10240]; // Adjust if you want
            int bytesRead;
            while (-1 != (bytesRead = inputStream.read(buffer, 0, 10240))) {
                crc.update(buffer, 0, bytesRead);
            }
            return crc.getValue();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stops early on cancellation or thread interruption and decodes with the platform default
     * charset.
     */
    protected String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len;
        byte[] buf = new byte[1024];
        while (!cancelled && (len = inputStream.read(buf)) != -1) {
            Thread.yield();
            if (Thread.currentThread().isInterrupted()) {
                cancelled = true;
                break;
            }
            outputStream.write(buf, 0, len);
        }
        return new String(outputStream.toByteArray());
    }

    @Override
    public void run() {
        // STARTED is reported outside the try, so a listener throwing here propagates straight out
        // of run.
        this.listener.onStatusChanged(request, new DownloadStatus(
                DownloadStatus.STARTED.code));
        InputStream in = null;
        try {
            try {
                in = openStream(request);
                // When the caller gave no output stream, the body is kept in memory in a new
                // buffer.
                if (request.outputStream == null) {
                    request.outputStream = new ByteArrayOutputStream();
                }
                if (in != null) {
                    int bufferSize = 10240;
                    byte[] buf = new byte[bufferSize];
                    int len;
                    // On a resume, counting starts at the offset so percentages cover the whole
                    // file.
                    long totalRead = request.offset == -1 ? 0 : request.offset;
                    long speedLog = 0;
                    // Times are whole seconds since the epoch.
                    long startTime = System.currentTimeMillis() / 1000;
                    long currentTime;
                    // One status object is reused for every progress report, so a listener that
                    // keeps it sees later values.
                    DownloadStatus progressStatus = new DownloadStatus(
                            DownloadStatus.PROGRESS.code, request.contentLength);
                    int chunkCount = 0;
                    while (!cancelled && (len = in.read(buf)) != -1) {
                        Thread.yield();
                        if (Thread.currentThread().isInterrupted()) { // cancel
                            cancelled = true;
                            break;
                        }
                        totalRead += len;
                        speedLog += len;
                        request.outputStream.write(buf, 0, len);
                        currentTime = System.currentTimeMillis() / 1000;
                        // With contentLength 2000 and totalRead 500, progress is 25. Speed divides
                        // bytes by elapsed seconds plus one, avoiding division by zero in the
                        // first second: 30000 bytes after 2 seconds gives 10000.
                        if (request.contentLength > 0) {
                            this.listener
                                    .onStatusChanged(
                                            request,
                                            progressStatus.update(
                                                    (int) ((totalRead * 100) / request.contentLength),
                                                    speedLog
                                                            / (currentTime
                                                                    - startTime + 1),
                                                    totalRead));
                        } else {
                            // With unknown length, progress cycles through 0 to 98, one step per
                            // chunk, as an activity indicator.
                            this.listener.onStatusChanged(request, progressStatus.update(
                                    (chunkCount++) % 99,
                                    speedLog / (currentTime - startTime + 1),
                                    totalRead));
                        }

                    }
                    // A cancelled download calls onCancelled and reports CANCELLED without
                    // flushing or closing the output stream.
                    if (cancelled) { // check if cancelled
                        onCancelled();
                        this.listener.onStatusChanged(request, new DownloadStatus(
                                DownloadStatus.CANCELLED.code));
                    } else {
                        // Closing here also closes a stream supplied by the caller.
                        request.outputStream.flush();
                        request.outputStream.close();
                        // Compressed bodies go to the checksum check, since decoded bytes can't
                        // match Content-Length. Uncompressed bodies of length exactly -1 complete
                        // unchecked; other non-positive lengths are checksummed. With a known
                        // length, matching counts are checksummed, extra bytes give
                        // CHECKSUM_MISMATCH and fewer give FAILED: 800 of 1000 bytes fails.
                        if (request.gzipAccepted || request.contentLength <= 0) {
                            if (request.gzipAccepted
                                    || request.contentLength != -1) {
                                if (!verifyChecksum()) {
                                    this.listener.onStatusChanged(request,
                                            new DownloadStatus(
                                                    DownloadStatus.CHECKSUM_MISMATCH.code));
                                } else {
                                    this.listener.onStatusChanged(request,
                                            new DownloadStatus(
                                                    DownloadStatus.COMPLETED.code));
                                }
                            } else {
                                this.listener.onStatusChanged(request,
                                        new DownloadStatus(
                                                DownloadStatus.COMPLETED.code));
                            }
                        } else if (totalRead == request.contentLength) { // check for
                                                                         // loss
                            if (!verifyChecksum()) {
                                this.listener.onStatusChanged(request,
                                        new DownloadStatus(
                                                DownloadStatus.CHECKSUM_MISMATCH.code));
                            } else {
                                this.listener.onStatusChanged(request,
                                        new DownloadStatus(
                                                DownloadStatus.COMPLETED.code));
                            }
                        } else if (totalRead > request.contentLength) {
                            this.listener.onStatusChanged(request,
                                    new DownloadStatus(
                                            DownloadStatus.CHECKSUM_MISMATCH.code));
                        } else if (totalRead < request.contentLength) {
                            this.listener.onStatusChanged(request,
                                    new DownloadStatus(DownloadStatus.FAILED.code));
                        }
                    }
                } else {
                    // A null stream, which HttpDownloader returns for a non-200 status, is
                    // reported as FAILED.
                    this.listener.onStatusChanged(request, new DownloadStatus(
                            DownloadStatus.FAILED.code));
                }
            } finally {
                // The finally block closes the input, releases the connection and clears running
                // even when an exception is on its way out.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                release();
                running = false;
            }
        } catch (Throwable e) {
            // Stored before anything else so callers such as ApiClient can examine the cause after
            // start returns or throws.
            request.error = e;
            if (synchronous && e instanceof CancelledException)
                throw (RuntimeException) e;

            Log.e(CharkhoneSdkApp.TAG, "#Downloader Unable to Download ", e);
            // This report is outside any try, so a listener that throws here, like
            // ErrorThrowingListener, ends run with that exception.
            this.listener.onStatusChanged(request, new DownloadStatus(
                    DownloadStatus.FAILED.code));
        }

    }

}
