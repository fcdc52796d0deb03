/*
 * Caches the first value the wrapped provider returns and hands it back on every later get, using
 * double-checked locking on volatile fields; once a value is stored the wrapped provider is
 * dropped.
 */
package di.scoped;

import com.google.android.gms.common.internal.Preconditions;
import javax.inject.Provider;

public final class DoubleCheck implements Provider {

  private static final Object UNINITIALIZED = new Object();

  private volatile Provider provider;
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(Provider provider) {
    this.provider = provider;
  }

  public static Provider of(Provider provider) {
    Preconditions.checkNotNull(provider);
    // Wrapping a DoubleCheck again is skipped, so calling of twice adds no second layer.
    return (provider instanceof DoubleCheck) ? provider : new DoubleCheck(provider);
  }

  private static Object checkNotRecursive(Object expectedInstance, Object newInstance) {
    // The lock is reentrant, so a recursive get on the same thread may store a value first; the
    // outer call keeps going only if it got that same object.
    if (expectedInstance == UNINITIALIZED || expectedInstance == newInstance) {
      return newInstance;
    }
    throw new IllegalStateException("Scoped provider was invoked recursively returning "
        + "different results: " + expectedInstance + " & " + newInstance + ". This is likely "
        + "due to a circular dependency.");
  }

  @Override public Object get() {
    Object result = instance;

    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          instance = checkNotRecursive(instance, result);
          provider = null;
        }
      }
    }

    return result;
  }
}
