/*
 * Builds and starts a level, stores progress, and draws scrolling briefing text. The instance
 * loadLevel drops the old models and world and loads the M3G file that levelPath gives for
 * Game.difficulty. It takes the World from that file, creates fresh Game.arena and Game.renderer
 * objects, and then calls the static loadLevel. That method fills the arena with hard-coded
 * outlines, points and actors and sets the world background. Progress is kept as one-byte records
 * in the "d3drecords" RecordStore, whose IDs initRecords fills in. The instance text fields are
 * driven by showText, skip and setSubtitle and rendered by draw.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;
import javax.microedition.rms.RecordStore;

/**
 * Loads a level: fills Game.arena with per-level geometry, spawns and text, and sets the world
 * background. It also keeps the level records and draws the loading and briefing text.
 */
final class LevelLoader {

    /** The background image. */
    public static Image2D backgroundImage = null;
    /**
     * Name of the image currently held in backgroundImage; loadBackground compares it with the
     * requested name to decide whether to reload.
     */
    private static String backgroundName = null;

    /** The background. */
    private static Background background = null;

    /**
     * Returns the resource path for the given level number.
     * Returns null if the level number is unrecognized.
     *
     * @param level the level number
     * @return the path, or null
     */
    public static String levelPath(int level) {
        // Level numbers 1 to 9 each map to a path; zero, negatives and anything above 9 fall to
        // default and give null, which the instance loadLevel passes on to Loader.load unchecked.
        switch (level) {
            case 1: return "/levels/e1_1/e1_1.m3g";
            case 2: return "/levels/e1_3/e1_3.m3g";
            case 3: return "/levels/e1_4/e1_4.m3g";
            case 4: return "/levels/e3_1/e3_1.m3g";
            case 5: return "/levels/e3_2/e3_2.m3g";
            case 6: return "/levels/e3_3/e3_3.m3g";
            case 7: return "/levels/e3_4/e3_4.m3g";
            case 8: return "/levels/e3_5/e3_5a.m3g";
            case 9: return "/levels/e3_6/e3_5b.m3g";
            default: return null;
        }
    }

    /**
     * Builds the nine level labels in the form group:slot. The group number
     * advances after every {@code slotsPerGroup} labels.
     */
    public static String[] buildSlotNames(int slotsPerGroup) {
        // The count is fixed at nine whatever the argument, the same number of levels that
        // levelPath recognises.
        int total = 9;
        String[] names = new String[total];
        int group = 1;
        int slot = 1;
        // A negative argument is treated as 0, but a zero divisor makes the modulo below throw
        // ArithmeticException on the first pass.
        int groupCap = slotsPerGroup < 0 ? 0 : slotsPerGroup;

        // Each label is the fixed prefix, the group number, a colon and the slot number, so the
        // first label with any positive argument is the prefix followed by 1:1.
        for (int i = 0; i < total; i++) {
            names[i] = new StringBuffer()
                    .append("YROVENb")
                    .append(group)
                    .append(":")
                    .append(slot)
                    .toString();
            // The slot advances before the group test, so the reset to 1 below applies to the
            // label built on the next pass.
            slot++;
            // With 3 per group the labels run 1:1 to 1:3, then 2:1 to 2:3, then 3:1 to 3:3.
            if ((i + 1) % groupCap == 0) {
                group++;
                slot = 1;
            }
        }

        return names;
    }

