// a generic "sprites" class for monster units on the local screen
final class Monster {

   // the current position of the monster
   public Vec2 home = new Vec2();
   
   // the target position of the monster
   public Vec2 destination = new Vec2();
 
   // the facing direction vector of the monster
   public Vec2 velocity = new Vec2();
   
   // the target separation 
   public float range = 0.0f;
   
   // the target alert range
   public float aggroRange = 0.0f;
   
   // the target movement speed
   public float speedScale = 1.0f;
   
   // the current movement step handed to the arena
   public Vec2 step = new Vec2();

   // the current direction facing of the monster
   public float heading = 0.0f;
   
   // the display name of the monster
   public String name = null;
   
   // the reference to the weapon the monster attacks with
   private Weapon weapon = null;

   // flag that represents whether the monster has a weapon or not
   public boolean active = false;

   // the current health of the monster
   public int hitPoints = 0;

   // the current shield status of the monster
   public int shieldPoints = 0;
   
   // the current behaviour mode of the monster
   // (-2 waiting, -1 inactive, 0 idle, 1 anchor reached, 2 moving, 3 attacking, 4 dying, 5 collapsing, 6 corpse)
   public int mode = 0;

   // the current animation state of the monster
   public int animState = 0;
   
   // flag that represents whether the monster will respond to aggro or not
   public boolean passive = false;
   
   // flag that represents whether the monster is in reaction to aggro or not
   public boolean alerted = false;

   // flag that represents whether the monster is currently circling the player
   public boolean chasing = false;

   // the position at which the anchor message is shown
   public Vec2 anchor = new Vec2();
   
   // flag whether the anchor message should be shown
   public boolean announced = false;
   
   // the current monster type index
   public int typeIndex = 0;

   // the index of the sprite the monster is drawn with
   public int spriteIndex = 0;
   
   // the current frame index for the animation
   public int frameIndex = 0;
   
   // the animation timer for the monster
   public long nextFrameTime = 0;
   
   // the monster turn off flag
   public boolean enabled = true;
   
   // the monster corpse flag
   public boolean dead = false;
   
   // the message shown for the vicinity alarm
   public String alarmMessage = null;

   // flag used to indicate a vicinity alarm has been triggered
   public boolean alarmPending = false;
   
   // flag used to modify the chase behaviour of a monster that has been hunted by the player
   public boolean provoked = false;
   
   // the tick used to modify the chase behaviour of a monster that has been hunted by the player
   public long provokeTime = 0;
   
   // flag used to modify the move and fire behaviour to mimic a lunge
   public boolean lunging = false;
   
   // the value used to modify the move and fire behaviour to mimic a lunge
   public float lungeOffset = 0;

   // the background chase range beyond which the player evades the monster
   public float chaseRange = 0;
   
   // the monster config readout flag
   private boolean initialized = false;
   
   // the local strafe step configuration
   public int turnStep = 2;   
   public int facingSector = -1;
   
   // the background angle shift used for simulating a swarming effect
   private float spinAngle = 0;

   // the base constructor
   public Monster() {
      animState = 0;
      aggroRange = 0;
      range = 0;
      speedScale = 1;
      typeIndex = 0;
      spriteIndex = 0;
      enabled = true;
      active = false;
      dead = false;
      weapon = null;
      turnStep = 2;
      facingSector = -1;
      animState = 0;
      spinAngle = 0;
      name = null;
      hitPoints = 0;
      shieldPoints = 0;
      frameIndex = 0;
      nextFrameTime = 0;
      // Clearing initialized makes the first update read chaseRange from the weapon.
      resetMode();
   }

   private void resetMode() {
      initialized = false;
      mode = 0;
   }
   
   public final void setup(String name, float aggroRange, float speedScale) {
      resetMode();
      this.name = name; 
      // range is always 1 after setup; callers compare it squared against squared distances.
      this.range = 1;
      // The inputs are divided down to world units, so aggro 300 gives 1.0 and speed 200 gives
      // 1.0.
      this.aggroRange = aggroRange/300f;
      this.speedScale = speedScale/200f;
      facingSector = -1;
   }
   
