/*
 * Handler looked up by string key: it takes request data and a callback identifier, and returns a
 * result string.
 */
package com.obvifen.x3dgame.lib;

public interface PlatformInterfaceString {
	public String PlatformFunc(String data, String callback);
}
