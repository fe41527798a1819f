/**
 * Holds a private copy of the frame sets passed in, so later changes to the caller's array do not
 * affect it.
 */
final class AnimationSet {
   // private members  
   private FrameSet[] frames = null;
   private int        count  = 0;

   // constructor:
   public AnimationSet(FrameSet[] fs) {
      count = fs.length;
      frames = new FrameSet[count];
      System.arraycopy(fs, 0, frames, 0, count);
   } // - end constructor -

   // public methods
   public final void drawAt(int el, int fr, int spriteIndex, Vec2 pos) {
      // Only the upper bound is checked; a negative el still throws.
      if (el < count) {
         frames[el].drawFrame(fr, spriteIndex, pos);
      }
   } // - end draw -
   
   public final void drawAtHeight(int el, int fr, int spriteIndex, Vec2 pos, float height) {
      if (el < count) {
         frames[el].drawFrameAt(fr, spriteIndex, pos, height);
      }
   } // - end draw -
   
   public final int getLastIndex(int el) {
      if (el < count) {
         // With no frames added this returns -1.
         return (frames[el].frameCount - 1);
      }
      return 0;
   } // - end getLastIndex -
   
   public final int getDuration(int el) {
      if (el < count) {
         // buildSet sets the duration from speed.
         return frames[el].duration;
      }
      return 0;
   } // - end getDuration -
   
   public final int getMaxIndex() {
      // Equals count - 1 because the constructor sizes frames to count; with no sets it returns 0,
      // same as one set.
      if (count > 0) {
         return (frames.length - 1);
      }
      return 0;
   } // - end getMaxIndex -
   
} // - end class AnimationSet -
