package di.scoped;

import javax.inject.Provider;

/**
 * Provider subtype with no members of its own.
 */
public interface ScopedProvider extends Provider{

}
