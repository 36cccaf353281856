/*
 * Subclasses the androidx FileProvider without changes, giving the app its own provider class.
 */
package com.welviria.share.provider;

public class FileProvider extends androidx.core.content.FileProvider {
}
