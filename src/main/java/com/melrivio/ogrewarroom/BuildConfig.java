package com.melrivio.ogrewarroom;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
