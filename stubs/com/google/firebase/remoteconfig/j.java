/*
 * Stand-in for the settings of Firebase Remote Config, which no registry serves, and their builder.
 */
package com.google.firebase.remoteconfig;

/**
 * Holds a developer-mode flag, set through builder a.
 */
public class j {

	final boolean developerMode;

	j(boolean developerMode) {
		this.developerMode = developerMode;
	}

	public static class a {

		private boolean developerMode;

		public a a(boolean developerMode) {
			this.developerMode = developerMode;
			return this;
		}

		public j a() {
			return new j(developerMode);
		}
	}
}
