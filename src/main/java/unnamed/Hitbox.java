/*
 * Stores a rectangle as its center point and size, and tests whether a point lies inside it, edges
 * included.
 */
package unnamed;

public final class Hitbox{
   private int width,height,centerX,centerY;

   public Hitbox(int x,int y,int width,int height){
	  this.width = width;
	  this.height = height;
	  this.centerX = x+width/2;
	  this.centerY = y+height/2;
    }

   public final boolean contains(int x,int y){
	  return (Math.abs(centerX-x)<=width/2&&Math.abs(centerY-y)<=height/2);
    }
}
