package com.melnelix.englishxiu.utils;

/**
 * The dub folders under the names DubActivity imports; the same values as AppUtils.
 */
public final class PathConstants {
    public static final String DRAFTS_DIR = AppUtils.DRAFTS_DIR;
    public static final String DUB_FILE_DIR = AppUtils.DUB_FILE_DIR;

    private PathConstants() {
    }
}
