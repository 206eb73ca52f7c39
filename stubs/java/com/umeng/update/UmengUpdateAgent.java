/*
 * Stand-in for the update service's agent: no update server is reached; update only reports the
 * package it was asked to check.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
		System.out.println("[UmengUpdateAgent] update check for " + context.getPackageName());
	}
}
