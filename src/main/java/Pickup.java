// a collectible reward item
final class Pickup {
   
   // the current display name of the pickup item
   public String name = null;
   
   // the current graphic frame the item is being shown with; should match a valid frameset index on the global item gfx collection
   public int frame = 0;
   
   // the health and shield the item gives
   public int heal = 0;
   public int shield = 0;
   
   // the ammo the item gives
   public int ammo = 0;
   
   // the 2d position
   public Vec2 position = new Vec2();   
   
   // the frame bob offset animation
   private float bobAmount = 0.0f;
   
   // the sprite this item is shown with
   private int spriteIndex = 0;
   
   // the static graphic frame id constants
   public static int frameIdle = 0;
   /**
    * loadFrames overwrites these with the indices addFrame returns, which come out as 0 to 6 in
    * the order the frames are added.
    */
   public static int frameSelected = 1;
   public static int frameGlow = 2;
   public static int frameShadow = 3;
   public static int frameSpark = 4;
   public static int frameHalf = 5;
   public static int frameFull = 6;
   
   // the global collection of item frames
   public static FrameSet frames = null;
   
   // the base constructor
   public Pickup(String name, int frame, int heal, int shield, int ammo, Vec2 position) {
      this.name = name;
      this.frame = frame;
      this.heal = heal;
      this.shield = shield;
      this.ammo = ammo;      
      this.position.copyFrom(position);      
      // Each constructed pickup calls addBuffer once and keeps the returned id as the sprite
      // argument for drawing.
      spriteIndex = Game.effectLoader.addBuffer("Item", 180, 180, 200);
      // The bob offset starts at 5, and each render lowers it by 0.5, so it reaches the floor of 2
      // after six renders.
      bobAmount = 5.0f;
   }
      
   // display the item on the screen by drawing it at the current bob offset
   public final void render() {
      // lower the offset step by step down to its minimum
      bobAmount -= 0.5f;
      // Nothing in this class raises the offset again, so after the first few renders it stays at
      // 2.
      if (bobAmount < 2.0f) {
         bobAmount = 2.0f;
      }
      // loadFrames must run before the first render, or frames is still null here.
      frames.drawFrameAt(frame, spriteIndex, position, bobAmount);
   }
   
   // initialise the static frames for the global item gfx sheet
   public static void loadFrames() {
      // Each call builds a new set, so frame ids stay consistent only because the addFrame calls
      // always run in the same order.
      frames = new FrameSet(0);
      int img = Game.stage.load("/actors/items.png");
      frameIdle     = frames.addFrame(img, 0,   0,  32, 32);
      // This crop is 31x31, while every other frame is 32x32.
      frameSelected = frames.addFrame(img, 64,  32, 31, 31);
      frameGlow     = frames.addFrame(img, 64,  0,  32, 32);      
      frameShadow   = frames.addFrame(img, 0,   32, 32, 32);      
      frameSpark    = frames.addFrame(img, 96,  0,  32, 32);
      frameHalf     = frames.addFrame(img, 32,  0, 32, 32);
      frameFull     = frames.addFrame(img, 32, 32, 32, 32);
   }
   
}