   // set the weapon the monster attacks with
   public final void setWeapon(String weaponName) {
      // A null name only clears active and leaves the previous weapon in place.
      if (weaponName == null) {
         active = false;
      } else {
         weapon = Game.createWeapon(weaponName);         
         active = true;
      }
   }
   
   // get the name of the current weapon
   public final String getWeaponName() {
      if (active) {
         return weapon.name;
      } else {
         return null;
      }
   }
   
   // apply damage to the shield first, then to the health
   public final void damage(int loss) {
      // Damage is ignored once hitPoints is 0. The shield takes the whole hit and any excess is
      // lost, so shield 5 with loss 20 leaves shield 0 and health unchanged.
      if (hitPoints > 0) {
         if (shieldPoints > 0) {
            // absorb damage with shield
            shieldPoints -= loss;
            if (shieldPoints < 0) {
               shieldPoints = 0;
            }
         } else {
            // absorb damage with health
            hitPoints -= loss;
            if (hitPoints < 1) {
               // Which sound plays depends on the dead flag at the moment of the killing hit.
               if (dead) {
                  // play sound
                  SoundManager.playSound(7);
               } else {
                  // play sound
                  SoundManager.playSound(6);               
               }
               hitPoints = 0;
               // play death anim
               mode = 4;
               frameIndex = 0;
            }
         }
      }
   }
   
