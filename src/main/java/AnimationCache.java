/**
 * Maps a type name to an index that stays fixed until clear; a repeated name returns its old index
 * without building again.
 */
final class AnimationCache {
    // - members -
    private AnimationSet[]   sets = null;
    private String[]         names = null;
    private int              count = 0;
    
    // - methods -
    public AnimationCache() {
        clear();
    } // - end constructor -
    
    public final int load(String name, int speed) {
        int index = -1;
        
        if((index = indexOf(name)) != -1) {// find index in the arrays
            return index;
        }
        // The new set always goes last, so existing indices do not move.
        index = count;
        count++;
                    // temp objects:
        AnimationSet[] setT = null; // holds set objects
        String[]   namesT   = null; // holds set list
        
        // Each load grows both arrays by exactly one, copying all entries; names[i] always pairs
        // with sets[i].
        if(sets != null) { // copy old set
            setT = new AnimationSet[sets.length];
            System.arraycopy(sets, 0, setT, 0, sets.length);
                                // copy old name list
            namesT = new String[names.length];
            System.arraycopy(names, 0, namesT, 0, names.length);
        }
        sets = new AnimationSet[count]; // increase array
        names = new String[count];
        if(setT != null) { // restore into new, bigger array
            System.arraycopy(setT, 0, sets, 0, setT.length);
            System.arraycopy(namesT, 0, names, 0, namesT.length);
        }
        // buildSet loads its textures through Game.stage, so textures are loaded at this
        // point.
        sets[index] = AnimationLoader.buildSet(name, speed); // set new index
        names[index] = name;
        
        if(setT!=null) { // destroy temp set
            for (int i=0; i<setT.length; i++) {
                setT[i] = null;
                System.gc();
            }
            System.gc();
        }
        if(namesT!=null) { // destroy temp names
            for (int i=0; i<namesT.length; i++) {
                namesT[i] = null;
                System.gc();
            }
            System.gc();
        }
        return index;
    } // - end load -
    
    public final AnimationSet get(int index) {
        // Out of range indices, including -1 from a failed lookup, return null.
        if(index >= 0 && index <= count-1) {
            return sets[index];
        }
        return null;
    } // - end get -
    // private
    private int indexOf(String what) {
        if (count > 0) {
            for (int i=0; i<count; i++) {
                if(names[i].equals(what)) return i;
            }
        }
        return -1;
    } // - end indexOf -
    
    /**
     * Resets to the empty state; indices handed out before are no longer valid.
     */
    public final void clear() {
        if(sets != null) {
            for (int i=0; i<count; i++) {
                sets[i] = null;
                names[i] = null;
                System.gc();
            }
            sets = null;
            names = null;
            System.gc();
        }
        count = 0;
    } // - end clear -
} // - end class AnimationCache -
