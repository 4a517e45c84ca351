/*
 * A final byte-array holder built on ByteArrayBase, which is handed the constructor's bytes and
 * told what its default bytes are.
 */
package com.google.android.gms.common;

import data.ByteArrayBase;
import data.StringBytes;

final class dp extends ByteArrayBase {
    dp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        // StringBytes converts the literal here each time the base class asks for defaults.
        return StringBytes.toBytes("");
    }
}