   // perform an update cycle, called once per tick
   public final void update() {
      // Nothing updates while Game.playing is false.
      if (!Game.playing) {
         return;
      }
      
      // A weapon must be set before the first update, because weapon.travel is read here.
      if (!initialized) {
         chaseRange = weapon.travel;
         initialized = true;
      }


      if (dead) {
         // never updates when dead
         return;
      }
      
      
      // Modes 4 to 6 are advanced only by animate.
      if (this.mode >= 4) {
         return;
      }
      // special conditions
      if (mode == -1) {
         return;
      }

      if (mode == 0) {
         return;
      }
      
      // wait until the player comes within half the weapon range
      if (mode == -2) {
         // The monster wakes when the player is within half the weapon travel; for example, travel
         // 10 wakes it at distance 5.
         if (Game.isWithinRange(Game.player.position, this.home, 0, this.weapon.travel/2.0f)) {
            mode = 2;
            return;
         }
         return;
      }

      // invoke vicinity alarm if neccessary
      if (alarmPending) {
         // The alarm fires once and sets player.shielded, so other monsters with pending alarms
         // stay quiet while that flag is set.
         if (!Game.player.shielded && Game.isWithinRange(Game.player.position, home, 0.0f, range)) {
            GameView.showMessageFor(alarmMessage, 5000);
            Game.player.shielded = true;
            alarmPending = false;
         }
      }

      // see if the player has reached the anchor position
      if (announced) {
         if (mode != 1) {
            // The anchor counts as reached within one player speed step. Mode 1 then makes every
            // later update return early.
            if (Game.isWithinRange(Game.player.position, this.anchor, 0, Game.player.speed)) {
               GameView.showMessage(new StringBuffer().append(name).append("VmKLUZENO").toString());
               mode = 1;
            }
         }
      }
      if (mode == 1) {
         return;
      }

      // circle around the player after an attack or a blocked move
      float distance = 0;
      int result = 0;
      // While circling, distance is the true distance compared with an unsquared chaseRange, while
      // aimAt returns a squared value compared with range*range.
      if (this.chasing) {
         this.step = Vec2.scaled(this.velocity, this.speedScale);
         result = Game.arena.moveActor(this);                          
         distance = (float) Math.sqrt(this.distanceSq(Game.player.position));
         if (result > 0) {
            // The angle advances 2 degrees (0.0349 rad) per blocked move, so 180 blocked ticks
            // make a full circle.
            spinAngle += 0.034906585f;
            destination.x = Game.player.position.x + (float)Math.sin(spinAngle)*distance;
            destination.y = Game.player.position.y + (float)Math.cos(spinAngle)*distance;           
         }         
         if (distance < chaseRange) {
            this.chasing = false;
         }
         // aimAt also turns velocity toward the new destination for the next tick.
         if (aimAt(destination) < range*range) {
            this.chasing = false;
         }
         weapon.frameOffset = 0;
         return;
      }

      // A lunge keeps going until the target is within range or a move is blocked.
      if (lunging) {
         mode = 2;
         distance = aimAt(destination);
         this.step = Vec2.scaled(this.velocity, this.speedScale + lungeOffset);
         result = Game.arena.moveActor(this);
         if (distance < range*range || result > 0) {
            lunging = false;
         }
         return;
      }

      
      // get the current squared distance between the monster and the player
      distance = aimAt(Game.player.position);

      // see if the monster should react in some way
      if (Game.player.isGone()) {
         mode = 2;
      } else {
         // Both tests use squared distances; aggroRange 1.0 means distance squared must be below
         // 1.
         if (distance < aggroRange*aggroRange) {
            if (distance < chaseRange*chaseRange) {
               // aggro level for reaction has been reached
               mode = 3;
               // fireIfReady is called only while the weapon is inactive; otherwise strike is
               // called.
               if (!weapon.active) {
                  weapon.fireIfReady(this.home, this.heading);
                  if (provoked) {
                     if (provokeTime == 0) {
                        // The provoke window is 1500 ms from its first trigger, with delta
                        // counting down. Between 1000 and 1500 ms gives zig-zag lunges, between
                        // 500 and 1000 ms gives a straight run, and below 500 ms neither.
                        provokeTime = Game.startTime + 1500;
                     }                     
                     if (Game.startTime < provokeTime) {
                        long delta = provokeTime - Game.startTime;
                        if (delta > 1000 && delta < 1500) {
                           // do zig zag attacks
                           float offset = (float)Math.PI/(float)(2 + Game.randomInt(16));
                           destination.x = Game.player.position.x + (float)Math.sin(heading + offset)*Game.player.speed*2.0f;
                           destination.y = Game.player.position.y + (float)Math.cos(heading + offset)*Game.player.speed*2.0f;
                           lunging = true;
                           return;
                        } else {
                           if (delta > 500 && delta < 1000) {
                              // perform forward attack run through the player
                              destination.x = Game.player.position.x + Game.player.facingVector.x*Game.player.speed*2.0f;
                              destination.y = Game.player.position.y + Game.player.facingVector.y*Game.player.speed*2.0f;
                              lunging = true;
                              return;
                           }
                        }                           
                     } 
                  } 
               } else {
                  result = weapon.strike();
                  if (result == 4) {
                     // monster hit the target, flee!
                     mode = 2;
                     if (!passive) {
                        this.chasing = true;
                     }
                     return;
                  }
               }
               if (provoked) {
                  // The window re-arms only 1500 ms after it has expired.
                  if (Game.startTime > provokeTime + 1500) { 
                     provokeTime = 0;
                  } 
               }            
            } else {
               // player escaped the monster
               mode = 2;
            }
         } else {
            // player out of monster range
            mode = 2;
         }
      }

      // execute evasive moves if needed
      if (!passive) {
         // The evasive lunge triggers within twice the range.
         if (Game.isWithinRange(home, Game.player.position, 0, range*2.0f)) {
            destination.x = Game.player.position.x + Game.player.facingVector.x*Game.player.speed*2.0f;
            destination.y = Game.player.position.y + Game.player.facingVector.y*Game.player.speed*2.0f;
            lungeOffset = this.speedScale*0.5f;
            lunging = true;
            // With turnStep 2, frameOffset alternates between 0 and 2.
            weapon.frameOffset += turnStep;
            if (weapon.frameOffset > 2) {
               weapon.frameOffset = 0;
            }
            return;
         } else {
            // reset to default
            weapon.frameOffset = 0;
         }
      }
      
      // This runs only after the evasive branch has returned, so that lunge keeps its offset.
      lungeOffset = 0;
      // finally sort out the movement command
      if (mode == 2 && !passive) {
         provokeTime = 0;
         lunging = false;
         this.step = Vec2.scaled(this.velocity, this.speedScale);
         result = Game.arena.moveActor(this);                          
         // A blocked move switches the monster into circling.
         if (result > 0) {
            this.chasing = true;
         }
      }
   }
   
