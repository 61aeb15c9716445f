package dalrarel.router.orthogonal;

import dalrarel.graph.base.Node;
import dalrarel.graph.base.ObjectList;
import dalrarel.graph.layout.Edge;
import dalrarel.graph.layout.Graph;
import dalrarel.graph.layout.NodePainter;
import dalrarel.graph.layout.EdgeLayout;
import dalrarel.graph.layout.SelfLoopEdge;
import dalrarel.graph.layout.NodeHandle;
import dalrarel.graph.layout.NodeLayout;
import dalrarel.graph.layout.BendEdge;
import dalrarel.graph.layout.PathRouter;
import dalrarel.graph.geom.EdgePath;
import dalrarel.graph.geom.PathCursor;
import dalrarel.graph.geom.Vector;
import dalrarel.graph.geom.Size;
import dalrarel.graph.geom.Rectangle;
import dalrarel.graph.geom.Point;

/**
 * Creates candidate positions around nodes and along the path of edges.
 */
public class OrthogonalRouter {

  public static final byte SIDE_NORTH =  0; 
  public static final byte SIDE_EAST = 1; 
  public static final byte SIDE_SOUTH = 3; 
  public static final byte SIDE_WEST = 4; 

  private static final double MAX_DISTANCE = 100;
  
  /** Creates candidates around the node n, using the default margin. */
  public static ObjectList createSelfLoops(/* in */ NodeHandle n, /* in */Graph g) {
    return createSelfLoopsWithMargin(n, g, 4);
  }

  /** Creates candidates of the box size around the node n, placed at the given margin from it. */
  public static ObjectList createSelfLoopsWithMargin(/* in */ NodeHandle n, 
      /* in */Graph g, /* in */double margin) {
    ObjectList selfLoops = new ObjectList();
    Rectangle box = n.getBox();
	
    NodePainter nodePainter = n.getPainter();
	  
    Node node = g.getFeature(n);
    NodeLayout nodeLayout = g.getNodeLayout(node);
	  
    Rectangle rect = g.getRectangle(node);

    int upper = 15;
    // fewer candidates for larger graphs
    if (g.nodeCount() > 500) upper = 5;
    else if (g.nodeCount() > 100) upper = 10;
 
    // At least 3 candidates per side. Example: a node 60 high with a box 10 high gives 6 positions
    // spaced 10 apart, and the last box's bottom meets the node's bottom.
    int count = Math.min((int)Math.max(3, rect.height / box.height), upper);
    double delta = (rect.height - box.height) / (double)(count - 1);
    double x1 = rect.getX() - margin - box.width;
    double x2 = rect.getX() + rect.width + margin;
    double y = rect.getY();

    // left and right of the node
    for (int i = 0; i < count; i++) {
      Point pt = new Point(x1, y);
		
      Object holder = nodePainter.createHolder(new Rectangle(pt, box), nodeLayout);

      selfLoops.add(new SelfLoopEdge(pt, box, holder, n));

      pt = new Point(x2, y);
		
      holder = nodePainter.createHolder(new Rectangle(pt, box), nodeLayout);
		
      selfLoops.add(new SelfLoopEdge(pt, box, holder, n));

      y += delta;
    }
	
    // xb runs from one box width left of the node to its right edge, so the row overhangs both
    // corners. Example: width 40 and box 10 give 6 positions, 10 apart.
    count = Math.min((int)Math.max(3, 2 + rect.width / box.width), 15);
    delta = ((rect.width) + box.width) / (double)(count - 1);
    double y1 = rect.getY() - margin - box.height;
    double y2 = rect.getY() + rect.height + margin;
    double xb = rect.getX() - box.width;
	
    // above and below the node
    for (int i = 0; i < count; i++) {
      Point pt = new Point(xb, y1);
		
      Object holder = nodePainter.createHolder(new Rectangle(pt, box), nodeLayout);
		
      selfLoops.add(new SelfLoopEdge(pt, box, holder, n));
		
      pt = new Point(xb, y2);
		
      holder = nodePainter.createHolder(new Rectangle(pt, box), nodeLayout);
		
      selfLoops.add(new SelfLoopEdge(pt, box, holder, n));

      xb += delta;
    }
    return selfLoops;
  }

