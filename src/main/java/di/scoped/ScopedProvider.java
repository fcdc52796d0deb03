package di.scoped;

import inject.InstanceProvider;

/**
 * InstanceProvider subtype with no members of its own.
 */
public interface ScopedProvider extends InstanceProvider{

}
