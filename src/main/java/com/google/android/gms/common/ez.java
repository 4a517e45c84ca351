/*
 * Passes its byte array to c.bc and overrides b() to return c.a.a's result for an empty string.
 */
package com.google.android.gms.common;

final class ez extends c.bc {

  ez(byte[] cargo) { super(cargo); }

  @Override protected byte[] b() { return c.a.a(""); }
}
