/*
 * Drives one boss through a per-tick state machine keyed on its sequence, after a constructor has
 * loaded or copied its sprites and start has placed it and copied its stats from the Monster
 * tables. update walks it back and forth inside its zone and finishes attacks, hurts, death and
 * skills when their sequences end. Attacks either launch Projectiles into the world's bullets list
 * or hit the player directly through tryMeleeAttack. takeDamage queues floating numbers that draw
 * counts down and removes. start reads the scene's camera, so Panel.gameState.gameScreen.scene
 * must exist before a Boss is built.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a boss (map zone kind 3): a monster of type typeId (the Monster tables, /monster/<Monster.spriteIds[typeId]>)
// that also casts a skill (sequence 7; its skill ids, from /bin/skilllep.bin, are in attacks), and whose state
// Panel.recordBoss keeps: visible (scripts show and hide it) and dead (once beaten it stays beaten).
// Sequences: 0 stand, 1 walk, 2 attack, 3/4 hurt, 6 die, 7 skill. phase 1 = it shoots (/other/<tag>, sequence flags).
public final class Boss extends Fighter
{
    /**
     * This indexes Monster.spriteIds and every Monster stat table read in start.
     */
    public short typeId;
    // the sequence playing
    public byte action;
    // the zone it walks in (map pixels) and the limits of its position
    public short left, top, width, height, minX, maxX;
    /**
     * These are the foot point: the horizontal centre, and the zone's bottom edge for worldY,
     * which never changes.
     */
    public int worldX, worldY;
    /**
     * This is hit box 0 of the walk sequence, read once in start; [2] is its width and [3] its
     * height.
     */
    public int[] frameRect;
    /**
     * After an attack or skill this is set to 1, so the first end of the stand sequence only
     * counts it down to 0, and the next end starts the walk.
     */
    public int cooldown;
    // the shot, the hit spark and the death cloud
    public Sprite shotSprite, hitSprite, deathSprite;
    // the shot's sequence
    public byte shotSequence;
    // skill ids
    public int[] attacks;
    public boolean visible = true;

    /**
     * This is the /other resource id of the shot sprite.
     */
    private byte resourceIndex;
    /**
     * Each entry is int[4]: the damage, ticks left to show, 1 if critical, and a lane from 0 to 2.
     */
    private Vector damageTexts = new Vector();

    public Boss(short typeId, byte phase, short x, short y, short width, short height, byte resourceIndex, byte shotSequence)
    {
        this.typeId = typeId;
        this.phase = phase;
        this.resourceIndex = resourceIndex;
        this.shotSequence = shotSequence;
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        // If loading fails, only a message is printed, and start still runs.
        try
        {
            if(phase == 1)
            {
                shotSprite = new Sprite(AnimationLoader.load("/other", false, resourceIndex), 0, 0);
                shotSprite.setSequence(shotSequence);
                shotSprite.setLoopStart(0);
            }
            sprite = new Sprite(AnimationLoader.load("/monster", false, Monster.spriteIds[typeId]), 0, 0);
        }
        catch(Exception e)
        {
            System.out.println("BOSS加载资源出错...");
        }
        start();
    }

    /**
     * The boss sprite is copied from an already loaded template, so bosses of one type can share
     * its frames.
     */
    public Boss(Sprite bossSprite, Sprite shotTemplate, short typeId, byte phase, short x, short y, short width, short height, byte resourceIndex, byte shotSequence)
    {
        this.typeId = typeId;
        this.phase = phase;
        this.resourceIndex = resourceIndex;
        this.shotSequence = shotSequence;
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        if(phase == 1)
        {
            // a melee template has no shot sprite
            shotSprite = shotTemplate != null ? new Sprite(shotTemplate) : new Sprite(AnimationLoader.load("/other", false, resourceIndex), 0, 0);
            shotSprite.setSequence(shotSequence);
            shotSprite.setLoopStart(0);
        }
        sprite = new Sprite(bossSprite);
        start();
    }

    private void start()
    {
        setFacing(Config2.DIR_LEFT);
        if(phase == 1)
            shotSprite.setDirection((byte)0);
        setAnimation((byte)1);
        sprite.setLoopStart(0);
        frameRect = sprite.getHitBox(0);
        // This keeps the body's half width inside the zone. For example, left 100, width 200 and
        // frame width 40 give minX 120 and maxX 280.
        minX = (short)(left + frameRect[2] / 2);
        maxX = (short)(left + width - frameRect[2] / 2);
        // The boss starts at a random x between its limits.
        worldX = minX + Battle.randomUpTo(maxX - minX);
        worldY = top + height;
        // Sprite offsets are in screen coordinates, so the camera is subtracted.
        sprite.setOffset(worldX - Panel.gameState.gameScreen.scene.cameraX, worldY - Panel.gameState.gameScreen.scene.cameraY);
        // Numbers from an earlier life are dropped.
        damageTexts.removeAllElements();
        maxHp = Monster.maxHps[typeId];
        hp = maxHp;
        maxMp = Monster.maxMps[typeId];
        mp = maxMp;
        attack = Monster.attacks[typeId];
        defense = Monster.defenses[typeId];
        magic = Monster.magics[typeId];
        magicDefense = Monster.magicDefenses[typeId];
        speed = Monster.speeds[typeId];
        accuracy = Monster.accuracies[typeId];
        evasion = Monster.evasions[typeId];
        level = Monster.levels[typeId];
        exp = Monster.exps[typeId];
        gold = Monster.golds[typeId];
    }

    public final void setAnimation(byte newSeq)
    {
        // update reads action to tell which state the boss is in.
        action = newSeq;
        sprite.setSequence(newSeq);
    }

    // turns towards the target
    public final void onTargetMoved(Sprite target)
    {
        // Facing changes only when the target is strictly on the other side; an equal x keeps the
        // current facing. Shot direction 0 means left and 1 means right.
        if(facing == Config2.DIR_LEFT && target.getOffsetX() > sprite.getOffsetX())
        {
            setFacing(Config2.DIR_RIGHT);
            if(phase == 1)
                shotSprite.setDirection((byte)1);
        }
        else if(facing == Config2.DIR_RIGHT && target.getOffsetX() < sprite.getOffsetX())
        {
            setFacing(Config2.DIR_LEFT);
            if(phase == 1)
                shotSprite.setDirection((byte)0);
        }
    }

    // what the boss does while the player is outside its zone
    public final void update(GameWorld world)
    {
        // This method only ever sets sequences 0 and 1; states 2, 3, 4, 6 and 7 are entered from
        // outside, and here they are only left.
        switch(action)
        {
        case 0:
            if(sprite.isSequenceEnd())
            {
                if(cooldown > 0)
                {
                    cooldown--;
                    setAnimation((byte)0);
                }
                else
                    setAnimation((byte)1);
            }
            break;
        case 1:
            // The boss turns at a limit before it steps, so it paces back and forth.
            if(worldX <= minX && facing == Config2.DIR_LEFT)
            {
                setFacing(Config2.DIR_RIGHT);
                if(phase == 1)
                    shotSprite.setDirection((byte)1);
            }
            else if(worldX >= maxX && facing == Config2.DIR_RIGHT)
            {
                setFacing(Config2.DIR_LEFT);
                if(phase == 1)
                    shotSprite.setDirection((byte)0);
            }
            if(facing == Config2.DIR_LEFT)
            {
                // Clamping stops a step of MOVE_SPEED from overshooting a limit.
                worldX -= Config2.MOVE_SPEED;
                if(worldX < minX)
                    worldX = minX;
            }
            else if(facing == Config2.DIR_RIGHT)
            {
                worldX += Config2.MOVE_SPEED;
                if(worldX > maxX)
                    worldX = maxX;
            }
            break;
        case 2:
            if(phase == 1)
            {
                // The shot leaves at the attack's second-to-last step, one frame width ahead on
                // the facing side and at half the frame height.
                if(sprite.isAtStep(sprite.getLength() - 2))
                {
                    Projectile shot = new Projectile(shotSprite, facing, facing == Config2.DIR_LEFT ? worldX - frameRect[2] : worldX + frameRect[2], worldY - frameRect[3] / 2, shotSequence);
                    // The hit roll and the damage are fixed when the shot is launched; the shot
                    // carries them.
                    boolean hit = Battle.rollHit(this, world.player);
                    shot.damage = Battle.calcNormalDamage(hit, this, world.player);
                    world.bullets.addElement(shot);
                }
            }
            else
                tryMeleeAttack();
            if(sprite.isSequenceEnd())
            {
                cooldown = 1;
                setAnimation((byte)0);
            }
            break;
        case 3:
        case 4:
            if(sprite.isSequenceEnd())
                setAnimation((byte)1);
            break;
        case 6:
            if(sprite.isSequenceEnd())
            {
                // The boss is recorded as visible and dead for this map, so it stays beaten.
                dead = true;
                Panel.recordBoss(Panel.currentMapId, typeId, true, true);
            }
            break;
        case 7:
            if(sprite.isSequenceEnd())
            {
                // The skill takes effect once, at the end of its sequence, rather than partway
                // through.
                if(phase == 1)
                    castSkill(world);
                else
                    tryMeleeAttack();
                cooldown = 1;
                setAnimation((byte)0);
            }
            break;
        }
    }

    // the skill's shot: its damage follows StaticTables for the boss's first skill
    private void castSkill(GameWorld world)
    {
        // Unlike the normal shot, the skill shot starts at the boss's own x.
        Projectile shot = new Projectile(shotSprite, facing, worldX, worldY - frameRect[3] / 2, shotSequence);
        // Only the first skill id is used: damage type 0 is physical, 1 is magic, and any other
        // value is mixed.
        int skill = attacks[0];
        if(StaticTables.damageTypes[skill] == 0)
            shot.damage = Battle.calcPhysicalDamage(StaticTables.skillPower[skill], this, world.player);
        else if(StaticTables.damageTypes[skill] == 1)
            shot.damage = Battle.calcMagicDamage(StaticTables.skillPower[skill], this, world.player);
        else
            shot.damage = Battle.calcMixedDamage(StaticTables.skillPower[skill], this, world.player);
        world.bullets.addElement(shot);
    }

    // hits the player when its attack box (#1) touches the player's body box (#0)
    public final void tryMeleeAttack()
    {
        PlayerSprite player = Panel.gameState.gameScreen.scene.player;
        // The player takes no hit in states 11, 12 or 7. A player already in state 4 takes damage
        // without being sent to action 4 again.
        if(sprite.collidesWith(player.sprite, 0, 1) && player.state != 11 && player.state != 12 && player.state != 7)
        {
            if(player.state != 4)
                Panel.gameState.gameScreen.scene.handleAction((byte)4, player);
            boolean hit = Battle.rollHit(this, player);
            player.takeDamage(Battle.calcNormalDamage(hit, this, player), hit);
        }
    }

    public final void takeDamage(int damage, boolean critical)
    {
        // hp stops at 0 here; death is handled elsewhere.
        hp -= damage;
        if(hp < 0)
            hp = 0;
        int[] text = new int[]{damage, Config2.effectTicks, critical ? 1 : 0, 0};
        if(damageTexts.size() > 0)
            text[3] = (((int[])damageTexts.elementAt(damageTexts.size() - 1))[3] + 1) % 3;
        damageTexts.addElement(text);
    }

    // the health bar and the damage numbers; the world paints the sprite itself
    public final void draw(Graphics g, int camX, int camY)
    {
        int frameWidth = frameRect[2];
        int frameHeight = frameRect[3];
        // The bar and the numbers show only while a number is queued, so the bar disappears once
        // the last number expires.
        if(damageTexts.size() > 0)
        {
            g.setColor(0xff0000);
            // The fill is scaled to hp. For example, hp 50 of 200 with a frame width of 40 fills
            // 10 px.
            g.fillRect(worldX - camX - frameWidth / 2, worldY - camY - frameHeight - 5, hp * frameWidth / maxHp, 4);
            g.setColor(0x000000);
            g.drawRect(worldX - camX - frameWidth / 2, worldY - camY - frameHeight - 5, frameWidth, 4);
            for(int i = 0; i < damageTexts.size(); i++)
            {
                int[] text = (int[])damageTexts.elementAt(i);
                if(text[1] > 0)
                {
                    // Image 0 holds the plain digits and image 1 the critical digits.
                    javax.microedition.lcdui.Image digits = Panel.gameState.images[text[2] == 0 ? 0 : 1];
                    if(digits != null)
                    {
                        int x = worldX - camX + (text[3] == 1 ? -15 : text[3] == 2 ? 15 : 0);
                        // With 8 ticks the number starts 1 px below the head line and rises 7 px
                        // per tick, up to 48 px above it.
                        Panel.gameState.gameScreen.drawNumberBlink(g, digits, text[0], x, worldY - camY - frameHeight - 55 + text[1] * 7, Graphics.TOP | Graphics.HCENTER, text[1]);
                    }
                    // Numbers count down once per draw, so their life is measured in painted
                    // frames.
                    text[1]--;
                }
                else
                {
                    damageTexts.removeElementAt(i);
                    // The index steps back because the next entry has shifted into slot i.
                    i--;
                }
            }
        }
    }
}
