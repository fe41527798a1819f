import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Sprite3D;

// a dynamic 3d sprite used to display 2D sprite data within the local 3D game world
final class ItemSprite {

   // the reference to the core 3d sprite object
   private Sprite3D sprite = null;
   
   // the current visibility of the sprite
   private boolean visible = true;

   // the height of the sprite above the floor
   public float height = 0;

   // the base constructor
   public ItemSprite(int width) {
      
      // create an alpha blended compositing mode with an alpha threshold
      CompositingMode cm = new CompositingMode();
      cm.setBlending(CompositingMode.ALPHA);
      // Pixels with alpha below 0.5 are dropped instead of blended, so soft edges get a hard
      // cutoff.
      cm.setAlphaThreshold(0.5f);
      Appearance app = new Appearance();
      app.setCompositingMode(cm);

      sprite = new Sprite3D(true, Game.loadImage("/actors/dummy.png"), app);
      // Scale is relative to 180 units. For example, width 90 gives scale 0.5, height 0.25,
      // and an x/z scale of about 0.417.
      float scale = (width/180.0f);
      this.height = scale/2;
      sprite.scale(scale/1.2f, scale, scale/1.2f);
      // An empty crop draws nothing until showFrame sets a real rectangle.
      sprite.setCrop(0, 0, 0, 0);
 
      // add to scene
      Game.world.addChild(sprite);
      // visible starts as true, so this call really switches rendering off; if visible started as
      // false, the call would do nothing.
      setVisible(false);
   }

   // display a frame
   public final void showFrame(Vec2 position, DrawRect rect, int img) {
      if (sprite != null) {
         setVisible(true);
         sprite.setImage(Game.stage.get(img));
         // The 2D y coordinate maps to world z.
         sprite.setTranslation(position.x, this.height, position.y);
         sprite.setCrop(rect.x, rect.y, rect.width, rect.height);
      }
   }
   
   // display a frame with the specified depth offset
   public final void showFrameAt(Vec2 position, DrawRect rect, int img, float y) {
      if (sprite != null) {
         setVisible(true);
         sprite.setImage(Game.stage.get(img));
         sprite.setTranslation(position.x, y, position.y);
         sprite.setCrop(rect.x, rect.y, rect.width, rect.height);
      }
   }
    
   // update the visibility of the sprite
   public final void setVisible(boolean visible) {
      // The sprite is only changed when the state actually differs.
      if (visible != this.visible) {
         this.visible = visible;
         sprite.setRenderingEnable(this.visible);
      }
   }
}
