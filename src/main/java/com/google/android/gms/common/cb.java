/*
 * Forwards its bytes to c.bc and makes b() return c.a.a of a fixed literal.
 */
package com.google.android.gms.common;

final class cb extends c.bc
{
	cb(byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected byte[] b()
	{
		return c.a.a("");
	}
}
