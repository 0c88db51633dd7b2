package com.rzy.photo.provider.config;

/**
 * Kinds of media a picker may offer.
 */
public final class MimeType {

    private static final int ALL = 0;

    /** Every kind; the picker lists the device's pictures. */
    public static int ofAll() {
        return ALL;
    }
}
