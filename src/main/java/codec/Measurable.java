/*
 * Declares a single method that reports a size as an int.
 */
package codec;

public interface Measurable {
  int size();
}