  /**
   * Calculates the segment drawing pattern for a given edge.
   */
  private static byte[] getSegmentPattern(/* in */ Edge e, /* in */ byte flags) {
    byte[] pattern; 
	
    if (flags == 8) { // 0b0000000000001000
      pattern = new byte[1];
      pattern[0] = 1;
    } else if (flags == 32) { // 0b0000000000100000
      pattern = new byte[2];
      pattern[0] = SIDE_SOUTH;
      pattern[1] = SIDE_SOUTH;
    } else if (flags == 16) { // 0b0000000000010000
      pattern = new byte[2];
      pattern[0] = SIDE_NORTH;
      pattern[1] = SIDE_NORTH;
    } else if (flags == 40) { // 0b0000000000101000
      pattern = new byte[3];
      pattern[0] = 1;
      pattern[1] = SIDE_SOUTH;
      pattern[2] = SIDE_SOUTH;
    } else if (flags == 48) { // 0b0000000000110000 
      pattern = new byte[4];
      pattern[0] = SIDE_NORTH;
      pattern[1] = SIDE_NORTH;
      pattern[2] = SIDE_SOUTH;
      pattern[3] = SIDE_SOUTH;
    } else if (flags == 24) { // 0b0000000000011000 
      pattern = new byte[3];
      pattern[0] = 1;
      pattern[1] = SIDE_NORTH;
      pattern[2] = SIDE_NORTH;
    } else { 
      pattern = new byte[5];
      pattern[0] = SIDE_NORTH;
      pattern[1] = SIDE_NORTH;
      pattern[2] = 1;
      pattern[3] = SIDE_SOUTH;
      pattern[4] = SIDE_SOUTH;
    }
	
    return pattern;
  }

  /**
   * Specifies a weight for each segment of the given pattern,
   * which scales the sampling step along that segment.
   */
  private static double[] getSegmentWeights(/* in */ byte[] pattern){
    // Five-segment patterns get weight 2 on their outer entries, halving the sample count there.
    double[] values = new double[pattern.length];

    if (pattern.length < 5) {
      for (int i = 0; i < pattern.length; i++) {
        values[i] = 1;
      }
    } else if (pattern.length == 5) {
      values[0] = 2;
      values[1] = 1;
      values[2] = 1;
      values[3] = 1;
      values[4] = 2;
    }

    return values;
  }


  /**
   * Specifies the adjustment steps for the segments of the given pattern.
   */
  private static int[] getSegmentSteps(/* in */ byte[] pattern) {
    int[] values = new int[pattern.length];
	
    if (pattern.length == 1) {
      values[0] = 1;
    } else if (pattern.length == 2) {
      values[0] = 40;
      values[1] = 1;
    } else if (pattern.length == 3) {
      values[0] = 1;
      values[1] = 1;
      values[2] = 40;
    } else if (pattern.length == 4) {
      values[0] = 40;
      values[1] = 1;
      values[2] = 1;
      values[3] = 40;
    } else if (pattern.length == 5) {
      values[0] = 40;
      values[1] = 1;
      values[2] = 1;
      values[3] = 1;
      values[4] = 40;
    }
	
    return values;
   }


  /**
   * Specifies the sampling offset for each segment of the given pattern.
   * 0 lets the samples reach the segment end,
   * 1 keeps a gap at both ends of the segment.
   */
  private static int[] getSegmentOffsets(/* in */ byte[] pattern) {
    // Only the five-segment pattern uses offset 1, on entries 1 and 3.
    int[] values = new int[pattern.length];
    if (pattern.length < 5) {
      for (int i = 0; i < pattern.length; i++) {
        values[i] = 0;
      }
    } else if (pattern.length == 5) {
      values[0] = 0;
      values[1] = 1;
      values[2] = 0;
      values[3] = 1;
      values[4] = 0;
    }
    
    return values;
  }

  
  
