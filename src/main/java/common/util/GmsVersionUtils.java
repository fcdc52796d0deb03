/*
 * Tests a version integer against one fixed inclusive minimum.
 */
package common.util;

public abstract class GmsVersionUtils {

	public static boolean isVersionAtLeast(int version) {
		return version >= 3200000;
	}
}
