package dalrarel.graph.transform;

import java.awt.Dimension;

import dalrarel.binding.ConstraintSet;
import dalrarel.binding.OptionGroup;
import dalrarel.binding.OptionHandler;
import dalrarel.graph.layout.transform.TransformEngine;
import dalrarel.graph.view.util.UpdateLock;

/**
 * Mirrors, rotates or scales the graph or the selected subgraph.
 */
public class MirrorRotateTransformer extends GraphTransformerBase
{
  /**
   * Remembered between runs so createParameters offers the last best-fit choice as its default.
   */
  private boolean bestFitApplied = false;

  private static final String scaleFactorKey = "SCALE_FACTOR";
  private static final String actOnSelectionOnlyKey = "ACT_ON_SELECTION_ONLY";
  private static final String scaleNodeSizeKey = "SCALE_NODE_SIZE";
  private static final String applyBestFitRotationKey = "APPLY_BEST_FIT_ROTATION";
  private static final String rotationAngleKey = "ROTATION_ANGLE";
  private static final String operationKey = "OPERATION";
  private static final String graphTransformerKey = "GRAPH_TRANSFORMER";
  private static final String scaleKey = "SCALE";
  private static final String rotateKey = "ROTATE";
  private static final String mirrorOnYAxisKey = "MIRROR_ON_Y-AXIS";
  private static final String mirrorOnXAxisKey = "MIRROR_ON_X-AXIS";

  private TransformEngine engine;
  /**
   * The keys double as choice values, so the string check in apply relies on these exact
   * constants.
   */
  private static String[] operationValues =
      {
        mirrorOnXAxisKey, mirrorOnYAxisKey, rotateKey, scaleKey
      };

  /**
   * Default constructor.
   */
  public MirrorRotateTransformer()
  {
    super(graphTransformerKey, "Alex Sample",
      "Mirrors or rotates a (sub-)graph");
    engine = new TransformEngine();
  }

  /**
   * Creates the option handler for these transformations.
   */
  public OptionHandler createParameters()
  {
    OptionHandler oh = new OptionHandler(getModuleName());
    // transformation to apply
    oh.addEnum(operationKey, operationValues, engine.getOperation());

    ConstraintSet cs = new ConstraintSet(oh);

    // grouping options for rotate operation
    OptionGroup g = new OptionGroup();
    // This group applies only while the operation choice equals rotateKey.
    cs.setEnabledOnValueEquals(operationKey, rotateKey, g);
    g.setProperty("OptionGroup.title", rotateKey);
    // The current angle is truncated to an int, so a fractional best-fit angle shows rounded
    // toward zero.
    g.addItem(oh.addInt(rotationAngleKey,
      (int)engine.getRotationAngle(), -360, 360));
    g.addItem(oh.addBool(applyBestFitRotationKey, bestFitApplied));

    // grouping options for scale operation
    g = new OptionGroup();
    cs.setEnabledOnValueEquals(operationKey, scaleKey, g);
    g.setProperty("OptionGroup.title", scaleKey);
    g.addItem(oh.addDouble(scaleFactorKey, engine.getScaleFactor(), 0.1, 10.0));
    g.addItem(oh.addBool(scaleNodeSizeKey, engine.isScaleNodeSize()));

    // act on selection only?
    oh.addBool(actOnSelectionOnlyKey, false);

    return oh;
  }

  /**
   * Executes the selected transformation.
   */
  public void apply()
  {
    OptionHandler oh = getOptionHandler();

    // obtain parameters from option dialog
    engine.setOperation(oh.getEnum(operationKey));
    engine.setRotationAngle(oh.getInt(rotationAngleKey));
    engine.setScaleFactor(oh.getDouble(scaleFactorKey));
    engine.setScaleNodeSize(oh.getBool(scaleNodeSizeKey));
    engine.setSubgraphLayouterEnabled(oh.getBool(actOnSelectionOnlyKey));
    if (oh.getBool(applyBestFitRotationKey) && oh.getString(operationKey).equals(
      rotateKey))
    {
      bestFitApplied = true;
      // compute best-fit rotation angle
      Dimension d = getView().getSize();
      // The best-fit angle replaces the dialog angle set above, so this call must stay after that
      // setter.
      double angle = TransformEngine.computeBestFitRotation(getGraph(), d.width, d.height);
      engine.setRotationAngle(angle);
    } else
    {
      // Cleared whenever best fit did not run, so the next dialog shows the box unchecked.
      bestFitApplied = false;
    }
    UpdateLock uLock = new UpdateLock(getGraph());
    try
    {
      // Unlocked in finally so an exception from transform still releases the graph.
      uLock.lock();
      transform(engine);
    } finally
    {
      uLock.unlock();
    }
  }
}
