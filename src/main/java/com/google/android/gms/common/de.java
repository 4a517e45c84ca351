/*
 * Subclass of c.bc that passes its byte array to the superclass constructor and overrides b() with
 * a fixed literal.
 */
package com.google.android.gms.common;

 final class de extends c.bc {

    de(byte[] bytes) {

        super(bytes);
    }

    @Override
    protected byte[] b() {

        return c.a.a("");
    }

}
