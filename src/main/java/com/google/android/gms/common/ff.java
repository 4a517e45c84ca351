/*
 * Forwards a byte array to ByteArrayBase; its default bytes come from converting a string literal
 * with StringBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class ff extends ByteArrayBase {
    ff(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return StringBytes.toBytes("");
    }
}
