/*
 * Ties the enabled state of an item or an OptionGroup to a Condition over other items' values. A
 * Condition is two lists paired by index, items and the values they must have.
 * setEnabledOnCondition puts one listener on the value of every item in the condition, and each
 * value event recomputes the whole condition and switches the target. The target is also switched
 * once at setup, so it starts out in the right state.
 */
package dalrarel.binding;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Enables options only while conditions on other options' values hold.
 */
public class ConstraintSet
{
  private final OptionHandler handler;

  public ConstraintSet(OptionHandler handler)
  {
    this.handler = handler;
  }

  /**
   * A condition that holds while the item under the key has the value.
   */
  public Condition createConditionValueEquals(String key, Object value)
  {
    Condition condition = new Condition();
    condition.items.add(handler.getItem(key));
    condition.values.add(value);
    return condition;
  }

  /**
   * Enables the target exactly while the condition holds: now, and after every value change of
   * the items the condition reads. The target is a key, an item or an OptionGroup.
   */
  public void setEnabledOnCondition(final Condition condition, Object target)
  {
    // A String target is looked up once, here; an item put under the same key later is not
    // followed.
    final Object switched = target instanceof String ? handler.getItem((String) target) : target;
    PropertyChangeListener listener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event)
      {
        // The event is ignored and the whole condition is recomputed, whichever item changed.
        boolean enabled = condition.holds();
        if (switched instanceof OptionGroup) {
          ((OptionGroup) switched).setEnabled(enabled);
        } else {
          ((PropertyHost) switched).setComboEnabled(enabled);
        }
      }
    };
    // Only value events are listened to; a change of an item's null or enabled state does not
    // switch the target.
    for (int i = 0; i < condition.items.size(); i++) {
      ((PropertyHost) condition.items.get(i)).addListener(PropertyHost.VALUE_PROPERTY, listener);
    }
    // Applied at once; the event is not read.
    listener.propertyChange(null);
  }

  public void setEnabledOnValueEquals(String key, Object value, Object target)
  {
    setEnabledOnCondition(createConditionValueEquals(key, value), target);
  }

  /**
   * Items and the values they must have, all at once.
   */
  public static class Condition
  {
    private final List items = new ArrayList();
    private final List values = new ArrayList();

    /**
     * A condition that holds while both this and the other hold.
     */
    public Condition and(Condition other)
    {
      // Concatenates both pairs of lists in the same order, so the index pairing holds, and
      // neither input changes. Two conditions on one key with different values give a condition
      // that never holds.
      Condition both = new Condition();
      both.items.addAll(items);
      both.items.addAll(other.items);
      both.values.addAll(values);
      both.values.addAll(other.values);
      return both;
    }

    boolean holds()
    {
      // An empty condition holds. Example: items [X] with values ["ROTATE"] hold only while X's
      // value equals "ROTATE".
      for (int i = 0; i < items.size(); i++) {
        if (!EqualityUtil.equal(((PropertyHost) items.get(i)).getValue(), values.get(i))) {
          return false;
        }
      }
      return true;
    }
  }
}
