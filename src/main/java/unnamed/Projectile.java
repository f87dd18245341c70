/*
 * Shot fired by a ranged monster: it takes its own copy of the shot sprite, mirrored to its
 * direction, and holds its start position and the damage rolled at launch.
 */
package unnamed;

public final class Projectile{
	
	public Sprite sprite;
	
	public byte direction;
	
	public int damage,startX,startY;
	
	public Projectile( Sprite sourceSprite, byte direction,int startX,int startY,byte sequence){
		sprite = new Sprite(sourceSprite);
		sprite.setSequence(sequence);
		sprite.setLoopStart(0);
		this.startX = startX;
		this.startY = startY;
		this.direction = direction;
		if(direction == Config2.DIR_LEFT) sprite.setDirection((byte) 0);
		else if(direction == Config2.DIR_RIGHT) sprite.setDirection((byte) 1);
	}
	
}
