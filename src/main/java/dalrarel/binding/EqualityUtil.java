/*
 * Compares two values, with null equal only to null.
 */
package dalrarel.binding;

import java.util.Arrays;

/**
 * Null-safe equality that compares arrays element by element.
 */
public class EqualityUtil
{
  public static boolean equal(Object a, Object b)
  {
    // Two separate arrays with equal elements count as equal, so setting a copy of an array
    // property fires no event.
    if (a instanceof Object[] && b instanceof Object[]) {
      return Arrays.equals((Object[]) a, (Object[]) b);
    }
    return a == null ? b == null : a.equals(b);
  }
}
