package com.google.android.gms.common;

import encoding.ByteArrayBase;
import encoding.StringBytes;

final class f extends ByteArrayBase {
    f(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return StringBytes.toBytes("");
    }
}
