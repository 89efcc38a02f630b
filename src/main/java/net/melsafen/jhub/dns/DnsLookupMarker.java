/*
 * Declares an empty public class with no fields or methods.
 */
package net.melsafen.jhub.dns;

public class DnsLookupMarker {
}
