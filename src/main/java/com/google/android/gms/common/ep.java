/*
 * Hands the byte array to c.bc; b() yields c.a.a called with a fixed string literal.
 */
package com.google.android.gms.common;

final class ep extends c.bc {
    ep(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return c.a.a("");
    }
}
