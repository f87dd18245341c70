/*
 * Hero sprite for battle and map scenes: it keeps equipment slots, stats, map position and a
 * numeric state that selects which animation sequence plays. setState moves between states,
 * choosing the result from both the requested code and the current state, and pairs every sequence
 * change with lastStep = -1; updateLogic steps through sequences 10 to 12. takeDamage and
 * startEffect only queue visual data (effectSprite, floatTexts, effectTimer), which paint
 * consumes, counting each overlay down once per paint call and dropping it when done. canAfford
 * checks and spends MP for action types 10 to 12.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PlayerSprite extends Fighter{
  public Item weapon = null;
  public int weaponId = -1;
  public Item armor = null;
  public int armorId = -1;
  public Item helmet = null;
  public int helmetId = -1;
  public Item shoes = null;
  public int shoesId = -1;
  public Item accessory = null;
  public int accessoryId = -1;

  public byte actionKey;//----- The key (as inputKey) of the action under way, -1 none
  public byte prevState;//----- State before the counterattack
  public byte savedState;

  int[][] matrix;

  public int height;//----- Player Height
  public int resist;//----- Play Resistance
  public int luck;//----- Player Luck
  public int critRate;//----- Player Critical Hit Rate
  /**
   * Indexes into StaticTables.costs and StaticTables.levels: skills[0] serves action types 10 and
   * 11, skills[1] serves type 12.
   */
  public int[] skills;
  //----- Position on the map (the feet), the sequence playing, the key held (4/5/6/88/22/44/66, -1 none)
  public int posX;
  public int posY;
  /**
   * Current sequence index, mirrored into sprite by setState and updateLogic.
   */
  public int anim;
  public int inputKey = -1;
  //----- Jump: landed once the jump's top is passed, actionTimer 0 rising / 1 falling; onGround: on a platform
  public boolean landed;
  public int actionTimer;
  public boolean onGround;
  //----- The animation is frozen (scripts)
  public boolean locked;
  /**
   * Cleared when entering states 0 and 24, set to Config2.phaseLength by state request 9.
   */
  public int comboTimer;
  public int stamina;
  public int maxStamina;
  //----- What each level adds (/bin/role.bin)
  public int hpGrowth, mpGrowth, attackGrowth, defenseGrowth, magicGrowth, magicDefenseGrowth, speedGrowth, accuracyGrowth, evasionGrowth;
  public byte expFlag;
  public int expGained;
  //----- Menus and scripts: the equipment pair (0/1) the player wears, the save lock, the talk flag, the name
  public byte stance;
  public byte lockState;
  public boolean dialogShown;
  public boolean moving;
  /**
   * Stays empty unless the static names table is loaded and non-empty when the constructor runs.
   */
  public int[] name = new int[0];
  //----- The hero's names as a speaker (bin/rolename), loaded by GameWorld.loadTables
  public static int[][] names;

  public static byte[] jumpRise = {18, 15, 12, 9, 6};
  public static byte[] jumpForward = {7, 7, 7, 7, 7};

  public int frameDelay = 5;//----- Animation time delay
  /**
   * Reset to 0 whenever a walking state (2, 6, 13, 14, 20, 21, 22) is entered.
   */
  public int stateTimer;//----- Status time

  /**
   * Step of the current sequence seen on the last paint; -1 right after a sequence change.
   */
  public int lastStep;

  /**
   * Lets updateLogic take one step along sequences 10, 11, 12; cleared by that step and by state
   * request 9.
   */
  public boolean pending;
  public boolean dying = false;//----- Dead or not
  public byte mode = 0;

  /**
   * Starts false, so paint draws nothing until it is set.
   */
  public boolean visible = false;
  public int effectType = 0;//0: none, 1: hit animation
  private Sprite effectSprite;//----- Special Effects
  //------ Floating damage numbers
  public Vector floatTexts = new Vector();
  //HP/MP number effect
  private int effectAmount;
  /**
   * Counts paint calls left for the HP/MP number; byte-sized, so Config2.effectTicks is cast when
   * stored.
   */
  private byte effectTimer = 0;
  private byte effectMode;

  /**
   * Loads the /role animation for this id; on any exception the message is printed and
   * construction goes on without assigning sprite.
   */
  public PlayerSprite(byte id){
    try{
      SpriteData data = AnimationLoader.load("/role", false, id);
      sprite = new Sprite(data, 0, 0);
      sprite.setSequence(0);
      sprite.setLoopStart(0);
    }catch(Exception ex){
      System.out.println("主角加载资源出错...");
    }
    // Only the first entry of the shared name table is used.
    if(names != null && names.length > 0){
      name = names[0];
    }
  }

  /**
   * Screen position is map position minus the camera offset; everything is skipped while not
   * visible.
   */
  public final void paint(Graphics g, int offsetX, int offsetY){
    if(visible){
      sprite.setOffset(posX - offsetX, posY - offsetY);
      sprite.paint(g);
      // Counterattack states use stepForward and play even while locked; every other state
      // advances only when not locked.
      if(state == 16 || state == 23){//----- Counterattack
        if(lastStep != sprite.getStep()){
          lastStep = sprite.getStep();
        }
        sprite.stepForward();
      }else{
        if(!locked){
          if(lastStep != sprite.getStep()){
            lastStep = sprite.getStep();
          }
          sprite.advance();
        }
      }
      //------ Hit effect
      if(effectType == 1){
        // The hit animation is one shared sprite owned by the game screen, placed on the hero each
        // frame.
        Panel.gameState.gameScreen.heroHitEffect.setOffset(sprite.getOffsetX(), sprite.getOffsetY());
        Panel.gameState.gameScreen.heroHitEffect.paint(g);
        Panel.gameState.gameScreen.heroHitEffect.advance();
        // Clearing effectType makes the shared hit animation play once per trigger.
        if(Panel.gameState.gameScreen.heroHitEffect.isSequenceEnd()){//----- Showcase complete
          effectType = 0;
        }
      }
      //----- Special effects
      if(effectSprite != null){
        effectSprite.paint(g);
        effectSprite.advance();
        if(effectSprite.isSequenceEnd()){//----- Showcase complete
          effectSprite = null;
        }
      }
      //----- HP / MP number animation
      if(effectTimer > 0){//----- Content shown
        if(effectMode == 0){//----- Recover HP effect
          if(Panel.gameState.images[21] != null && Panel.gameState.images[20] != null){//----- "+" sign and its set of digits
            Panel.splitDigits(effectAmount);//----- Numeric decomposition
            g.drawImage(Panel.gameState.images[21], posX - offsetX - 10, posY - offsetY - 54 - 40 + effectTimer * 7, Graphics.TOP | Graphics.HCENTER);
            Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[20], effectAmount, posX - offsetX, posY - offsetY - 54 - 40 + effectTimer * 7, Graphics.TOP | Graphics.HCENTER, effectTimer);
          }
        }else{//----- Recover MP effect
          // MP uses images 23 for the sign and 22 for the digits, the reverse pairing of the HP
          // branch.
          if(Panel.gameState.images[22] != null && Panel.gameState.images[23] != null){//----- "+" sign and its set of digits
            Panel.splitDigits(effectAmount);//----- Numeric decomposition
            g.drawImage(Panel.gameState.images[23], posX - offsetX - 10, posY - offsetY - 54 - 40 + effectTimer * 7, Graphics.TOP | Graphics.HCENTER);
            Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[22], effectAmount, posX - offsetX, posY - offsetY - 54 - 40 + effectTimer * 7, Graphics.TOP | Graphics.HCENTER, effectTimer);
          }
        }

        // When the count reaches 0 the amount is cleared, ending the display until startEffect
        // runs again.
        effectTimer--;
        if(effectTimer == 0){
          effectAmount = 0;
        }
      }
      //----- Display floating damage
      if(floatTexts.size() > 0){
        // i advances only when an entry is kept; removing shifts the next entry into slot i, so it
        // is checked without skipping.
        for(int i=0;i<floatTexts.size();){
          int[] arr = (int[]) floatTexts.elementAt(i);
          if(arr[1] > 0){
            if(arr[2] == 0){//----- Normal damage
              if(Panel.gameState.images[0] != null){
                // Slot 0 draws centred, slot 1 15 px left, any other slot 15 px right; y is posY -
                // offsetY - 109 + ticks * 7, rising as ticks fall.
                if(arr[3] == 0){//----- 3 floating positions
                  Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[0], arr[0], posX - offsetX, posY - offsetY - 54 - 55 + arr[1] * 7, Graphics.TOP | Graphics.HCENTER, arr[1]);
                }else if(arr[3] == 1){
                  Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[0], arr[0], posX - offsetX - 15, posY - offsetY - 54 - 55 + arr[1] * 7, Graphics.TOP | Graphics.HCENTER, arr[1]);
                }else{
                  Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[0], arr[0], posX - offsetX + 15, posY - offsetY - 54 - 55 + arr[1] * 7, Graphics.TOP | Graphics.HCENTER, arr[1]);
                }
              }
            }else{//----- Critical hit
              if(Panel.gameState.images[1] != null){
                if(arr[3] == 0){//----- 3 floating positions
                  Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[1], arr[0], posX - offsetX, posY - offsetY - 54 - 55 + arr[1] * 7, Graphics.TOP | Graphics.HCENTER, arr[1]);
                }else if(arr[3] == 1){
                  Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[1], arr[0], posX - offsetX - 15, posY - offsetY - 54 - 55 + arr[1] * 7, Graphics.TOP | Graphics.HCENTER, arr[1]);
                }else{
                  Panel.gameState.gameScreen.drawNumberBlink(g, Panel.gameState.images[1], arr[0], posX - offsetX + 15, posY - offsetY - 54 - 55 + arr[1] * 7, Graphics.TOP | Graphics.HCENTER, arr[1]);
                }
              }
            }
            // An entry added with N ticks is drawn N times (ticks N down to 1) and removed on the
            // following paint.
            arr[1]--;
            i++;
          }else{
            floatTexts.removeElementAt(i);
          }
        }
      }
    }
  }

  /**
   * HP at or below zero is clamped to 0 and state 7 is requested with no hit effect; the floating
   * number is queued in every case.
   */
  public final void takeDamage(int damage, boolean critical){
    hp -= damage;
    if(hp <= 0){
      hp = 0;
      setState((byte) 7);
    }else{
      if(critical){//Critical
        // A critical hit always replaces whatever effect is playing with the critical sequence.
        effectSprite = null;//----- Restart the hit effect
        effectSprite = new Sprite(Panel.hitEffect);
        effectSprite.setSequence(Config2.CRIT_EFFECT);
        effectSprite.setLoopStart(-1);
        // The effect sits 29 px above the sprite's offset (-54 + 25).
        effectSprite.setOffset(sprite.getOffsetX(), sprite.getOffsetY() - 54 + 25);//----- Effect drawn at chest height
      }else{//Normal injury
        // A normal hit never interrupts an effect already playing; the chosen sequence index is
        // kept in Config2.hitEffectIndex.
        if(effectSprite == null){//----- Random effect, only if none is playing
          effectSprite = new Sprite(Panel.hitEffect);
          Config2.hitEffectIndex = (byte) (Battle.randomUpTo(3) - 1);
          effectSprite.setSequence(Config2.hitEffectIndex);
          effectSprite.setLoopStart(-1);
          effectSprite.setOffset(sprite.getOffsetX(), sprite.getOffsetY() - 54 + 25);//----- Effect drawn at chest height
        }
      }
    }
    int[] entry = new int[4];
    entry[0] = damage;//Damage amount
    entry[1] = Config2.effectTicks;//----- Display time
    if(critical){//----- Critical hit damage
      entry[2] = 1;//Critical
    }else{
      entry[2] = 0;//Hurt
    }
    // The slot follows the newest entry's slot: 0, 1, 2, 0, ... so back-to-back hits are spread
    // sideways; an empty queue starts at 0.
    if(floatTexts.size() > 0){//----- Cycle through 3 position offsets
      entry[3] = ((int[]) floatTexts.elementAt(floatTexts.size() - 1))[3] + 1;
      entry[3] %= 3;
    }else{
      entry[3] = 0;
    }
    floatTexts.addElement(entry);//----- The new damage is added to the data
  }

  /**
   * Type 0 shows HP, any other value MP; a new call restarts the countdown and replaces a number
   * still showing.
   */
  public final void startEffect(int value, byte type){
    effectAmount = value;//Take HP MP
    effectMode = type;//HP MP selection
    effectTimer = (byte) Config2.effectTicks;//effects delay time
  }

  public final void setPosition(int x, int y){
    posX = x;
    posY = y;
  }

  /**
   * Only in state 0 is MP checked and spent: e.g. mp 30 against cost 20 leaves 10 and returns
   * true, cost 40 returns false with mp unchanged. Other types return false in state 0; outside
   * state 0 every type returns true without spending.
   */
  public final boolean canAfford(byte type){
    if(state == 0){
      switch(type){
      case 10:
        if(mp >= StaticTables.costs[skills[0]]){
          mp -= StaticTables.costs[skills[0]];
          return true;
        }
        break;
      case 11:
        if(mp >= StaticTables.costs[skills[0]]){
          mp -= StaticTables.costs[skills[0]];
          return true;
        }
        break;
      case 12:
        if(mp >= StaticTables.costs[skills[1]]){
          mp -= StaticTables.costs[skills[1]];
          return true;
        }
      }
      return false;
    }
    return true;
  }

  /**
   * The resulting state can differ from the requested code, and requests that do not fit the
   * current state leave it unchanged.
   */
  public final void setState(byte state){
    switch(state){
      case 0://----- Role into a native state
        actionKey = -1;
        comboTimer = 0;//----- Reset the state of time
        anim = 0;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 0;//----- Player State
        break;
      // From 0, 4 or 15 the attack sequence starts facing left; from walking states it only turns
      // left and remaps 2 and 14 to 13, 20 and 22 to 21; any other state is left as is.
      case 1://Normal attack obstacle
        actionKey = 4;
        if(this.state != 0 && this.state != 4 && this.state != 15){
          if(this.state == 2){
            setFacing(Config2.DIR_LEFT);
            this.state = 13;
            return;
          }
          if(this.state == 20){
            setFacing(Config2.DIR_LEFT);
            this.state = 21;
            return;
          }
          if(this.state == 14){
            setFacing(Config2.DIR_LEFT);
            this.state = 13;
            return;
          }
          if(this.state == 22){
            setFacing(Config2.DIR_LEFT);
            this.state = 21;
            return;
          }
          break;
        }else{//----- Native
          anim = 1;
          sprite.setSequence(anim);
          lastStep = -1;
          setFacing(Config2.DIR_LEFT);
          this.state = 1;
        }
        break;
      // From 0 walking starts as state 2; from 2, 13 or 14 it becomes 21 when actionKey is 4, 22
      // when 6, else 20; state 1 becomes 13 facing left and 15 becomes 14 facing right; other
      // states are ignored.
      case 2://mobile
        if(this.state == 0){//----- Native
          stateTimer = 0;//----- State reset the timer
          actionTimer = 0;
          anim = 2;
          sprite.setSequence(anim);
          lastStep = -1;
          this.state = 2;
        }else{
          if(this.state == 2 || this.state == 13 || this.state == 14){//----- Moving towards the obstacle
            if(actionKey == 4){
              stateTimer = 0;
              actionTimer = 0;
              anim = 2;
              sprite.setSequence(anim);
              lastStep = -1;
              this.state = 21;
              break;
            }
            if(actionKey == 6){
              stateTimer = 0;
              actionTimer = 0;
              anim = 2;
              sprite.setSequence(anim);
              lastStep = -1;
              this.state = 22;
              break;
            }
            stateTimer = 0;
            actionTimer = 0;
            anim = 2;
            sprite.setSequence(anim);//----- Move
            lastStep = -1;
            this.state = 20;
            break;
          }
          if(this.state == 1 || this.state == 15){//----- Normal attack obstacle
            if(this.state == 1){
              stateTimer = 0;
              actionTimer = 0;
              anim = 2;
              sprite.setSequence(anim);
              setFacing(Config2.DIR_LEFT);
              lastStep = -1;
              this.state = 13;
              break;
            }
            if(this.state == 15){
              stateTimer = 0;
              actionTimer = 0;
              anim = 2;
              sprite.setSequence(anim);
              setFacing(Config2.DIR_RIGHT);
              lastStep = -1;
              this.state = 14;
              break;
            }
          }
        }
        break;
      case 3://parry
        anim = 3;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 3;
        break;
      case 4://----- failed escape
        // The state before the failed escape is kept in savedState.
        savedState = this.state;
        anim = 6;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 4;
        break;
      case 5://flight player
        anim = 5;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 5;
        break;
      case 6://Blindness
        stateTimer = 0;
        actionTimer = 0;
        anim = 6;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 6;
        break;
      case 7://----- player dead
        locked = false;
        anim = 9;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 7;
        break;
      case 8://enhanced state
        anim = 8;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 8;
        break;
      case 9://counter close
        // From 0 this starts sequence 10 as state 9; from 2, 13 or 14 it becomes 16, from 20, 21
        // or 22 it becomes 23; comboTimer is set in every branch, even when the state does not
        // change.
        actionKey = 5;
        if(this.state == 0){
          anim = 10;
          pending = false;
          sprite.setSequence(anim);
          lastStep = -1;
          this.state = 9;
        }else{
          if(this.state == 2 || this.state == 13 || this.state == 14){//Counter close moving
            setState((byte) 16);//General counterattack
          }else{
            if(this.state == 20 || this.state == 21 || this.state == 22){//Counter while moving
              setState((byte) 23);
            }
          }
        }
        comboTimer = Config2.phaseLength;
        break;
      case 10://Use drugs
        if(this.state == 0){//----- Native
          byte drugId;
          // The skill slot is set only when the level table entry is positive.
          if((drugId = StaticTables.levels[skills[0]]) > 0){
            Panel.gameState.gameScreen.skillSlot.setValue(drugId);
          }
          anim = 16;
          sprite.setSequence(anim);
          lastStep = -1;
          this.state = 10;
        }
        break;
      case 11://Spell
        if(this.state == 0){//----- Native
          anim = 13;
          sprite.setSequence(anim);
          lastStep = -1;
          this.state = 11;
        }
        break;
      case 12://Summon
        if(this.state == 0){//----- Native
          anim = 14;
          sprite.setSequence(anim);
          lastStep = -1;
          this.state = 12;
        }
        break;
      // From 0 starts walking left as state 13; from 2, 13 or 14 becomes 21 facing left.
      case 13:
        if(this.state == 0){//----- Native
          stateTimer = 0;
          actionTimer = 0;
          anim = 2;
          sprite.setSequence(anim);
          lastStep = -1;
          setFacing(Config2.DIR_LEFT);
          this.state = 13;
        }else{
          if(this.state == 2 || this.state == 13 || this.state == 14){//----- Moving towards the obstacle
            stateTimer = 0;
            actionTimer = 0;
            anim = 2;
            sprite.setSequence(anim);
            lastStep = -1;
            setFacing(Config2.DIR_LEFT);
            this.state = 21;
          }
        }
        break;
      // Mirror of 13: from 0 walks right as state 14; from 2, 13 or 14 becomes 22 facing right.
      case 14:
        if(this.state == 0){//Native
          stateTimer = 0;
          actionTimer = 0;
          anim = 2;
          sprite.setSequence(anim);
          lastStep = -1;
          setFacing(Config2.DIR_RIGHT);
          this.state = 14;
        }else{
          if(this.state == 2 || this.state == 13 || this.state == 14){
            stateTimer = 0;
            actionTimer = 0;
            anim = 2;
            sprite.setSequence(anim);
            lastStep = -1;
            setFacing(Config2.DIR_RIGHT);
            this.state = 22;
          }
        }
        break;
      // Mirror of request 1 facing right: from 0, 4 or 1 the attack starts as state 15; 2 and 13
      // map to 14, 20 and 21 to 22.
      case 15:
        actionKey = 6;
        if(this.state != 0 && this.state != 4 && this.state != 1){
          if(this.state == 2){
            setFacing(Config2.DIR_RIGHT);
            this.state = 14;
            return;
          }
          if(this.state == 20){
            setFacing(Config2.DIR_RIGHT);
            this.state = 22;
            return;
          }
          if(this.state == 13){
            setFacing(Config2.DIR_RIGHT);
            this.state = 14;
            return;
          }
          if(this.state == 21){
            setFacing(Config2.DIR_RIGHT);
            this.state = 22;
            return;
          }
          break;
        }else{//----- Native
          anim = 1;
          sprite.setSequence(anim);
          setFacing(Config2.DIR_RIGHT);
          lastStep = -1;
          this.state = 15;
        }
        break;
      case 16://Counter Block
        // Allowed only from 2, 13 or 14; the state left is kept in prevState.
        if(this.state != 2 && this.state != 13 && this.state != 14){
          break;
        }
        locked = false;
        anim = 10;
        sprite.setSequence(anim);
        lastStep = -1;
        prevState = this.state;
        this.state = 16;
        break;
      case 17://ground
        anim = 8;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 17;
        break;
      case 18://----- Role jump
        // The lift is 60 px from Config2.groundY and 20 px elsewhere, clamped at 50: posY 90 off
        // the ground becomes 70, posY 60 becomes 50; at or above 50 it stays put.
        if(posY > 50){
          if(posY == Config2.groundY){
            posY -= 60;
          }else{
            posY -= 20;
          }
          if(posY < 50){
            posY = 50;
          }
        }
        setPosition(posX, posY);
        anim = 24;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 18;
        break;
      case 19://flight failure
        anim = 25;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 19;
        break;
      case 23://Counterattack while moving
        if(this.state != 20 && this.state != 21 && this.state != 22){
          break;
        }
        locked = false;
        anim = 10;
        sprite.setSequence(anim);
        lastStep = -1;
        prevState = this.state;
        this.state = 23;
        break;
      case 24://----- Parry from native or attack state
        // From 0, 1 or 15 this enters parry state 24; from 4 it falls back to 0; any other state
        // is left as is.
        if(this.state != 0 && this.state != 1 && this.state != 15){
          if(this.state == 4){//Escape failure
            setState((byte) 0);
            return;
          }
          break;
        }
        comboTimer = 0;
        anim = 3;
        sprite.setSequence(anim);
        lastStep = -1;
        this.state = 24;
        break;
      case 25:
        // Requests 25 to 29 all play sequence 15 and differ only in actionKey (88, 22, 44, 66, -1)
        // and in facing for 27 and 28.
        actionKey = 88;
        sprite.setSequence(15);
        lastStep = -1;
        this.state = 25;
        break;
      case 26:
        actionKey = 22;
        sprite.setSequence(15);
        lastStep = -1;
        this.state = 26;
        break;
      case 27:
        actionKey = 44;
        sprite.setSequence(15);
        setFacing(Config2.DIR_LEFT);
        lastStep = -1;
        this.state = 27;
        break;
      case 28:
        actionKey = 66;
        sprite.setSequence(15);
        setFacing(Config2.DIR_RIGHT);
        lastStep = -1;
        this.state = 28;
        break;
      case 29:
        actionKey = -1;
        sprite.setSequence(15);
        lastStep = -1;
        this.state = 29;
        break;
    }
  }

  /**
   * While pending, the end of sequence 10, 11 or 12 moves to the next of them and clears pending;
   * otherwise any finished sequence restarts 10, so each time pending is set allows one step along
   * 10, 11, 12. lastStep is not reset here.
   */
  public final void updateLogic(){
    //----- Cycle through animations 10, 11 and 12 when each sequence ends
    if(pending){
      if(anim == 10){
        if(sprite.isSequenceEnd()){
          pending = false;
          anim = 11;
          sprite.setSequence(anim);
        }
      }else if(anim == 11){
        if(sprite.isSequenceEnd()){
          pending = false;
          anim = 12;
          sprite.setSequence(anim);
        }
      }else if(anim == 12){
        if(sprite.isSequenceEnd()){
          pending = false;
          anim = 10;
          sprite.setSequence(anim);
        }
      }
    }else{
      if(sprite.isSequenceEnd()){
        pending = false;
        anim = 10;
        sprite.setSequence(anim);
      }
    }
  }
}
