/*
 * Wraps a byte array through ByteArrayBase and overrides only its empty-payload hook with a
 * string-derived value.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.StringBytes;

final class dv extends ByteArrayBase {
    dv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] createEmptyPayload() {
        return StringBytes.toBytes("");
    }
}
