package com.google.android.gms.common;

import encoding.ByteArrayBase;
import encoding.StringBytes;

final class fb extends ByteArrayBase {
    fb(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return StringBytes.toBytes("");
    }
}
