/*
 * Passes its bytes up to c.bc and overrides b() with a fixed c.a.a result.
 */
package com.google.android.gms.common;

final class bt extends c.bc
{
	bt(byte[] bytes)
	{
		super(bytes);
	}

	@Override
	protected byte[] b()
	{
		return c.a.a("");
	}
}
