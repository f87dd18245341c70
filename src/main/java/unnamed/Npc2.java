/*
 * Builds a map NPC from per-id static tables and a placement box, loads or copies its sprite, and
 * draws it each frame. The type byte decides whether it may move and talk and which sequence it
 * starts on; talking types are also narrowed to a walking range inside the box. draw positions the
 * body relative to the camera, shows the talk bubble above it while bubbleState is non-negative,
 * and advances both animations after painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Npc2 extends Actor
{
     
    public static int[][] names;
    
    
    public static byte[] spriteIds;
    
    public static int[] offsetXTable;
    
    public static int[] offsetYTable;
    
    public static int[] defaultTalkStart;
    
    public static int[] defaultTalkEnd;
    // the NPC's dialogue range: its first and last line in the dialog table (Panel.recordNpcMove sets them)
    public int talkStart;
    public int talkEnd;
    // per NPC id: the NPC's lines in the dialog table, copied into frames when the map loads
    public static int[] frameStart;
    public static int[] frameEnd;
    public int[][] frames;
    
    public short npcId;
    public byte type; //0:static 1:movable 2:talkable 3:super
    public short x;
    public short y;
    public short frameWidth;
    public short frameHeight;
    
    
    /**
     * Walking range limits set by updateBounds, kept half a hit-box width inside the placement
     * box.
     */
    public short leftX;
    public short rightX;
    public short centerX;
    public short centerY;
    
    
    
    int[] hitBox;
    public boolean canMove;
    public boolean talkable;
    
    public byte facing;
    
    
    /**
     * -1 hides the talk bubble; any value of 0 or more makes draw show and animate it.
     */
    public byte bubbleState=-1;
    
    /**
     * Types outside 0..3 leave canMove and talkable false.
     */
    public Npc2(short id,byte t,short px, short py,
    short wid,short hei){
        npcId=id;
        
        System.out.println("当前加载NPCID："+npcId);
        
        talkStart=defaultTalkStart[npcId];
        talkEnd=defaultTalkEnd[npcId];
        
        type=t;
        if(type==1){
            canMove=true;
            talkable=false;
        }else if(type==0){
            canMove=false;
            talkable=false;
        }else if(type==2){
            canMove=false;
            talkable=true;
        }else if(type==3){
            canMove=true;
            talkable=true;
        }

        x=px;y=py;
        frameWidth=wid;frameHeight=hei;
        
        // Anchor at the box's bottom centre: a box at 100, 20 sized 64 by 48 gives 132, 68.
        centerX=(short)(x+frameWidth/2);
        centerY=(short)(y+frameHeight);
        
        byte resId=spriteIds[npcId];
        try{
            // The sprite comes from the /npc resource set, chosen through spriteIds; a failure is
            // only logged.
            SpriteData data=AnimationLoader.load("/npc",false,resId);
            bodySprite = new Sprite(data,0,0);
            
            bodySprite.setOffset(centerX,centerY);
            
            if(type==1){
                bodySprite.setSequence(0);//帧
            }else if(type==0){
                bodySprite.setSequence(0);
            }else if(type==2){
                bodySprite.setSequence(1);
                bodySprite.setDirection((byte)0);
                facing=Config2.defaultFacing;
            }else if(type==3){
                bodySprite.setSequence(1);
                bodySprite.setDirection((byte)0);
                facing=Config2.defaultFacing;
            }

            // Loop start 0 makes the chosen sequence repeat from its first step.
            bodySprite.setLoopStart(0);
        }catch(Exception e){System.out.println("NPC加载资源出错...");}
        
        // The first hit box sizes the walking range and lifts the talk bubble above the NPC.
        hitBox=bodySprite.getHitBox(0);
        
        effectSprite = new Sprite(Panel.talkBubble);
        
        if(type>1){
            updateBounds();
        }
    }
    
    /**
     * Keeps half a hit-box width inside each side of the box, so x 100, width 64 and hit width 16
     * give leftX 108 and rightX 156; it then moves the NPC to leftX and places the sprite in
     * screen space by subtracting the scene's camera.
     */
    private void updateBounds()
    {
        leftX = (short)(x+hitBox[2]/2);
        rightX = (short)(x+frameWidth-hitBox[2]/2);
        
        centerX = leftX;
        centerY = (short)(y+frameHeight);
        bodySprite.setOffset(centerX - Panel.gameState.gameScreen.scene.cameraX,centerY - Panel.gameState.gameScreen.scene.cameraY);
    }

    
    /**
     * Shares the template's sheet instead of loading one, starting at sequence 0 until the type
     * picks a sequence; the hit box comes from the template's current frame.
     */
    public Npc2(Sprite template, short id,byte t,short px, short py,
    short wid,short hei){
        npcId=id;
        
        System.out.println("当前加载NPCID："+npcId);
        
        type=t;
        if(type==1){
            canMove=true;
        }else if(type==0){
            canMove=false;
        }else if(type==2){
            canMove=false;
        }else if(type==3){
            canMove=true;
        }

        x=px;y=py;
        frameWidth=wid;frameHeight=hei;
        
        centerX=(short)(x+frameWidth/2);
        centerY=(short)(y+frameHeight);
        
        bodySprite = new Sprite(template);
            
        template.setOffset(centerX,centerY);
            
        if(type==1){
            bodySprite.setSequence(0);//帧
        }else if(type==0){
            bodySprite.setSequence(0);
        }else if(type==2){
            bodySprite.setSequence(1);
            bodySprite.setDirection((byte)0);
            facing=Config2.defaultFacing;
        }else if(type==3){
            bodySprite.setSequence(1);
            bodySprite.setDirection((byte)0);
            facing=Config2.defaultFacing;
        }
        talkable = type > 1;

        bodySprite.setLoopStart(0);
        
        hitBox=template.getHitBox(0);
        
        effectSprite = new Sprite(Panel.talkBubble);
        
        if(type>1){
            updateBounds();
        }
    }
    
    /**
     * offX and offY are the camera position subtracted from world coordinates; advancing after
     * painting means the next call shows the next tick.
     */
    public final void draw(Graphics gc,int offX, int offY)
    {
        bodySprite.setOffset(centerX - offX,centerY - offY);
        bodySprite.paint(gc);
        
        if(bubbleState >= 0)
        {
            effectSprite.setOffset(centerX - offX,centerY - offY-hitBox[3]);
            effectSprite.paint(gc);
            effectSprite.advance();
        }
        
        bodySprite.advance();
    }
}
