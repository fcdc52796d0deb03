/*
 * Checks that DoubleCheck runs its delegate once and caches even a null result. It also checks
 * that an already wrapped provider is not wrapped again, and that a reentrant call yielding a
 * different value is rejected.
 */
package di.scoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicInteger;
import javax.inject.Provider;

import org.junit.Test;

public class DoubleCheckTest {

    @Test
    public void runsDelegateOnceAndCachesNull() {
        AtomicInteger calls = new AtomicInteger();
        Provider provider = DoubleCheck.of(() -> {
            calls.incrementAndGet();
            return null;
        });
        assertNull(provider.get());
        assertNull(provider.get());
        assertEquals(1, calls.get());
        assertSame(provider, DoubleCheck.of(provider));
    }

    @Test
    public void recursiveDifferentResultThrows() {
        Provider[] self = new Provider[1];
        AtomicInteger depth = new AtomicInteger();
        // The outer call recurses at depth 0, and the inner call returns "inner", which is stored.
        // The outer call then returns "innerx", a second and conflicting result.
        self[0] = DoubleCheck.of(() -> depth.getAndIncrement() == 0 ? self[0].get() + "x" : "inner");
        assertThrows(IllegalStateException.class, () -> self[0].get());
    }
}
