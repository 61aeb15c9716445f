package dalrarel.binding;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

/**
 * A combobox with an enum parameter as backing property.
 */
public class BoundComboBox extends ComponentBase implements ArrayValued 
{
  /**
   * Name under which setItems reports a change of the item array through firePropertyChange.
   */
  public static final String ENUM_PROPERTY = "enum";
  /**
   * Name under which setListRenderer reports a renderer swap.
   */
  public static final String RENDERER_PROPERTY = "renderer";
  
  private ItemModel model;
  /**
   * Index into model of the last accepted value, or -1 before any selection; it is kept even while
   * nullSelected is true, so getSelectedValue can still return the earlier value.
   */
  private int selectedIndex;
  private JComboBox comboBox;
  /**
   * While active, turns combo item events into setSelectedValue calls; it is switched off around
   * changes made by code, so those changes do not feed back as user input.
   */
  private ItemGuard guard;
  private boolean nullSelected;

  /**
   * Takes the initial items from the source when the source is itself ArrayValued; otherwise the
   * model starts with no items.
   */
  public BoundComboBox(PropertyHost source, ResourceContext context) 
  {
    super(source);
    if (source instanceof ArrayValued) {
      init(source, context, ((ArrayValued) source).getItems());      
    } else {
      init(source, context, null);
    }
  }

  public BoundComboBox(PropertyHost source, ResourceContext context, Object[] items)
  {
    super(source);
    init(source, context, items);
  }


  /**
   * Order matters here: guard must exist before setNullSelected runs, because that method toggles
   * it. Guard is attached only after the first selection, so setting up the initial value does not
   * call back into setSelectedValue. A listener supplied by the source is added after guard, so it
   * sees events after this component has updated its own state.
   */
  private void init(PropertyHost source, ResourceContext context, Object[] items)
  {
    model = new ItemModel(items);
    selectedIndex = -1;

    final DelegatingRenderer delegatingRenderer = new DelegatingRenderer();
    
    if(items != null)
    {
      comboBox = new JComboBox(items);
    }
    else
    {
      comboBox = new JComboBox();
    }
    // The combo's renderer stays this DelegatingRenderer until setListRenderer replaces it; the
    // renderer property only swaps its delegate.
    comboBox.setRenderer(delegatingRenderer);

    Object renderer = source.getProperty(EnumParameter.RENDERER_PARAM);
    if(renderer instanceof ListCellRenderer)
    {
      delegatingRenderer.setDelegate((ListCellRenderer)renderer);
    }
    else
    {
      delegatingRenderer.setDelegate(new DefaultRenderer(source, context));
    }
    

    // Follow changes of the source's properties.
    new ItemsBinding(this);
    new RendererBinding(this);
    new ItemListenerBinding(this);

    guard = new ItemGuard();

    nullSelected = false;
    setNullSelected(source.isNullSelected());
    setComboEnabled(source.isComboEnabled());

    // This needs setNullSelected to have been called.
    if (!isNullSelected()) {
      // Set the selected value.
      setSelectedValue(source.getValue());
    }

    comboBox.addItemListener(guard);
    Object listener = source.getProperty(EnumParameter.ITEM_LISTENER_PARAM);
    if(listener instanceof ItemListener)
    {
      comboBox.addItemListener((ItemListener)listener);
    }
  }

  public Object getSelectedValue() 
  {
    // Reads the model at the tracked index rather than asking the combo, so the value survives
    // while the combo shows nothing.
    return model.getItem(selectedIndex);
  }

  /**
   * Example with items [A, B] and A selected: setSelectedValue(C) passes the veto check, but C has
   * index -1, so nullSelected becomes true and selectedIndex stays 0. A later setSelectedValue(A)
   * skips the first block because A equals prev, and the second block clears nullSelected and
   * reselects index 0.
   */
  public void setSelectedValue(Object value)
  {
    Object prev = getSelectedValue();

    if (!EqualityUtil.equal(prev, value)) {
      try {
        fireVetoableChange(VALUE_PROPERTY, prev, value);
      } catch (PropertyVetoException ex) {
        // A veto puts the combo back on the last accepted index, undoing a selection made by the
        // user.
        selectIndex(selectedIndex);
        return;
      }
      int index = model.indexOf(value);
      if (index < 0) {
        setNullSelected(true);
        return;
      } else {
        setNullSelected(false);
      }
      selectIndex(index);
      onValueChanged(prev, value);
    }
    if (isNullSelected()) {
      int index = model.indexOf(value);
      if (index > -1) {
        setNullSelected(false);
        selectIndex(index);
      }
    }
  }

