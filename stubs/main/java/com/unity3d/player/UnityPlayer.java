/*
 * Stand-in for Unity's UnityPlayer: the Unity engine is not part of this project, so each message
 * the shell sends to the game's scripts is printed as one line on standard output:
 *   UnitySendMessage <object>.<method> <message>
 */
package com.unity3d.player;

public class UnityPlayer {

	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println("UnitySendMessage " + obj + "." + method + " " + msg);
	}
}
