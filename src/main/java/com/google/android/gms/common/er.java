/*
 * Wraps a byte array via ByteArrayBase, supplying default bytes converted from a string constant.
 */
package com.google.android.gms.common;

import encoding.ByteArrayBase;
import encoding.StringBytes;

final class er extends ByteArrayBase {
    er(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return StringBytes.toBytes("");
    }
}
