/*
 * Passes the byte array given by the caller to ByteArrayBase unchanged.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class cq extends ByteArrayBase {
    cq(byte[] bytes) {
        super(bytes);
    }

    /**
     * The default bytes are built by StringBytes from a string literal.
     */
    @Override
    protected byte[] getDefaultBytes() {
        return StringBytes.toBytes("");
    }
}
