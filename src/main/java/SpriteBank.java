/**
 * Keeps a growing list of GroundQuad items with generated names. Each addSprite call copies both
 * arrays into new ones one slot longer and stores a new GroundQuad built from its bounds and
 * heights. It names the entry with the prefix plus the new count, so the first entry under prefix
 * "a" is "a1", and returns the zero-based index. getSprite returns null for any index outside
 * 0..count-1. clear, also run by the constructor, drops every entry and resets the count, so
 * indexes start again at 0.
 */
final class SpriteBank {
   private GroundQuad[] items = null;
   private String[] names = null;
   private int count = 0;

   public SpriteBank() {
      this.clear();
   }

   public final int addSprite(String prefix, int left, int top, int right, int bottom, int height, int startHeight) {
      int index = this.count++;
      GroundQuad[] oldItems = null;
      String[] oldNames = null;
      if (this.items != null) {
         oldItems = new GroundQuad[this.items.length];
         System.arraycopy(this.items, 0, oldItems, 0, this.items.length);
         oldNames = new String[this.names.length];
         System.arraycopy(this.names, 0, oldNames, 0, this.names.length);
      }

      this.items = new GroundQuad[this.count];
      this.names = new String[this.count];
      if (oldItems != null) {
         System.arraycopy(oldItems, 0, this.items, 0, oldItems.length);
         System.arraycopy(oldNames, 0, this.names, 0, oldNames.length);
      }

      this.items[index] = new GroundQuad(left, top, right, bottom, height, startHeight);
      this.names[index] = new StringBuffer().append(prefix).append(this.count).toString();
      int i;
      if (oldItems != null) {
         for(i = 0; i < oldItems.length; ++i) {
            oldItems[i] = null;
            System.gc();
         }

         System.gc();
      }

      if (oldNames != null) {
         for(i = 0; i < oldNames.length; ++i) {
            oldNames[i] = null;
            System.gc();
         }

         System.gc();
      }

      return index;
   }

   public final GroundQuad getSprite(int index) {
      if (index >= 0 && index <= this.count - 1) {
         return this.items[index];
      } else {
         return null;
      }
   }

   public final void clear() {
      if (this.items != null) {
         for(int i = 0; i < this.count; ++i) {
            this.items[i] = null;
            this.names[i] = null;
            System.gc();
         }

         this.items = null;
         this.names = null;
         System.gc();
      }

      this.count = 0;
   }
}
