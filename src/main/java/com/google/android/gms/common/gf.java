package com.google.android.gms.common;

final class gf extends c.bc {
    gf(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a.a("");
    }
}
