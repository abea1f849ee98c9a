/*
 * Holds the shared screen size, colours, texts and bet tables, and derives every card and pile
 * dimension from screenWidth. The size fields are public and mutable. SolitaireCanvas writes the
 * canvas size into them before a board is built, and each method recomputes from the current
 * values on every call. Widths above 128 switch paddings and shadows to their larger values.
 */
package net.rendatia.solitaire.ui;

import javax.microedition.lcdui.Graphics;

public class Layout {
   /**
    * Parallel to BET_VALUES: position i of the bet choice maps to BET_VALUES[i].
    */
   public static final String[] BET_LABELS={
       "52 (for credit game)","104","208","520"};
   public static final int[] BET_VALUES={52,104,208,520};

   public static final String[] RANK_NAMES = 
      {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};

   public static final String[] ERROR_MESSAGES = {
      "",
      "Internal server error",
      "You should get key code using 'get key' menu command",
      "Bet is too high for your balance",
      "Results already saved",
      "It's possible to transfer money only from key with positive balance",
      "Sorry, this bet is currently unavailable",
      "Please fill all the fields",
      "Error 8",
      "Your version expired, please download new version at http://cardgames.example"
   };

   /**
    * Defaults until a canvas overwrites them; SolitaireCanvas.paint refreshes screenHeight on
    * every frame.
    */
   public static int screenWidth=128;
   public static int screenHeight=128;
   public static int colorCount=64*64;
   public static int frameCount=0;

   /**
    * RGB color constants
    */
   public static final int WHITE 					= 0xFFFFFF;
   public static final int HIGHLIGHT_COLOR			= 0xBBBBBB;
   public static final int BACKGROUND_COLOR			= 0xDFDFEB;
   public static final int EMPTY_SLOT_COLOR			= 0xB3B3B3;
   public static final int OUTLINE_COLOR			= 0x646464;
   public static final int RED						= 0xFF0000;
   public static final int BLUE_TEXT				= 0x0000FF;
   public static final int PAINT_BACKGROUND 		= 0xDFDFEB;
   public static final int RED_HIGHLIGHT 			= 0xFF0000;
   public static final int BLACK					= 0x000000;
   public static final int WHITE_TEXT				= 0xFFFFFF;

   /**
    * Graphics anchor: top-left corner of image / text box.
    */
   public static final int ANCHOR_TOP_LEFT          = Graphics.TOP | Graphics.LEFT;

   /** Text anchor alias used in drawString calls. */
   public static final int TEXT_ANCHOR              = ANCHOR_TOP_LEFT;

   public static final int LABEL_ANCHOR             = ANCHOR_TOP_LEFT;

   /** Game animation timer period in milliseconds. */
   public static final int TIMER_PERIOD_MS          = 100;

   public static int paddingX() {
      return (screenWidth>128)?4:2;
   }

   public static int paddingY() {
      return (screenWidth>128)?7:4;
   }

   /**
    * Seven cards and eight paddings fill the width, one padding before each card and one after the
    * last. At 128 this gives (128-16)/7 = 16 wide and 24 high; at 240 it gives (240-32)/7 = 29
    * wide and 43 high.
    */
   public static int cardWidth() {
      return (screenWidth-8*paddingX())/7;
   }

   public static int cardHeight() {
      return (3*cardWidth())/2;
   }

   public static int cornerRadius() {
      return 2+cardWidth()/3;
   }

   public static int cornerArc() {
      return cornerRadius();
   }

   public static int offsetXValue() {
      return paddingX()/2;
   }

   public static int offsetYValue() {
      return paddingX()/2;
   }

   public static int balanceY() {
      return cardHeight()/10;
   }

   public static int columnHeight() {
      return cardHeight()*8/10;
   }

   /**
    * The tableau's top is the top row's y plus one card height plus vertical padding; at width 128
    * that is 19+24+4 = 47.
    */
   public static int columnSpan() {
      return columnHeight()+cardHeight()+paddingY();
   }

   public static int stepUp() {
      return cardHeight()/3;
   }

   public static int shadowSize() {
      return (screenWidth>128)?2:1;
   }

   /**
    * Returns false only when microedition.platform, lower-cased, starts with one of the two listed
    * prefixes. If the property is missing or reading it throws, the result stays true.
    */
   public static boolean isSupportedPlatform() {
      boolean result=true;
      try {
         String platform=System.getProperty("microedition.platform").toLowerCase();
         boolean b1=platform.startsWith("nokia3650");
         boolean b2=platform.startsWith("nokia7650");
         result=!(b1||b2);
      } catch (Exception e) {
      }
      return result;
   }

   /**
    * Uses the same 128 threshold as paddingX, so small screens are exactly those with the narrower
    * padding.
    */
   public static boolean isSmallScreen() {
      return screenWidth<=128;
   }
}
