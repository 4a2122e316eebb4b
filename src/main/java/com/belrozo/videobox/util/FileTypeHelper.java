/*
 * Tells whether an engine file type code is a picture, by checking that it falls between 1 and 4.
 */
package com.belrozo.videobox.util;

/**
 * Facts about the engine's file type codes: 1 JPEG, 2 GIF, 3 PNG, 4 BMP; other codes are not
 * pictures.
 */
public final class FileTypeHelper {
    private FileTypeHelper() {
    }

    public static boolean isImage(int fileType) {
        return fileType >= 1 && fileType <= 4;
    }
}