  /**
   * With considerSides set and the segment running downward or level (source y <= target y), this
   * swaps bits 16 and 32 and leaves the others alone, so flags 16 become 32, 32 become 16, and 48
   * stays 48.
   */
  private static byte computeSideFlags(/* in */ Edge e, /* in */ Point source, /* in */ Point target,  
                                       /* in */ boolean considerSides) {
    // Keeps only bits 8, 16 and 32, which select the segment pattern.
    byte flags = (byte) (e.getFlags() & 56); // 0b0000000000111000; 

    if (considerSides) {

      if (source.getY() <= target.getY()) { 

        boolean outspill = (16 & flags) != 0; // 0b0000000000010000) != 0;
        boolean inspill =  (32 & flags) != 0; // 0b0000000000100000) != 0;
        
        if (outspill) {
          flags |= 32; // 0b0000000000100000;
        } else 
          if (inspill) {
            flags = (byte) (flags ^ 32); // 0b0000000000100000);
          }
        if (inspill) {
          flags |= 16; // 0b0000000000010000;
        } else 
          if (outspill) {
            flags = (byte) (flags ^ 16); // 0b0000000000010000);
          }
      }
    }
    return flags;
  }

  /**
   * Generates a list of BendEdges, for selecting a bend position 
   * for the given edge e in the given graph g.
   */
  public static ObjectList routeEdge(/* in */ Edge e, /* in */ Graph g) {
    
    return routeEdgeWithSides(e, g, false);
  }


