package com.obvifen.x3dgame.lib;

/**
 * Handler for int keys. Its return value is passed back unchanged by CallPlatformFunc.
 */
public interface PlatformInterface {
	public String PlatformFunc(String data, int callback);
}
