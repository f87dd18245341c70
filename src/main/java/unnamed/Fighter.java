/*
 * Holds the stats that the battle formulas read and write (hp, mp, attack and defence values,
 * accuracy and evasion, level, experience and gold), plus a sprite and per-fighter state and
 * timing. isAlive is false exactly when hp is 0. setFacing stores the facing and turns the sprite
 * to direction 0 for left or 1 for right, leaving it unchanged for any other facing.
 */
package unnamed;

public abstract class Fighter
{
    public int maxHp;
    public int hp;
    
    public int maxMp;
    public int mp;
    
    public int attack;
    public int defense;
    public int magic;
    public int magicDefense;
    public int speed;
    public int accuracy;
    public int evasion;
    
    public int level;
    public int exp;
    public int nextExp;
    public int gold;
    
    public int bonus;
    public byte kind;
    
    public int power;
    public int cost;
    
    public Sprite sprite;
    
    public byte state;
    public byte facing;
    
    public int timer;
    public byte phase;
    public int counter;
    
    public boolean dead;
    
    public final boolean isAlive()
    {
        if(hp == 0)
            return false;
        else
            return true;
    }
    
    public final void setFacing(byte newFacing)
    {
        facing = newFacing;
        
        if(newFacing == Config2.DIR_LEFT)
            sprite.setDirection((byte)0);
        else
            if(newFacing == Config2.DIR_RIGHT)
            sprite.setDirection((byte)1);
    }
}
