/*
 * A final ByteArrayBase subclass that passes constructor bytes upward and overrides the default
 * bytes with its own.
 */
package com.google.android.gms.common;

import data.ByteArrayBase;
import data.StringBytes;

final class du extends ByteArrayBase {
    du(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        // Each request for defaults runs StringBytes on this string literal again.
        return StringBytes.toBytes("");
    }
}
