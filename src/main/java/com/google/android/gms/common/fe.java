/*
 * Passes the given byte array to ByteArrayBase and overrides its default bytes with a StringBytes
 * conversion of a literal.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class fe extends ByteArrayBase {
    fe(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return StringBytes.toBytes("");
    }
}
