/*
 * Holds one option: a value with optional numeric bounds, a null state, an enabled state and a map
 * of named properties. Every setter fires through one PropertyChangeSupport, so listeners register
 * per property name; ComponentBase and ConstraintSet listen this way. The value and the named
 * properties are compared with EqualityUtil and the two flags by PropertyChangeSupport itself, so
 * setting an unchanged value fires nothing.
 */
package dalrarel.binding;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * An option item: a value, a null state, an enabled state and further named properties. Every
 * real change fires a PropertyChangeEvent named after the property, with this item as source.
 */
public class PropertyHost implements PropertySource
{
  public static final String VALUE_PROPERTY = "value";
  public static final String NULL_SELECTED_PROPERTY = "nullSelected";
  public static final String COMBO_ENABLED_PROPERTY = "comboEnabled";

  /**
   * Created with this item as the source, so event.getSource() returns the item.
   */
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  private final Map properties = new HashMap();
  private final double min;
  private final double max;
  private Object value;
  private boolean nullSelected;
  private boolean comboEnabled = true;

  public PropertyHost(Object value)
  {
    // Infinite bounds let every number through.
    this(value, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
  }

  /**
   * An item whose numeric values must lie within min and max.
   */
  public PropertyHost(Object value, double min, double max)
  {
    this.min = min;
    this.max = max;
    // The start value goes through the same bounds check; no listener is registered yet to hear
    // its event.
    setValue(value);
  }

  public void addListener(String name, PropertyChangeListener listener)
  {
    listeners.addPropertyChangeListener(name, listener);
  }

  public void removeListener(String name, PropertyChangeListener listener)
  {
    listeners.removePropertyChangeListener(name, listener);
  }

  public Object getValue()
  {
    return value;
  }

  /**
   * Sets the value; a number outside this item's bounds is refused with an
   * IllegalArgumentException.
   */
  public void setValue(Object value)
  {
    // Only Numbers are checked. Example: with bounds 0 to 360, the value 400 is refused and the
    // old value stays. NaN fails both comparisons and is accepted.
    if (value instanceof Number) {
      double number = ((Number) value).doubleValue();
      if (number < min || number > max) {
        throw new IllegalArgumentException(value + " is outside " + min + " to " + max);
      }
    }
    Object prev = this.value;
    // Equal values, with arrays compared element by element, change nothing and fire nothing.
    if (!EqualityUtil.equal(prev, value)) {
      this.value = value;
      listeners.firePropertyChange(VALUE_PROPERTY, prev, value);
    }
  }

  public boolean isNullSelected()
  {
    return nullSelected;
  }

  public void setNullSelected(boolean nullSelected)
  {
    boolean prev = this.nullSelected;
    this.nullSelected = nullSelected;
    // PropertyChangeSupport fires nothing when the old and new booleans are the same.
    listeners.firePropertyChange(NULL_SELECTED_PROPERTY, prev, nullSelected);
  }

  public boolean isComboEnabled()
  {
    return comboEnabled;
  }

  public void setComboEnabled(boolean comboEnabled)
  {
    boolean prev = this.comboEnabled;
    this.comboEnabled = comboEnabled;
    listeners.firePropertyChange(COMBO_ENABLED_PROPERTY, prev, comboEnabled);
  }

  public Object getProperty(String name)
  {
    return properties.get(name);
  }

  /**
   * Sets the named property; a real change fires an event of that name.
   */
  public void setProperty(String name, Object value)
  {
    Object prev = properties.get(name);
    if (!EqualityUtil.equal(prev, value)) {
      properties.put(name, value);
      // The event carries the property's own name, such as items for ITEMS_PARAM.
      listeners.firePropertyChange(name, prev, value);
    }
  }
}
