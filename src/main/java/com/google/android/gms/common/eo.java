/*
 * Passes its byte array to c.bc, and b() returns c.a.a applied to a constant string literal.
 */
package com.google.android.gms.common;

final class eo extends c.bc {
    eo(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return c.a.a("");
    }
}
