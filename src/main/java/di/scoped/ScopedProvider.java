package di.scoped;

import javax.inject.Provider;

/**
 * InstanceProvider subtype with no members of its own.
 */
public interface ScopedProvider extends Provider{

}
