/*
 * Gives ByteArrayBase the supplied byte array and overrides getBytes to convert an empty string
 * through StringBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class t extends ByteArrayBase {
    t(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return StringBytes.toBytes("");
    }
}
