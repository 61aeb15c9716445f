/*
 * Forwards every list cell rendering call to a delegate that can be replaced at any time.
 */
package dalrarel.binding;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A list cell renderer that renders through a delegate which can be swapped.
 */
public class DelegatingRenderer implements ListCellRenderer
{
  private ListCellRenderer delegate;

  public void setDelegate(ListCellRenderer delegate)
  {
    this.delegate = delegate;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus)
  {
    // If no delegate has been set yet, this call throws NullPointerException.
    return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
