/**
 * Keeps an indexed registry of ItemSprite buffers alongside a parallel array of names, with both
 * arrays sized to count after each addition. addBuffer copies both arrays into new ones one slot
 * longer and returns the index that getBuffer later resolves. clear drops everything and resets
 * count, so indices restart at zero, while resetAll only hides each registered sprite.
 */
final class BBManager {
	private ItemSprite[] buffers = null;
	private String[] names = null;
	private int count = 0;

	public BBManager() {
		clear();
	}
	// Grows the buffer and name arrays by one and returns the new slot's index
	public final int addBuffer(String s, int size, int extraA, int extraB) {
		int index = count;
		count++;
		System.out.println("BBManager index: "+index+": "+s);
		ItemSprite[] oldBuffers = null;
		String[] oldNames = null;
		if (buffers != null) {
			oldBuffers = new ItemSprite[buffers.length];
			System.arraycopy(buffers, 0, oldBuffers, 0, buffers.length);
			oldNames = new String[names.length];
			System.arraycopy(names, 0, oldNames, 0, names.length);
		}
		buffers = new ItemSprite[count];
		names = new String[count];
		if (oldBuffers != null) {
			System.arraycopy(oldBuffers, 0, buffers, 0, oldBuffers.length);
			System.arraycopy(oldNames, 0, names, 0, oldNames.length);
		}
		buffers[index] = new ItemSprite(size);
		// The name takes count after the increment, so a first buffer added as "tile" is stored as
		// "tile1" at index 0.
		names[index] = s + count;
		if (oldBuffers != null) {
			for (int i=0; i<oldBuffers.length; i++) {
				oldBuffers[i] = null;
				System.gc();
			}
			System.gc();
		}
		if (oldNames != null) {
			for (int i=0; i<oldNames.length; i++) {
				oldNames[i] = null;
				System.gc();
			}
			System.gc();
		}
		return index;
	}
	public final ItemSprite getBuffer(int i) {
		// Only indices 0 to count-1 resolve; with count 3, index 3 or -1 returns null.
		if (i>=0 && i<=count-1)
			return buffers[i];
		return null;
	}
	public final void resetAll() {
		if (buffers!=null)
			for (int i=0; i<count; i++) {
				buffers[i].setVisible(false);
			}
	}
	public final void clear() {
		if (buffers!=null) {
			for (int i=0; i<count; i++) {
				buffers[i] = null;
				names[i] = null;
				System.gc();
			}
			buffers = null;
			names = null;
			System.gc();
		}
		count = 0;
	}
}
