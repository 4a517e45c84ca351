/*
 * Passes its constructor's byte array to ByteArrayBase; getBytes yields StringBytes.toBytes
 * applied to an empty string.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class q extends ByteArrayBase {
    q(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return StringBytes.toBytes("");
    }
}
