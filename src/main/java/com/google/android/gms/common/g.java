package com.google.android.gms.common;

final class g extends c.bc {
    g(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a.a("");
    }
}
