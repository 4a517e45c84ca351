/*
 * Wraps a byte array through c.bc's constructor and overrides b() to return c.a.a applied to an
 * empty string.
 */
package com.google.android.gms.common;

final class ex extends c.bc {

  ex(byte[] cargo) { super(cargo); }

  @Override protected byte[] b() { return c.a.a(""); }
}
