// Stand-in for the Adjust SDK (an ad-attribution service, not rebuilt).
package com.adjust.sdk;

public enum LogLevel
{
	VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
}
