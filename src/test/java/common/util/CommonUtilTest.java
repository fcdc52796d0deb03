/*
 * Exercises the common utility classes under Robolectric. It covers collection factories with
 * their duplicate, length-mismatch and immutability rules, and null-aware array membership. It
 * also reads a version number from an installed package's metadata through the shadow package
 * manager, and checks the process name, the main-thread test, and the time, version and preference
 * rules.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilTest {

    @Test
    public void collectionsFromElementsPairsAndArrays() {
        assertEquals(Arrays.asList(), CollectionUtils.listOf());
        assertEquals(Arrays.asList("a", "b"), CollectionUtils.listOf("a", "b"));
        // Keys and values alternate, and the repeated key "a" keeps its last value, 3.
        Map pairs = CollectionUtils.mapOfPairs("a", 1, "b", 2, "a", 3);
        assertEquals(Map.of("a", 3, "b", 2), pairs);
        assertEquals(Map.of("a", 1, "b", 2),
                CollectionUtils.mapFromArrays(new Object[] {"a", "b"}, new Object[] {1, 2}));
        // Arrays of unequal length are refused rather than paired up to the shorter one.
        assertThrows(IllegalArgumentException.class,
                () -> CollectionUtils.mapFromArrays(new Object[] {"a"}, new Object[0]));
        // Sizes 0 to 5 each give a set holding exactly those elements that refuses further
        // additions.
        for (int n = 0; n <= 5; n++) {
            Object[] elements = new Object[n];
            for (int i = 0; i < n; i++) {
                elements[i] = "e" + i;
            }
            Set set = CollectionUtils.setOfAll(elements);
            assertEquals(n, set.size());
            assertTrue(set.containsAll(Arrays.asList(elements)));
            assertThrows(UnsupportedOperationException.class, () -> set.add("new"));
        }
    }

    @Test
    public void arrayMembershipWithNulls() {
        assertTrue(ArrayUtils.contains(new int[] {1, 2}, 2));
        assertFalse(ArrayUtils.contains(null, 2));
        // A null element matches a null target.
        assertTrue(ArrayUtils.containsObject(new Object[] {"a", null}, null));
        // Matching uses equals, so a distinct String instance with the same text is still found
        // after the leading null.
        assertTrue(ArrayUtils.containsObject(new Object[] {null, "a"}, new String("a")));
        // A null array holds nothing, even when the target is null.
        assertFalse(ArrayUtils.containsObject(null, null));
    }

    @Test
    public void gmsVersionFromInstalledPackage() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.google.android.gms.version", 12451000);
        // After this, the shadow package manager reports the package together with its metadata
        // int.
        shadowOf(context.getPackageManager()).installPackage(info);

        assertEquals(12451000, PackageUtils.getGmsVersion(context, "com.google.android.gms"));
        // The app's own package lacks that metadata key and the unknown package isn't installed;
        // both give -1.
        assertEquals(-1, PackageUtils.getGmsVersion(context, context.getPackageName()));
        assertEquals(-1, PackageUtils.getGmsVersion(context, "not.installed"));
        assertNull(PackageUtils.getPackageInfo(context, "not.installed"));
    }

    @Test
    public void processNameAndMainThread() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                ProcessUtils.getProcessName());
        assertTrue(ThreadUtils.isMainThread());
        // Starts true, so the final check passes only if the other thread ran and wrote false;
        // join makes that write visible here.
        AtomicBoolean onOther = new AtomicBoolean(true);
        Thread thread = new Thread(() -> onOther.set(ThreadUtils.isMainThread()));
        thread.start();
        thread.join();
        assertFalse(onOther.get());
    }

    @Test
    public void timeVersionAndPrefsRules() {
        // -1 comes back unchanged rather than as the 0 that integer division would give, while
        // 1999 milliseconds truncate down to 1 second.
        assertEquals(-1, TimeUtils.millisToSeconds(-1));
        assertEquals(1, TimeUtils.millisToSeconds(1999));
        assertTrue(GmsVersionUtils.isVersionAtLeast(3200000));
        assertFalse(GmsVersionUtils.isVersionAtLeast(3199999));
        assertThrows(IllegalStateException.class,
                () -> SharedPrefsUtils.rejectWorldReadable(null, null, "test"));
    }
}
