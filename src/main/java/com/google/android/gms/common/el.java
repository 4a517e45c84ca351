/*
 * Passes the given bytes to ByteArrayBase, and overrides b() to return StringBytes.toBytes applied
 * to a fixed string literal.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class el extends ByteArrayBase {

    el(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return StringBytes.toBytes("");
    }
}
