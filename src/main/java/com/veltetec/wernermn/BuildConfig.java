package com.veltetec.wernermn;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
