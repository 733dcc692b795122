/*
 * Lazily created singleton whose constructor calls updateConfig; updateConfig and onScreenOn have
 * empty bodies, so neither has any effect.
 */
package com.meldetro.precepts.manager;

public class LauncherToastManagerServer {
	
	private static LauncherToastManagerServer mInstance = null;
	
	private LauncherToastManagerServer() {
		updateConfig();
	}
	
	public static LauncherToastManagerServer getmInstance() {
		if (mInstance == null) {
			mInstance = new LauncherToastManagerServer();
		}
		
		return mInstance;
	}
	
	private void updateConfig() {
	}
	
	
	public static void onScreenOn() {
	}
}
