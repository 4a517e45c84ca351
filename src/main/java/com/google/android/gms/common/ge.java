package com.google.android.gms.common;

final class ge extends c.bc {
    ge(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a.a("");
    }
}
