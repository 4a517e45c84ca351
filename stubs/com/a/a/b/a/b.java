// Thin name for Universal Image Loader's FailReason.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }
}
