/*
 * Forwards its byte array to the ByteArrayBase constructor and supplies default bytes by
 * converting a string literal with StringBytes.toBytes.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class cp extends ByteArrayBase {
    cp(byte[] source) {
        super(source);
    }

    @Override
    protected byte[] defaultBytes() {
        return StringBytes.toBytes("");
    }
}
