/*
 * Passes a byte array to ByteArrayBase unchanged and supplies the empty payload by converting a
 * string with StringBytes.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class dy extends ByteArrayBase {
    dy(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] createEmptyPayload() {
        return StringBytes.toBytes("");
    }
}
