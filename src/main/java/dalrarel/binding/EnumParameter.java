/*
 * Keeps an option's choices in the ITEMS_PARAM property, so replacing them fires an event named
 * items, like any other property change.
 */
package dalrarel.binding;

/**
 * An option whose value is one of its items; the items are kept as the ITEMS_PARAM property.
 */
public class EnumParameter extends PropertyHost implements ArrayValued
{
  public static final String ITEMS_PARAM = "items";
  public static final String RENDERER_PARAM = "renderer";
  public static final String ITEM_LISTENER_PARAM = "itemListener";

  public EnumParameter(Object[] items, Object value)
  {
    super(value);
    // The super constructor sets the value first, and the value is not checked against the items.
    setProperty(ITEMS_PARAM, items);
  }

  public Object[] getItems()
  {
    return (Object[]) getProperty(ITEMS_PARAM);
  }

  /**
   * The items, as an editor pulls them.
   */
  public Object[] getValues()
  {
    return getItems();
  }

  /**
   * Sets the items and selects the value.
   */
  public void applyValues(Object[] items, Object value)
  {
    setProperty(ITEMS_PARAM, items);
    // Items first, then the value, then the null state cleared, so listeners at each later step
    // already see the new items.
    setValue(value);
    setNullSelected(false);
  }

  /**
   * Sets the items with nothing selected.
   */
  public void applyValues(Object[] items)
  {
    setProperty(ITEMS_PARAM, items);
    // The old value is kept; only the null state marks that nothing is chosen.
    setNullSelected(true);
  }
}