    /**
     * Load level.
     *
     * @param level the level
     */
    public static void loadLevel(int level) {
        // Only arena content and the background are set here; Game.arena and Game.world must
        // already be non-null, because every branch writes to the arena and the background helpers
        // call Game.world.setBackground.
        int lvl = level;

        // Every branch follows the same order: title and subtitle, start heading, outline, start
        // position, addPoint list, one actor at a random point, any fixed actors, one addLine
        // segment and the background. A level outside 1 to 9 matches no branch and leaves the
        // arena untouched.
        if (lvl == 1) {
            Game.arena.titleText = "KVARTAL 1";
            Game.arena.subtitleText = "RON YSLmWAL REV KAKIH-TO TVAREI. \r\nRON: O ZERT, ZTO xTO TAKOE? NADO MOZITb IH\r\nI SVALIVATb OTSUDA.";
            // Start headings are in radians; the other branches use -π, ±π/2, 2π/3 and -π/4.
            Game.arena.startHeading = 0;
            // Points added after addSector form the level outline in order; the outline closes
            // back on its first point.
            Game.arena.addSector();
            Game.arena.addLinePoint(-17.5218F, -49.3338F);
            Game.arena.addLinePoint(20.6448F, -49.2911F);
            Game.arena.addLinePoint(20.6448F, -15.2015F);
            Game.arena.addLinePoint(7.67318F, -15.0767F);
            Game.arena.addLinePoint(7.79791F, 2.86944F);
            Game.arena.addLinePoint(29.3059F, 2.77358F);
            Game.arena.addLinePoint(29.3757F, 28.2037F);
            Game.arena.addLinePoint(7.79791F, 28.3284F);
            Game.arena.addLinePoint(7.79791F, 37.184F);
            Game.arena.addLinePoint(-9.08942F, 37.0593F);
            Game.arena.addLinePoint(-9.08942F, -32.788F);
            Game.arena.addLinePoint(-17.6465F, -32.6633F);
            // startPos and startHeading are later read by the instance loadLevel and passed to
            // Game.player.moveTo.
            Game.arena.startPos.set(-0.558827F, 34.1906F);
            Game.arena.addPoint(18.1503F, 15.8556F);
            Game.arena.addPoint(-0.808281F, 22.3415F);
            Game.arena.addPoint(-1.43192F, -10.5866F);
            Game.arena.addPoint(0.813175F, -32.4139F);
            Game.arena.addPoint(12.787F, -39.648F);
            // The spawn point is taken from the arena at the moment of the call, so it depends on
            // the points added before it.
            Game.arena.createActor("PigCop", "PISTOLET", Game.arena.randomPoint(), true);
            // This segment is given by both endpoints directly rather than through addLinePoint,
            // so it is not part of the outline above.
            Game.arena.addLine(-17.2723F, -42.7662F, -17.1476F, -49.0026F);
            // Levels 1, 2, 4 and 5 load an image background; levels 3 and 6 to 9 use
            // setBackgroundColor with opaque black.
            loadBackground("/levels/night.png");
        } else if (lvl == 2) {
            Game.arena.titleText = "KVARTAL 2";
            Game.arena.subtitleText = "xTIH TVAREI OZENb MNOJO. RON oAMETIL PODVAL.\r\nON REWIL YKRmTbSw TAM. NO SNAZALA PRIIDETSw\r\nPEREBITb OSTAVWIHSw YBLUDKOV.";
            Game.arena.startHeading = -3.1415927F;
            Game.arena.addSector();
            Game.arena.addLinePoint(-80.7606F, -9.53469F);
            Game.arena.addLinePoint(-50.7653F, -9.53469F);
            Game.arena.addLinePoint(-50.7653F, -19.5331F);
            Game.arena.addLinePoint(-21.2853F, -19.4301F);
            Game.arena.addLinePoint(-21.1823F, -9.22546F);
            Game.arena.addLinePoint(9.32848F, -9.43161F);
            Game.arena.addLinePoint(9.09459F, -25.2864F);
            Game.arena.addLinePoint(28.6229F, -25.2678F);
            Game.arena.addLinePoint(28.6647F, 10.1329F);
            Game.arena.addLinePoint(-26.4392F, 10.153F);
            Game.arena.addLinePoint(-26.3361F, 30.1499F);
            Game.arena.addLinePoint(-50.7653F, 30.0468F);
            Game.arena.addLinePoint(-50.8524F, 10.1329F);
            Game.arena.addLinePoint(-80.8259F, 10.2359F);
            Game.arena.startPos.set(18.9487F, -20.1241F);
            Game.arena.addPoint(-72.2053F, 0.257603F);
            Game.arena.addPoint(-44.993F, 1.28837F);
            Game.arena.addPoint(-38.7053F, 20.0483F);
            Game.arena.addPoint(-29.0161F, -1.39163F);
            Game.arena.addPoint(1.39156F, 2.11298F);
            Game.arena.addPoint(17.7808F, 2.73145F);
            Game.arena.createActor("PigCop", "PISTOLET", Game.arena.randomPoint(), true);
            Game.arena.addLine(-41.3853F, -19.0178F, -30.5622F, -18.9147F);
            loadBackground("/levels/night.png");
        } else if (lvl == 3) {
            Game.arena.titleText = "PODVAL";
            Game.arena.subtitleText = "RON: O ZERT!!! ONI I TYT. NADO VALITb OTSUDA.";
            Game.arena.startHeading = -1.5707964F;
            Game.arena.addSector();
            Game.arena.addLinePoint(-24.7074F, 0.191077F);
            Game.arena.addLinePoint(-14.709F, 0.294154F);
            Game.arena.addLinePoint(-14.812F, -9.91045F);
            Game.arena.addLinePoint(-9.96742F, -9.91045F);
            Game.arena.addLinePoint(-5.12281F, -4.85968F);
            Game.arena.addLinePoint(0.340257F, -4.96276F);
            Game.arena.addLinePoint(5.08179F, -9.80737F);
            Game.arena.addLinePoint(15.1784F, -9.80737F);
            Game.arena.addLinePoint(15.0753F, -49.8678F);
            Game.arena.addLinePoint(24.6546F, -49.8678F);
            Game.arena.addLinePoint(24.7576F, -0.0150766F);
            Game.arena.addLinePoint(14.6679F, -0.0150766F);
            Game.arena.addLinePoint(14.771F, 16.8523F);
            Game.arena.addLinePoint(-14.812F, 16.8895F);
            Game.arena.addLinePoint(-14.709F, 9.88029F);
            Game.arena.addLinePoint(-24.7074F, 9.88029F);
            Game.arena.startPos.set(-22.2355F, 5.46724F);
            Game.arena.addPoint(16.6858F, -4.88262F);
            Game.arena.addPoint(5.38845F, -2.3316F);
            Game.arena.addPoint(7.57504F, 12.6101F);
            Game.arena.addPoint(-1.60863F, 11.371F);
            Game.arena.addPoint(-9.7719F, 5.83167F);
            Game.arena.addPoint(-4.37831F, 0.656741F);
            Game.arena.createActor("PigCop", "PISTOLET", Game.arena.randomPoint(), true);
            // Unlike createActor, these passive actors and the addActor calls below are placed at
            // fixed positions instead of at a random point.
            Game.arena.addPassiveActor("Dancer", "NOG", new Vec2(-6.41913F, -9.18291F), 3.9F, null);
            Game.arena.addPassiveActor("Dancer", "NOG", new Vec2(-2.41038F, -5.75725F), 3.9F, null);
            Game.arena.addPassiveActor("Dancer", "NOG", new Vec2(1.3797F, -8.89136F), 3.9F, null);
            Game.arena.addActor("PigCop", "PISTOLET", new Vec2(19.1503F, -33.1436F), true);
            Game.arena.addActor("PigCop", "PISTOLET", new Vec2(22.2426F, -27.6806F), true);
            Game.arena.addActor("PigCop", "PISTOLET", new Vec2(20.3872F, -22.1144F), true);
            Game.arena.addLine(16.8316F, -49.6348F, 23.1727F, -49.5619F);
            // Only levels 3 and 9 call addSiloField; the two calls differ in their coordinates,
            // their Vec2 and their first boolean.
            Game.arena.addSiloField(14, -11, 26, -11, 20, -1, new Vec2(-13.1247F, -9.53374F), false, false);
            LevelLoader.setBackgroundColor(0xff000000);
        } else if (lvl == 4) {
            Game.arena.titleText = "PARKOVKA";
            Game.arena.subtitleText = "RON S TRYDIM VmBRALSw Io PODVALA.\r\nON REWIL NAITI TRANSPORT I EHATb K BLIGAIWEI BAoE,\r\nZTOBm POPROSITb PODKREPLENIw.";
            Game.arena.startHeading = -1.5707964F;
            Game.arena.addSector();
            Game.arena.addLinePoint(-66.0667F, -28.0708F);
            Game.arena.addLinePoint(98.2223F, -28.0725F);
            Game.arena.addLinePoint(98.2241F, 25.7506F);
            Game.arena.addLinePoint(-65.8845F, 25.9504F);
            // This second addSector starts a second outline, an inner block inside the first.
            Game.arena.addSector();
            Game.arena.addLinePoint(17.1996F, -20.3918F);
            Game.arena.addLinePoint(23.4391F, -20.0451F);
            Game.arena.addLinePoint(23.6124F, -5.4863F);
            Game.arena.addLinePoint(16.6796F, -5.13966F);
            Game.arena.startPos.set(-59.2344F, -16.0588F);
            Game.arena.addPoint(-39.8226F, -1.1533F);
            Game.arena.addPoint(-7.23852F, 6.8194F);
            Game.arena.addPoint(-8.97171F, -11.0325F);
            Game.arena.addPoint(13.2132F, 0.926533F);
            Game.arena.addPoint(54.8099F, 8.37928F);
            Game.arena.createActor("PigCop", "PISTOLET", Game.arena.randomPoint(), true);
            Game.arena.addLine(24.1323F, -13.8056F, 24.3057F, -5.13965F);
            loadBackground("/levels/sky.png");
        } else if (lvl == 5) {
            Game.arena.titleText = "BAoA";
            Game.arena.subtitleText = "DOBRAVWISb DO BAom. RON BmL WOKIROVAN.\r\nPOLZIQA TVAREI DOBRALISb I SUDA. NI ODNOJO ZELOVEKA\r\nNE OSTALOSb. NYGNO PRORVATbSw V KOMMANDNmI CENTR\r\nI POISKATb RACIU ILI ZTO-TO POHOGEE.";
            Game.arena.startHeading = 1.5707964F;
            Game.arena.addSector();
            Game.arena.addLinePoint(-90.2754F, -27.2055F);
            Game.arena.addLinePoint(17.4385F, -27.381F);
            Game.arena.addLinePoint(17.2643F, 26.7527F);
            Game.arena.addLinePoint(-76.0758F, 27.2751F);
            Game.arena.addLinePoint(-75.9016F, 0.457256F);
            Game.arena.addLinePoint(-71.3739F, 0.283114F);
            Game.arena.addLinePoint(-71.5481F, -13.9965F);
            Game.arena.addLinePoint(-90.1813F, -13.9965F);
            Game.arena.startPos.set(9.85035F, -19.0619F);
            Game.arena.addPoint(4.72611F, -14.1707F);
            Game.arena.addPoint(-11.8174F, -1.11002F);
            Game.arena.addPoint(-29.2316F, -4.59286F);
            Game.arena.addPoint(-40.5508F, 9.3385F);
            Game.arena.addPoint(-52.2183F, -3.37387F);
            Game.arena.createActor("PigCop", "PISTOLET", Game.arena.randomPoint(), true);
            Game.arena.addLine(-72.7671F, 3.76595F, -72.7671F, 14.5628F);
            loadBackground("/levels/sky.png");
        } else if (lvl == 6) {
            Game.arena.titleText = "VHOD V WTAB";
            Game.arena.subtitleText = "RON PROBRALSw V WTAB, NO TYT EJO GDAL SURPRIo.\r\nON REWIL RAoOBRATbSw S TVARwMI I POISKATb RACIU.";
            Game.arena.startHeading = 2.0943952F;
            Game.arena.addSector();
            Game.arena.addLinePoint(-20.7957F, -5.02499F);
            Game.arena.addLinePoint(-10.1187F, -5.0723F);
            Game.arena.addLinePoint(-10.0758F, -8.58114F);
            Game.arena.addLinePoint(3.83799F, -8.41861F);
            Game.arena.addLinePoint(3.83961F, -11.8796F);
            Game.arena.addLinePoint(10.8422F, -11.8677F);
            Game.arena.addLinePoint(10.9004F, -15.4873F);
            Game.arena.addLinePoint(20.9504F, -15.4873F);
            Game.arena.addLinePoint(20.8988F, 12.2404F);
            Game.arena.addLinePoint(9.35422F, 12.3434F);
            Game.arena.addLinePoint(9.40576F, 5.64345F);
            Game.arena.addLinePoint(14.2927F, 5.59192F);
            Game.arena.addLinePoint(14.2928F, 3.11807F);
            Game.arena.addLinePoint(6.88037F, 3.16961F);
            Game.arena.addLinePoint(6.88037F, 12.395F);
            Game.arena.addLinePoint(-6.82884F, 12.395F);
            Game.arena.addLinePoint(-6.82884F, 5.28268F);
            Game.arena.addLinePoint(-14.1473F, 5.38576F);
            Game.arena.addLinePoint(-14.1988F, 12.395F);
            Game.arena.addLinePoint(-20.8473F, 12.2919F);
            Game.arena.startPos.set(16.7955F, -11.7329F);
            Game.arena.addPoint(16.0542F, -6.88037F);
            Game.arena.addPoint(7.55037F, -2.39654F);
            Game.arena.addPoint(-3.73653F, -1.93269F);
            Game.arena.addPoint(-14.7657F, 1.05654F);
            // The random-point actor here is CatGuy, while levels 7 and 9 use Brain with "Silent"
            // and the rest use PigCop with "PISTOLET".
            Game.arena.createActor("CatGuy", "PISTOLET", Game.arena.randomPoint(), true);
            Game.arena.addPassiveActor("Gigi", "NOG", new Vec2(13.086F, 4.41F), 3.9F, null);
            Game.arena.addLine(-20.4865F, 7.55037F, -20.435F, 11.3642F);
            LevelLoader.setBackgroundColor(0xff000000);
        } else if (lvl == 7) {
            Game.arena.titleText = "STRANNOE SOORYGENIE";
            Game.arena.subtitleText = "RON NAWEL PROHOD. PROIDw PO NEMY ON OKAoALSw\r\nV KAKOM-TO STRANNOM oDANII.";
            Game.arena.startHeading = -0.7853982F;
            Game.arena.addSector();
            Game.arena.addLinePoint(2.82063F, -23.1408F);
            Game.arena.addLinePoint(11.4931F, -23.1408F);
            Game.arena.addLinePoint(11.5962F, 17.7807F);
            Game.arena.addLinePoint(7.66178F, 17.8838F);
            Game.arena.addLinePoint(7.66178F, 8.70993F);
            Game.arena.addLinePoint(-11.493F, 8.70993F);
            Game.arena.addLinePoint(-11.493F, 17.9868F);
            Game.arena.addLinePoint(-20.0484F, 18.0899F);
            Game.arena.addLinePoint(-19.9453F, 8.60686F);
            Game.arena.addLinePoint(-39.1176F, 8.70993F);
            Game.arena.addLinePoint(-39.1176F, 17.7807F);
            Game.arena.addLinePoint(-47.4668F, 17.8838F);
            Game.arena.addLinePoint(-47.5699F, 8.50378F);
            Game.arena.addLinePoint(-66.7421F, 8.60686F);
            Game.arena.addLinePoint(-66.8089F, 17.9868F);
            Game.arena.addLinePoint(-75.1944F, 17.9868F);
            Game.arena.addLinePoint(-75.1944F, -9.01024F);
            Game.arena.addLinePoint(-47.6729F, -8.81312F);
            Game.arena.addLinePoint(-47.6729F, -13.6577F);
            Game.arena.addLinePoint(-43.4468F, -13.6577F);
            Game.arena.addLinePoint(-43.53F, -8.70146F);
            Game.arena.addLinePoint(-24.6868F, -8.81312F);
            Game.arena.addLinePoint(-24.6868F, -18.2962F);
            Game.arena.addLinePoint(-15.9253F, -18.2962F);
            Game.arena.addLinePoint(-16.0284F, -13.4516F);
            Game.arena.addLinePoint(2.92348F, -13.4516F);
            Game.arena.startPos.set(-73.1329F, 12.3176F);
            Game.arena.addPoint(2.62854F, -1.90698F);
            Game.arena.addPoint(-15.7191F, -3.04082F);
            Game.arena.addPoint(-34.7883F, 2.42225F);
            Game.arena.addPoint(-46.2299F, -1.70082F);
            Game.arena.addPoint(-62.9283F, 0.257637F);
            Game.arena.createActor("Brain", "Silent", Game.arena.randomPoint(), true);
            Game.arena.addLine(2.30487F, -22.9901F, 12.4007F, -23.2201F);
            LevelLoader.setBackgroundColor(0xff000000);
        } else if (lvl == 8) {
            Game.arena.titleText = "JRYoVOI OTSEK";
            Game.arena.subtitleText = "SVwoI PO PREGNEMY NE BmLO.\r\nRON REWIL YBITb VSEH PRIWELbCEV \r\nI VmBRATbSw Io JORODA.";
            Game.arena.startHeading = -1.5707964F;
            Game.arena.addSector();
            Game.arena.addLinePoint(40.3279F, -20.2159F);
            Game.arena.addLinePoint(49.9066F, -20.2546F);
            Game.arena.addLinePoint(49.8376F, 19.8181F);
            Game.arena.addLinePoint(20.3456F, 19.8423F);
            Game.arena.addLinePoint(20.3456F, 9.71455F);
            Game.arena.addLinePoint(-0.355383F, 9.71397F);
            Game.arena.addLinePoint(-0.358151F, 19.897F);
            Game.arena.addLinePoint(-47.2607F, 19.9214F);
            Game.arena.addLinePoint(-47.1576F, -20.0484F);
            Game.arena.addLinePoint(-0.154615F, -19.9454F);
            Game.arena.addLinePoint(-0.154615F, 0.151643F);
            Game.arena.addLinePoint(10.251F, 0.254719F);
            Game.arena.addLinePoint(10.2413F, -19.8423F);
            Game.arena.addLinePoint(19.9454F, -19.9454F);
            Game.arena.addLinePoint(19.9454F, -9.73285F);
            Game.arena.addLinePoint(40.3546F, -9.74076F);
            // As in level 4, the second addSector starts an inner block.
            Game.arena.addSector();
            Game.arena.addLinePoint(-20.3235F, -10.1531F);
            Game.arena.addLinePoint(-9.83407F, -10.1446F);
            Game.arena.addLinePoint(-9.83407F, 10.1531F);
            Game.arena.addLinePoint(-20.3232F, 10.1531F);
            Game.arena.startPos.set(-40.7273F, 13.6003F);
            Game.arena.addPoint(39.9423F, 1.59769F);
            Game.arena.addPoint(19.2238F, 0.257692F);
            Game.arena.addPoint(-5.41153F, 7.47307F);
            Game.arena.addPoint(-5.82384F, -17.4715F);
            Game.arena.addPoint(-39.9423F, -10.05F);
            Game.arena.createActor("PigCop", "PISTOLET", Game.arena.randomPoint(), true);
            Game.arena.addLine(49.4972F, -5.7677F, 49.4972F, 5.77024F);
            LevelLoader.setBackgroundColor(0xff000000);
        }
        else if (lvl == 9) {
            Game.arena.titleText = "V KORABLE";
            Game.arena.subtitleText = "NYGNO YBITb VSEH";
            Game.arena.startHeading = 1.5707964F;
            Game.arena.addSector();
            Game.arena.addLinePoint(49.8377F, -19.6362F);
            Game.arena.addLinePoint(49.7346F, 19.7391F);
            Game.arena.addLinePoint(39.7362F, 19.5329F);
            Game.arena.addLinePoint(39.8392F, 39.6329F);
            Game.arena.addLinePoint(25.5116F, 39.5298F);
            Game.arena.addLinePoint(25.5116F, 19.3268F);
            Game.arena.addLinePoint(-9.74069F, 19.5329F);
            Game.arena.addLinePoint(-9.63761F, 4.48373F);
            Game.arena.addLinePoint(-14.6884F, 4.38065F);
            Game.arena.addLinePoint(-14.5853F, -4.79318F);
            Game.arena.addLinePoint(-9.51682F, -4.68503F);
            Game.arena.addLinePoint(-9.80835F, -19.452F);
            Game.arena.addLinePoint(0.566989F, -19.6362F);
            Game.arena.addLinePoint(0.463912F, -34.5763F);
            Game.arena.addLinePoint(19.6362F, -34.4724F);
            Game.arena.addLinePoint(19.5331F, -19.6362F);
            Game.arena.startPos.set(45.6901F, 2.73366F);
            Game.arena.addPoint(42.21F, -13.0393F);
            Game.arena.addPoint(12.2147F, -4.48395F);
            Game.arena.addPoint(8.5039F, -26.3362F);
            Game.arena.addPoint(-0.77301F, 9.84372F);
            Game.arena.addPoint(32.2116F, 13.6576F);
            Game.arena.createActor("Brain", "Silent", Game.arena.randomPoint(), true);
            Game.arena.addLine(-9.4F, -5.4F, -90.4F, -7.4F);
            Game.arena.addSiloField(24, 21, 41, 21, 20, -1, new Vec2(-8.68F, -7.24F), true, false);
            LevelLoader.setBackgroundColor(0xff000000);
        }
    }

