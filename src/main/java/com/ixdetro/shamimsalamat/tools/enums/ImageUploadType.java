/*
 * Two image sources: taking a new capture or picking from the gallery.
 */
package com.ixdetro.shamimsalamat.tools.enums;

public enum ImageUploadType {
    Capture,
    Gallery
}
