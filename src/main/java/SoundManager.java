/*
 * Plays sound effects and looping music through Mobile Media API Players held in static arrays.
 * loadSounds must run before playSound, which starts one of eight prefetched AMR effects by index.
 * playMusic stops any current music and builds a fresh two-slot array holding one looping WAV
 * track. suspendSound stops music and saves the soundEnabled flag, and resumeSound restores it, so
 * while suspended both playMusic and playSound do nothing. replayMusic restarts whichever track
 * last started successfully.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class SoundManager {
   public static boolean soundEnabled = true;
   /**
    * Holds the value of soundEnabled saved by suspendSound and restored by resumeSound; the
    * suspended flag guards both, so repeated suspend calls don't overwrite the saved value with
    * false.
    */
   public static boolean savedSoundEnabled = true;
   public static boolean suspended = false;
   public static boolean musicPlaying = false;
   public static int musicTrack = 0;
   public static Player[] sfxPlayers = null;
   public static Player[] musicPlayers = null;

   public static void replayMusic() {
      playMusic(musicTrack);
   }

   public static void suspendSound() {
      if (!suspended) {
         if (musicPlayers != null) {
            stopMusic();
         }

         savedSoundEnabled = soundEnabled;
         soundEnabled = false;
         suspended = true;
      }

   }

   public static void resumeSound() {
      if (suspended) {
         soundEnabled = savedSoundEnabled;
         suspended = false;
      }

   }

   public static void playMusic(int track) {
      if (soundEnabled) {
         stopMusic();
         // The array is replaced before the range check, so a track outside 0..1 stops the music
         // and leaves both slots empty.
         musicPlayers = new Player[2];
         if (track < 0) {
            return;
         }

         if (track > 1) {
            return;
         }

         try {
            String path = "/sound/music/intro.wav";
            if (track == 1) {
               path = "/sound/music/briefing.wav";
            }

            // Resources are read from the classpath root through an Object's class; any failure
            // while loading or starting is swallowed, leaving musicPlaying and musicTrack
            // unchanged.
            InputStream stream = new Object().getClass().getResourceAsStream(path);
            musicPlayers[track] = Manager.createPlayer(stream, "audio/wav");
            musicPlayers[track].realize();
            musicPlayers[track].prefetch();
            // A loop count of -1 repeats the track until stopMusic closes it.
            musicPlayers[track].setLoopCount(-1);
            musicPlayers[track].start();
            musicPlaying = true;
            musicTrack = track;
            stream.close();
            System.gc();
         } catch (Exception e) {
         }

         return;
      }
   }

   public static void loadSounds() {
      // Slot order matches the names below, and slots 4 and 5 are the two picked by
      // playRandomGrunt; a file that fails to load leaves its slot null, which playSound then
      // skips.
      sfxPlayers = new Player[8];
      String[] fileNames = new String[]{"wpn_kick.amr", "wpn_pistol.amr", "wpn_shotgun.amr", "wpn_rocket.amr", "duk_sortout.amr", "duk_getsome.amr", "act_pig_die.amr", "act_enf2_die.amr"};

      for(int i = 0; i < 8; ++i) {
         try {
            InputStream stream = (new Object()).getClass().getResourceAsStream(new StringBuffer().append("/sound/").append(fileNames[i]).toString());
            sfxPlayers[i] = Manager.createPlayer(stream, "audio/amr");
            sfxPlayers[i].realize();
            sfxPlayers[i].prefetch();
            stream.close();
            System.gc();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      System.gc();
   }

   public static void playSound(int index) {
      if (soundEnabled) {
         if (index < 0) {
            return;
         }

         if (index > 7) {
            return;
         }

         if (sfxPlayers == null) {
            return;
         }

         if (sfxPlayers[index] == null) {
            return;
         }

         try {
            // An effect already in the STARTED state is not restarted, so repeated calls while it
            // plays are ignored.
            if (sfxPlayers[index].getState() != Player.STARTED) {
               sfxPlayers[index].start();
            }

            // Playing an effect clears musicPlaying even if music is still going; suspendSound
            // checks the music players instead.
            musicPlaying = false;
            return;
         } catch (IllegalStateException e) {
            System.out.println(" illegal sound error :  player closed ");
         } catch (MediaException e) {
            System.out.println(" media sound error ");
         } catch (SecurityException e) {
            System.out.println(" security sound error ");
            return;
         }
      }

   }

   public static void playRandomGrunt() {
      // Values below 50 pick slot 4 and the rest pick slot 5.
      if (Game.randomInt(100) < 50) {
         playSound(4);
      } else {
         playSound(5);
      }

   }

   public static void stopMusic() {
      musicPlaying = false;

      try {
         int index = 0;
         if (musicPlayers != null) {
            // Each non-null player is stopped and closed before the array itself is dropped; an
            // exception ends the loop early and is ignored.
            for(index = 0; index < 2; ++index) {
               if (musicPlayers[index] != null) {
                  musicPlayers[index].stop();
                  musicPlayers[index].close();
                  musicPlayers[index] = null;
                  System.gc();
               }
            }

            musicPlayers = null;
            System.gc();
         }

      } catch (Exception e) {
      }
   }
}
