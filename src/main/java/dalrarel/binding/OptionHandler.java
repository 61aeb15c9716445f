/*
 * Keeps a module's options in a map from key to PropertyHost. The add methods create an item and
 * register it; callers change options through getItem and read them back through typed getters,
 * which cast the current value.
 */
package dalrarel.binding;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The options of a module, each an item under its key.
 */
public class OptionHandler
{
  /** The module the options belong to. */
  private final String name;
  /**
   * Maps each key to its PropertyHost; a second add under the same key replaces the first item and
   * fires no event.
   */
  private final Map items = new HashMap();

  public OptionHandler(String name)
  {
    this.name = name;
  }

  /**
   * Adds a choice among the values, starting at the value at index.
   */
  public EnumParameter addEnum(String key, Object[] values, int index)
  {
    // The start value is values[index]; an index outside the array throws
    // ArrayIndexOutOfBoundsException.
    return (EnumParameter) add(key, new EnumParameter(values, values[index]));
  }

  public PropertyHost addBool(String key, boolean value)
  {
    return add(key, new PropertyHost(Boolean.valueOf(value)));
  }

  public PropertyHost addInt(String key, int value, int min, int max)
  {
    // The item keeps the bounds, and its setValue checks them, including for this start value.
    return add(key, new PropertyHost(Integer.valueOf(value), min, max));
  }

  public PropertyHost addDouble(String key, double value, double min, double max)
  {
    return add(key, new PropertyHost(Double.valueOf(value), min, max));
  }

  private PropertyHost add(String key, PropertyHost item)
  {
    items.put(key, item);
    return item;
  }

  /**
   * Returns the item under the key; set an option through it.
   */
  public PropertyHost getItem(String key)
  {
    // Returns null for an unknown key, so the getters below then throw NullPointerException.
    return (PropertyHost) items.get(key);
  }

  public boolean getBool(String key)
  {
    // Throws ClassCastException if the value is not a Boolean.
    return ((Boolean) getItem(key).getValue()).booleanValue();
  }

  public int getInt(String key)
  {
    return ((Number) getItem(key).getValue()).intValue();
  }

  public double getDouble(String key)
  {
    return ((Number) getItem(key).getValue()).doubleValue();
  }

  /**
   * Returns the index of the choice's value among its items, -1 if it is none of them.
   */
  public int getEnum(String key)
  {
    EnumParameter item = (EnumParameter) getItem(key);
    // Example: items {"A", "B"} with the value "B" give 1.
    return Arrays.asList(item.getItems()).indexOf(item.getValue());
  }

  public String getString(String key)
  {
    // A null value gives the text "null".
    return String.valueOf(getItem(key).getValue());
  }
}
