package unnamed;

import java.util.Vector;

public final class SpriteData{
   public short[] xs,ys,ws,hs,pivotX,pivotY;
   public int[] originX,originY,extraX,extraY;
   public Vector frames = new Vector();
   boolean loop;
   short[] rawIndex;
   
   protected SpriteData(boolean loop){this.loop = loop;}
 }
