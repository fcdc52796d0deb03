/*
 * Single-method contract mapping any object to a boolean.
 */
package common.util;

public interface Predicate {

	public boolean apply(Object input);
}
