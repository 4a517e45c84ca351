/*
 * Hands a byte array to ByteArrayBase and supplies its default bytes by converting a string
 * literal through StringBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.StringBytes;

final class fc extends ByteArrayBase {
    fc(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return StringBytes.toBytes("");
    }
}
