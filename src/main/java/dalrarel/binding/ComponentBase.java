/*
 * Keeps an editor and the PropertyHost it edits in step, in both directions. The constructor
 * registers one weakly held SourceListener for the source's value, null state and enabled state,
 * and any of those events makes the editor pull the whole state back through its abstract setters.
 * A subclass reports its own edits through the onXChanged methods, which fire the editor's own
 * event and then write to the source inside writeToSource. During that write pushing is true, so
 * isReady returns false and the source's echo of the write is not pulled back in.
 */
package dalrarel.binding;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.lang.ref.WeakReference;

/**
 * Base of an editor bound to an option: a change in the editor goes to the option at once, and
 * a change of the option's value, null state or enabled state reaches the editor at once.
 */
public abstract class ComponentBase
{
  public static final String VALUE_PROPERTY = PropertyHost.VALUE_PROPERTY;

  /**
   * The option this editor edits; it is set once, in the constructor.
   */
  protected final PropertyHost source;
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final VetoableChangeSupport vetoes = new VetoableChangeSupport(this);
  /**
   * True while this editor writes to its source, so that the source's events about that write
   * are not pulled back into the editor.
   */
  private boolean pushing;

  protected ComponentBase(PropertyHost source)
  {
    this.source = source;
    // One listener serves all three names, so any of these events pulls the entire state again,
    // not only the property that changed.
    PropertyChangeListener listener = new SourceListener(this);
    source.addListener(PropertyHost.VALUE_PROPERTY, listener);
    source.addListener(PropertyHost.NULL_SELECTED_PROPERTY, listener);
    source.addListener(PropertyHost.COMBO_ENABLED_PROPERTY, listener);
  }

  public PropertyHost getSource()
  {
    return source;
  }

  public abstract Object getSelectedValue();

  public abstract void setSelectedValue(Object value);

  public abstract boolean isNullSelected();

  public abstract void setNullSelected(boolean nullSelected);

  public abstract boolean isComboEnabled();

  public abstract void setComboEnabled(boolean enabled);

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener(listener);
  }

  public void addVetoableChangeListener(VetoableChangeListener listener)
  {
    vetoes.addVetoableChangeListener(listener);
  }

  protected void firePropertyChange(String name, Object prev, Object value)
  {
    changes.firePropertyChange(name, prev, value);
  }

  protected void fireVetoableChange(String name, Object prev, Object value)
      throws PropertyVetoException
  {
    vetoes.fireVetoableChange(name, prev, value);
  }

  /**
   * True: every change in the editor goes to the source at once.
   */
  public boolean isBound()
  {
    return true;
  }

  /**
   * True unless the editor is writing to its source: the source's changes reach the editor.
   */
  public boolean isReady()
  {
    return !pushing;
  }

  /**
   * Called by the editor after its value changed.
   */
  protected void onValueChanged(Object prev, Object value)
  {
    // The editor's own listeners are told first; a value the source refuses, such as an
    // out-of-range number, then throws IllegalArgumentException out of this call.
    firePropertyChange(VALUE_PROPERTY, prev, value);
    if (isBound()) {
      // Wrapped so that the source's own value event does not pull the value back into the editor
      // while the editor is changing it.
      writeToSource(() -> source.setValue(value));
    }
  }

  /**
   * Called by the editor after its enabled state changed.
   */
  protected void onComboEnabledChanged(boolean prev, boolean enabled)
  {
    firePropertyChange(PropertyHost.COMBO_ENABLED_PROPERTY, prev, enabled);
    if (isBound()) {
      writeToSource(() -> source.setComboEnabled(enabled));
    }
  }

  /**
   * Called by the editor after its null state changed.
   */
  protected void onNullSelectedChanged(boolean prev, boolean nullSelected)
  {
    firePropertyChange(PropertyHost.NULL_SELECTED_PROPERTY, prev, nullSelected);
    if (isBound()) {
      writeToSource(() -> source.setNullSelected(nullSelected));
    }
  }

  /**
   * Writes the editor's value, null state and enabled state to the source.
   */
  public void pushToSource()
  {
    writeToSource(() -> {
      // In the null state no value is written, so the source keeps its last value; the null state
      // and the enabled state are written in every case.
      if (!isNullSelected()) {
        source.setValue(getSelectedValue());
      }
      source.setNullSelected(isNullSelected());
      source.setComboEnabled(isComboEnabled());
    });
  }

  /**
   * Runs the write with the editor not ready, so the source's events about it are not pulled
   * back into the editor.
   */
  private void writeToSource(Runnable write)
  {
    // The try/finally block resets the flag even when the source throws; otherwise the editor
    // would stay not ready and ignore every later change to the source.
    pushing = true;
    try {
      write.run();
    } finally {
      pushing = false;
    }
  }

  /**
   * Reads the source's value, null state and enabled state into the editor. A value that is not
   * among the editor's items gives the null state.
   */
  public void pullFromSource()
  {
    // The value comes first; the null state is only turned on here and is never set to false by
    // this method.
    setSelectedValue(source.getValue());
    if (source.isNullSelected()) {
      setNullSelected(true);
    }
    setComboEnabled(source.isComboEnabled());
  }

  /**
   * Reads the source's items into the editor; this base has no items.
   */
  public void pullItems()
  {
  }

  /**
   * Pulls the source's changes into its editor while the editor is ready. Holds the editor
   * weakly, so the source's listener list does not keep it alive.
   */
  private static final class SourceListener implements PropertyChangeListener
  {
    private final WeakReference ownerRef;

    SourceListener(ComponentBase owner)
    {
      ownerRef = new WeakReference(owner);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
      ComponentBase owner = (ComponentBase) ownerRef.get();
      // The editor has been collected, so the listener removes itself, but only under this event's
      // name; the other two registrations stay until their own events fire.
      if (owner == null) {
        ((PropertySource) event.getSource()).removeListener(event.getPropertyName(), this);
      } else if (owner.isReady()) {
        owner.pullFromSource();
      }
    }
  }
}
