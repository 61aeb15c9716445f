/*
 * Checks which options of two transformers are enabled under which settings, taking isComboEnabled
 * as the enabled state.
 */
package dalrarel.graph.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dalrarel.binding.OptionHandler;

public class OptionConstraintsTest {
  @Test
  public void mirrorRotateGroupsFollowOperation() {
    OptionHandler options = new MirrorRotateTransformer().getOptionHandler();
    // Before any change, the rotation and scale-factor options are off.
    assertEnabled(options, false, "ROTATION_ANGLE", "APPLY_BEST_FIT_ROTATION", "SCALE_FACTOR");
    options.getItem("OPERATION").setValue("ROTATE");
    assertEnabled(options, true, "ROTATION_ANGLE", "APPLY_BEST_FIT_ROTATION");
    assertEnabled(options, false, "SCALE_FACTOR", "SCALE_NODE_SIZE");
    options.getItem("OPERATION").setValue("SCALE");
    // ACT_ON_SELECTION_ONLY is enabled under SCALE as well.
    assertEnabled(options, true, "SCALE_FACTOR", "SCALE_NODE_SIZE", "ACT_ON_SELECTION_ONLY");
    assertEnabled(options, false, "ROTATION_ANGLE", "APPLY_BEST_FIT_ROTATION");
  }

  @Test
  public void portSidesOnlyForManualEntryWithoutRemoveAll() {
    OptionHandler options = new PortConstraintConfigurator().getOptionHandler();
    // The side options start disabled.
    assertEnabled(options, false, "SIDE_AT_SOURCE", "SIDE_AT_TARGET");
    options.getItem("CONFIGURATION_METHOD").setValue("ENTER_MANUALLY");
    assertEnabled(options, true, "SIDE_AT_SOURCE", "SIDE_AT_TARGET", "CONFIGURATION_METHOD",
        "SPHERE_OF_ACTION", "SOURCE_PORT_FIXED", "TARGET_PORT_FIXED");
    // REMOVE_ALL turns off every other option checked here, including the method and the scope,
    // but not itself.
    options.getItem("REMOVE_ALL").setValue(Boolean.TRUE);
    assertEnabled(options, false, "SIDE_AT_SOURCE", "SIDE_AT_TARGET", "CONFIGURATION_METHOD",
        "SPHERE_OF_ACTION", "SOURCE_PORT_FIXED", "TARGET_PORT_FIXED");
    assertEnabled(options, true, "REMOVE_ALL");
  }

  private static void assertEnabled(OptionHandler options, boolean enabled, String... keys) {
    for (String key : keys) {
      assertEquals(key, enabled, options.getItem(key).isComboEnabled());
    }
  }
}
