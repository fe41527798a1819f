import javax.microedition.lcdui.Graphics;

// represents the whole gang of members a player uses to actually play the game
final class Squad {

   // the current position on the screen
   public Vec2 position = new Vec2();
   
   // the target position to move the squad to
   public Vec2 moveTarget = new Vec2();

   // the current direction facing of the squad
   public Vec2 facingVector = new Vec2();
   
   // the current direction facing of the squad
   public float heading = 0.0f;
      
   // the collection of squad members
   public Weapon[] members = null;
   
   // the current number of members
   public int memberCount = 0;
   
   // the current active member index
   public int leaderIndex = 0;

   // the current squad health
   public int health = 100;
   
   // the current squad shield
   public int shield = 0;
   
   // the current squad speed
   public float speed = 0.5f;
   
   // the static state values
   public static int STATE_READY = 0;
   public static int STATE_DEAD = 1;
   public static int STATE_GONE = 2;
   
   // the current state of the squad
   public int state = STATE_READY;
   
   // flag used for evaluating a start or end flag is met by the player
   public boolean hasTarget = false;
   
   // flag used for determining if the squad is in motion or not
   public boolean moving = false;
   
   // flag that reflects the current shield state
   public boolean shielded = false;
   
   // the image id of the currently displayed squad announcement
   public int announceId = 0;
   public boolean announcing = false;
   public long announceUntil = 0;
   
   // the base constructor
   public Squad(int health, int shield, float speed, float armour) {
      // The armour argument is not used by reset.
      this.reset(health, shield, speed, armour);
   }

   // clear all squad members
   public final void clearMembers() {
      if (members != null) {
         for (int i = 0; i < memberCount; i++) {
            members[i] = null;
            System.gc();
         }
         members = null;
         System.gc();
         memberCount = 0;
      }
   }
   
   // reports whether the squad has been removed from the current level
   public final boolean isGone() {
      if (state == STATE_GONE) {
         return true;
      }
      return false;
   }
    
   // reset the settings of the squad
   public final void reset(int health, int shield, float speed, float armour) {
      clearMembers();
      state = STATE_READY;
      hasTarget = false;
      moving = false;

      // Values of zero or less keep the previous value, so reset(0, ...) leaves health unchanged.
      if (health > 0) {
         this.health = health;
      }
      
      if (shield > 0) {
         this.shield = shield;
      }
      
      if (speed > 0) {
         this.speed = speed;
      }
   }
   
   // place the squad at the given position and heading
   public final void moveTo(Vec2 position, float heading) {
      // heading is zeroed before turning, so the argument acts as an absolute heading.
      this.heading = 0;
      this.turn(heading);
      this.position.copyFrom(position);
   }
   
   // turn the squad for a new heading in radians and set the 2D vector representing the new direction
   public final void turn(float delta) {
      heading = heading + delta;
      // The heading wraps by 2*PI, so going past PI by 0.3 lands on -PI+0.3.
      if (heading < -3.1415927f) {
         heading += 6.2831855f;
      } else {
         if (heading > 3.1415927f) {
            heading -= 6.2831855f;
         }
      }
      facingVector.set((float)Math.sin(heading), (float)Math.cos(heading));
   }

   // move the squad sideways by the given distance
   public final void projectSideways(float delta) {
      // 1.5707964 is PI/2, which gives a direction perpendicular to the facing.
      moveTarget = Vec2.scaled(new Vec2((float)Math.sin(heading + 1.5707964f), (float)Math.cos(heading + 1.5707964f)), delta);
      Game.arena.checkHits(this);
   }

   // move the squad along its facing direction by the given distance
   public final void projectFacing(float delta) {
      moveTarget = Vec2.scaled(facingVector, delta);
      Game.arena.checkHits(this);
   }
   
   // retire the squad if its dead and collect items that have been dropped
   public final void retire() {
      // A squad goes from DEAD to GONE only here.
      if (state == STATE_DEAD) {
         state = STATE_GONE;
      }
      if (memberCount > 0) {
         members[leaderIndex].update();
      }
      Game.arena.collectItem(this);
   }
   
   // perform an update tick on the active squad member
   public final void update() {
      if (Game.playing) {
         if (memberCount > 0) {
            members[leaderIndex].fire(position, heading);
            if (members[leaderIndex].limitedAmmo) {
               // Only an ammo value of exactly zero triggers a switch.
               if (members[leaderIndex].ammo == 0) {
                  switchMember();
               }
            }            
         }
      }
   }

   // shift to the next member on the collection cycle
   public final void nextLeader() {
      int leader = leaderIndex;
      leader++;
      if (leader > memberCount - 1) {
         leader = 0;
      }
      leaderIndex = leader;
   }
   
   // automatically switch to a new weapon when an empty one is fired
   private void switchMember() {
      boolean found = false;

      // get a member with ammo
      for (int i = 0; i < memberCount; i++) {
         // The first pass looks for another limited member that still has ammo. The second pass
         // takes the first unlimited member, which may be the current leader.
         if (i != leaderIndex && members[i].limitedAmmo) {
            if (members[i].ammo > 0) {
               found = true;
               leaderIndex = i;
               break;
            }
         }
      }

      // if not possible, then get an unlim one
      if (!found) {
         for (int i = 0; i < memberCount; i++) {
            if (!members[i].limitedAmmo) {
               leaderIndex = i;
               break;
            }
         }
      }
      
      // show a hint when no member with ammo was found
      if (!found) {
         // This message is shown whenever no limited member had ammo, even if an unlimited one was
         // selected.
         GameView.showMessage("NET PATRONOV");
      }
   }
   
