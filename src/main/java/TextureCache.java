/*
 * Maps image paths to Image2D objects and hands out integer indices for them. load first looks the
 * name up; on a miss it grows the parallel images and names arrays by one and loads the image. If
 * the load fails, it rolls the arrays back. get turns an index back into the Image2D, and clear
 * drops every entry and resets the count.
 */
import javax.microedition.m3g.Image2D;

final class TextureCache {
    // - members -
    private Image2D[] images = null;
    private String[]  names  = null;
    private int       count  = 0;
    
    // - methods -
    public TextureCache() {
        clear();
    } // - end constructor -
    
    public final int load(String name) {
        int index = -1;
        
        if((index = indexOf(name)) != -1) {// find index in the arrays
            return index;
        }
        // The new entry takes the next index. For example, with two textures cached, loading a
        // third name gives count 3, arrays of length 3 and index 2.
        index = count;
        count++;
                    // temp objects:
        Image2D[] imgT = null; // holds image objects
        String[]  namesT  = null; // holds texture list
        if (images != null) { // copy old images
            imgT = new Image2D[images.length];
            System.arraycopy(images, 0, imgT, 0, images.length);
                                // copy old texture list
            namesT = new String[names.length];
            System.arraycopy(names, 0, namesT, 0, names.length);
        }
        images = new Image2D[count]; // increase array
        names = new String[count];
        if (imgT != null) { // restore into new, bigger array
            System.arraycopy(imgT, 0, images, 0, imgT.length);
            System.arraycopy(namesT, 0, names, 0, namesT.length);
        }
        boolean ok = tryCreate(index, name); // set new index
        if (ok) {
            System.out.println("createTexture: " + name);
            System.gc();
            System.gc();
            return index;
        }
        // On failure the arrays are rebuilt from the temporary copies at the old length. If the
        // cache was empty before the call, clear resets it instead. The method then returns -1.
        count--;
        if ( imgT != null ) {
            images = new Image2D[count];
            names = new String[count];
            System.arraycopy(imgT, 0, images, 0, count);
            System.arraycopy(namesT, 0, names, 0, count);
            System.gc();
            System.gc();
        } else {
            clear();
        }
        return -1;
    } // - end load -
    
    private boolean tryCreate(int index, String name) {
       try {
          // If loadImage throws, names[index] is never set, but the arrays are rebuilt or cleared
          // before load returns.
          images[index] = Game.loadImage(name);
          names[index] = name;
       } catch (Exception e) {
          System.out.println("createTexture: Could not load "+name);
          return false;
       }
       return true; 
    } // - end tryCreate -   
    
    public final Image2D get(int index) { // also use as `has`
        if (index >= 0 && index <= count-1) {
            return images[index];
        }
        return null;
    } // - end get -
    // private
    private int indexOf(String what) {
        // Matching is a linear equals scan over names, so asking for the same path again returns
        // the cached index without loading it again.
        if (count > 0) {
            for (int i=0; i<count; i++) {
                if(names[i].equals(what)) return i;
            }
        }
        return -1;
    } // - end indexOf -
    
    public final void clear() {
        if (images != null) {
            for (int i=0; i<count; i++) {
                images[i] = null;
                names[i] = null;
                System.gc();
            }
            images = null;
            names = null;
            System.gc();
        }
        count = 0;
    } // - end clear -
} // - end class TextureCache -
