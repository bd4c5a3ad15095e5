// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the raw answer of a graph request.
package com.facebook;

public class GraphResponse
{
	private final String mRawResponse;

	public GraphResponse(String rawResponse)
	{
		mRawResponse = rawResponse;
	}

	public String getRawResponse()
	{
		return mRawResponse;
	}
}
