/*
 * Static combat formulas over Fighter stats: hit and percent rolls, four damage formulas sharing
 * one random factor, gold and experience rewards scaled by level gap, and level-up growth for a
 * PlayerSprite. All randomness comes from one shared Random through randomUpTo.
 */
package unnamed;

import java.util.Random;

public final class Battle
{
    private static Random random = new Random();
    
    /**
     * Rolls 1..1000 against accuracy minus half evasion; accuracy 800 and evasion 200 give 700, a
     * 70% hit chance.
     */
    public static boolean rollHit(Fighter att, Fighter def)
    {
        int hitRoll = 0;
        hitRoll = randomUpTo(1000);
        
        if(hitRoll <= (att.accuracy-def.evasion/2))
            return true;
        else
            return false;
    }
    
    /**
     * Rolls 1..100, so a cap of 30 succeeds 30% of the time.
     */
    public static boolean rollPercent(int cap)
    {
        int roll = 0;
        roll = randomUpTo(100);
        
        if(roll <= cap)
            return true;
        else
            return false;
    }
    
    // the bounds are ignored; always 81..120
    private static int randomVariance(int lo,int hi)
    {
        return randomUpTo(40)+80;
    }
    
    /**
     * Returns 1..max; max must be positive, since the remainder by 0 throws.
     */
    public static int randomUpTo(int max)
    {
        int raw = random.nextInt();
        raw = Math.abs(raw);
        return raw%max + 1;
    }

    /**
     * Experience needed to pass a level; level 3 needs 120.
     */
    public static int expForLevel(int level)
    {
        return level*50-30;
    }
    
    /**
     * A critical hit divides by 50 instead of 100, doubling the damage: attack 30 against defence
     * 10 with a factor of 100 deals 20, or 40 on a critical; zero or less becomes a random 1..3.
     */
    public static int calcNormalDamage(boolean isCrit, Fighter att, Fighter def)
    {
        int dmg = 0;
        
        if(isCrit)
            dmg = (att.attack-def.defense) * randomVariance(40,80)/50;
        else
            dmg = (att.attack-def.defense) * randomVariance(40,80)/100;
        
        if(dmg <= 0)
            dmg = randomUpTo(3);
        
        return dmg;
    }
    
    public static int calcMagicDamage(int power, Fighter att, Fighter def)
    {
        int dmg = 0;
        dmg = ((att.magic-def.magicDefense) * randomVariance(40,80)/100+power);
        
        if(dmg <= 0)
            dmg = randomUpTo(5);
        
        return dmg;
    }
    
    public static int calcMixedDamage(int power, Fighter att, Fighter def)
    {
        int dmg = 0;
        // Half of each defence is subtracted, and dividing by 200 averages the magic and physical
        // parts before power is added.
        dmg = (att.magic-def.magicDefense/2+att.attack-def.defense/2) * randomVariance(40,80)/200+power;
        
        if(dmg <= 0)
            dmg = randomUpTo(5);
        
        return dmg;
    }
    
    public static int calcPhysicalDamage(int power, Fighter att, Fighter def)
    {
        int dmg = 0;
        dmg = (att.attack-def.defense) * randomVariance(40,80)/100+power;
        
        if(dmg <= 0)
            dmg = randomUpTo(5);
        
        return dmg;
    }
    
    /**
     * Halves the monster's gold, to no less than 1, when att's level is above def's.
     */
    public static int calcGoldGain(Fighter att, Fighter def, int monsterId)
    {
        int gold = 0;
        gold = Monster.golds[monsterId];
        
        int diff = 0;
        diff = att.level - def.level;
        
        if(diff > 0)
        {
            gold = gold/2;
            if(gold <= 0)
                gold = 1;
        }
        
        return gold;
    }
    
    /**
     * Gap 0 or below keeps 100%, 1 gives 60%, 2 gives 20% and more gives 0; base 50 at gap 1
     * yields 30, and a zero result becomes a random 1 or 2.
     */
    public static int calcExpGain(Fighter att, Fighter def, int baseExp)
    {
        int percent = 0;
        int diff = 0;
        diff = att.level - def.level;
        
        if(diff <= 0)
            percent = 100;
        else
        {
            switch(diff)
            {
                case 1:
                percent = 60;
                break;
                case 2:
                percent = 20;
                break;
                default:
                percent = 0;
                break;
            }
        }
        
        int gain = baseExp*percent/100;
        if(gain == 0)
            gain = randomUpTo(2);
        
        return gain;
    }
    
    public static boolean tryLevelUp(PlayerSprite hero)
    {
        if(hero.exp >= hero.nextExp)
        {
            System.out.println("升级！~");
            hero.level+=1;
            // Excess experience carries over, and only one level is gained per call: exp 130
            // against 120 at level 3 leaves level 4 with exp 10 and nextExp 170.
            hero.exp-=hero.nextExp;
            hero.nextExp = expForLevel(hero.level);
            
            hero.maxHp += hero.hpGrowth;
            hero.hp = hero.maxHp;
            hero.maxMp += hero.mpGrowth;
            hero.mp = hero.maxMp;
            hero.attack += hero.attackGrowth;
            hero.defense += hero.defenseGrowth;
            hero.magic += hero.magicGrowth;
            hero.magicDefense += hero.magicDefenseGrowth;
            hero.speed += hero.speedGrowth;
            hero.accuracy += hero.accuracyGrowth;
            hero.evasion += hero.evasionGrowth;
            
            Panel.gameState.gameScreen.levelCounter.setValue(0);
            Panel.gameState.gameScreen.scene.player.expFlag = 1;
            
            return true;
        }
        else
            return false;
    }
}
