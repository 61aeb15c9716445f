/*
 * Renders each combo item as the text that the ResourceContext gives for its String form, and
 * falls back to the item itself.
 */
package dalrarel.binding;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each item of an option by the context's text for it, else by the item's own text.
 */
public class DefaultRenderer extends DefaultListCellRenderer
{
  private final ResourceContext context;

  /**
   * The text depends on the item only, so the option itself is not kept.
   */
  public DefaultRenderer(PropertyHost source, ResourceContext context)
  {
    this.context = context;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus)
  {
    // No item (the null state) shows as empty, not as the text "null".
    String text = value == null ? null : context.getString(String.valueOf(value));
    // Example: with a context that answers "Rotate" for "ROTATE" only, the item ROTATE shows as
    // Rotate and MIRROR_ON_X-AXIS shows as itself.
    return super.getListCellRendererComponent(list, text != null ? text : value, index,
      isSelected, cellHasFocus);
  }
}
