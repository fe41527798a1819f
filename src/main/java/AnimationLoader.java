/**
 * Turns a type name into an AnimationSet by loading sprite sheets through Game.stage and adding
 * rectangles from them as frames. buildSet starts with twelve FrameSets. Most types first get a
 * shared set 0, then one branch of the else-if chain fills sets 1 to 11 for a character type. The
 * five effect and pickup types instead replace the whole array with a single set. The array is
 * passed to the AnimationSet constructor, which copies it, so nothing built here is kept by this
 * class.
 */
final class AnimationLoader {
   /**
    * type is compared with equals, so a null type throws NullPointerException at the first test. A
    * name no branch matches, such as "Foo", still gets the items frames in set 0 and returns
    * twelve sets, with sets 1 to 11 left without frames.
    */
   public static AnimationSet buildSet(String type, int speed) {
      FrameSet[] frames = new FrameSet[12];
      for (int i = 0; i < 12; i++) {
         frames[i] = new FrameSet(speed);
      }
      // set 10 is slower:
      frames[10].duration = speed * 2;
      
      // effects & items
      if (type.equals("Dancer") || 
          type.equals("Gigi") ||
          type.equals("RocketEffect") ||
          type.equals("ElectricEffect") || 
          type.equals("PlasmaEffect")) {
         // skip common stuff
      } else {
         // The five names excluded above all replace frames with a one-set array later, so set 0
         // work for them would be thrown away. Every other type gets four entries from the
         // items.png column at x 96 (y 96, 32, 64, 96), so the first and last entries are the same
         // cell.
         int item = Game.stage.load("/actors/items.png");System.out.println("tex: "+item);
         frames[0].addFrame(item, 96, 96, 32, 32);
         frames[0].addFrame(item, 96, 32, 32, 32);
         frames[0].addFrame(item, 96, 64, 32, 32);
         frames[0].addFrame(item, 96, 96, 32, 32);
      }
      if (type.equals("PigCop")) {
         int pig1 = Game.stage.load("/actors/pigcop_01.png");
         int pig2 = Game.stage.load("/actors/pigcop_02.png");
         // Sets 1 to 5 each take four 64×64 cells along one row (x 0, 64, 128, 192), alternating
         // sheets: set 1 pig1 y 0, set 2 pig2 y 64, set 3 pig1 y 64, set 4 pig2 y 0, set 5 pig1 y
         // 128.
         frames[1].addFrame(pig1, 0,   0, 64, 64);
         frames[1].addFrame(pig1, 64,  0, 64, 64);
         frames[1].addFrame(pig1, 128, 0, 64, 64);
         frames[1].addFrame(pig1, 192, 0, 64, 64);
         frames[2].addFrame(pig2, 0,   64, 64, 64);
         frames[2].addFrame(pig2, 64,  64, 64, 64);
         frames[2].addFrame(pig2, 128, 64, 64, 64);
         frames[2].addFrame(pig2, 192, 64, 64, 64);
         frames[3].addFrame(pig1, 0,   64, 64, 64);
         frames[3].addFrame(pig1, 64,  64, 64, 64);
         frames[3].addFrame(pig1, 128, 64, 64, 64);
         frames[3].addFrame(pig1, 192, 64, 64, 64);
         frames[4].addFrame(pig2, 0,   0, 64, 64);
         frames[4].addFrame(pig2, 64,  0, 64, 64);
         frames[4].addFrame(pig2, 128, 0, 64, 64);
         frames[4].addFrame(pig2, 192, 0, 64, 64);
         frames[5].addFrame(pig1, 0,   128, 64, 64);
         frames[5].addFrame(pig1, 64,  128, 64, 64);
         frames[5].addFrame(pig1, 128, 128, 64, 64);
         frames[5].addFrame(pig1, 192, 128, 64, 64);
         
         // Sets 6 to 8 repeat the rows of sets 4, 3 and 2 with width -63 and x moved one cell
         // right (64 to 255 instead of 0 to 192). How a negative width is drawn is decided by
         // FrameSet.addFrame.
         frames[6].addFrame(pig2, 64,  0, -63, 64);
         frames[6].addFrame(pig2, 128, 0, -63, 64);
         frames[6].addFrame(pig2, 192, 0, -63, 64);
         frames[6].addFrame(pig2, 255,  0, -63, 64);
         frames[7].addFrame(pig1, 64,  64,  -63, 64);
         frames[7].addFrame(pig1, 128, 64,  -63, 64);
         frames[7].addFrame(pig1, 192, 64,  -63, 64);
         frames[7].addFrame(pig1, 255, 64, -63, 64);
         frames[8].addFrame(pig2, 64,  64,  -63, 64);
         frames[8].addFrame(pig2, 128, 64,  -63, 64);
         frames[8].addFrame(pig2, 192, 64,  -63, 64);
         frames[8].addFrame(pig2, 255, 64, -63, 64);
         
         frames[9].addFrame(pig2, 0, 128, 64, 64);
         
         // Set 10 had its duration doubled before the branches, so with speed 100 it carries 200
         // while the other sets carry 100.
         frames[10].addFrame(pig1, 0, 192, 64, 64);
         frames[10].addFrame(pig1, 64, 192, 64, 64);
         frames[10].addFrame(pig1, 128, 192, 64, 64);
         frames[10].addFrame(pig1, 192, 192, 64, 64);
         
         // Six of set 11's seven entries are the (0,128) cell, the same single cell as set 9.
         frames[11].addFrame(pig2, 0, 128, 64, 64);
         frames[11].addFrame(pig2, 64, 128, 64, 64);
         frames[11].addFrame(pig2, 0, 128, 64, 64);
         frames[11].addFrame(pig2, 0, 128, 64, 64);
         frames[11].addFrame(pig2, 0, 128, 64, 64);
         frames[11].addFrame(pig2, 0, 128, 64, 64);
         frames[11].addFrame(pig2, 0, 128, 64, 64);
      } else if (type.equals("CatGuy")) {
         // Same twelve-set layout as PigCop: sets 1, 2, 3 and 5 come from cat1 rows y 0, 64, 192
         // and 128, and set 4 from cat2 row y 0. Sets 6 to 8 again mirror the rows of sets 4, 3
         // and 2 with width -63.
         int cat1 = Game.stage.load("/actors/cat_01.png");
         int cat2 = Game.stage.load("/actors/cat_02.png");
         frames[1].addFrame(cat1, 0,   0, 64, 64);
         frames[1].addFrame(cat1, 64,  0, 64, 64);
         frames[1].addFrame(cat1, 128, 0, 64, 64);
         frames[1].addFrame(cat1, 192, 0, 64, 64);
         frames[2].addFrame(cat1, 0,   64, 64, 64);
         frames[2].addFrame(cat1, 64,  64, 64, 64);
         frames[2].addFrame(cat1, 128, 64, 64, 64);
         frames[2].addFrame(cat1, 192, 64, 64, 64);
         frames[3].addFrame(cat1, 0,   192, 64, 64);
         frames[3].addFrame(cat1, 64,  192, 64, 64);
         frames[3].addFrame(cat1, 128, 192, 64, 64);
         frames[3].addFrame(cat1, 192, 192, 64, 64);
         frames[4].addFrame(cat2, 0,   0, 64, 64);
         frames[4].addFrame(cat2, 64,  0, 64, 64);
         frames[4].addFrame(cat2, 128, 0, 64, 64);
         frames[4].addFrame(cat2, 192, 0, 64, 64);
         frames[5].addFrame(cat1, 0,   128, 64, 64);
         frames[5].addFrame(cat1, 64,  128, 64, 64);
         frames[5].addFrame(cat1, 128, 128, 64, 64);
         frames[5].addFrame(cat1, 192, 128, 64, 64);
         
         frames[6].addFrame(cat2, 64,  0, -63, 64);
         frames[6].addFrame(cat2, 128, 0, -63, 64);
         frames[6].addFrame(cat2, 192, 0, -63, 64);
         frames[6].addFrame(cat2, 255,  0, -63, 64);
         frames[7].addFrame(cat1, 64,  192,  -63, 64);
         frames[7].addFrame(cat1, 128, 192,  -63, 64);
         frames[7].addFrame(cat1, 192, 192,  -63, 64);
         frames[7].addFrame(cat1, 255, 192, -63, 64);
         frames[8].addFrame(cat1, 64,  64,  -63, 64);
         frames[8].addFrame(cat1, 128, 64,  -63, 64);
         frames[8].addFrame(cat1, 192, 64,  -63, 64);
         frames[8].addFrame(cat1, 255, 64, -63, 64);
         
         // Set 9 and five of set 11's six entries use the cat2 (0,64) cell. Set 10 has five
         // entries, running along row y 128 and ending on (0,192).
         frames[9].addFrame(cat2, 0, 64, 64, 64);
         
         frames[10].addFrame(cat2, 0, 128, 64, 64);
         frames[10].addFrame(cat2, 64, 128, 64, 64);
         frames[10].addFrame(cat2, 128, 128, 64, 64);
         frames[10].addFrame(cat2, 192, 128, 64, 64);
         frames[10].addFrame(cat2, 0, 192, 64, 64);
         
         frames[11].addFrame(cat2, 0, 64, 64, 64);
         frames[11].addFrame(cat2, 64, 64, 64, 64);
         frames[11].addFrame(cat2, 0, 64, 64, 64);
         frames[11].addFrame(cat2, 0, 64, 64, 64);
         frames[11].addFrame(cat2, 0, 64, 64, 64);
         frames[11].addFrame(cat2, 0, 64, 64, 64);
         
         
      } else if (type.equals("Robogun")) {
         // Robogun reads 64-pixel cells from foes.png, while Brain and ACom read 32-pixel cells
         // from the same sheet.
         int robo = Game.stage.load("/actors/foes.png");
         // Sets 2, 3, 4 and 6 to 9 all hold the single (128,64) cell. Set 1 holds (0,128) and set
         // 5 holds (192,64). Set 10 repeats (0,0) six times under its doubled duration.
         frames[1].addFrame(robo, 0, 128, 64, 64);
         frames[2].addFrame(robo, 128, 64, 64, 64);
         frames[3].addFrame(robo, 128, 64, 64, 64);
         frames[4].addFrame(robo, 128, 64, 64, 64);
         frames[5].addFrame(robo, 192, 64, 64, 64);
         frames[6].addFrame(robo, 128, 64, 64, 64);
         frames[7].addFrame(robo, 128, 64, 64, 64);
         frames[8].addFrame(robo, 128, 64, 64, 64);
         frames[9].addFrame(robo, 128, 64, 64, 64);
         frames[10].addFrame(robo, 0, 0, 64, 64);
         frames[10].addFrame(robo, 0, 0, 64, 64);
         frames[10].addFrame(robo, 0, 0, 64, 64);
         frames[10].addFrame(robo, 0, 0, 64, 64);
         frames[10].addFrame(robo, 0, 0, 64, 64);
         frames[10].addFrame(robo, 0, 0, 64, 64);
         // Set 11 ends up with twelve entries: these six walk across the sheet, then six more of
         // (0,0) follow.
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].addFrame(robo, 64, 0, 64, 64);
         frames[11].addFrame(robo, 128, 0, 64, 64);
         frames[11].addFrame(robo, 192, 0, 64, 64);
         frames[11].addFrame(robo, 0, 64, 64, 64);
         frames[11].addFrame(robo, 64, 64, 64, 64);
         
         // duration is a value of the whole set, so setting it after each frame leaves 300 for every
         // frame in set 11.
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].duration = 300;
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].duration = 300;
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].duration = 300;
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].duration = 300;
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].duration = 300;
         frames[11].addFrame(robo, 0, 0, 64, 64);
         frames[11].duration = 300;
         
         
      } else if (type.equals("Brain")) {
         // Brain's 32×32 cells lie between x 128 and 255 and between y 128 and 255. Sets 4 and 5
         // hold two entries each; sets 1 to 3 hold one each.
         int brain = Game.stage.load("/actors/foes.png");
         frames[1].addFrame(brain, 128, 128, 32, 32);
         frames[2].addFrame(brain, 160, 128, 32, 32);
         frames[3].addFrame(brain, 192, 128, 32, 32);
         frames[4].addFrame(brain, 224, 128, 32, 32);
         frames[4].addFrame(brain, 128, 160, 32, 32);
         frames[5].addFrame(brain, 192, 160, 32, 32);
         frames[5].addFrame(brain, 224, 160, 32, 32);
         
         // Sets 6 to 8 hold Brain's only negative-width entries (-31). Their x values are passed
         // unchanged to addFrame.
         frames[6].addFrame(brain, 255, 128, -31, 32);
         frames[6].addFrame(brain, 160, 160, -31, 32);
         frames[7].addFrame(brain, 224, 128, -31, 32);
         frames[8].addFrame(brain, 192, 128, -31, 32);
         
         frames[9].addFrame(brain, 192, 160, 32, 32);
         
         frames[10].addFrame(brain, 160, 192, 32, 32);
         frames[10].addFrame(brain, 192, 192, 32, 32);
         frames[10].addFrame(brain, 224, 192, 32, 32);
         frames[10].addFrame(brain, 128, 224, 32, 32);
         
         // Set 11 has fifteen entries: nine of (128,192), then six that alternate over the two set
         // 5 cells on row y 160, in the order x 192, 224, 192, 224, 224, 192.
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 128, 192, 32, 32);
         frames[11].addFrame(brain, 192, 160, 32, 32);
         frames[11].addFrame(brain, 224, 160, 32, 32);
         frames[11].addFrame(brain, 192, 160, 32, 32);
         frames[11].addFrame(brain, 224, 160, 32, 32);
         frames[11].addFrame(brain, 224, 160, 32, 32);
         frames[11].addFrame(brain, 192, 160, 32, 32);
         
         
      } else if (type.equals("ACom")) {
         // ACom uses single 32×32 cells within x 0 to 127 and y 128 to 223. Only sets 5, 10 and 11
         // have more than one entry.
         int acom = Game.stage.load("/actors/foes.png");
         frames[1].addFrame(acom, 0, 128, 32, 32);
         frames[2].addFrame(acom, 32, 128, 32, 32);
         frames[3].addFrame(acom, 0, 160, 32, 32);
         frames[4].addFrame(acom, 32, 160, 32, 32);
         frames[5].addFrame(acom, 64, 192, 32, 32);
         frames[5].addFrame(acom, 96, 192, 32, 32);
         // Sets 6, 7 and 8 reuse the cells of sets 4, 3 and 2 with positive widths, and set 9
         // repeats set 8.
         frames[6].addFrame(acom, 32, 160, 32, 32);
         frames[7].addFrame(acom, 0, 160, 32, 32);
         frames[8].addFrame(acom, 32, 128, 32, 32);
         frames[9].addFrame(acom, 32, 128, 32, 32);
         frames[10].addFrame(acom, 64, 160, 32, 32);
         frames[10].addFrame(acom, 96, 160, 32, 32);
         frames[10].addFrame(acom, 0, 192, 32, 32);
         frames[10].addFrame(acom, 32, 192, 32, 32);
         frames[11].addFrame(acom, 64, 128, 32, 32);
         frames[11].addFrame(acom, 96, 128, 32, 32);
         
      } else if (type.equals("Dancer")) {
         int item = Game.stage.load("/actors/items.png");
         // Replacing the array drops all twelve sets, including set 10's doubled duration.
         // AnimationSet then has a count of 1, so drawAt and drawAtHeight ignore element indices
         // above 0, and getMaxIndex returns 0.
         frames = new FrameSet[1];
         frames[0] = new FrameSet(speed);
         // Dancer and Gigi each loop three 32-pixel cells across items.png, Dancer on row y 64 and
         // Gigi on row y 96.
         frames[0].addFrame(item, 0,  64, 32, 32);
         frames[0].addFrame(item, 32, 64, 32, 32);
         frames[0].addFrame(item, 64, 64, 32, 32);
      } else if (type.equals("Gigi")) {
         int item = Game.stage.load("/actors/items.png");
         frames = new FrameSet[1];
         frames[0] = new FrameSet(speed);
         frames[0].addFrame(item, 0,  96, 32, 32);
         frames[0].addFrame(item, 32, 96, 32, 32);
         frames[0].addFrame(item, 64, 96, 32, 32);
      } else if (type.equals("RocketEffect")) {
         int item = Game.stage.load("/actors/explode.png");
         frames = new FrameSet[1];
         frames[0] = new FrameSet(speed);
         // Sixteen entries read a 4×4 grid of 32-pixel cells row by row, covering x and y from 0
         // to 127.
         frames[0].addFrame(item, 0,   0, 32, 32);
         frames[0].addFrame(item, 32,  0, 32, 32);
         frames[0].addFrame(item, 64,  0, 32, 32);
         frames[0].addFrame(item, 96,  0, 32, 32);
         
         frames[0].addFrame(item, 0,   32, 32, 32);
         frames[0].addFrame(item, 32,  32, 32, 32);
         frames[0].addFrame(item, 64,  32, 32, 32);
         frames[0].addFrame(item, 96,  32, 32, 32);
         
         frames[0].addFrame(item, 0,   64, 32, 32);
         frames[0].addFrame(item, 32,  64, 32, 32);
         frames[0].addFrame(item, 64,  64, 32, 32);
         frames[0].addFrame(item, 96,  64, 32, 32);
         
         frames[0].addFrame(item, 0,   96, 32, 32);
         frames[0].addFrame(item, 32,  96, 32, 32);
         frames[0].addFrame(item, 64,  96, 32, 32);
         frames[0].addFrame(item, 96,  96, 32, 32);
         
      } else if (type.equals("ElectricEffect")) {
         int item = Game.stage.load("/actors/effects.png");
         frames = new FrameSet[1];
         frames[0] = new FrameSet(speed);
         // All four entries are the same 64×64 cell, so the single set never changes cell.
         // PlasmaEffect reads four different 32-pixel cells along row y 0 of the same sheet.
         frames[0].addFrame(item, 0,  32, 64, 64);
         frames[0].addFrame(item, 0,  32, 64, 64);
         frames[0].addFrame(item, 0,  32, 64, 64);
         frames[0].addFrame(item, 0,  32, 64, 64);
      } else if (type.equals("PlasmaEffect")) {
         int item = Game.stage.load("/actors/effects.png");
         frames = new FrameSet[1];
         frames[0] = new FrameSet(speed);
         frames[0].addFrame(item, 0,  0, 32, 32);
         frames[0].addFrame(item, 32, 0, 32, 32);
         frames[0].addFrame(item, 64, 0, 32, 32);
         frames[0].addFrame(item, 96, 0, 32, 32);
      
      } else if (type.equals("Anni")) {
         // Anni reads 64×64 cells at x 0 and 64 and y 0 and 64 of bosses.png. Sets 1 to 5 hold two
         // entries each, and sets 2, 3 and 4 are identical.
         int boss1 = Game.stage.load("/actors/bosses.png");
         
         frames[1].addFrame(boss1, 0,  64, 64, 64);
         frames[1].addFrame(boss1, 64, 64, 64, 64);
         
         frames[2].addFrame(boss1, 0, 0, 64, 64);
         frames[2].addFrame(boss1, 64, 0, 64, 64);
         
         frames[3].addFrame(boss1, 0, 0, 64, 64);
         frames[3].addFrame(boss1, 64, 0, 64, 64);

         frames[4].addFrame(boss1, 0, 0, 64, 64);
         frames[4].addFrame(boss1, 64, 0, 64, 64);
         
         frames[5].addFrame(boss1, 0, 64, 64, 64);
         frames[5].addFrame(boss1, 64, 64, 64, 64);
         
         // Sets 6, 7 and 8 are identical: width -63 at x 64 and 127 on row y 0, the row that sets
         // 2 to 4 read with positive widths.
         frames[6].addFrame(boss1, 64,  0, -63, 64);
         frames[6].addFrame(boss1, 127, 0, -63, 64);
         
         frames[7].addFrame(boss1, 64,  0, -63, 64);
         frames[7].addFrame(boss1, 127, 0, -63, 64);
         
         frames[8].addFrame(boss1, 64,  0, -63, 64);
         frames[8].addFrame(boss1, 127, 0, -63, 64);
         
         frames[9].addFrame(boss1, 0, 64, 64, 64);
         
         frames[10].addFrame(boss1, 0, 64, 64, 64);
         frames[10].addFrame(boss1, 0, 64, 64, 64);
         frames[10].addFrame(boss1, 0, 64, 64, 64);
         frames[10].addFrame(boss1, 0, 64, 64, 64);
         frames[10].addFrame(boss1, 0, 64, 64, 64);
         frames[10].addFrame(boss1, 0, 64, 64, 64);
         frames[10].addFrame(boss1, 64, 64, 64, 64);
         frames[10].addFrame(boss1, 64, 64, 64, 64);
         frames[10].addFrame(boss1, 64, 64, 64, 64);
         frames[10].addFrame(boss1, 64, 64, 64, 64);
         frames[10].addFrame(boss1, 64, 64, 64, 64);

         // Set 11 has eleven entries: one (0,0), nine (64,0), and a final (64,0) with width -63.
         frames[11].addFrame(boss1, 0, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, 64, 64);
         frames[11].addFrame(boss1, 64, 0, -63, 64);
      } else if (type.equals("Mut")) {
         // Mut reads bosses.png starting at y 128, just below Anni's cells. Its rows sit at y 128,
         // 171 and 213, with cells at x 0, 43 and 85; the third cell starts at 85, so 85 + 43 ends
         // at x 128.
         int boss1 = Game.stage.load("/actors/bosses.png");
         
         // Set 1 plays set 5's two cells in reverse order. Sets 2, 6 and 7 share the (0,128),
         // (43,128) pair, and sets 3, 4 and 8 share the (85,171), (0,213) pair.
         frames[1].addFrame(boss1, 85, 128, 43, 43);
         frames[1].addFrame(boss1, 43, 128, 43, 43);
         
         frames[2].addFrame(boss1, 0, 128, 43, 43);
         frames[2].addFrame(boss1, 43, 128, 43, 43);
         
         frames[3].addFrame(boss1, 85, 171, 43, 43);
         frames[3].addFrame(boss1, 0, 213, 43, 43);

         frames[4].addFrame(boss1, 85, 171, 43, 43);
         frames[4].addFrame(boss1, 0, 213, 43, 43);
         
         frames[5].addFrame(boss1, 43, 128, 43, 43);
         frames[5].addFrame(boss1, 85, 128, 43, 43);
         
         frames[6].addFrame(boss1, 0, 128, 43, 43);
         frames[6].addFrame(boss1, 43, 128, 43, 43);
         
         frames[7].addFrame(boss1, 0, 128, 43, 43);
         frames[7].addFrame(boss1, 43, 128, 43, 43);
         
         frames[8].addFrame(boss1, 85, 171, 43, 43);
         frames[8].addFrame(boss1, 0, 213, 43, 43);
         
         frames[9].addFrame(boss1, 43, 128, 43, 43);
         
         // Set 10 uses height 42 instead of 43, and its last two entries repeat (85,213) with
         // width 42.
         frames[10].addFrame(boss1, 0, 213, 43, 42);
         frames[10].addFrame(boss1, 43, 213, 43, 42);
         frames[10].addFrame(boss1, 85, 213, 42, 42);
         frames[10].addFrame(boss1, 85, 213, 42, 42);
         
         frames[11].addFrame(boss1, 0, 171, 43, 43);
         frames[11].addFrame(boss1, 0, 171, 43, 43);
      
      
      
      }

      // The resulting count is the array length: 12 for character types and 1 for the five
      // single-set types.
      return (new AnimationSet(frames));
   } // - end buildSet -
} // - end class AnimationLoader -
