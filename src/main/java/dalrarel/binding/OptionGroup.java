/*
 * Holds a list of items and one enabled flag; addItem and setEnabled both pass that flag on to the
 * items through setComboEnabled.
 */
package dalrarel.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items shown and switched together. The group keeps its enabled state and gives it to every
 * item, also to those added after a constraint switched the group.
 */
public class OptionGroup
{
  private final List items = new ArrayList();
  private final Map properties = new HashMap();
  private boolean enabled = true;

  public void setProperty(String name, Object value)
  {
    properties.put(name, value);
  }

  public void addItem(PropertyHost item)
  {
    items.add(item);
    // A new item takes the group's current state at once, replacing the state it had before.
    item.setComboEnabled(enabled);
  }

  void setEnabled(boolean enabled)
  {
    // Stored before the loop, so items added later get the same state.
    this.enabled = enabled;
    for (int i = 0; i < items.size(); i++) {
      ((PropertyHost) items.get(i)).setComboEnabled(enabled);
    }
  }
}
