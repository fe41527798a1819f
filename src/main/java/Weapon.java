/*
 * Models one attack as a point stepped each frame from a start toward an end position: either a
 * projectile fired at arena actors or an attack aimed at the player. configure scales the raw
 * stats, and fire or fireIfReady sets up the path through startAttack. Then update (against
 * actors, with optional splash) or strike (against the player) is called once per frame and
 * returns a status: 0 idle, 1 out of ammo, 2 still moving, 3 reached the end, 4 stopped by arena
 * geometry, 5 hit a target. animate draws the moving effect and then the impact frames, and render
 * draws the held sprite with a flash for a while after firing.
 */
import javax.microedition.lcdui.Graphics;

final class Weapon {
   public boolean active = false;
   private Vec2 startPos = new Vec2();
   private Vec2 endPos = new Vec2();
   private Vec2 curPos = new Vec2();
   private Vec2 velocity = new Vec2();
   private Vec2 direction = new Vec2();
   public String name = null;
   public float travel = 0.0F;
   public float spread = 0.0F;
   public float range = 0.0F;
   public int ammo = 1;
   public boolean autoAim = false;
   public int power = 0;
   public int frameOffset = 0;
   public int animId = 0;
   public boolean visible = false;
   public boolean flipped = false;
   public int spriteId = 0;
   public int frameSetId = 0;
   public boolean hasSprite = false;
   public int frame = 0;
   public long lastFrameTime = 0L;
   public float height = 0.0F;
   /**
    * Set to Game.startTime plus 200 on each attack; render compares against it to decide whether
    * to flash the held sprite.
    */
   private long expireTime = 0L;
   public boolean limitedAmmo = false;
   /**
    * Set when an attack ends on a wall or target; animate plays the impact frames while it holds
    * and clears it at the last frame.
    */
   private boolean hitting = false;
   /**
    * Set by strike on a hit; it blocks fireIfReady until animate finishes the impact frames or
    * finds no sprite.
    */
   private boolean cooling = false;
   int soundId = -1;
   /**
    * Counts hits landed by strike during the current attack; it is reset after the sixth.
    */
   private int shotCount = 0;

   public Weapon() {
   }

   public final void configure(String name, float spreadValue, float travelValue, float rangeValue, int ammo, int power, boolean autoAim, boolean limitedAmmo) {
      this.name = name;
      // Example: spreadValue 150, travelValue 160 and rangeValue 64 give a spread of 1.5, a path
      // 10 units long and a move of 2 units per step.
      this.spread = spreadValue / 100.0F;
      this.travel = travelValue / 16.0F;
      this.range = rangeValue / 32.0F;
      this.ammo = ammo;
      this.autoAim = autoAim;
      this.power = power;
      this.limitedAmmo = limitedAmmo;
      this.frameOffset = 0;
      this.soundId = -1;
   }