  public Object[] getItems()
  {
    return model.getItems();
  }

  public void setItems(Object[] items) 
  {
    // The current value is captured before the model changes, so it can be found again by its new
    // position.
    Object selectedValue = getSelectedValue();
    Object[] prev = model.getItems();
    if (!EqualityUtil.equal(prev, items)) {
      model.setItems(items);

      // removeAllItems and addItem fire item events; with the guard off, they are not taken as
      // user choices.
      guard.setActive(false);      
      comboBox.removeAllItems();
      if(items != null)
      {
        for (int i = 0; i < items.length; i++) 
        {
          comboBox.addItem(items[i]);
        }
      }
      guard.setActive(true);
      
      firePropertyChange(ENUM_PROPERTY, prev, items);

      // Pushes the new items to a bound EnumParameter source only when they differ from the
      // source's items, which avoids sending the source's own items back to it.
      if (isBound() && source instanceof EnumParameter) {
        if(!EqualityUtil.equal(items, ((ArrayValued)source).getItems()))
        {
          ((EnumParameter)source).applyValues(items, selectedValue);
        }
      }

      // Example with [A, B, C] and B selected: new items [B, C] put B at index 0 and select it,
      // while [A, C] has no B, so the combo is cleared through setNullSelected(true).
      int index = model.indexOf(selectedValue);
      if (index < 0) {
        setNullSelected(true);
      } else {
        setNullSelected(false);
        selectIndex(index);
      }
    }
  }

  public boolean isComboEnabled() {
    return comboBox.isEnabled();
  }

  public void setComboEnabled(boolean enabled) {
    boolean prev = comboBox.isEnabled();
    // Listeners are notified only on a real change.
    if (prev != enabled) {
      comboBox.setEnabled(enabled);
      onComboEnabledChanged(prev, enabled);
    }
  }

  public boolean isNullSelected() {
    return nullSelected;
  }

  /**
   * Only a change to true touches the combo, by clearing its selection; for a change to false,
   * callers pick the index themselves afterward.
   */
  public void setNullSelected(boolean nullSelected) {
    if (this.nullSelected != nullSelected) {
      boolean prev = this.nullSelected;
      this.nullSelected = nullSelected;
      guard.setActive(false);
      if (nullSelected) {
        comboBox.setSelectedItem(null);
      }
      guard.setActive(true);
      onNullSelectedChanged(prev, nullSelected);
    }
  }


  public JComponent getComboComponent()
  {
    return comboBox;
  }

  public ListCellRenderer getListRenderer()
  {
    return comboBox.getRenderer();
  }

  /**
   * Replacing the renderer here removes the DelegatingRenderer, so later changes to the source's
   * renderer property no longer take effect.
   */
  public void setListRenderer(ListCellRenderer listCellRenderer)
  {
    ListCellRenderer prev = getListRenderer();
    if (!EqualityUtil.equal(prev, listCellRenderer)) {
      comboBox.setRenderer(listCellRenderer);
    firePropertyChange(RENDERER_PROPERTY, prev, listCellRenderer);
  }
  }

  public void pushToSource() 
  {
    if (source instanceof EnumParameter) 
    {
      // When the items differ, they are sent together with the value, or without a value while
      // nothing is selected, and the null and enabled flags are copied as well; otherwise the base
      // class pushes the value alone.
      if(!EqualityUtil.equal(getItems(), ((ArrayValued)source).getItems()))
      {
        if(!isNullSelected()) 
        {
          ((EnumParameter)source).applyValues(getItems(), getSelectedValue());   	  
        } 
        else 
        {
          ((EnumParameter)source).applyValues(getItems());
        }
        source.setNullSelected(isNullSelected());
        source.setComboEnabled(isComboEnabled());
      }
      else
      {
        super.pushToSource();
      }
    } 
    else 
    {
        super.pushToSource();
    }
  }
  
  public void pullFromSource() 
  {
    // Items are pulled before the base class pulls the value, so that value can be looked up in
    // the new model.
    if (source instanceof ArrayValued)
    {
      Object[] values = ((ArrayValued)source).getItems();
      if(!EqualityUtil.equal(getItems(), values))
      {
        setItems(values);	      
      }
    }
    super.pullFromSource();
    }

