/*
 * Forwards its byte array to c.bc and answers b() with whatever c.a.a returns for an empty string.
 */
package com.google.android.gms.common;

final class ey extends c.bc {

  ey(byte[] cargo) { super(cargo); }

  @Override protected byte[] b() { return c.a.a(""); }
}
