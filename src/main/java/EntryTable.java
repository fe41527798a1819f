// a simple keyed collection used for referencing objects by name
final class EntryTable {

   // the stored entry collection
   private AlignedImage[] entries = null;
   
   // the stored id collection
   private String[] keys = null;

   // the current number of entries in the collection
   private int count = 0;

   // the base constructor
   public EntryTable() {
      clear();
   }

   // add a new entry to the collection, or return the index of an existing one with the same key
   public final int addEntry(String key, String basePath, String altPath, byte alignment, boolean layered) {
      // A duplicate key returns the existing index, and the new arguments are ignored.
      int idx = indexOfKey(key);
      if (idx != -1) {
         return idx;
      }
      // Storage grows by one slot per new key, and keys stays parallel to entries.
      idx = count;
      count++;

      // create an extended collection that is able to hold the new entry
      AlignedImage[] oldEntries = null;
      String[] oldKeys = null;
      if (entries != null) {
         oldEntries = new AlignedImage[entries.length];
         System.arraycopy(entries, 0, oldEntries, 0, entries.length);

         oldKeys = new String[keys.length];
         System.arraycopy(keys, 0, oldKeys, 0, keys.length);
      }
      entries = new AlignedImage[count];
      keys = new String[count];

      if (oldEntries != null) {
         System.arraycopy(oldEntries, 0, entries, 0, oldEntries.length);
         System.arraycopy(oldKeys, 0, keys, 0, oldKeys.length);
      }

      // add the new item
      entries[idx] = new AlignedImage(basePath, altPath, alignment, layered);
      keys[idx] = key;

      // clean up
      if (oldEntries != null) {
         for (int i = 0; i < oldEntries.length; i++) {
            oldEntries[i] = null;
            System.gc();
         }
         System.gc();
      }

      if (oldKeys != null) {
         for (int i = 0; i < oldKeys.length; i++) {
            oldKeys[i] = null;
            System.gc();
         }
         System.gc();
      }
      return idx;
   }

   // add a new entry to the collection, or return the index of an existing one with the same key
   public final int addEntry(String key, String path, byte alignment) {
      int idx = indexOfKey(key);
      if (idx != -1) {
         return idx;
      }
      idx = count;
      count++;

      // create an extended collection that is able to hold the new entry
      AlignedImage[] oldEntries = null;
      String[] oldKeys = null;
      if (entries != null) {
         oldEntries = new AlignedImage[entries.length];
         System.arraycopy(entries, 0, oldEntries, 0, entries.length);

         oldKeys = new String[keys.length];
         System.arraycopy(keys, 0, oldKeys, 0, keys.length);
      }
      entries = new AlignedImage[count];
      keys = new String[count];

      if (oldEntries != null) {
         System.arraycopy(oldEntries, 0, entries, 0, oldEntries.length);
         System.arraycopy(oldKeys, 0, keys, 0, oldKeys.length);
      }

      // add the new item
      entries[idx] = new AlignedImage(path, alignment);
      keys[idx] = key;

      // clean up
      if (oldEntries != null) {
         for (int i = 0; i < oldEntries.length; i++) {
            oldEntries[i] = null;
            System.gc();
         }
         System.gc();
      }

      if (oldKeys != null) {
         for (int i = 0; i < oldKeys.length; i++) {
            oldKeys[i] = null;
            System.gc();
         }
         System.gc();
      }
      return idx;
   }
   
   // return the entry at the given index, or null if the index is out of range
   public final AlignedImage getEntry(int idx) {
      // Valid indices run from 0 to count-1; anything else returns null.
      if (idx >= 0 && idx <= count - 1) {
         return entries[idx];
      }
      return null;
   }

   // return the array position for a given key, or -1 if not found
   private int indexOfKey(String key) {
      if (count > 0) {
         for (int i = 0; i < count; i++) {
            if (keys[i].equals(key)) {
               return i;
            }
         }
      }
      return -1;
   }

   // clear all entries
   public final void clear() {
      // count is reset even when nothing was stored.
      if (entries != null) {
         for (int i = 0; i < count; i++) {
            entries[i] = null;
            keys[i] = null;
            System.gc();
         }
         entries = null;
         keys = null;
         System.gc();
      }
      count = 0;
   }
}
