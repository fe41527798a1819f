/**
 * Mutable rectangle of x, y, width and height that is handed to a Game.effectLoader buffer,
 * fetched by sprite index, which shows the given image frame at a position, optionally at a
 * height.
 */
final class DrawRect {
   public int x;
   public int y;
   public int width;
   public int height;

   public DrawRect(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final void draw(int spriteIndex, int image, Vec2 position) {
      Game.effectLoader.getBuffer(spriteIndex).showFrame(position, this, image);
   }

   public final void draw(int spriteIndex, int image, Vec2 position, float height) {
      Game.effectLoader.getBuffer(spriteIndex).showFrameAt(position, this, image, height);
   }
}