  /**
   * Generates a list of BendEdges, for selecting a bend position 
   * for the given edge e in the given graph g.
   */
  public static ObjectList routeEdgeWithSides(/* in */ Edge e, /* in */ Graph g,
      /* in */ boolean considerTurnings) {
    
    Size s = e.getSize();
    double w = s.getWidth();
    double h = s.getHeight();

    dalrarel.graph.base.Edge edge = g.getFeature(e);
    Node source = edge.getSource();
    Node target = edge.getTarget();
    EdgeLayout edgeLayout = g.getEdgeLayout(edge);
    NodeLayout sourceLayout = g.getNodeLayout(edge.getSource());
    NodeLayout targetLayout = g.getNodeLayout(edge.getTarget());
    
    EdgePath path = PathRouter.createPath(edgeLayout, sourceLayout, targetLayout, 0);

    ObjectList bendEdges = new ObjectList();

    PathCursor pc = path.cursor();

    if (! pc.ok()) {
      return bendEdges;
    }

    // Example: a path with 4 points gives floor(30 / 3) = 10 samples per segment, and with over
    // 500 edges floor(10 / 3) = 3, raised to the floor of 5.
    int slice = (int)Math.floor(30 / (double)(path.pointCount() - 1));
    // fewer samples for larger graphs
    if (g.edgeCount() > 500) {
      slice = (int)Math.floor(10/ (double)(path.pointCount() - 1));
    }
    else if (g.edgeCount() > 100) {
      slice = (int)Math.floor(15/ (double)(path.pointCount() - 1));
    }

    slice = Math.max(slice, 5);
	
    Point s0 = pc.current();
    pc.next();
	
    while (pc.ok()) {
      // s1 is the previous path point and s0 the current one; candidates are built relative to s1.
      Point s1 = s0;
		
      s0 = pc.current();
		
      double x = s0.getX() - s1.getX();
      double y = s0.getY() - s1.getY();
		
      byte sideFlags = computeSideFlags(e, s1, s0, considerTurnings);
		
      // Pattern entries are sides: 1 adds no offset, and 0 and 3 are SIDE_NORTH and SIDE_SOUTH.
      byte[] pattern = getSegmentPattern(e, sideFlags);
          
      double[] weights = getSegmentWeights(pattern);
      int[] steps = getSegmentSteps(pattern);
      int[] offsets = getSegmentOffsets(pattern);
      int t = e.getFlags() & 7;
				
      for (int i = 0; i < pattern.length; i++) {
        double[] parameters = computeSampleParameters(x, y, w, h, weights[i], offsets[i], slice);
				
        // The unit direction is scaled by 1 + step, so a step of 40 pushes candidates 41 units off
        // the segment and a step of 1 pushes them 2.
        Vector bend = Vector.unit(computeBendOffset(x, y, w, h, pattern[i]));
        bend.scale(1 + steps[i]);
				
        for (int k = 0; k < parameters.length; k++) {
          Point corner = Point.add(Vector.add(computeBendPoint(parameters[k], s1, s0, s, pattern[i]), bend), s1);
          Rectangle candidateBox = new Rectangle(corner.getX(), corner.getY(), e.getSize().getWidth(), e.getSize().getHeight());        	
          
          // Only the low bits 1 and 2 measure the distance to the source or target node; any other
          // value leaves dst at 0, so every candidate is kept.
          double dst = 0;
          if (t == 1) {
            Rectangle sourceBox = g.getRectangle(source);
            dst = Geometry.distance(sourceBox, candidateBox);
          } else if (t == 2) {
        	  Rectangle targetBox = g.getRectangle(target);
              dst = Geometry.distance(targetBox, candidateBox);
          }
          if (dst < MAX_DISTANCE) {
            Object holder = e.getModel().createEdgeHolder(candidateBox, edgeLayout, sourceLayout, targetLayout);
  	        bendEdges.add(new BendEdge(corner, s, holder, e, false));  			
          }
        }
      }
      pc.next();
    }
    return bendEdges;
  }  

  
  /**
   * Returns the shift that moves a box of this size just clear of the segment, vertically for
   * segments flatter than the box's height/width ratio and horizontally otherwise.
   */
  private static Vector computeBendOffset(
      /* in */ double deltaX, /* in */ double deltaY, 
      /* in */ double width, /* in */ double height,  
      /* in */ byte shift) {
	  
    if (shift == 1) {
      return new Vector(0, 0);
    }
	 
    double dxABS = Math.abs(deltaX);
    double dyABS = Math.abs(deltaY);
    double slope = deltaY / deltaX; 
    // A zero-length segment gives 0/0; slope 1 keeps the arithmetic finite.
    if (Double.isNaN(slope)) slope = 1;
    // Clamping keeps height / width finite for zero-size boxes.
    width = Math.max(0.01, width);
    height = Math.max(0.01, height);
    double departure = height / width;
    double shiftAbsX  = width * 0.5;
    double shiftAbsY = height * 0.5;
    double shiftAbsPar;
       
    // case a)
    if (dyABS <  dxABS * departure) {
      shiftAbsPar = shiftAbsY + Math.abs(shiftAbsX * slope);
   
      // case a.II)
      if (isTopOriented(shift, deltaX, deltaY)) {
        return new Vector(0.0, -shiftAbsPar);
      }
      // case a.I)
      return new Vector(0.0, shiftAbsPar);
    } 
    
    // case b)
    shiftAbsPar = shiftAbsX + Math.abs(shiftAbsY /slope);
    
    // case b.II)
    if (isBottomOriented(shift, deltaX, deltaY)) {
      return new Vector(-shiftAbsPar, 0);
    }
    // case b.I)
    return new Vector(shiftAbsPar, 0);
  }

	
  /**
   * Returns the top-left corner of a box of size s relative to s1, placed at parameter t between a
   * start and an end held back 1 plus half the box from each end point.
   */
  private static Point computeBendPoint(/* in */ double t, /* in */ Point s1, /* in */ Point s2, 
                                        /* in */ Size s, /* in */ byte shift) {
		
    double deltaX = s2.getX() - s1.getX();
    double deltaY = s2.getY() - s1.getY();
		
    double dxABS = Math.max(0.0000001, Math.abs(deltaX));
    double dyABS = Math.abs(deltaY);
    double slope = deltaY / deltaX;
    if (Double.isNaN(slope)) slope = 1;
    double width = Math.max(0.01, s.getWidth());
    double height = Math.max(0.01, s.getHeight());
    double departure = height / width;
    double shiftAbsX = width * 0.5;
    double shiftAbsY = height * 0.5;
    double startX, endX, startY, endY, shiftAbsPar;
		
    // case a)
    if (dyABS <  dxABS * departure) {
      startX = deltaX > 0.0 ? 1 + shiftAbsX : -(1 + shiftAbsX);
      endX = deltaX - startX;
      startY = slope * startX;
      endY = deltaY - startY;
			
      // case a.I)
      if (shift != 1) { // 0b0000000000000001) {
        shiftAbsPar = shiftAbsY + Math.abs(shiftAbsX * slope);
				
        // case a.II)
        if (isTopOriented(shift, deltaX, deltaY)) {
          startY -= shiftAbsPar;
          endY -= shiftAbsPar;
        } else { // case a.III)
          startY += shiftAbsPar;
          endY += shiftAbsPar;
        }
      }
      // case b)
    } else {
      double incl = 1 / slope;
      startY = deltaY > 0.0 ? 1 + shiftAbsY : -(1 + shiftAbsY);
      endY = deltaY - startY;
      startX = startY / slope;
      endX = deltaX - startX;

      // case b.I)
      if (shift != 1) {
        shiftAbsPar = shiftAbsX + Math.abs(shiftAbsY * incl);
				
        // case b.II)
        if (isBottomOriented(shift, deltaX, deltaY)) {
          startX -= shiftAbsPar;
          endX -= shiftAbsPar;
        } else { // case b.III)
          startX += shiftAbsPar;
          endX += shiftAbsPar;
        }
      }
    }

    double dx = endX - startX;
    double dy = endY - startY;
	
    // case c.I)
    if (dx * deltaX < 0.0 || dy * deltaY < 0.0) {
      // The offset start has passed the end on one axis, meaning the segment is too short for the
      // box, so the midpoint is returned and t is ignored.
      return new Point((startX + endX) * 0.5 - shiftAbsX, 
                       (startY + endY) * 0.5 - shiftAbsY);
    }
    
    // case c.II)
    return new Point(startX + dx * t - shiftAbsX, startY + dy * t - shiftAbsY);
  }


