/*
 * Wraps a byte array in ByteArrayBase and overrides b() to return the StringBytes encoding of a
 * fixed literal.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayBase;
import bytedata.StringBytes;

final class fg extends ByteArrayBase {
    fg(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return StringBytes.encode("");
    }
}