   public final int update() {
      if (!this.active) {
         return 0;
      } else {
         int result = 3;
         // Coming within 1.0 of endPos ends the flight without a hit and returns 3.
         if (Game.isWithinRange(this.curPos, this.endPos, 0.0F, 1.0F)) {
            this.active = false;
            this.endPos.copyFrom(this.curPos);
            return 3;
         } else {
            int hitIndex = -1;
            // A non-zero clipMove result means arena geometry stops the move; the impact point
            // becomes the current position and the result is 4.
            if (Game.arena.clipMove(this.curPos, 1.0F, this.velocity) > 0) {
               this.notifyHit();
               this.active = false;
               this.hitting = true;
               this.endPos.copyFrom(this.curPos);
               result = 4;
            } else if (Game.arena.actorCount > 0) {
               for(hitIndex = 0; hitIndex < Game.arena.actorCount; ++hitIndex) {
                  // Only actors that are not alerted, not dead and not in mode 6 or -1 are tested;
                  // the first whose home the start-to-end sweep touches within radius 1 takes the
                  // hit.
                  if (!Game.arena.actors[hitIndex].alerted && !Game.arena.actors[hitIndex].dead && Game.arena.actors[hitIndex].mode != 6 && Game.arena.actors[hitIndex].mode != -1) {
                     TransitionState hit = Game.sweepCollision(this.startPos, this.endPos, Game.arena.actors[hitIndex].home, 1.0F);
                     if (hit.done) {
                        this.hitting = true;
                        // The impact is placed a quarter of the actor's velocity ahead of its
                        // home; for example, home (10,4) with velocity (2,0) gives (10.5,4).
                        this.endPos.x = Game.arena.actors[hitIndex].home.x + Game.arena.actors[hitIndex].velocity.x * 0.25F;
                        this.endPos.y = Game.arena.actors[hitIndex].home.y + Game.arena.actors[hitIndex].velocity.y * 0.25F;
                        Game.arena.actors[hitIndex].damage(this.power);
                        result = 5;
                        break;
                     }
                  }
               }
            }

            if (this.hitting) {
               // splash damage to every other actor near the impact point
               if (this.autoAim) {
                  // After a wall hit hitIndex is still -1, so every eligible actor within spread
                  // of endPos is damaged.
                  for(int other = 0; other < Game.arena.actorCount; ++other) {
                     if (other != hitIndex && !Game.arena.actors[other].alerted && !Game.arena.actors[other].dead && Game.arena.actors[other].mode != 6 && Game.arena.actors[other].mode != -1 && Game.isWithinRange(this.endPos, Game.arena.actors[other].home, 0.0F, this.spread)) {
                        Game.arena.actors[other].damage(this.power);
                     }
                  }
               }

               this.notifyHit();
               this.active = false;
               return result;
            } else {
               // With no hit, the point moves one velocity step, whose length configure derived
               // from range.
               this.curPos.add(this.velocity);
               return 2;
            }
         }
      }
   }

   public final void setSprite(int animId) {
      this.animId = animId;
      this.visible = true;
   }

   public final void setFrames(int spriteId, int frameSetId) {
      this.spriteId = spriteId;
      this.frameSetId = frameSetId;
      this.hasSprite = true;
   }

   public final void render(Graphics graphics) {
      if (this.visible) {
         // Within 200 of the last attack, limited-ammo weapons toggle flipped on each render call
         // and others hold it true; afterwards it is false.
         if (this.limitedAmmo) {
            if (this.expireTime > Game.startTime) {
               this.flipped = !this.flipped;
            } else {
               this.flipped = false;
            }
         } else if (this.expireTime > Game.startTime) {
            this.flipped = true;
         } else {
            this.flipped = false;
         }

         Game.weaponSprites.getEntry(this.animId).drawFrame(graphics, this.flipped);
      }

   }

   public final void animate() {
      if (this.hasSprite) {
         // The last frame index of frame set 0 is where the impact animation stops.
         int lastFrame = Game.spriteLoader.get(this.frameSetId).getLastIndex(0);
         if (this.active) {
            this.frame = 0;
            // The in-flight effect rises by 0.01 per frame and is capped at 4.
            this.height += 0.01F;
            if (this.height > 4.0F) {
               this.height = 4.0F;
            }

            Game.spriteLoader.get(this.frameSetId).drawAtHeight(0, 0, this.spriteId, this.curPos, this.height);
         } else if (this.hitting) {
            // The frame advances only after the frame set's duration has passed since the last
            // advance, so calling more often doesn't speed up the impact animation.
            if (Game.startTime - this.lastFrameTime > Game.spriteLoader.get(this.frameSetId).getDuration(0)) {
               ++this.frame;
               if (this.frame > lastFrame) {
                  this.frame = lastFrame;
                  this.hitting = false;
                  this.cooling = false;
               }

               this.lastFrameTime = Game.startTime;
            }

            Game.spriteLoader.get(this.frameSetId).drawAtHeight(0, this.frame, this.spriteId, this.endPos, this.height);
         } else {
            this.frame = 0;
         }
      } else {
         // Without frames there is no impact animation, so the hit and cooldown flags are cleared
         // at once.
         this.hitting = false;
         this.cooling = false;
      }

   }

