package com.vellaza.baselib.util;

/**
 * The content types shown as downloadable files (images go to the image strips instead).
 */
public class FileTypes {
    /**
     * Each Office format is listed twice, as its older binary type and its OpenXML type, so both
     * generations of a file count.
     */
    public static final String[] allowedTypes = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "text/csv"
    };
}
