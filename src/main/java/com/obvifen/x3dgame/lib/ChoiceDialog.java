package com.obvifen.x3dgame.lib;


/** Skeleton: compiles only; its behaviour is still to be written. */
public class ChoiceDialog {

	public static boolean resumeFromChoiceDialog = false;
}
