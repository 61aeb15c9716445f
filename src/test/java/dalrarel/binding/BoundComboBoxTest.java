/*
 * Checks that a BoundComboBox keeps its combo box and its EnumParameter in step: selections,
 * values outside the list, enabling, item lists, renderers and vetoes. JUnit builds a new instance
 * for each test, so each test starts with a fresh option whose value is item 0, "A".
 */
package dalrarel.binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

import org.junit.Test;

public class BoundComboBoxTest {
  private final EnumParameter option =
      new OptionHandler("test").addEnum("OPERATION", new Object[] {"A", "B", "C"}, 0);
  private final BoundComboBox editor = new BoundComboBox(option, key -> null);
  private final JComboBox combo = (JComboBox) editor.getComboComponent();

  @Test
  public void comboAndOptionFollowEachOther() {
    assertEquals(3, combo.getItemCount());
    assertEquals("A", combo.getSelectedItem());
    // Selecting in the combo box writes the option.
    combo.setSelectedItem("B");
    assertEquals("B", option.getValue());
    option.setValue("C");
    assertEquals("C", combo.getSelectedItem());
    // A value that is not among the items leaves the editor with no selection rather than adding
    // the value.
    option.setValue("X");
    assertTrue(editor.isNullSelected());
    option.setComboEnabled(false);
    assertFalse(combo.isEnabled());
    // Changing the option's items property replaces the combo box's items.
    option.setProperty(EnumParameter.ITEMS_PARAM, new Object[] {"C", "D"});
    assertArrayEquals(new Object[] {"C", "D"}, editor.getItems());
    assertEquals(2, combo.getItemCount());
  }

  @Test
  public void vetoKeepsOldSelection() {
    editor.addVetoableChangeListener(new VetoableChangeListener() {
      public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
        // Rejects every change.
        throw new PropertyVetoException("no", event);
      }
    });
    combo.setSelectedItem("B");
    // After the veto, both the combo box and the option still hold A.
    assertEquals("A", combo.getSelectedItem());
    assertEquals("A", option.getValue());
  }

  @Test
  public void newRendererIsSet() {
    ListCellRenderer renderer = new DefaultListCellRenderer();
    editor.setListRenderer(renderer);
    assertSame(renderer, combo.getRenderer());
    // A renderer set on the editor is kept even when the option's renderer property changes
    // afterwards.
    option.setProperty(EnumParameter.RENDERER_PARAM, new DefaultListCellRenderer());
    assertSame(renderer, combo.getRenderer());
  }

  @Test
  public void otherItemsArePulledFromTheOption() {
    // The third argument supplies other starting items. Pulling from the option replaces them with
    // A, B and C.
    BoundComboBox other = new BoundComboBox(option, key -> null, new Object[] {"X"});
    other.pullFromSource();
    assertArrayEquals(option.getItems(), other.getItems());
    other = new BoundComboBox(option, key -> null, new Object[] {"X"});
    other.pullItems();
    assertEquals(3, ((JComboBox) other.getComboComponent()).getItemCount());
  }
}
