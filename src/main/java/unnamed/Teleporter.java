/*
 * Map object whose effect sprite is loaded from /other using spriteIndexes for its id and played
 * in the sequence given by kind, anchored at the bottom center of its rectangle. The static tables
 * are indexed by id. The second constructor copies an already loaded sprite instead of reading the
 * resource.
 */
package unnamed;

public final class Teleporter{
    public Sprite effectSprite;
    public static byte[] spriteFlags;
    public static int[] spriteSteps;
    public static byte[] spriteIndexes;
    public static int[] spriteCounts;
    public static byte[] spriteKinds;
    public static int[] spriteIds;
    public static byte[] spriteLevels;
    public static int[] spriteValues;
    public static byte[] spriteExtras;
    // per chest id: up to four rewards (item id, -1: none, 9999: gold) and their amounts (gold in hundreds)
    public static int[] rewardId1, rewardAmount1, rewardId2, rewardAmount2, rewardId3, rewardAmount3, rewardId4, rewardAmount4;

    public short x,y,width,height,centerX,centerY,id;

    public byte kind;
    public boolean active = true;

    public boolean opened = false;

    public Teleporter(short id,byte kind,short x,short y,short width,short height){
        this.id = id;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Anchor is the bottom center: x 100, y 200, width 32, height 48 gives (116, 248).
        centerX = (short)(x+width/2);
        centerY = (short)(y+height);
        byte resourceId = spriteIndexes[id];
        byte animIndex = kind;
        try{
            SpriteData data = AnimationLoader.load("/other", false, resourceId);
            this.effectSprite = new Sprite(data, 0, 0);
            this.effectSprite.setSequence(animIndex);
            this.effectSprite.setLoopStart(0);
            // The offset is the world position with no camera subtracted.
            this.effectSprite.setOffset(centerX, centerY);
        }
        catch(Exception e){
            System.out.println("传送门加载资源出错...");
        }
    }

    public Teleporter(Sprite sprite,short id,byte kind,short x,short y,short width,short height){
        this.id = id;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        centerX = (short)(x+width/2);
        centerY = (short)(y+height);
        // spriteIndexes is not consulted here; the given sprite decides the picture and kind only
        // picks the sequence.
        this.effectSprite = new Sprite(sprite);
        this.effectSprite.setLoopStart(0);
        this.effectSprite.setSequence(kind);
        effectSprite.setOffset(centerX, centerY);
    }
}
