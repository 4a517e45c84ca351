/*
 * Wraps a byte array through ByteArrayBase; the empty-payload override builds its bytes from a
 * string via StringBytes.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class dw extends ByteArrayBase {
    dw(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] createEmptyPayload() {
        return StringBytes.toBytes("");
    }
}
