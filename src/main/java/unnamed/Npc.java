package unnamed;

public final class Npc extends Actor{
   public static int[][] npcTable;
   public static byte[] npcSheetIds;
   public static int[]npcX,npcY,npcW,npcH,npcFlags,npcSteps;
   public static byte[]npcTalk,npcVisible;
   public short id,x,y,width,height,centerX,centerY;
   //frameRect 是角色精灵的矩形区域，talkIndex 是 NPC 对话索引。
   int[]frameRect;
   public boolean facingRight;//角色是否朝右
   public byte talkIndex = -1;
   
   public Npc(short id,byte facing,short x,short y,short width,short height){
     this.id = id;
     if(facing == 1){facingRight = true;}else {facingRight = false;}
     this.x = x;
     this.y = y;
     this.width = width;
     this.height = height;
     centerX = (short)(x+this.width/2);
	 centerY = (short)(y+this.height);
     byte resId = npcSheetIds[this.id];
     try{
		 SpriteData data = AnimationLoader.load("/npc", false, resId);
		 this.sprite = new Sprite(data, 0, 0);
		 this.sprite.setOffset(centerX - Panel.gameState.mode.mode2.cameraX, centerY - Panel.gameState.mode.mode2.cameraY);
		 this.sprite.setSequence(0);
		 this.sprite.setLoopStart(0);
	 }catch (Exception e) {
		 System.out.println("商人NPC加载资源出错...");
	 }
     frameRect = this.sprite.getHitBox(0);
     dialogSprite = new Sprite(Panel.leftSprite);
  }
  
  public Npc(Sprite sprite,short id,byte facing,short x,short y,short width,short height){
     this.id = id;
     if(facing == 1){facingRight = true;}else{facingRight = false;}
     this.x = x;
     this.y = y;
     this.width = width;
     this.height = height;
     centerX = (short)(this.x+this.width/2);
	 centerY = (short)(this.y+height);
     this.sprite = new Sprite(sprite);
     sprite.setOffset(centerX-Panel.gameState.mode.mode2.cameraX, centerY-Panel.gameState.mode.mode2.cameraY);
     this.sprite.setSequence(0);
     this.sprite.setLoopStart(0);
     this.frameRect = sprite.getHitBox(0);
     dialogSprite = new Sprite(Panel.leftSprite);
  }
}
