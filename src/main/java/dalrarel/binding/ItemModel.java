/*
 * Holds a combo's item array and maps indexes to items and items to indexes; a null array behaves
 * as an empty one.
 */
package dalrarel.binding;

/**
 * The items of a combo, found by index or by item.
 */
public class ItemModel
{
  private Object[] items;

  public ItemModel(Object[] items)
  {
    this.items = items;
  }

  /**
   * Returns the item at the index, or null when there is no item there (-1 included).
   */
  public Object getItem(int index)
  {
    // Any index outside the array, or a missing array, gives null.
    if (items == null || index < 0 || index >= items.length) {
      return null;
    }
    return items[index];
  }

  /**
   * Returns the index of the item, or -1 when it is not among the items.
   */
  public int indexOf(Object item)
  {
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        // When an item occurs more than once, the first match wins.
        if (EqualityUtil.equal(items[i], item)) {
          return i;
        }
      }
    }
    return -1;
  }

  public Object[] getItems()
  {
    return items;
  }

  public void setItems(Object[] items)
  {
    this.items = items;
  }
}
