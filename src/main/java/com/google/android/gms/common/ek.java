/*
 * Stores the given bytes through ByteArrayBase, and overrides b() to return a fixed literal
 * converted by StringBytes.toBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class ek extends ByteArrayBase {

    ek(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return StringBytes.toBytes("");
    }
}
