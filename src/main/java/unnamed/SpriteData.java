package unnamed;

import java.util.Vector;

/**
 * One parsed animation resource stored as flat tables, which are reached through the ranges
 * described below.
 */
public final class SpriteData{
   // sequenceRanges: per sequence its first and last step; steps: per step its frame, ticks, dx and dy;
   // frameRanges: per frame the first and last index of its parts in frameParts (four values a part: index, x, y,
   // type); clips: per picture clip its source x, y, width and height; hitSizes: per hit box its width and height
   public short[] sequenceRanges,steps,frameParts,clips,frameRanges,hitSizes;
   public int[] arcs,lines,rects,roundRects;
   public Vector images = new Vector();
   // true: images holds per picture an Image[] with one Image per clip (imageBase: each picture's first clip)
   boolean splitImages;
   short[] imageBase;
   
   /**
    * splitImages is fixed at creation and decides how images is laid out.
    */
   protected SpriteData(boolean splitImages){this.splitImages = splitImages;}
 }
