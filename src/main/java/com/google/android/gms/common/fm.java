/*
 * Hands the given bytes to ByteArrayBase; b() returns a fixed literal string encoded by
 * StringBytes each call.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayBase;
import bytedata.StringBytes;

final class fm extends ByteArrayBase {
    fm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return StringBytes.encode("");
    }
}
