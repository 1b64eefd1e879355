package com.selsavia.lebanon.generalsecurity;

// Permission constant used for GCM push messages
	public final class Manifest {
		/**
		 * Follows the "<package>.permission.C2D_MESSAGE" form used for the app's GCM message
		 * permission.
		 */
		public static final class permission {
		      public static final String C2D_MESSAGE = "com.selsavia.lebanon.generalsecurity.permission.C2D_MESSAGE";
		}
	}