   // allow the squad to take damage, or keep it at full strength while the flag is set
   public final void damage(int value) {      
      // While invulnerable is set, every hit restores shield and health to 100.
      if (Game.invulnerable) {
         shield = 100;
         health = 100;
      } else {
         if (health > 0) {
            // The hit flash lasts 200 ms from the latest hit.
            announceUntil = Game.startTime + 200L;
            if (shield > 0) {
               // absorb damage with shield
               shield -= value;
               if (shield < 0) {
                  shield = 0;
               }
            } else {
               // absorb damage with health
               health -= value;
               if (health < 1) {
                  health = 0;
                  state = STATE_DEAD;
               }
            }
         }
      }
   }

   // set specified member as active
   public final void selectMember(String id) {
      for (int i = 0; i < memberCount; i++) {
         if (id.equals(members[i].name)) {
            leaderIndex = i;
            break;
         }
      }      
   }
   
   // set specified member value
   public final void setMemberValue(String id, int value) {
      for (int i = 0; i < memberCount; i++) {
         if (id.equals(members[i].name)) {
            if (members[i].limitedAmmo) {
               members[i].ammo = value;
            }
            break;
         }
      }      
   }
   
   // get the current value of the active member
   public final int getLeaderValue() {
      if (memberCount > 0) {
         return members[leaderIndex].ammo;
      }
      return 0;
   }

   // add value to the currently active squad member if its ammo countable
   public final void addLeaderValue(int value) {
      if (memberCount > 0) {
         if (members[leaderIndex].limitedAmmo) {
            members[leaderIndex].ammo += value;
         }
      }
   }

   // boost the health value of the squad, with upper boundary clamping and no resurrection
   public final void heal(int value) {
      // Healing a dead or gone squad forces health to 0.
      if (state == STATE_DEAD || state == STATE_GONE) {
         health = 0;
         return;
      }
      health += value;
      if (health > 100) {
         health = 100;
      }
   }

   // boost the shield value of the squad, with upper boundary clamping
   public final void addShield(int value) {
      // Only the upper bound is clamped; a negative value can push shield below zero.
      shield += value;
      if (shield > 100) {
         shield = 100;
      }
   }

   // get all squad member names sorted by power
   public final String[] getMemberNames() {
      // An empty squad returns null, not an empty array.
      if (memberCount == 0) {
         return null;
      }
      int[] keys = new int[memberCount];
      String[] names = new String[memberCount];
      for (int i = 0; i < memberCount; i++) {
         keys[i] = members[i].power;
         names[i] = members[i].name;
      }
      Game.sortByKeys(keys, names);
      return names;
   }
   
   // add a new member of the specified type and ammo (-1 = dont add)
   public final int addMember(String id, int ammo) {
      boolean found = false;
      int index = memberCount;

      if (memberCount > 0) {
         for (int i = 0; i < memberCount; i++) {
            if (members[i].name.equals(id)) {
               found = true;
               index = i;
               break;
            }
         }
      }

      if (found) {
         // compare power level of new item with current leader
         if (members[index].power > members[leaderIndex].power) {
            leaderIndex = index;
         }
         if (ammo != -1) {
            members[index].ammo += ammo;
         }
         return index;
      }

      memberCount++;

      // the new collection
      Weapon[] newMemberCollection = null;
      if (members != null) {
         newMemberCollection = new Weapon[members.length];
         System.arraycopy(members, 0, newMemberCollection, 0, members.length);
      }
      members = new Weapon[memberCount];
      if (newMemberCollection != null) {
         System.arraycopy(newMemberCollection, 0, members, 0, newMemberCollection.length);
      }

      // index still equals the old count here, which is the new last slot.
      members[index] = Game.createWeapon(id);

      // A newly added member always becomes the leader.
      leaderIndex = index;

      // clean up
      if (newMemberCollection != null) {
         for (int i = 0; i < newMemberCollection.length; i++) {
            newMemberCollection[i] = null;
            System.gc();
         }
         System.gc();
      }
      return index;
   }
   
   // add a new member of the specified type
   public final int addMember(String id) {
      return addMember(id, -1);
   }

   // select the flash image to indicate the squad is under fire by enemies
   public final void announce(int index) {
      this.announceId = index;
      this.announcing = true;
   }
   
   // display the squad members on the screen by drawing the active member
   public final void render(Graphics g) {
      // sanity check the squad state
      if (state == STATE_GONE) {
         return;
      }
      // render the squad members
      if (Game.playing) {
         if (memberCount > 0) {
            members[leaderIndex].render(g);
         }
         if (announcing) {
            // announcing is never cleared in this class; the flash is limited by announceUntil.
            if (announceUntil > Game.startTime) {
               Game.weaponSprites.getEntry(announceId).draw(g);
            }
         }
      }
   }
   
   // perform an animation tick
   public final void tick() {
      if (state == STATE_GONE) {
         return;
      }
      if (memberCount > 0) {
         // animate the weapon effects
         members[leaderIndex].animate();
      }
   }

}
