/**
 * The point array always keeps the newest end point last; each added point goes in just before it.
 */
final class Polyline {

    public Vec2[] points = null;
    public int    pointCount = 0;
    public int    tag = 0;
    public Vec2   cursor = new Vec2();
	public boolean visible = false;
    public boolean active = false;
    public boolean finished = false;
    public int    spriteIndex = 0;
	
	public Polyline() {
	} // - end constructor  -
	
	public final void addPoint(float x, float y) {
      // The first call stores the point twice, so a line always has a start and an end. Example:
      // addPoint(3,4) gives [(3,4),(3,4)].
      if (pointCount == 0) {
         pointCount = 2; // minimum
                         // init line:
         points = new Vec2[pointCount];
         points[0] = new Vec2(x, y);
         points[1] = new Vec2(x, y);
         return;
      }
      Vec2[] temp = null;
      // Held aside because the array is rebuilt, then put back as the final element.
      Vec2   end = points[points.length - 1]; // last point
      int    count     = pointCount;
      pointCount++;
      if (points != null) {
         temp = new Vec2[points.length - 1];
         System.arraycopy(points, 0, temp, 0, points.length - 1); // copy all but
                                                                  // the last point
      }
      points = new Vec2[pointCount];
      if (temp != null) {
         System.arraycopy(temp, 0, points, 0, temp.length); // restore from temp
      }
      // Example: with [A,B] and new C the result is [A,C,B]; a third point D gives [A,C,D,B].
      points[count - 1] = new Vec2(x, y);
                         // last point moves to the end
      points[count] = end;
      if (temp != null) {
         for (int i = 0; i < temp.length; i++) {
            temp[i] = null;
            System.gc();
         } // - end for -
         System.gc();
      } // - end if -
   } // - end addPoint -

  
} // - end class Polyline -
