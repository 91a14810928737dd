/*
 * Maps sync type codes 10, 20 and 30 to durations 3, 2 and 1 and to the names NANO, LOW_PROFILE
 * and FULL; any other code gives 0 and "ERROR".
 */
package app.sync;

public final class SyncProfileMapper {
	public static final SyncProfileMapper INSTANCE = new SyncProfileMapper();

	public final long profileDuration(int syncType) {
		switch (syncType) {
			case 10:
				return 3;
			case 20:
				return 2;
			case 30:
				return 1;
			default:
				return 0L;
		}
	}

	public static final String profileName(int syncType) {
		switch (syncType) {
			case 10:
				return "NANO";
			case 20:
				return "LOW_PROFILE";
			case 30:
				return "FULL";
			default:
				return "ERROR";
		}
	}

}
