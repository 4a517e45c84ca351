/*
 * Stores a byte array through ByteArrayBase and overrides b() to return the output of
 * StringBytes.toBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class gp extends ByteArrayBase {
    gp(byte[] _data) {
        super(_data);
    }

    @Override
    protected byte[] b() {
        return StringBytes.toBytes("");
    }
}