   public final void setSoundId(int soundId) {
      this.soundId = soundId;
   }

   public final int fire(Vec2 origin, float angle) {
      if (this.soundId > -1) {
         SoundManager.playSound(this.soundId);
      }

      this.active = false;
      this.hitting = false;
      // Ammo of 0 drops to -1, is clamped back to 0 and returns 1 without attacking; ammo of 1
      // drops to 0 and still fires.
      if (this.limitedAmmo) {
         --this.ammo;
         if (this.ammo < 0) {
            this.ammo = 0;
            return 1;
         }
      }

      return this.startAttack(origin, angle);
   }

   public final int fireIfReady(Vec2 origin, float angle) {
      // Plays no sound and uses no ammo; while cooling is set it returns 0 and starts nothing.
      return this.cooling ? 0 : this.startAttack(origin, angle);
   }

   private int startAttack(Vec2 origin, float angle) {
      this.curPos.x = origin.x;
      this.curPos.y = origin.y;
      this.startPos.x = origin.x;
      this.startPos.y = origin.y;
      // Subtracting pi turns the angle into (-sin a, -cos a): angle 0 points along -y and angle
      // pi/2 along -x.
      this.direction.x = (float)Math.sin(angle - 3.1415927F);
      this.direction.y = (float)Math.cos(angle - 3.1415927F);
      this.velocity.x = this.direction.x * this.range;
      this.velocity.y = this.direction.y * this.range;
      // endPos lies travel units along the direction, while velocity moves range units per step.
      this.endPos.x = this.curPos.x + this.direction.x * this.travel;
      this.endPos.y = this.curPos.y + this.direction.y * this.travel;
      if (this.hasSprite) {
         // The effect starts at the buffer's own height, and animate raises it from there.
         this.height = Game.effectLoader.getBuffer(this.spriteId).height;
      }

      this.expireTime = Game.startTime + 200L;
      this.active = true;
      this.frame = 0;
      return 2;
   }

   public final int strike() {
      if (!this.active) {
         return 0;
      } else if (Game.isWithinRange(this.curPos, this.endPos, 0.0F, this.range * 2.0F)) {
         this.active = false;
         return 3;
      } else if (Game.arena.clipMove(this.curPos, this.range * 2.0F, this.velocity) > 0) {
         this.notifyHit();
         this.active = false;
         this.hitting = true;
         this.cooling = true;
         this.endPos.copyFrom(this.curPos);
         return 4;
      } else {
         if (!this.autoAim) {
            // Without autoAim the sweep covers the whole start-to-end path at once; with autoAim
            // it covers only the part already travelled, up to curPos.
            this.hitting = Game.sweepCollision(this.startPos, this.endPos, Game.player.position, this.spread * 2.0F).done;
         } else {
            this.hitting = Game.sweepCollision(this.startPos, this.curPos, Game.player.position, this.spread * 2.0F).done;
         }

         if (this.hitting) {
            this.notifyHit();
            // The impact is placed ahead of the player by facing times speed, and the damage adds
            // frameOffset to power; active stays true, so later calls can hit again.
            this.endPos.x = Game.player.position.x + Game.player.facingVector.x * Game.player.speed;
            this.endPos.y = Game.player.position.y + Game.player.facingVector.y * Game.player.speed;
            Game.player.damage(this.power + this.frameOffset);
            // the attack ends after it has hit more than five times
            ++this.shotCount;
            if (this.shotCount > 5) {
               this.shotCount = 0;
               this.active = false;
            }

            this.cooling = true;
            return 5;
         } else {
            this.curPos.add(this.velocity);
            return 2;
         }
      }
   }

   private void notifyHit() {
      // The shake arguments scale with power; for example, power 3 gives 3, 3 and 30.
      Game.startShake(this.power, this.power, this.power * 10);
   }
}
