package unnamed;

import java.util.Vector;

public final class SpriteData{
   public short[] xs,ys,ws,hs,seqRanges,hitSizes;
   public int[] arcs,lines,rects,roundRects;
   public Vector frames = new Vector();
   boolean loop;
   short[] imageBase;
   
   protected SpriteData(boolean loop){this.loop = loop;}
 }
