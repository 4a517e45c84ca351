/*
 * Passes the given array to ByteArrayBase and answers b() with a fixed string encoded through
 * StringBytes.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayBase;
import bytedata.StringBytes;

final class fl extends ByteArrayBase {
    fl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return StringBytes.encode("");
    }
}
