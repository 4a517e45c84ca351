/*
 * Wraps a byte array in ByteArrayBase and returns, from b(), the bytes StringBytes makes from a
 * fixed literal.
 */
package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.StringBytes;

final class u extends ByteArrayBase {
    u(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return StringBytes.toBytes("");
    }
}