  public void pullItems() 
  {
    // Reads the source's getValues rather than getItems, unlike pullFromSource.
    if (source instanceof EnumParameter) 
    {
      Object[] values = ((EnumParameter)source).getValues();
      if(!EqualityUtil.equal(getItems(), values))
      {
        setItems(values);
      }
    }
    super.pullItems();
    }

/**
 * selectedIndex is set before the combo fires its item event, so a guard callback finds prev equal
 * to the combo's item and stops without recursing.
 */
private void selectIndex(int index) 
  {
    selectedIndex = index;
    comboBox.setSelectedIndex(index);
  }

  private final class ItemGuard implements ItemListener {

    private boolean active = true;

    public boolean isActive() {
      return active;
    }

    public void setActive(boolean active) {
      this.active = active;
    }

    /**
     * Runs for both DESELECTED and SELECTED events; in each case it reads the combo's current
     * item, so the result is the same.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
      if (active) {
        setNullSelected(false);
        setSelectedValue(comboBox.getSelectedItem());
      }
    }
  }

  private static final class ItemsBinding extends PropertyBinding {
    public ItemsBinding(BoundComboBox owner) {
      super(EnumParameter.ITEMS_PARAM, owner);
    }
  
    /**
     * The source's value is read before setItems, because setItems may clear the selection; it is
     * then applied again against the new items.
     */
    void onPropertyChange(BoundComboBox owner, PropertyChangeEvent event) {
      if (owner.isReady()) {
        Object value = owner.getSource().getValue();
        owner.setItems((Object[])event.getNewValue());
        owner.setSelectedValue(value);
      }
    }
  }
  
  private static final class RendererBinding extends PropertyBinding {
    public RendererBinding(BoundComboBox owner) {
      super(EnumParameter.RENDERER_PARAM, owner);
    }
  
    void onPropertyChange(BoundComboBox owner, PropertyChangeEvent event) {
      if (owner.isReady()) {
        ListCellRenderer renderer = owner.getListRenderer();
        Object value = event.getNewValue();
        // A renderer given to setListRenderer replaced the DelegatingRenderer and stays.
        if (value instanceof ListCellRenderer && renderer instanceof DelegatingRenderer) {
          ((DelegatingRenderer)renderer).setDelegate((ListCellRenderer)value);
        }
      }
    }
  }

  private static final class ItemListenerBinding extends PropertyBinding
  {
    public ItemListenerBinding(BoundComboBox owner) {
      super(EnumParameter.ITEM_LISTENER_PARAM, owner);
    }
    
    /**
     * Moves the combo from the old listener to the new one; guard is never removed, so internal
     * syncing keeps working.
     */
    void onPropertyChange(BoundComboBox owner, PropertyChangeEvent event)
    {
      if (owner.isReady()) {
        ItemListener oldListener = (ItemListener)event.getOldValue();
        if(oldListener != null)
        {
          owner.comboBox.removeItemListener(oldListener);
        }
        ItemListener newListener = (ItemListener)event.getNewValue();
        if(newListener != null)
        {
          owner.comboBox.addItemListener(newListener);
        }
      }
    }
  }

  private static abstract class PropertyBinding implements PropertyChangeListener {

    private final String propertyName;
    /**
     * A weak reference, so the listener registered on the source does not keep the combo box
     * reachable.
     */
    private final WeakReference ownerRef;

    PropertyBinding(String propertyName, BoundComboBox owner) {
      this.propertyName = propertyName;
      this.ownerRef = new WeakReference(owner);
      // Registers in the constructor, so creating the binding is enough and init need not keep a
      // reference to it.
      owner.source.addListener(propertyName, this);
    }

    public void propertyChange(PropertyChangeEvent event) {
      BoundComboBox owner = (BoundComboBox)ownerRef.get();
      // Cleanup happens lazily, on the first event after the owner is collected, and only when the
      // event source is a PropertySource.
      if (owner == null) {
        // The owner has been collected, so stop listening.
        Object source = event.getSource();
        if (source instanceof PropertySource) {
          ((PropertySource)source).removeListener(propertyName, this);
        }
      } else {
        onPropertyChange(owner, event);
      }
    }      
    
    abstract void onPropertyChange(BoundComboBox owner, PropertyChangeEvent event);
  }
}