    /**
     * Sets the background color.
     *
     * @param color the new background color
     */
    private static void setBackgroundColor(int color) {
        // The old Background is dropped before a new one is built, so the colour starts fresh.
        // loadBackground later reuses this same object, so the colour set here stays on it under
        // any image applied afterwards.
        background = null;
        System.gc();
        background = new Background();
        background.setColor(color);
        // Game.world must be non-null here, as it is in loadBackground.
        Game.world.setBackground(background);
    }

    /**
     * Load background.
     *
     * @param name the name
     */
    private static void loadBackground(String name) {
        try {
            // The image is cached and loaded again only when the name changes.
            if (backgroundImage == null || !name.equals(backgroundName)) {
                backgroundImage =
                        new Image2D(Image2D.RGB, Image.createImage(name));
                backgroundName = name;
            }
            if (background == null) {
                background = new Background();
            }
            background.setImage(backgroundImage);
            // The image repeats horizontally, so updateCrop can shift the crop x freely.
            // Vertically the area outside the image shows the background colour.
            background.setImageMode(Background.REPEAT, Background.BORDER);
            Game.world.setBackground(background);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Update crop.
     */
    public static void updateCrop() {
        // Does nothing until loadBackground or setBackgroundColor has created a Background.
        if (background != null) {
            // The cast truncates toward zero and the sign is flipped, so the crop slides opposite
            // to the camera angle. For example, an angle of 200.7 gives -200, and -200 % 176 is
            // -24 because Java's remainder keeps the dividend's sign; REPEAT mode still fills that
            // negative crop.
            int offset = -((int) Game.renderer.angle);
            background.setCrop(offset % 176, 0, 176, 176);
        }
    }

    /**
     * Root objects returned by Loader.load for the current level, kept until releaseModels clears
     * them before the next load.
     */
    public static Object3D[] models = null;
    /**
     * These defaults are replaced by the IDs that addRecord returns, but only when initRecords
     * finds the store empty; otherwise they stay 1, 2 and 3.
     */
    public static byte levelRecordId = 1;
    public static byte scoreRecordId = 2;
    public static byte configRecordId = 3;
    
    public LevelLoader() {
    }

    /**
     * Clamps Game.difficulty to 1 to 9 and records it if it beats the stored value. The test uses
     * the unclamped argument, so setLevel(12) with 9 stored still writes 9, and a failed read (-1)
     * lets any argument of 0 or more write.
     */
    public static void setLevel(int difficulty) {
        Game.difficulty = difficulty;
        if(Game.difficulty > 9)
            Game.difficulty = 9;
        if(Game.difficulty < 1)
            Game.difficulty = 1;
        if(difficulty > readRecord(levelRecordId))
            writeRecord(levelRecordId, Game.difficulty);
    }

    /**
     * Unlike setLevel, this overwrites the stored progress with 1 whatever was there before.
     */
    public static void resetLevel() {
        Game.difficulty = 1;
        writeRecord(levelRecordId, Game.difficulty);
    }

    /**
     * From level 9 this asks for 10, which setLevel clamps back to 9, so repeated calls stay on
     * the last level.
     */
    public final void nextLevel() {
        setLevel(Game.difficulty + 1);
    }

    public final boolean loadLevel() {
        // levelPath gives null unless Game.difficulty is 1 to 9.
        String s = LevelLoader.levelPath(Game.difficulty);
        System.out.print(new StringBuffer().append("Loading ... ").append(s).toString());
        try {
            // The previous level's model references and scene graph are released before loading,
            // so both levels' objects are not held at once.
            releaseModels();
            clearWorld();
            // Fixed 2.5-second pause; an InterruptedException from it lands in the outer handler
            // and shows "Could not load level".
            Thread.sleep(2500L);
            try {
                // Any failure inside Loader.load, including a bad path, is reported as a bad file
                // and returns false.
                models = Loader.load(s);
            }
            catch(Exception exception) {
                showText("Bad M3G file - Press OK", 0.0F, 0, true);
                exception.printStackTrace();
                return false;
            }
            try {
                // Every root is checked, so if several are Worlds the last one wins. If none is,
                // Game.world stays null from clearWorld, the setup block below is skipped and the
                // method still returns true.
                for(int i = 0; i < models.length; i++)
                    if(models[i] instanceof World)
                    	Game.world = (World)models[i];

            }
            catch(Exception exception1) {
                showText("Corrupt M3G file - Press OK", 0.0F, 0, true);
                exception1.printStackTrace();
                return false;
            }
            if(Game.world != null) {
                // The order matters: the arena and renderer are replaced before the static
                // loadLevel fills them, and setMaxSpawns and moveTo read the values that call just
                // set.
                Game.phase = 0;
                Game.initGame();
                Game.arena = new LevelData();
                Game.renderer = new CameraController();
                Pickup.loadFrames();
                Game.setupWeapons();
                LevelLoader.loadLevel(Game.difficulty);
                Game.arena.setMaxSpawns(Game.targetFps);
                Game.player.moveTo(Game.arena.startPos, Game.arena.startHeading);
                Game.locked = true;
                // Only level 9 marks the arena as the last level.
                if(Game.difficulty == 9)
                    Game.arena.lastLevel = true;
                Duke3d.gameScreen.showTextMenu();
            }
        }
        catch(Exception exception2) {
            // Any exception during setup, not only loading, ends here and makes the method return
            // false.
            showText("Could not load level - Press OK", 0.0F, 0, true);
            exception2.printStackTrace();
            return false;
        }
        return true;
    }

    private static void clearWorld() {
        if(Game.world != null) {
            // Removes the child at index 0 until the count reaches zero, and then drops the world
            // reference itself.
            for(; Game.world.getChildCount() != 0; Game.world.removeChild(Game.world.getChild(0)));
            Game.world = null;
        } 
    }

    private static void releaseModels() {
        if(models != null) {
            for(int i = 0; i < models.length; i++) {
                // Each slot is cleared with its own gc call before the array reference is dropped.
                models[i] = null;
                System.gc();
            }

            models = null;
            System.gc();
        }
    }

    public static void initRecords() {
        try {
            // The store is created if missing. On first use four one-byte records are added
            // holding 1, 5, 1 and 1; the fourth record's ID is not kept in any field. A store that
            // already has records is left unchanged.
            RecordStore recordstore = RecordStore.openRecordStore("d3drecords", true);
            if(recordstore.getNumRecords() == 0) {
                byte abyte0[] = new byte[1];
                abyte0[0] = 1;
                // addRecord returns an int ID, which is narrowed to byte for storage in the field.
                levelRecordId = (byte) recordstore.addRecord(abyte0, 0, 1);
                abyte0[0] = 5;
                scoreRecordId = (byte) recordstore.addRecord(abyte0, 0, 1);
                abyte0[0] = 1;
                configRecordId = (byte) recordstore.addRecord(abyte0, 0, 1);
                abyte0[0] = 1;
                recordstore.addRecord(abyte0, 0, 1);
            }
            recordstore.closeRecordStore();
        }
        catch(Exception exception) {
            System.err.println(new StringBuffer().append("initGameRecords: ").append(exception.toString()).toString());
        }
    }

    public static int readRecord(int i) {
        try {
            // Opened without create, so this fails until initRecords has made the store; any
            // failure, including a bad ID, is logged and returns -1.
            RecordStore recordstore = RecordStore.openRecordStore("d3drecords", false);
            byte abyte0[] = recordstore.getRecord(i);
            recordstore.closeRecordStore();
            // Only the first byte is returned, sign-extended, so a stored 200 reads back as -56.
            return abyte0[0];
        }
        catch(Exception exception) {
            System.err.println(new StringBuffer().append("getGameRecord: ").append(exception.toString()).toString());
            return -1;
        }
    }

    public static void writeRecord(int i, int j) {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("d3drecords", false);
            byte abyte0[] = new byte[1];
            // Only the low 8 bits are kept: writeRecord(id, 300) stores 44.
            abyte0[0] = (byte)j;
            recordstore.setRecord(i, abyte0, 0, 1);
            recordstore.closeRecordStore();
        }
        catch(Exception exception) {
            System.err.println(new StringBuffer().append("setGameRecord: ").append(exception.toString()).toString());
        }
    }

    public static boolean isRecordSet(int i) {
        // Only a stored value of exactly 1 counts as set; 0, other values and -1 from a failed
        // read all give false.
        if(readRecord(i) == 1)
            return true;
        else
            return false;
    }

    public static void writeFlag(int i, boolean flag) {
        if(flag)
            writeRecord(i, 1);
        else
            writeRecord(i, 0);
    }

    /**
     * Text drawn by draw, set through showText.
     */
    private String text = "";
    /**
     * Only tested for being positive, which picks the higher scroll limit in draw.
     */
    private float textDuration = 0.0F;
    /**
     * Time at which the next blink toggle is due, reset to now plus displayMillis at each toggle.
     */
    private long textEndTime = 0L;
    private int textX = 0;
    /**
     * Current y position of the text; it grows by 3 per draw until it reaches the limit.
     */
    private int scrollOffset = 0;
    private boolean visible = true;
    private boolean skipRequested = false;
    private int displayMillis = 0;
    /**
     * Counts draws spent at the limit, capped at 50; blinking starts only at exactly 50.
     */
    private int holdFrames = 0;
    private String subtitle = null;

    /**
     * The request is consumed by the next draw whose advanced offset is still within the limit.
     * That draw jumps the text to the limit and sets the hold count to 50 at once.
     */
    public final void skip() {
        skipRequested = true;
    }

    /**
     * A millis value above zero makes the text blink once it has settled; 0 keeps it visible. With
     * reset false the current scroll position is kept. The subtitle is cleared, so setSubtitle
     * must be called after this method.
     */
    public final void showText(String text, float duration, int millis, boolean reset) {
        textDuration = duration;
        this.text = text;
        displayMillis = millis;
        textEndTime = System.currentTimeMillis() + displayMillis;
        subtitle = null;
        if(reset) {
            scrollOffset = 0;
            holdFrames = 0;
        }
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void draw(Graphics g) {
        // With a 208-pixel screen the text stops at y 200, or at 203 when textDuration is
        // positive.
        int limit = GameView.screenHeight - 8;
        if(textDuration > 0.0F) {
            limit = GameView.screenHeight - 5;
        }
        textX = GameView.centerX;
        // Starting from 0 with a limit of 200, the offset reaches 198 after 66 draws and is
        // clamped to 200 on the 67th.
        scrollOffset += 3;
        if(scrollOffset > limit) {
            scrollOffset = limit;
        } else if(skipRequested) {
            scrollOffset = limit;
            holdFrames = 50;
            skipRequested = false;
        }
        if(scrollOffset == limit) {
            holdFrames++;
            if(holdFrames > 50) {
                holdFrames = 50;
            }
        }
        // Deadlines are compared with Game.startTime here, while showText set the first deadline
        // from System.currentTimeMillis.
        if(displayMillis > 0 && holdFrames == 50) {
            long now;
            if((now = Game.startTime) > textEndTime) {
                textEndTime = now + displayMillis;
                visible = !visible;
            }
        } else {
            visible = true;
        }
        // The clip width is taken from GameView.screenWidth, which is also used for the wrap width.
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        if(visible) {
            g.setColor(255, 255, 255);
            // textX is refreshed from GameView.centerX on each draw, and the wrap width leaves 10
            // pixels of the screen width unused.
            ScrollMenu.drawWrappedText(g, text, textX, scrollOffset, GameView.screenWidth - 10, true, 1, false);
        }
        // The subtitle is drawn at the screen centre even while the main text is blinked off,
        // using whatever colour was last set.
        if(subtitle != null && subtitle != "") {
            ScrollMenu.drawWrappedText(g, subtitle, GameView.centerX, GameView.centerY, GameView.screenWidth - 10, true, 1, false);
        }
    }
}
