/*
 * Passes the given byte array to c.bc, and overrides b() to return c.a.a of a fixed string
 * literal.
 */
package com.google.android.gms.common;

final class en extends c.bc {
    en(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return c.a.a("");
    }
}
