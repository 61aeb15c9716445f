/*
 * Lets a listener be added to or removed from one named property; ComponentBase removes its
 * listener through this type.
 */
package dalrarel.binding;

import java.beans.PropertyChangeListener;

/**
 * Something whose named properties can be listened to.
 */
public interface PropertySource
{
  void addListener(String name, PropertyChangeListener listener);

  void removeListener(String name, PropertyChangeListener listener);
}
