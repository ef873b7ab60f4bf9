/*
 * Routes calls between script code and Java through one lazily created instance. Handlers live in
 * two maps, one keyed by integer and one by string; CallPlatformFunc and CallPlatformStringFunc
 * look a handler up, run it on the caller's thread, and return "" when the key has none. Replies
 * go the other way: a callback identifier and data are wrapped in JSON and sent to
 * GameMain.CallScriptFunc with UnitySendMessage.
 */
package com.obvifen.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceManager {
	private static PlatformInterfaceManager m_instance = null;
	private HashMap<Integer, PlatformInterface> m_platformfuncMap = null;
	private HashMap<String, PlatformInterfaceString> m_platformfuncMapString = null;

	private PlatformInterfaceManager() {
		this.m_platformfuncMap = new HashMap<Integer, PlatformInterface>();
		this.m_platformfuncMapString = new HashMap<String, PlatformInterfaceString>();
		
	}

	/**
	 * synchronized makes concurrent first calls share one instance; the maps are plain HashMaps
	 * with no locking of their own.
	 */
	public static synchronized PlatformInterfaceManager Instance() {
		if (m_instance == null) {
			m_instance = new PlatformInterfaceManager();
		}
		return m_instance;
	}

	// when platform interface was called, it will callback the real platform
	// function
	public void RegistPlatformFunc(int key, PlatformInterface func) {
		// Registering an existing key replaces its handler.
		this.m_platformfuncMap.put(key, func);
	}

	public void UnregistPlatformFunc(int key) {
		this.m_platformfuncMap.remove(key);
	}

	public String CallPlatformFunc(int key, String data, int callback) {
		PlatformInterface func = this.m_platformfuncMap.get(key);
		if (func != null) {
			return func.PlatformFunc(data, callback);
		} else {
			// "" means no handler is registered; a registered handler may itself return null, so
			// callers can receive either value.
			return "";
		}
	}

	// call lua callback function
	public void CallScriptFunc(int callback, String data) {
		JSONObject obj = new JSONObject();
		try {
			// The handle goes in as a JSON number, while CallScriptStringFunc puts a string; both
			// reach the same Unity method. A null data leaves the data key out.
			obj.put("callback", callback);
			obj.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void RegistPlatformStringFunc(String key, PlatformInterfaceString func) {
		this.m_platformfuncMapString.put(key, func);
	}

	public void UnregistPlatformStringFunc(String key) {
		this.m_platformfuncMapString.remove(key);
	}

	public String CallPlatformStringFunc(String key, String data, String callback) {
		PlatformInterfaceString func = this.m_platformfuncMapString.get(key);
		if (func != null) {
			return func.PlatformFunc(data, callback);
		} else {
			return "";
		}
	}

	public void CallScriptStringFunc(String callback, String data) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("callback", callback);
			obj.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
