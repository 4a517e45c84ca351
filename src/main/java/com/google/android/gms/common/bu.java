/*
 * Hands its bytes to c.bc; b() always returns c.a.a on a constant literal.
 */
package com.google.android.gms.common;

final class bu extends c.bc
{
	bu(byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected byte[] b()
	{
		return c.a.a("");
	}
}
