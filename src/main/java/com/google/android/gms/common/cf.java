/*
 * Hands a byte array to ByteArrayBase and overrides b() to return StringBytes.toBytes of a fixed
 * literal.
 */
package com.google.android.gms.common;

import encoding.ByteArrayBase;
import encoding.StringBytes;

final class cf extends ByteArrayBase
{
  cf(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected final byte[] b()
  {
    return StringBytes.toBytes("");
  }
}
