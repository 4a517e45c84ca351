/*
 * Passes a byte array to ByteArrayBase and supplies the bytes its getEmptyBytes hook returns.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class dm extends ByteArrayBase {
    dm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getEmptyBytes() {
        return StringBytes.toBytes("");
    }
}
