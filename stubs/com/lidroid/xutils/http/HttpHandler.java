// Replacement for xUtils' HttpHandler: the running request, which the caller may cancel.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
