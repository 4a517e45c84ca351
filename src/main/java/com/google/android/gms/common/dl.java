/*
 * Passes a byte array to ByteArrayBase and supplies the bytes its getEmptyBytes hook returns.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class dl extends ByteArrayBase {
    dl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getEmptyBytes() {
        return StringBytes.toBytes("");
    }
}
