/*
 * Reads installed package info through the Play services package-manager wrapper and takes the
 * com.google.android.gms.version metadata integer from it.
 */
package common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.google.android.gms.common.wrappers.Wrappers;

public abstract class PackageUtils {

	public static boolean isTestMode() {
		return false;
	}

	/**
	 * Returns -1 when the package is missing, when it has no application info or metadata, or when
	 * the metadata lacks that key.
	 */
	public static int getGmsVersion(Context context, String packageName) {
		PackageInfo packageInfo = getPackageInfo(context, packageName);
		if (packageInfo == null || packageInfo.applicationInfo == null || packageInfo.applicationInfo.metaData == null) {
			return -1;
		}
		return packageInfo.applicationInfo.metaData.getInt("com.google.android.gms.version", -1);
	}

	/**
	 * Returns null instead of throwing when no package has that name.
	 */
	public static PackageInfo getPackageInfo(Context context, String name) {
		try {
			return Wrappers.packageManager(context).getPackageInfo(name, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException unused) {
			return null;
		}
	}

}