   // helper that turns the monster to face the target point
   // returns the squared distance to the target
   private float aimAt(Vec2 target) {
      float x = target.x - this.home.x;
      float y = target.y - this.home.y;
      float distance = x*x + y*y;
      // set new target angle
      heading = Game.atan2(x, y);
      velocity.set((float)Math.sin(heading), (float)Math.cos(heading));
      return distance;
   }

   // get the squared distance between the monster and the target
   // returns the squared distance to the target
   private float distanceSq(Vec2 target) {
      float x = target.x - this.home.x;
      float y = target.y - this.home.y;
      return x*x + y*y;
   }   
   
   // perform a frame animation cycle, called once per frame
   public final void animate() {
      if (!Game.playing) {
         return;
      }

      if (dead) {
         return;
      } else {
         if (mode == -1) {
            return;
         }
         if (mode == -2) {
            return;
         }
      }

      if (mode != 6) {
         if (mode == 2) {
            // determine movement direction animation
            float angle = Game.player.heading - this.heading;
            // The angle wraps into -PI to PI by adding or subtracting 2*PI.
            if (angle < -3.1415927f) {
               angle += 6.2831855f;
            } else if (angle > 3.1415927f) {
               angle -= 6.2831855f;
            }
            // The angle is mapped to 0 to 360 degrees. Values up to 21.5 fall through to state 1,
            // the same state as above 336.
            int sector = (int)((angle + 3.1415927f) * 180.0f / 3.1415927f);
            if (sector > 336) {      
               animState = 1;
            } else if (sector > 291.5) {
               animState = 2;
            } else if (sector > 246.5) {
               animState = 3;
            } else if (sector > 201.5) {
               animState = 4;
            } else if (sector > 156.5) {
               animState = 5;
            } else if (sector > 111.5) {
               animState = 6;
            } else if (sector > 66.5) {
               animState = 7;
            } else if (sector > 21.5) {
               animState = 8;
            } else {
               animState = 1;
            }
         } else if (mode == 3) {
            animState = 11;
         } else if (mode == 1) {
            animState = 9;
         } else if (mode == 4) {
            animState = 10;
         } else if (mode == 5) {
            animState = 10;
         } else if (mode == 0) {
            animState = 0;
         } else if (mode == -1) {
            animState = 9;
         } else if (mode == -2) {
            animState = 9;
         }
      } else {
         // corpses only animate when passive
         if (!passive) {
            return;
         }
         animState = 11;
      }
      
      // get the correct set for this actor based on actor type   
      AnimationSet targetSet = Game.spriteLoader.get(typeIndex);
   
      // cycle through the animation state frames
      if (animState > targetSet.getMaxIndex()) {
         // The state is clamped to the states the set actually has.
         animState = targetSet.getMaxIndex();
      }
      
      if (Game.startTime > this.nextFrameTime) {
         frameIndex++;
         if (frameIndex > targetSet.getLastIndex(animState)) {
            // Modes below 4 loop their frames, and idle (mode 0) turns into moving after one full
            // cycle.
            if (mode < 4) {
               frameIndex = 0;
               if (mode == 0) {
                  mode = 2;
               }
            } else {
               // The death sequence goes 4, then 5, then 6, holding the last frame each time; a
               // corpse loops again only when passive.
               if (mode == 4) {
                  frameIndex = targetSet.getLastIndex(animState);
                  mode = 5;
                  if (passive) {
                     GameView.showMessage(new StringBuffer().append(name).append("YNIZTOGENO").toString());
                  }
               } else if (mode == 5) {
                  frameIndex = targetSet.getLastIndex(animState);
                  mode = 6;                  
               } else {
                  if (passive) {
                     frameIndex = 0;
                  } 
               }
            }
         }
         nextFrameTime = Game.startTime + targetSet.getDuration(animState);   
      }
      
      // draw frame
      targetSet.drawAt(animState, frameIndex, spriteIndex, home);
      // The weapon animates only when one is set.
      if (active) {
         weapon.animate();
      }
   }

   
}
