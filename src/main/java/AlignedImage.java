/*
 * Loads a HUD image, plus an optional alternate, and works out once where it sits against the
 * bottom of the game view. Each draw then places it at those offsets with no anchor flags, so the
 * offsets are its top-left corner.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * HUD image anchored to the bottom of the game view. Horizontal alignment is left, centred on
 * Game.viewCenterX, or flush to Game.viewWidth.
 */
final class AlignedImage {
	public static byte alignLeft = 0;
	public static byte alignCenter = 1;
	public static byte alignRight = 2;
	private Image altImage = null;
	private Image baseImage = null;
	private boolean layered = false;
	private int offsetX = 0;
	private int offsetY = 0;

	/**
	 * Offsets come from the base image only, so the alternate is drawn at the same spot. If a load
	 * throws, the remaining steps are skipped, so the offsets stay 0 and layered stays false.
	 */
	public AlignedImage(String basePath, String altPath, byte align, boolean layered) {
		try {
			baseImage = Image.createImage(basePath);
			altImage = Image.createImage(altPath);
			this.layered = layered;
			if (align == alignLeft) {
				offsetX = 0;
			} else if (align == alignCenter) {
				// With viewCenterX 120 and an image 60 px wide, offsetX is 120 - 30 = 90.
				offsetX = Game.viewCenterX - baseImage.getWidth() / 2;
			} else if (align == alignRight) {
				offsetX = Game.viewWidth - baseImage.getWidth();
			}

			// The bottom edge meets Game.viewHeight. A 30 px tall image in a 208 px view is drawn
			// at y 178.
			offsetY = Game.viewHeight - baseImage.getHeight();
		} catch (IOException iOException) {
		}
	}

	public final void drawFrame(Graphics graphics, boolean useAlt) {
		// In layered mode the alternate is drawn over the base as an overlay. Otherwise the
		// alternate replaces the base.
		if (layered) {
			if (useAlt) {
				graphics.drawImage(baseImage, offsetX, offsetY, 0);
				graphics.drawImage(altImage, offsetX, offsetY, 0);
			} else {
				graphics.drawImage(baseImage, offsetX, offsetY, 0);
			}
		} else if (useAlt) {
			graphics.drawImage(altImage, offsetX, offsetY, 0);
		} else {
			graphics.drawImage(baseImage, offsetX, offsetY, 0);
		}
	}

	public AlignedImage(String basePath, byte align) {
		try {
			baseImage = Image.createImage(basePath);
			if (align == alignLeft) {
				offsetX = 0;
			} else if (align == alignCenter) {
				offsetX = Game.viewCenterX - baseImage.getWidth() / 2;
			} else if (align == alignRight) {
				offsetX = Game.viewWidth - baseImage.getWidth();
			}

			offsetY = Game.viewHeight - baseImage.getHeight();
		} catch (IOException iOException) {
		}
	}

	public final void draw(Graphics graphics) {
		graphics.drawImage(baseImage, offsetX, offsetY, 0);
	}
}
