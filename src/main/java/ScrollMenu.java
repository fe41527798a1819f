/*
 * Draws a vertical list of MenuItem rows in a bitmap font and moves a selection through it from
 * key presses. Items come from setItems, setItemsAt or loadText, which reads a text resource into
 * a caption plus one row per line; each of these resets selection, row height and scroll state.
 * handleKey moves selectedIndex and calls updateSelection, which wraps it and derives focusIndex
 * and topIndex. paint reads those to draw the rows, blinking selector arrows and a scroll
 * indicator, and FIRE hands the selected item to the layout when one is set. The static glyph
 * tables and font images, filled by loadFonts, back all text measuring and drawing here and must
 * be loaded first.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScrollMenu {


    public static Image startImage = null;
    private static Image selectorImage = null;
    private static Image scrollImage = null;

	/**
	 * Static, so every menu shares one scroll-indicator blink phase, toggled every 500 ms in
	 * paint.
	 */
	private static long scrollBlinkTime=0;
	private static boolean scrollBlinkOn=false;

	private MenuItem[] items = null;

	/**
	 * Index of the item that FIRE passes to the layout. In the paged mode of updateSelection it
	 * sits visibleRowsMinus1 rows above focusIndex rather than on it.
	 */
	private int selectedIndex=0;

	/**
	 * Index of the item drawn in the first row, set by updateSelection so that focusIndex stays
	 * visible.
	 */
	private int topIndex=0;

    private Image headerImage=null;

    private int originX, originY;

    private int width,height;

	/**
	 * listTop is the screen y of the first row and captionY that of the caption. setItems resets
	 * both to 120 and 90, and so does paint when there is no caption.
	 */
	private int baseX,listTop;
	private int textWidth;

	/**
	 * Height available for rows below listTop.
	 */
	private int listHeight;
	private int textX=0;   // x pos for text
	/**
	 * 0 left, 1 centred, 2 right; decides whether textX is the left edge, the centre or the right
	 * edge of each text run.
	 */
	private int alignment=1;
	private int captionY=0;
    /**
     * True only when setItems finds no enabled item; together with scrollable it selects the paged
     * branch of updateSelection.
     */
    private boolean circular=false;

    public GameView layout=null;

    /**
     * While true, paint steps the selection forward every 500 ms; setItems and handleKey clear it.
     */
    private boolean autoAdvance=false;
    private long nextAdvanceTime=0;

    /**
     * Set by loadText to the resource's first line. While it is null, paint draws no caption.
     */
    String caption=null;
    /**
     * Alignment used for the caption, separate from the rows' alignment.
     */
    int captionAlign=1;

	/**
	 * arrowOffset swaps between 1 and -1 every 350 ms, so the selector arrows shift by a pixel
	 * each way.
	 */
	private long arrowBlinkTime=0;
	private int arrowOffset=1;
	private boolean scrollable=false;
	/**
	 * 12 px, plus one when any item is enabled.
	 */
	private int rowHeight=1;
	/**
	 * Whole rows that fit in listHeight, minus one; for example 200/13 - 1 = 14.
	 */
	private int visibleRowsMinus1=0;
    /**
     * Row drawn in the white font and marked by the selector arrows. It equals selectedIndex
     * except in the paged mode.
     */
    private int focusIndex=0;
	/**
	 * Flips with the arrow blink and serves as the font choice for highlighted rows, so they
	 * alternate between the two font images.
	 */
	private boolean arrowFlip=false;

	// === font glyph tables ===
    public static byte[] glyphOffsetX =new byte[128];
    /**
     * These tables are indexed directly by character code, so any text drawn or measured must hold
     * only codes 0 to 127.
     */
    public static byte[] glyphOffsetY =new byte[128];
    public static byte[] glyphWidth=new byte[128];
    /**
     * Both images are read through the same glyph tables; drawGlyphRun uses fontImageAlt when
     * asked for the white font.
     */
    private static Image fontImage=null;
    private static Image fontImageAlt=null;



    /**
     * An exception ends loading at the failing image and leaves it and every image after it null.
     * paint skips the selector arrows while selectorImage is null.
     */
    public static void loadImages(){
		try {
			selectorImage=Image.createImage("/menu/menu_selector.png");
			scrollImage=Image.createImage("/menu/gui_scroll.png");
            startImage=Image.createImage("/interface/s_duke_start.png");
		} catch (Exception e) { }
	}
    

	/**
	 * x, y, width and height give the menu's clip region. listTop and captionY are fixed screen
	 * positions not offset by y, and listHeight is what remains of height below listTop; for
	 * example, height 320 gives 200.
	 */
	ScrollMenu(int x, int y, int width, int height, GameView layout){

        this.originX=x;
        this.originY=y;
        this.width=width;
        this.height=height;

        baseX=0;
        listTop=120;
        captionY=90;
        textWidth=width;
        listHeight=height-listTop;
        textX=baseX;
        this.layout=layout;

        // Applies the field default 1, which centres text: with width 240, textX becomes 120.
        setAlignment(alignment);

	}
    /**
     * Call this before paint or handleKey, which index items directly. The array must hold at
     * least one item, because paint reads items[0].
     */
    final void setItems(MenuItem[] items){
        autoAdvance=false;
        this.items=items;
		rowHeight=12;

        // reset selected item to first
        selectedIndex=0;
        focusIndex=selectedIndex;
        topIndex=selectedIndex;

		// a menu without any enabled item is treated as a static list
        circular=true;
		// Stops at the first enabled item, so rowHeight grows by exactly one however many items
		// are enabled.
		for (int i=0;i<this.items.length;i++) {
			if (this.items[i].isEnabled()) {
                circular=false;
				rowHeight++;
                break;
			}
		}

		// Example: 16 items of 13 px need 208 px, more than a 200-px list, so the menu scrolls and
		// shows the indicator.
		if (this.items.length*rowHeight>listHeight) {
			scrollable=true;
		} else{
			scrollable=false;
		}

		visibleRowsMinus1=listHeight/rowHeight-1;

		listTop=120;
		captionY=90;

	}
    /**
     * An index outside the array keeps the first-item selection that setItems made. A valid index
     * becomes the selection, the focus and the first drawn row.
     */
    final void setItemsAt(MenuItem[] items, int indexAt){
        setItems(items);
        // override selectedIndex
        if (indexAt>= 0 && indexAt<items.length) {
            selectedIndex=indexAt;
            focusIndex=selectedIndex;
            topIndex=selectedIndex;
        }
    }
	public final int getSelected(){
		return selectedIndex;
	}
	/**
	 * Values other than 0, 1 and 2 leave alignment and textX unchanged.
	 */
	private void setAlignment(int alignment){
		switch (alignment) {
        case 0: // left
			this.alignment=alignment;
			textX=baseX;
			break;
        case 1: // hcentered
			this.alignment=alignment;
			textX=baseX+textWidth/2;
			break;
		case 2: // right

			this.alignment=alignment;
			textX=baseX+textWidth;
			break;
		}
	}

	final void setHeader(Image header){
		this.headerImage=header;
	}

    /**
     * An index at or past the end is ignored.
     */
    final void setItemText(String str, int index) {
        if (index < items.length) {
            items[index].setText(str);
        }
    }

    /**
     * Called after selectedIndex moves by one; wraps it into range and derives focusIndex and
     * topIndex from it.
     */
    private void updateSelection(){
        topIndex=0;
        // Paged mode keeps focusIndex visibleRowsMinus1 rows below selectedIndex. With 20 items
        // and visibleRowsMinus1 14, moving down to 6 would put the focus past item 19, so the pair
        // restarts at selected 0, focus 14. Moving up from 0 to -1 gives focus 19 and selected 5.
        if (scrollable && circular ) {
                if (selectedIndex+visibleRowsMinus1>items.length-1) {
                    selectedIndex = 0;
                    focusIndex=visibleRowsMinus1;
                } else if (selectedIndex < 0) {
                    focusIndex=items.length-1;
                    selectedIndex=focusIndex-visibleRowsMinus1;
                } else {
                    focusIndex=selectedIndex+visibleRowsMinus1;
                }
        } else {
            // Plain wrap at both ends: up from the first item lands on the last, and down from the
            // last lands on the first.
            if (selectedIndex<0) selectedIndex = items.length-1;
            if (selectedIndex>items.length-1) selectedIndex = 0;
            focusIndex=selectedIndex;
        }
        // end adjustments

        if ((focusIndex+1)*rowHeight>listHeight) {
            // Reached when the focused row would end below listHeight; it then becomes the last
            // whole visible row. With rowHeight 13, listHeight 200 and focus 15, 208 > 200 gives
            // topIndex 1.
            topIndex=focusIndex-visibleRowsMinus1;
        }
    }            

	/**
	 * Redraws the whole menu on each call and also advances the auto-advance and blink timers,
	 * using Game.startTime as the clock.
	 */
	final void paint(Graphics g){

		// default clip
		g.setClip(0,0,240,320);
		// Clears a fixed 240 by 320 area to black before clipping to the menu region.
		g.setColor(0);
		g.fillRect(0,0,240,320);

        if (autoAdvance) {
            if (Game.startTime>nextAdvanceTime) {
                nextAdvanceTime=Game.startTime+500;
                selectedIndex++;
                updateSelection();                
            }
        }

        // Only the first item's enabled flag decides whether the focused row gets the white font
        // and whether the selector arrows are drawn.
        boolean active=items[0].isEnabled();

        g.setClip(originX,originY,width,height);

        // draw header
		if (headerImage!=null) {
			g.drawImage(headerImage,
						originX+width/2, originY+GameView.centerY,
                        Graphics.HCENTER | Graphics.VCENTER);
		}

        // The caption is wrapped to textWidth and drawn at captionY with its own alignment.
        if (caption!=null) {
            ScrollMenu.drawWrappedText(g, caption, textX, captionY, textWidth,
                                        false, captionAlign,false);
        } else {
            // put first in position
            listTop=120;
            captionY=90;
        }

        int itemY=0;
		int width=0;
		// drawGlyphRun resets the clip to the full screen after each run, so rows after the first
		// are not limited to the menu region.
		for (int i=topIndex;i<items.length;i++) {

			itemY=(i-topIndex)*rowHeight+listTop;

			// Draws only rows that end above the list bottom. With listTop 120, listHeight 200 and
			// rowHeight 13 the limit is 307, so rows at 120 to 302 show: 15 in all, which is
			// visibleRowsMinus1 + 1.
			if (itemY<listHeight+listTop-rowHeight) {
				// draw from 0, that way it starts with 'item 1' at top
				if (items[i].highlighted) {
					// The width of the last highlighted or focused row drawn is kept for placing
					// the selector; it stays 0 if no such row is drawn.
					width=
					drawGlyphRun(g,
								 items[i].getText(),
                                 textX, itemY,
                                 arrowFlip,alignment,false);
				} else if(i==focusIndex && active) {
					width=
					drawGlyphRun(g,
								 items[i].getText(),
                                 textX, itemY,
                                 true,alignment,false);
				} else {
                    // non-focused
 					drawGlyphRun(g,
                                 items[i].getText(),
                                 textX, itemY,
                                 false,alignment,false);
				}

			}

        }

		if (selectorImage!=null && active) {

			// Places the left arrow one image width left of text centred on the screen, and the
			// right arrow at the mirrored position. Both arrows shift by arrowOffset in the same
			// direction.
			int selectorX=GameView.centerX-width/2-selectorImage.getWidth();
			// Centres the arrow image on the focused row and lifts it one pixel: with rowHeight 13
			// and a 20-px image, selectorY is the row's y minus 5.
			int selectorY=(focusIndex-topIndex)*rowHeight+listTop-(selectorImage.getHeight()/2-rowHeight/2)-1;
            // draw left
			g.drawImage(selectorImage,
                        selectorX + arrowOffset, selectorY,
                        Graphics.TOP | Graphics.HCENTER);
			// draw right
			g.drawImage(selectorImage, GameView.screenWidth-selectorX+arrowOffset,
                        selectorY, Graphics.TOP | Graphics.HCENTER);

            // Every 350 ms the arrow offset reverses and arrowFlip toggles, which also blinks the
            // font of highlighted rows.
            if (Game.startTime>arrowBlinkTime) {
				arrowOffset=-arrowOffset;
				arrowBlinkTime=Game.startTime+350;
				arrowFlip=!arrowFlip;
            }

		}

		// The indicator is placed from this.width and height alone, not from originX or originY, 2
		// px from the right edge and 6 px from the bottom.
		if (scrollable & !autoAdvance) {

            // bottom right corner of the menu
			int sx=this.width-18-2;
			int sy=height-33-6;

            // The first 18 by 33 px of scrollImage is the indicator frame. When the blink is on,
            // the next 18-px column of the image is drawn over it through a narrower clip.
            g.setClip(sx,sy,18,33);
			g.drawImage(scrollImage,
						sx, sy,
						0);

			if (Game.startTime>scrollBlinkTime) {
				scrollBlinkTime=Game.startTime+500;
				scrollBlinkOn=!scrollBlinkOn;
			}


			if (scrollBlinkOn) {
                // top part of the indicator
                if (focusIndex>=items.length-1) {
                    // Reached when the focus is on the last item; only the top 8 px of the second
                    // column show.
                    g.setClip(sx,sy,18,8);
                    g.drawImage(scrollImage,
                                sx-18, sy,
                                0);

                } else {
                    // bottom part of the indicator
                    g.setClip(sx,sy+21,18,12);
                    // Otherwise the clip set above shows only the bottom 12 px, rows 21 to 32 of
                    // the frame.
                    g.drawImage(scrollImage,
                                sx-18, sy,
                                0);
                }
			}

		}

	}

	/**
	 * act is a Canvas game action and rawKey a key code, so either the mapped direction or the 2,
	 * 8 and 5 digit keys work. Any key stops auto-advance.
	 */
	final void handleKey(int act,int rawKey){
        autoAdvance=false;

		if (act==Canvas.UP || rawKey==Canvas.KEY_NUM2) {
            // up
			selectedIndex--;
            updateSelection();
		} else if (act==Canvas.DOWN || rawKey==Canvas.KEY_NUM8) {
            // down
			selectedIndex++;
            updateSelection();
        } else if (act==Canvas.FIRE || rawKey==Canvas.KEY_NUM5) {
            // select
            if(layout!=null) {
                // FIRE hands over the selected item, not the focused one; the two differ in the
                // paged mode.
                layout.handleLabel(items[selectedIndex]);                
            }

		}
	}

	/**
	 * Reads the resource one byte at a time into at most 100 lines. The first line becomes the
	 * caption, and the following lines become items that carry id and active, placed after any
	 * header strings.
	 */
	public final void loadText(final String filename, String[] header, int id,
                                boolean active){


        String[] buffers=new String[100];
        byte[] bytes=new byte[1];
        int s=0;
        int currentWidth=0;

        buffers[0]="";

        try {

            InputStream in = getClass().getResourceAsStream(filename);

            while (true) {

                // Reading ends at end of stream or at a NUL byte. Carriage returns are dropped,
                // and each newline starts a new line.
                if (in.read(bytes)==-1)
                    break;

                char c=(char) bytes[0];

                if ((c!='\r') && (c!='\n') && (c!='\0')) {

                    // wrap long lines at a space
                    currentWidth++;
					if (c==' ') {
						// Wraps by character count at an assumed 9 px per character. With
						// screenWidth 240 the limit is 210 px, so the first space counted as the
						// 24th character or later (24*9 = 216) starts a new line; that line begins
						// with the space, which trim removes later.
						if ((currentWidth*9) >(GameView.screenWidth-30)) {
							s++;
							buffers[s]="";
                            currentWidth=0;
						}
					}
                    buffers[s]=buffers[s]+c;                    

              } else {
                    if (c=='\n') {
                        s++;
                        buffers[s]="";
                        currentWidth=0;

                    } else if (c=='\0') {
                        break;
                    }
                }
            }

            in.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps buffers 1 to s-1 and drops buffers[s], the text after the last newline.
        // "Title\nA\nB\n" gives s = 3, caption Title and items A and B; without the final newline,
        // B is dropped.
        final String[] trimmedBuffers=new String[s-1];
        String[] buf=trimmedBuffers;
        // Header strings, when given, come before the file's lines and become items too.
        if (header==null) {
            System.arraycopy(buffers,1,trimmedBuffers, 0, trimmedBuffers.length);
        } else {
            buf=new String[trimmedBuffers.length+header.length];
            System.arraycopy(header,0,buf, 0, header.length);
            System.arraycopy(buffers,1,buf,header.length,trimmedBuffers.length);
        }

        // create
        MenuItem[] mi=new MenuItem[buf.length];
        for (int i=0;i<buf.length;i++) {
            // apply trim
            mi[i]=new MenuItem(buf[i].trim(),id,active);
        }
        // set caption
        caption=buffers[0].trim();
        // setItems then recomputes row height, scrolling and selection for the new items.
        setItems(mi);

        System.gc();
        System.gc();

    }

    /**
     * Draws one centred line with no clamping, so x is the line's centre.
     */
    public static void drawText(Graphics g, String string, int x, int y, boolean whiteFont){
        drawGlyphRun(g, string, x, y, whiteFont, 1,false);
    }


    /**
     * Draws one line in the bitmap font and returns its pixel width. It returns 0 and draws
     * nothing when y lies outside the screen height, and it leaves the clip at the full screen.
     */
    public static int drawGlyphRun(Graphics g, String string, int x, int y,
                                 boolean whiteFont, int alignment,
                                 boolean clampToScreen) {
        //Is this line on the screen?
        if (y>=0 && y<= GameView.screenHeight) {
            int charArray[] = new int[string.length()];

            int xp=x;
            int yp=y;
            int width=0;

            // build array
            for (int i = 0; i < string.length(); i++) {
                charArray[i] = string.charAt(i);
                width=width+glyphWidth[charArray[i]];
            }
            // The run's width is the sum of the glyph advances plus one; with advances 8 and 3 it
            // is 12, so centring moves xp left by 6.
            width=width+1;

            // apply alignment: 1 = centered, 2 = right
            if (alignment==1) {
                xp=xp-width/2;
            } else if (alignment==2) {
                xp=xp-width;
            }

            // Clamping keeps the whole run on screen: a centred 100-px run at x 20 would start at
            // -30, so it is moved to 0.
            if (clampToScreen) {
                if (xp<0) {
                    xp=0;
                } else if (xp+width> GameView.screenWidth) {
                    xp=GameView.screenWidth-width;
                }
            }

            //Set the clip to the width/height of the string to be drawn
            g.setClip(xp, y, width, 12);

            // The clip set above limits drawing to the run's 12-px-high box, so only one 12-px
            // band of the font image shows.
            for (int i = 0; i < charArray.length; i++) {
                int currentChar= charArray[i];

                int currentCharWidth=
                    glyphWidth[currentChar];

				//Don't draw character if completely off the screen
                if (xp>=(-currentCharWidth) &&
                    xp<= GameView.screenWidth + currentCharWidth) {
                    // A glyph far off either side of the screen is skipped, but the pen still
                    // advances past it below.
                    if (whiteFont) {
                        // The whole font image is drawn shifted so that the glyph's band lands on
                        // the line and its left padding sits left of the pen: a glyph in row 3
                        // moves the image up 36 px.
                        g.drawImage(fontImageAlt, xp - glyphOffsetX[currentChar],
                                    yp-12*glyphOffsetY[currentChar],
                                    0);
                    } else {
                        g.drawImage(fontImage, xp- glyphOffsetX[currentChar],
                                    yp-12*glyphOffsetY[currentChar],
                                    0);
                    }
                }

                xp=xp+currentCharWidth; //Advances the offset by the current character's width.

                // After a space, the clip box is moved to start at the new pen position while
                // keeping the run's full width.
                if (currentChar==' ') {
                    // reset clip to prevent spacing problems
                    g.setClip(xp, y, width, 12);
                }
            }

            //Reset the clip
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            return width;
        } else {
            return 0;
        }

    }

    public static void drawWrappedText(Graphics g, String string, int x,
                                        int y, int width, boolean limitHeight,
                                       int alignment, boolean whiteFont) {
        // Null text, zero width or a null Graphics draws nothing.
        if (string==null) return;
        if (width ==0) return;
        if (g==null) return;

        String[] lines=
            wrapText(string, width, 32);

        int lineOffset = y;

        // With limitHeight the block ends just above y: three lines at y 200 start at 163.
        if (limitHeight) {
            // draw the block so that it ends above y
            lineOffset=lineOffset-(lines.length * 12) - 1;
        }

        for (int i = 0; i < lines.length; i++) {
            drawGlyphRun(g, lines[i], x, lineOffset, whiteFont, alignment,true);
            lineOffset=lineOffset+12;
        }

    }

    /**
     * Splits text into lines no wider than wrapWidth, measured with glyphWidth and broken at
     * spaces and line breaks, into an array of at most lines entries.
     */
    public static String[] wrapText(String string, int wrapWidth, int lines) {
        int length=string.length();
        // ensure we hit terminating chars
        String padded=string+" ";
        // The added space sends the last word through the space branch below, so it lands on a
        // line.
        length=padded.length();

        //Used to iterate through the text string
        int counter=0;

        //Used to iterate through the array that stores the individual lines.
        int lineCounter=0;

        //Width of each line.
        int widthCounter=0;
        int currentWidth=0;

        //Array buffer that stores the individual lines
        String[] lineArray = new String[lines];
        lineArray[0] = ""; //Set the first element to be empty so text can be appended to it.

        String currentWord="";
        int currentCharWidth=0;

        while (counter< length) {

            char charAt=padded.charAt(counter);

            //Checks for either a newline or carriage return.
            if (charAt== '\n' || charAt=='\r') {
                // At a line break, the pending word stays on the current line if it still fits;
                // otherwise it gets its own line. A new empty line follows in both cases.
                if ((widthCounter+currentWidth)< wrapWidth) {
                    //The text cursor is still within the width.
                    // we've encountered an eol char, put the word up on the current line
                    lineArray[lineCounter] = lineArray[lineCounter] + currentWord;
                } else {
                    if (currentWord!="") {
                        // put the word up on the next line
                        lineCounter++;
                        lineArray[lineCounter] = currentWord;
                    }
                }
                //Advances to the next line in the string array.
                lineCounter++;
                lineArray[lineCounter]="";
                currentWord="";
                // reset width for new line
                widthCounter=0;
                currentWidth=0;
                //Skip the second char of a CR LF pair
                if (counter< length -1) {
                    // A CR followed by LF, or LF followed by CR, counts as one break, since the
                    // check compares the sum of the two codes.
                    if (padded.charAt(counter+1)+charAt =='\r'+'\n') {
                        counter++;
                    }
                }

            } else {

                // a word char
                // keep track of (potential) width for current word
                int width=glyphWidth[charAt];
                currentWidth=currentWidth+width;
                currentWord=currentWord + charAt;

				//we hit a whitespace and are probably ready to put a word up
                if (charAt==' ') {

                    if ((widthCounter + currentWidth-width)< wrapWidth) {
                        //The text cursor is still within the width.
                        // we've encountered whitespace, put the word up on the current line
                        lineArray[lineCounter] = lineArray[lineCounter]+currentWord;
                        //increment width pointer after we put on the line
                        widthCounter = widthCounter + currentWidth; //Advances the width counter
                        //clear the word cache and width allocation
                        currentWord="";
                        currentWidth=0;
                    } else {
                        // a whitespace with no fit means we need to put this word
                        // onto a new line

                        // terminate current line on first whitespace
                        lineArray[lineCounter]=lineArray[lineCounter].trim();
                        //Advances to the next line in the string array.
                        lineCounter++;
                        //Start the new line
                        lineArray[lineCounter]="";
                        // The overflowing word starts the new line, and its width is counted
                        // there.
                        lineArray[lineCounter]=currentWord;
                        // The new line's width starts at the moved word's width, including its
                        // trailing space.
                        widthCounter=currentWidth;
                        currentWord="";
                        currentWidth=0;
                    }
                }
            }
            counter++;
        }

        String[] entries = null;
        // With no break, the original text comes back unpadded as a single line.
        if (lineCounter==0) {
            entries=new String[1];
            entries[0]=string;
        } else {
            // Otherwise only the lines used, 0 to lineCounter, are returned.
            entries=trimLines(lineArray, lineCounter+1);
        }

        return entries;
    }
    /**
     * Copies the first trimTo entries; when trimTo exceeds the array the extra slots stay null.
     * Null input or a count below 1 gives one empty string.
     */
    private static String[] trimLines(String[] lines, int trimTo) {

        if (lines==null || trimTo<1) {
            return new String[]{""};
        }
        String[] trim= new String[trimTo];
        if (trimTo>= lines.length) {
            // just copy what we have
            System.arraycopy(lines, 0, trim, 0, lines.length);
        } else {
            // trim
            System.arraycopy(lines, 0, trim, 0, trim.length);
        }
        return trim;
    }

    /**
     * Loads both font images and fills the glyph tables with a space advance of 3. If either image
     * fails, it returns false and leaves the tables as they were.
     */
    public static boolean loadFonts(final String regularFontFile,
                                   final String whiteFontFile){
        try {
            fontImage = Image.createImage(regularFontFile);
            fontImageAlt = Image.createImage(whiteFontFile);
        } catch (IOException e) {
            return false;
        }

        ScrollMenu.initGlyphTable((byte)3);
        return true;
    }


    /**
     * Only the space entry takes its width from the parameter. Codes given width 0 take no room
     * when measuring and do not advance the pen.
     */
    private static void initGlyphTable(byte spaceWidth){
        // indexed by character code; glyphOffsetY is the glyph's row in the
        // font image, glyphOffsetX its left padding, glyphWidth its advance
        glyphOffsetY[0]=82; glyphWidth[0]=(byte) (0); glyphOffsetX[0]=0;
        glyphOffsetY[1]=82; glyphWidth[1]=(byte) (0); glyphOffsetX[1]=0;
        glyphOffsetY[2]=82; glyphWidth[2]=(byte) (0); glyphOffsetX[2]=0;
        glyphOffsetY[3]=82; glyphWidth[3]=(byte) (0); glyphOffsetX[3]=0;
        glyphOffsetY[4]=82; glyphWidth[4]=(byte) (0); glyphOffsetX[4]=0;
        glyphOffsetY[5]=82; glyphWidth[5]=(byte) (0); glyphOffsetX[5]=0;
        glyphOffsetY[6]=82; glyphWidth[6]=(byte) (0); glyphOffsetX[6]=0;
        glyphOffsetY[7]=82; glyphWidth[7]=(byte) (0); glyphOffsetX[7]=0;
        glyphOffsetY[8]=82; glyphWidth[8]=(byte) (0); glyphOffsetX[8]=0;
        glyphOffsetY[9]=82; glyphWidth[9]=(byte) (0); glyphOffsetX[9]=0;
        glyphOffsetY[10]=82; glyphWidth[10]=(byte) (0); glyphOffsetX[10]=0;
        glyphOffsetY[11]=82; glyphWidth[11]=(byte) (0); glyphOffsetX[11]=0;
        glyphOffsetY[12]=82; glyphWidth[12]=(byte) (0); glyphOffsetX[12]=0;
        glyphOffsetY[13]=82; glyphWidth[13]=(byte) (0); glyphOffsetX[13]=0;
        glyphOffsetY[14]=82; glyphWidth[14]=(byte) (0); glyphOffsetX[14]=0;
        glyphOffsetY[15]=82; glyphWidth[15]=(byte) (0); glyphOffsetX[15]=0;
        glyphOffsetY[16]=82; glyphWidth[16]=(byte) (0); glyphOffsetX[16]=0;
        glyphOffsetY[17]=82; glyphWidth[17]=(byte) (0); glyphOffsetX[17]=0;
        glyphOffsetY[18]=82; glyphWidth[18]=(byte) (0); glyphOffsetX[18]=0;
        glyphOffsetY[19]=82; glyphWidth[19]=(byte) (0); glyphOffsetX[19]=0;
        glyphOffsetY[20]=82; glyphWidth[20]=(byte) (0); glyphOffsetX[20]=0;
        glyphOffsetY[21]=82; glyphWidth[21]=(byte) (0); glyphOffsetX[21]=0;
        glyphOffsetY[22]=82; glyphWidth[22]=(byte) (0); glyphOffsetX[22]=0;
        glyphOffsetY[23]=82; glyphWidth[23]=(byte) (0); glyphOffsetX[23]=0;
        glyphOffsetY[24]=82; glyphWidth[24]=(byte) (0); glyphOffsetX[24]=0;
        glyphOffsetY[25]=82; glyphWidth[25]=(byte) (0); glyphOffsetX[25]=0;
        glyphOffsetY[26]=82; glyphWidth[26]=(byte) (0); glyphOffsetX[26]=0;
        glyphOffsetY[27]=82; glyphWidth[27]=(byte) (0); glyphOffsetX[27]=0;
        glyphOffsetY[28]=82; glyphWidth[28]=(byte) (0); glyphOffsetX[28]=0;
        glyphOffsetY[29]=82; glyphWidth[29]=(byte) (0); glyphOffsetX[29]=0;
        glyphOffsetY[30]=82; glyphWidth[30]=(byte) (0); glyphOffsetX[30]=0;
        glyphOffsetY[31]=82; glyphWidth[31]=(byte) (0); glyphOffsetX[31]=0;
        glyphOffsetY[32]=82; glyphWidth[32]=(byte) (spaceWidth); glyphOffsetX[32]=0; // space
        glyphOffsetY[33]=62; glyphWidth[33]=(byte) (3); glyphOffsetX[33]=4;
        glyphOffsetY[34]=81; glyphWidth[34]=(byte) (5); glyphOffsetX[34]=3;
        glyphOffsetY[35]=63; glyphWidth[35]=(byte) (7); glyphOffsetX[35]=1;
        glyphOffsetY[36]=64; glyphWidth[36]=(byte) (7); glyphOffsetX[36]=2;
        glyphOffsetY[37]=65; glyphWidth[37]=(byte) (11); glyphOffsetX[37]=0;
        glyphOffsetY[38]=67; glyphWidth[38]=(byte) (8); glyphOffsetX[38]=2;
        glyphOffsetY[39]=73; glyphWidth[39]=(byte) (4); glyphOffsetX[39]=3;
        glyphOffsetY[40]=68; glyphWidth[40]=(byte) (5); glyphOffsetX[40]=3;
        glyphOffsetY[41]=69; glyphWidth[41]=(byte) (5); glyphOffsetX[41]=2;
        glyphOffsetY[42]=66; glyphWidth[42]=(byte) (7); glyphOffsetX[42]=2;
        glyphOffsetY[43]=71; glyphWidth[43]=(byte) (7); glyphOffsetX[43]=1;
        glyphOffsetY[44]=74; glyphWidth[44]=(byte) (4); glyphOffsetX[44]=2;
        glyphOffsetY[45]=70; glyphWidth[45]=(byte) (5); glyphOffsetX[45]=3;
        glyphOffsetY[46]=75; glyphWidth[46]=(byte) (3); glyphOffsetX[46]=3;
        glyphOffsetY[47]=78; glyphWidth[47]=(byte) (6); glyphOffsetX[47]=2;
        glyphOffsetY[48]=52; glyphWidth[48]=(byte) (7); glyphOffsetX[48]=2;
        glyphOffsetY[49]=53; glyphWidth[49]=(byte) (5); glyphOffsetX[49]=3;
        glyphOffsetY[50]=54; glyphWidth[50]=(byte) (7); glyphOffsetX[50]=2;
        glyphOffsetY[51]=55; glyphWidth[51]=(byte) (7); glyphOffsetX[51]=2;
        glyphOffsetY[52]=56; glyphWidth[52]=(byte) (7); glyphOffsetX[52]=2;
        glyphOffsetY[53]=57; glyphWidth[53]=(byte) (7); glyphOffsetX[53]=2;
        glyphOffsetY[54]=58; glyphWidth[54]=(byte) (7); glyphOffsetX[54]=2;
        glyphOffsetY[55]=59; glyphWidth[55]=(byte) (7); glyphOffsetX[55]=2;
        glyphOffsetY[56]=60; glyphWidth[56]=(byte) (7); glyphOffsetX[56]=2;
        glyphOffsetY[57]=61; glyphWidth[57]=(byte) (7); glyphOffsetX[57]=2;
        glyphOffsetY[58]=76; glyphWidth[58]=(byte) (3); glyphOffsetX[58]=3;
        glyphOffsetY[59]=77; glyphWidth[59]=(byte) (4); glyphOffsetX[59]=2;
        glyphOffsetY[60]=82; glyphWidth[60]=(byte) (0); glyphOffsetX[60]=0;
        glyphOffsetY[61]=72; glyphWidth[61]=(byte) (7); glyphOffsetX[61]=1;
        glyphOffsetY[62]=82; glyphWidth[62]=(byte) (0); glyphOffsetX[62]=0;
        glyphOffsetY[63]=79; glyphWidth[63]=(byte) (6); glyphOffsetX[63]=3;
        glyphOffsetY[64]=80; glyphWidth[64]=(byte) (10); glyphOffsetX[64]=1;
        glyphOffsetY[65]=0; glyphWidth[65]=(byte) (8); glyphOffsetX[65]=2;
        glyphOffsetY[66]=1; glyphWidth[66]=(byte) (7); glyphOffsetX[66]=2;
        glyphOffsetY[67]=2; glyphWidth[67]=(byte) (8); glyphOffsetX[67]=2;
        glyphOffsetY[68]=3; glyphWidth[68]=(byte) (8); glyphOffsetX[68]=2;
        glyphOffsetY[69]=4; glyphWidth[69]=(byte) (7); glyphOffsetX[69]=2;
        glyphOffsetY[70]=5; glyphWidth[70]=(byte) (7); glyphOffsetX[70]=2;
        glyphOffsetY[71]=6; glyphWidth[71]=(byte) (8); glyphOffsetX[71]=2;
        glyphOffsetY[72]=7; glyphWidth[72]=(byte) (8); glyphOffsetX[72]=2;
        glyphOffsetY[73]=8; glyphWidth[73]=(byte) (5); glyphOffsetX[73]=3;
        glyphOffsetY[74]=9; glyphWidth[74]=(byte) (6); glyphOffsetX[74]=2;
        glyphOffsetY[75]=10; glyphWidth[75]=(byte) (7); glyphOffsetX[75]=2;
        glyphOffsetY[76]=11; glyphWidth[76]=(byte) (7); glyphOffsetX[76]=2;
        glyphOffsetY[77]=12; glyphWidth[77]=(byte) (9); glyphOffsetX[77]=1;
        glyphOffsetY[78]=13; glyphWidth[78]=(byte) (8); glyphOffsetX[78]=2;
        glyphOffsetY[79]=14; glyphWidth[79]=(byte) (9); glyphOffsetX[79]=2;
        glyphOffsetY[80]=15; glyphWidth[80]=(byte) (7); glyphOffsetX[80]=2;
        glyphOffsetY[81]=16; glyphWidth[81]=(byte) (9); glyphOffsetX[81]=2;
        glyphOffsetY[82]=17; glyphWidth[82]=(byte) (7); glyphOffsetX[82]=2;
        glyphOffsetY[83]=18; glyphWidth[83]=(byte) (7); glyphOffsetX[83]=2;
        glyphOffsetY[84]=19; glyphWidth[84]=(byte) (9); glyphOffsetX[84]=1;
        glyphOffsetY[85]=20; glyphWidth[85]=(byte) (8); glyphOffsetX[85]=2;
        glyphOffsetY[86]=21; glyphWidth[86]=(byte) (8); glyphOffsetX[86]=2;
        glyphOffsetY[87]=22; glyphWidth[87]=(byte) (9); glyphOffsetX[87]=1;
        glyphOffsetY[88]=23; glyphWidth[88]=(byte) (7); glyphOffsetX[88]=2;
        glyphOffsetY[89]=24; glyphWidth[89]=(byte) (7); glyphOffsetX[89]=2;
        glyphOffsetY[90]=25; glyphWidth[90]=(byte) (7); glyphOffsetX[90]=2;
        glyphOffsetY[91]=82; glyphWidth[91]=(byte) (0); glyphOffsetX[91]=0;
        glyphOffsetY[92]=82; glyphWidth[92]=(byte) (0); glyphOffsetX[92]=0;
        glyphOffsetY[93]=82; glyphWidth[93]=(byte) (0); glyphOffsetX[93]=0;
        glyphOffsetY[94]=82; glyphWidth[94]=(byte) (0); glyphOffsetX[94]=0;
        glyphOffsetY[95]=82; glyphWidth[95]=(byte) (0); glyphOffsetX[95]=0;
        glyphOffsetY[96]=82; glyphWidth[96]=(byte) (0); glyphOffsetX[96]=0;
        glyphOffsetY[97]=26; glyphWidth[97]=(byte) (6); glyphOffsetX[97]=2;
        glyphOffsetY[98]=27; glyphWidth[98]=(byte) (6); glyphOffsetX[98]=2;
        glyphOffsetY[99]=28; glyphWidth[99]=(byte) (6); glyphOffsetX[99]=3;
        glyphOffsetY[100]=29; glyphWidth[100]=(byte) (6); glyphOffsetX[100]=2;
        glyphOffsetY[101]=30; glyphWidth[101]=(byte) (6); glyphOffsetX[101]=2;
        glyphOffsetY[102]=31; glyphWidth[102]=(byte) (6); glyphOffsetX[102]=2;
        glyphOffsetY[103]=32; glyphWidth[103]=(byte) (6); glyphOffsetX[103]=2;
        glyphOffsetY[104]=33; glyphWidth[104]=(byte) (6); glyphOffsetX[104]=2;
        glyphOffsetY[105]=34; glyphWidth[105]=(byte) (3); glyphOffsetX[105]=4;
        glyphOffsetY[106]=35; glyphWidth[106]=(byte) (5); glyphOffsetX[106]=1;
        glyphOffsetY[107]=36; glyphWidth[107]=(byte) (6); glyphOffsetX[107]=2;
        glyphOffsetY[108]=37; glyphWidth[108]=(byte) (3); glyphOffsetX[108]=4;
        glyphOffsetY[109]=38; glyphWidth[109]=(byte) (9); glyphOffsetX[109]=1;
        glyphOffsetY[110]=39; glyphWidth[110]=(byte) (6); glyphOffsetX[110]=2;
        glyphOffsetY[111]=40; glyphWidth[111]=(byte) (6); glyphOffsetX[111]=2;
        glyphOffsetY[112]=41; glyphWidth[112]=(byte) (6); glyphOffsetX[112]=2;
        glyphOffsetY[113]=42; glyphWidth[113]=(byte) (6); glyphOffsetX[113]=2;
        glyphOffsetY[114]=43; glyphWidth[114]=(byte) (5); glyphOffsetX[114]=3;
        glyphOffsetY[115]=44; glyphWidth[115]=(byte) (6); glyphOffsetX[115]=3;
        glyphOffsetY[116]=45; glyphWidth[116]=(byte) (6); glyphOffsetX[116]=2;
        glyphOffsetY[117]=46; glyphWidth[117]=(byte) (6); glyphOffsetX[117]=2;
        glyphOffsetY[118]=47; glyphWidth[118]=(byte) (6); glyphOffsetX[118]=2;
        glyphOffsetY[119]=48; glyphWidth[119]=(byte) (7); glyphOffsetX[119]=1;
        glyphOffsetY[120]=49; glyphWidth[120]=(byte) (6); glyphOffsetX[120]=2;
        glyphOffsetY[121]=50; glyphWidth[121]=(byte) (6); glyphOffsetX[121]=2;
        glyphOffsetY[122]=51; glyphWidth[122]=(byte) (5); glyphOffsetX[122]=3;
        glyphOffsetY[123]=82; glyphWidth[123]=(byte) (0); glyphOffsetX[123]=0;
        glyphOffsetY[124]=82; glyphWidth[124]=(byte) (0); glyphOffsetX[124]=0;
        glyphOffsetY[125]=82; glyphWidth[125]=(byte) (0); glyphOffsetX[125]=0;
        glyphOffsetY[126]=82; glyphWidth[126]=(byte) (0); glyphOffsetX[126]=0;
        glyphOffsetY[127]=82; glyphWidth[127]=(byte) (0); glyphOffsetX[127]=0;
    }
}
