/*
 * Declares an empty package-private class with no members or behavior.
 */
package analytics.client;

class Placeholder {}
