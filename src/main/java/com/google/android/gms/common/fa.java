package com.google.android.gms.common;

import encoding.ByteArrayBase;
import encoding.StringBytes;

final class fa extends ByteArrayBase {
    fa(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return StringBytes.toBytes("");
    }
}
