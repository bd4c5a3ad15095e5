// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share;

public interface Sharer
{
	final class Result
	{
	}
}
