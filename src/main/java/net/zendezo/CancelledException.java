/*
 * Unchecked marker that Downloader.run rethrows, instead of reporting it, during synchronous runs.
 */
package net.zendezo;

@SuppressWarnings("serial")
public class CancelledException extends RuntimeException {
}
