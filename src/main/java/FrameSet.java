// a collection of main game area sprite frames
final class FrameSet {

   // the collection of main game area frame rectangles
   private DrawRect[] frames = null;
   private int imageId = 0;

   // the time each frame is shown, in milliseconds
   public int duration = 0;

   // the frame counts
   public int frameCount = 0;

   // the base constructor
   public FrameSet(int duration) {
      this.duration = duration;
   }

   // add a new frame and return the index
   public final int addFrame(int image, int cropX, int cropY, int cropWidth, int cropHeight) {
      // Only the last image id passed is kept, and every frame in the set draws with it.
      imageId = image;
      int idx = frameCount;
      frameCount++;

      // create an extended collection that is able to hold the new frame
      DrawRect[] oldFrames = null;
      // The array grows by exactly one slot per add, so n adds copy about n*n/2 references in
      // total.
      if (frames != null) {
         oldFrames = new DrawRect[frames.length];
         System.arraycopy(frames, 0, oldFrames, 0, frames.length);
      }
      frames = new DrawRect[frameCount];
      if (oldFrames != null) {
         System.arraycopy(oldFrames, 0, frames, 0, oldFrames.length);
      }

      // add the frame
      frames[idx] = new DrawRect(cropX, cropY, cropWidth, cropHeight);

      // clean up
      if (oldFrames != null) {
         // The collector is requested once per old slot, plus once more after the loop.
         for (int i = 0; i < oldFrames.length; i++) {
            oldFrames[i] = null;
            System.gc();
         }
         System.gc();
      }

      return idx;
   }

   // draw one of the frames with the specified offsets
   public final void drawFrame(int frame, int spriteIndex, Vec2 position) {
      // Only the upper bound is checked, so a negative index still reaches the array access.
      if (frame < frameCount) {
         // draw one of the collection
         frames[frame].draw(spriteIndex, imageId, position);
      }
   }

   // draw one of the frames with the specified offsets
   public final void drawFrameAt(int frame, int spriteIndex, Vec2 position, float height) {
      // height is passed straight through; Pickup passes its bob amount here.
      if (frame < frameCount) {
         // draw one of the collection
         frames[frame].draw(spriteIndex, imageId, position, height);
      }
   }
}