  private static boolean isTopOriented(/* in */ byte shift, /* in */ double deltaX, /* in */ double deltaY) {
    // case a.IIa)
    if (deltaX > 0.0 && shift == SIDE_NORTH) {
      return true;
    } else if (deltaX < 0.0 && shift == SIDE_SOUTH) { // case a.IIb)
      return true;
    }
    return false;
  }


  private static boolean isBottomOriented(/* in */ byte shift, /* in */ double deltaX, /* in */ double deltaY) {
    // case b.IIa)
    if (deltaY > 0.0 && shift == SIDE_SOUTH) {
      return true;
    } else if (deltaY < 0.0 && shift == SIDE_NORTH) {  // case b.IIb)
      return true;
    }
    return false;
  }



  /**
   * Example: a horizontal segment of 100 with a width of 10 and weight 1 gives 10 samples; offset 0
   * yields 0, 1/9, ..., 1, while offset 1 yields 1/11 to 10/11. There are always at least 2
   * samples, and never more than maxCount.
   */
  private static double[] computeSampleParameters(/* in */ double deltaX, /* in */ double deltaY, 
                                                  /* in */ double width, /* in */ double height, /* in */ double weight, 
                                                  /* in */ int offset, /* in */ int maxCount) {
    double dxABS = Math.abs(deltaX);
    double dyABS = Math.abs(deltaY);
    double step = Math.max(0.01, width);

    // mostly horizontal flow, choose sampling parameters 

    int slice;
    
    if (dyABS < dxABS * height / step) {
      slice = Math.max(2, (int)Math.floor(dxABS / (step * weight)));
    } else {
      slice = Math.max(2, (int)Math.floor(dyABS / (height * weight)));
    } 
    int count = Math.min(slice, maxCount);
    double incr = 1 / (double) (count - 1 + 2 * offset);
    double[] parameters = new double[count];
    int index = 0;
			
    for (int i = offset; i < count + offset; i++) {
      parameters[index++] = incr * i;
    }
		
    // set end point
    if (offset == 0) {
      // Pins the last sample to exactly 1 so rounding in incr * i cannot fall short of the segment
      // end.
      parameters[count-1] = 1;
    }
		
    return parameters;
  }

}
