/*
 * Declares the one method that returns the items an option can take.
 */
package dalrarel.binding;

/**
 * Something that offers a fixed set of items.
 */
public interface ArrayValued
{
  Object[] getItems();
}
