package unnamed;

/**
 * An NPC placed by the map, drawn from a /npc sheet and anchored at the bottom center of its box.
 */
public final class Npc extends Actor{
   public static int[][] names;
   public static byte[] npcSheetIds;
   public static int[]npcX,npcY,npcW,npcH,npcFlags,npcSteps;
   public static byte[]npcTalk,npcVisible;
   // per NPC id: its lines in the dialog table (frameStart..frameEnd: the talk, altFrameStart..altFrameEnd: the
   // farewell after the shop; -1: none), the dialog range scripts save by default (Panel.recordNpcVisible), the
   // shop kind (0 all, 2 medicine/materials, 3 weapons/armour) and the shop's stock list (TileGrid.shopStocks)
   public static int[] frameStart,frameEnd,altFrameStart,altFrameEnd,defaultTalkStart,defaultTalkEnd;
   public static byte[] kinds,itemIds;
   // this NPC's lines, copied from the dialog table when the map loads
   public int[][] frames;
   public short index,x,y,width,height,centerX,centerY;
   //hitBox 是角色精灵的矩形区域，talkIndex 是 NPC 对话索引。
   int[]hitBox;
   public boolean visible;//角色是否朝右
   public byte bubbleState = -1;
   
   public Npc(short id,byte facing,short x,short y,short width,short height){
     this.index = id;
     if(facing == 1){visible = true;}else {visible = false;}
     this.x = x;
     this.y = y;
     this.width = width;
     this.height = height;
     // Bottom-center anchor: x 100, width 32, y 50, height 48 gives (116, 98).
     centerX = (short)(x+this.width/2);
	 centerY = (short)(y+this.height);
     byte resId = npcSheetIds[this.index];
     try{
		 SpriteData data = AnimationLoader.load("/npc", false, resId);
		 this.bodySprite = new Sprite(data, 0, 0);
		 this.bodySprite.setOffset(centerX - Panel.gameState.gameScreen.scene.cameraX, centerY - Panel.gameState.gameScreen.scene.cameraY);
		 this.bodySprite.setSequence(0);
		 this.bodySprite.setLoopStart(0);
	 }catch (Exception e) {
		 System.out.println("商人NPC加载资源出错...");
	 }
     // Uses the bodySprite assigned inside the try above.
     hitBox = this.bodySprite.getHitBox(0);
     // Each NPC gets its own Sprite built from Panel.talkBubble.
     effectSprite = new Sprite(Panel.talkBubble);
  }
  
  public Npc(Sprite sprite,short id,byte facing,short x,short y,short width,short height){
     this.index = id;
     if(facing == 1){visible = true;}else{visible = false;}
     this.x = x;
     this.y = y;
     this.width = width;
     this.height = height;
     centerX = (short)(this.x+this.width/2);
	 centerY = (short)(this.y+height);
     this.bodySprite = new Sprite(sprite);
     sprite.setOffset(centerX-Panel.gameState.gameScreen.scene.cameraX, centerY-Panel.gameState.gameScreen.scene.cameraY);
     this.bodySprite.setSequence(0);
     this.bodySprite.setLoopStart(0);
     this.hitBox = sprite.getHitBox(0);
     effectSprite = new Sprite(Panel.talkBubble);
  }
}
