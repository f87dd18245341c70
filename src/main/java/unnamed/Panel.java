/*
 * Abstract base for the game's screens on a 240x320 display. It holds each screen's key state,
 * drawing origin and wrapped text pages, and offers shared drawing helpers: framed boxes, digit
 * strips, paged item lists and clipped text. It also checks quest steps against the player, bag
 * and boss records. Static methods keep per-map records of NPC, boss and decoration changes, and
 * they update the live scene objects when the record's map is the current one. init takes a
 * subclass through enterMode, loadModeImages, initHitboxes and tick, in that order. The static
 * graphics and gameState fields are shared by every screen and are read by nearly every helper, so
 * they must be set before any helper is called.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Panel
{
    // negative values stand for the key codes of '2', '8', '4', '6' and '5'
    public final void setPressedKey(int keyCode)
    {
        // Only the five codes -1 to -5 are rewritten; every other code, positive or negative, is
        // stored unchanged. For example, -3 is stored as 52, so a subclass that tests 52 handles
        // both inputs.
        if(keyCode == -1)
            keyCode = 50;

        if(keyCode == -2)
            keyCode = 56;

        if(keyCode == -3)
            keyCode = 52;

        if(keyCode == -4)
            keyCode = 54;

        if(keyCode == -5)
            keyCode = 53;

        pressedKey = keyCode;
    }

    /**
     * Uses the same mapping as setPressedKey, so a press and its matching release store equal
     * values in pressedKey and releasedKey.
     */
    public final void setReleasedKey(int keyCode)
    {
        if(keyCode == -1)
            keyCode = 50;

        if(keyCode == -2)
            keyCode = 56;

        if(keyCode == -3)
            keyCode = 52;

        if(keyCode == -4)
            keyCode = 54;

        if(keyCode == -5)
            keyCode = 53;

        releasedKey = keyCode;
    }

    public final void setOffset(int x, int y)
    {
        offsetX = x;
        offsetY = y;
    }

    public final void init(byte previousMode,byte newMode)
    {
        // Keeps the mode being left so the subclass hooks below can read it through index.
        index = previousMode;
        // Reset before the hooks run, so the tick at the end of init sees -99 rather than the last
        // key pressed in the previous mode.
        pressedKey = -99;
        enterMode(newMode);
        loadModeImages(newMode);
        initHitboxes(newMode);
        // tick runs once right after setup, before control returns to the caller.
        tick();
    }

    /**
     * Builds the resource path "/folder/id.png"; for example, id 7 in folder "ui" gives
     * "/ui/7.png". An IOException gives null, so callers must check the result before drawing.
     */
    public static Image loadImage(int id,String folder)
    {
        Image image = null;
        try
        {
            image = Image.createImage((new StringBuffer("/")).append(folder).append("/").append(id).append(".png").toString());
        }
        catch(IOException e)
        {
            return null;
        }

        return image;
    }

    /**
     * Only empty slots are loaded, so images already in the array are kept and a repeated id is
     * loaded once. Each id is also the slot index, so every id must be below images.length.
     */
    public final void loadImages(Image images[],int ids[],String folder)
    {
        int count = ids.length;
        for(int i = 0; i < count; i++)
            if(images[ids[i]] == null)
                images[ids[i]] = loadImage(ids[i],folder);

    }

    /**
     * Entries of -1 are skipped, so an id list may hold -1 as an empty place without indexing the
     * array with it.
     */
    public static void releaseImages(Image images[], int ids[])
    {
        int count = ids.length;
        for(int i = 0; i < count; i++)
            if(ids[i] != -1)
                images[ids[i]] = null;

    }

    /**
     * Centres a box on the 240x320 screen. For example, a 200x100 box gets origin (20, 110).
     */
    public final void centerAt(int boxWidth, int boxHeight)
    {
        originX = (240 - boxWidth) / 2;
        originY = (320 - boxHeight) / 2;
    }

    public final void alignTop(int boxWidth, int top)
    {
        originX = 0;
        originY = top;
    }

    /**
     * Centres the box, then draws a one-pixel outline and fills the inside. MIDP drawRect covers
     * width+1 pixels, so passing boxWidth-1 makes the outline exactly boxWidth wide.
     */
    private void drawFrame(int boxWidth, int boxHeight, int borderColor, int fillColor)
    {
        centerAt(boxWidth,boxHeight);
        graphics.setColor(borderColor);
        graphics.drawRect(originX, originY, boxWidth - 1, boxHeight - 1);
        graphics.setColor(fillColor);
        graphics.fillRect(originX + 1, originY + 1, boxWidth - 2, boxHeight - 2);
    }

    /**
     * Draws two nested centred frames, the inner one 4 px smaller, which leaves a 2 px outer band.
     * It then stamps the corner image at all four corners of the outer box.
     */
    public final void drawDialogBox(int boxWidth, int boxHeight, int borderColor, int outerColor, int innerBorderColor, int innerColor, Image corner)
    {
        // The clip is reset to the full screen first, so a clip left by earlier drawing cannot cut
        // the box.
        graphics.setClip(0, 0, 240, 320);
        drawFrame(boxWidth, boxHeight, 0, outerColor);
        drawFrame(boxWidth - 4, boxHeight - 4, 0, innerColor);
        if(corner != null)
        {
            // After the inner frame, the origin is 2 px inside the outer box, so originX-2 and
            // originY-2 is the outer corner. For a 200x100 box, the inner origin is (22, 112) and
            // the corner goes at (20, 110). Anchor 20 is TOP|LEFT.
            graphics.drawImage(corner, originX - 2, originY - 2, 20);
            // Transforms 2, 3 and 1 are MIDP's TRANS_MIRROR, TRANS_ROT180 and TRANS_MIRROR_ROT180.
            // They turn the one top-left corner image to fit the top-right, bottom-right and
            // bottom-left corners.
            graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 2, originX - 2 + boxWidth - corner.getWidth(), originY - 2, 20);
            graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 3, originX - 2 + boxWidth - corner.getWidth(), (originY - 2 + boxHeight) - corner.getHeight(), 20);
            graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 1, originX - 2, (originY - 2 + boxHeight) - corner.getHeight(), 20);
        }
        // Restores the origin to the outer box, so callers place content relative to the whole
        // dialog rather than the inner frame.
        centerAt(boxWidth, boxHeight);
    }

    /**
     * Works like drawFrame, but at an explicit position instead of centred; it leaves the origin
     * at (x, y).
     */
    private void drawBox(int x, int y, int boxWidth, int boxHeight, int borderColor, int fillColor)
    {
        originX = x;
        originY = y;
        graphics.setColor(borderColor);
        graphics.drawRect(originX, originY, boxWidth - 1, boxHeight - 1);
        graphics.setColor(fillColor);
        graphics.fillRect(originX + 1, originY + 1, boxWidth - 2, boxHeight - 2);
    }

    /**
     * Draws a box that spans the full 240 px width starting at y, with the inner box inset 2 px on
     * every side. The corner images sit at the screen edges rather than at the x argument.
     */
    public final void drawWindow(int x, int y, int boxWidth, int boxHeight, int borderColor, int outerColor, int innerBorderColor, int innerColor, Image corner)
    {
        graphics.setClip(0, 0, 240, 320);
        drawBox(0, y, 240, boxHeight, 0, outerColor);
        drawBox(2, y + 2, 236, boxHeight - 4, 0, innerColor);
        if(corner != null)
        {
            graphics.drawImage(corner, 0, y, 20);
            graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 2, 240 - corner.getWidth(), y, 20);
            graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 3, 240 - corner.getWidth(), (y + boxHeight) - corner.getHeight(), 20);
            graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 1, 0, (y + boxHeight) - corner.getHeight(), 20);
        }
        // drawBox left the origin at the inner box (2, y+2), so it is set back to the outer
        // top-left here.
        originX = 0;
        originY = y;
    }

    /**
     * Centres a box and paints it with drawRGB. The buffer is (boxWidth-1) by boxHeight ints, so a
     * 100x40 box allocates 3960 ints on every call.
     */
    public final void fillRect(int boxWidth, int boxHeight, int color)
    {
        centerAt(boxWidth, boxHeight);
        int left = originX;
        int top = originY;
        int rectWidth = boxWidth - 1;
        int rectHeight = boxHeight;
        originX = left;
        originY = top;
        pixelBuffer = new int[rectWidth * rectHeight];
        for(int i = 0; i < pixelBuffer.length; i++)
            pixelBuffer[i] = color;

        // processAlpha is true, so the top byte of color acts as alpha. A plain 0xRRGGBB value
        // with no alpha byte draws nothing visible.
        graphics.drawRGB(pixelBuffer, 0, rectWidth, left, top, rectWidth, rectHeight, true);
        // This method never calls setColor, so the outline uses whatever color the graphics
        // context was last given.
        graphics.drawRect(left, top, rectWidth, rectHeight);
    }

    /**
     * Static passthrough to Graphics.drawRegion, for callers that hold only a Graphics.
     */
    public static void drawRegionAt(Graphics g, Image image, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int x, int y, int anchor)
    {
    	g.drawRegion(image, srcX, srcY, srcWidth, srcHeight, transform, x, y, anchor);
    }

    /**
     * The number of slots comes from the decimal string's length, and the slots are filled from
     * the right using remainders. For example, 305 gives [3,0,5] and 0 gives [0]. A negative value
     * adds a slot for the sign and yields negative entries, so -42 gives [0,-4,-2].
     */
    public static int[] splitDigits(int value)
    {
        String text = (new StringBuffer(String.valueOf(value))).toString();
        int digits[] = new int[text.length()];
        int rest = value;
        for(int i = digits.length - 1; i >= 0; i--)
        {
            digits[i] = rest % 10;
            rest /= 10;
        }

        return digits;
    }

    /**
     * Turns each digit d into texts[0][d], reusing the array returned by splitDigits. texts must
     * therefore be loaded, with at least ten digit entries in row 0, before this is called.
     */
    public final int[] toGlyphs(int value)
    {
        int digits[] = splitDigits(value);
        for(int i = 0; i < digits.length; i++)
            digits[i] = texts[0][digits[i]];

        return digits;
    }

    /**
     * Wraps the digit glyphs as a single line so that ResourceLoader.drawLines can draw the number
     * in the given color. The clip is reset first.
     */
    public final void drawNumber(Graphics g, int value, int x, int y, int color, int style)
    {
        g.setClip(0, 0, 240, 320);
        int lines[][] = new int[1][];
        lines[0] = splitDigits(value);
        for(int i = 0; i < lines[0].length; i++)
            lines[0][i] = texts[0][lines[0][i]];

        ResourceLoader.getInstance().drawLines(g, lines, x, y, color, 0, 3, 0);
    }

    /**
     * The image is a strip of ten equal cells, with digit d at x offset d*cellWidth. Anchor 17 is
     * TOP|HCENTER, so x+i*cellWidth is each digit's centre. A null image draws nothing.
     */
    public final void drawNumberBlink(Graphics g, Image digitImage, int value, int x, int y, int style, int startTick)
    {
        if(digitImage == null)
            return;
        int digits[] = splitDigits(value);
        int digitWidth = digitImage.getWidth() / 10;
        // Digit i is active during elapsed ticks 3i to 3i+2, counted from startTick, and is raised
        // 6 px for the first two of those ticks. For example, elapsed 7 gives 7/3=2 and 7%3=1, so
        // digit 2 is raised. Once every digit has had its turn, all digits sit on the baseline.
        for(int i = 0; i < digits.length; i++)
            if((Config2.tick - startTick) / 3 == i)
            {
                if((Config2.tick - startTick) % 3 < 2)
                {
                    g.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), 0, x + i * digitWidth, y - 6, 17);
                } else
                {
                    g.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), 0, x + i * digitWidth, y, 17);
                }
            } else
            {
                g.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), 0, x + i * digitWidth, y, 17);
            }

    }

    /**
     * Draws digits left to right starting at x with a top-left anchor, and returns how many digits
     * were drawn. A null image returns 0 and draws nothing.
     */
    public final int drawNumberLeft(Graphics g, Image digitImage, int value, int x, int y, int style)
    {
        if(digitImage == null)
            return 0;
        int digits[] = splitDigits(value);
        int digitWidth = digitImage.getWidth() / 10;
        for(int i = 0; i < digits.length; i++)
            g.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), 0, x + i * digitWidth, y, 20);

        return digits.length;
    }

    /**
     * Digit i is placed at x-(n-i)*cellWidth, so the last digit ends exactly at x. For example,
     * three 8 px digits with x=100 land at 76, 84 and 92.
     */
    public final int drawNumberRight(Graphics g, Image digitImage, int value, int x, int y, int style)
    {
        if(digitImage == null)
            return 0;
        int digits[] = splitDigits(value);
        int digitWidth = digitImage.getWidth() / 10;
        for(int i = 0; i < digits.length; i++)
            g.drawRegion(digitImage, digits[i] * digitWidth, 0, digitWidth, digitImage.getHeight(), 0, x - (digits.length - i) * digitWidth, y, 20);

        return digits.length;
    }

    /**
     * Wraps only the first length glyphs into textPages[0]. A length longer than the array returns
     * early and leaves the page as it was. initTextPages must have run first.
     */
    public final void setTypedText(int glyphs[], int length, int lineWidth)
    {
        if(length > glyphs.length)
            return;
        int part[] = new int[length];
        for(int i = 0; i < part.length; i++)
            part[i] = glyphs[i];

        textPages[0] = ResourceLoader.getInstance().wrapText(part, lineWidth);
    }

    /**
     * Tests the cursor's current step, steps[dialogIndex], and returns true when it is met. For
     * types 0 to 4, a met step also advances dialogIndex. Type -1 always returns true without
     * advancing. Every true result clears player.inputKey to -1. Types it does not handle, such as
     * 5 to 7, return false; checkPrerequisite handles those. dialogIndex must already be within
     * steps.
     */
    public final boolean checkStep(Cursor cursor)
    {
        // This only applies to the shared dialogScript. Its text tables are reloaded only when the
        // step names a different dialogId than the one loaded.
        if(cursor == dialogScript && cursor.steps[cursor.dialogIndex].dialogId != dialogId)
        {
            dialogId = cursor.steps[cursor.dialogIndex].dialogId;
            loadDialog();
        }
        switch(cursor.steps[cursor.dialogIndex].type)
        {
            case -1:
                gameState.gameScreen.scene.player.inputKey = -1;
        		return true;

            case 0:
                if(currentMapId == cursor.steps[cursor.dialogIndex].mapId)
                {
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }
                break;

            case 1:
                // The player's box is 20 px wide and 54 px tall, centred on posX and ending at
                // posY. For example, posX 100 and posY 200 give (90, 146, 20, 54). The step's
                // first to fourth values supply the other rectangle.
                if(currentMapId == cursor.steps[cursor.dialogIndex].mapId && GameWorld.rectsOverlap(cursor.steps[cursor.dialogIndex].first, cursor.steps[cursor.dialogIndex].second, cursor.steps[cursor.dialogIndex].third, cursor.steps[cursor.dialogIndex].fourth, gameState.gameScreen.scene.player.posX - 10, gameState.gameScreen.scene.player.posY - 54, 20, 54))
                {
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }
                break;

            case 2:
                // An empty bag fails at once. Otherwise, a single stack with itemId equal to first
                // and a count of at least second meets the step; counts in separate stacks are not
                // added together.
                if(gameState.gameScreen.bagItems.size() <= 0)
                    break;
                for(int i = 0; i < gameState.gameScreen.bagItems.size(); i++)
                {
                    Item item;
                    if((item = (Item)gameState.gameScreen.bagItems.elementAt(i)).itemId != cursor.steps[cursor.dialogIndex].first || item.count < cursor.steps[cursor.dialogIndex].second)
                        continue;
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }

                break;

            case 3:
                if(gameState.gameScreen.scene.player.level >= cursor.steps[cursor.dialogIndex].first)
                {
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }
                break;

            case 4:
                // bossEntries records are [mapId, bossId, visible, defeated] as written by
                // recordBoss. The step is met by a record for this map and boss whose defeated
                // flag is 1.
                if(bossEntries.size() <= 0)
                    break;
                for(int i = 0; i < bossEntries.size(); i++)
                {
                    int entry[];
                    if((entry = (int[])bossEntries.elementAt(i))[0] != cursor.steps[cursor.dialogIndex].mapId || entry[1] != cursor.steps[cursor.dialogIndex].first || entry[3] != 1)
                        continue;
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }

                break;
        }
        return false;
    }

    /**
     * Handles the NPC step types 5 to 7, with the same dialog reload and the same
     * advance-and-clear-input rule as checkStep. Every other type returns false.
     */
    public final boolean checkPrerequisite(Cursor cursor)
    {
        if(cursor == dialogScript && cursor.steps[cursor.dialogIndex].dialogId != dialogId)
        {
            dialogId = cursor.steps[cursor.dialogIndex].dialogId;
            loadDialog();
        }
        switch(cursor.steps[cursor.dialogIndex].type)
        {
            case 5:
                // Once the map matches, scene.activeNpc is read, so it must be non-null for these
                // step types while the player is on that map.
                if(currentMapId == cursor.steps[cursor.dialogIndex].mapId && gameState.gameScreen.scene.activeNpc.npcId == cursor.steps[cursor.dialogIndex].first)
                {
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }
                break;

            case 6:
                // Type 6 also needs a single bag stack of item second with at least third units.
                // An empty bag ends the check with false.
                if(currentMapId == cursor.steps[cursor.dialogIndex].mapId && gameState.gameScreen.scene.activeNpc.npcId == cursor.steps[cursor.dialogIndex].first)
                {
                    if(gameState.gameScreen.bagItems.size() <= 0)
                        break;
                    for(int i = 0; i < gameState.gameScreen.bagItems.size(); i++)
                    {
                        Item item;
                        if((item = (Item)gameState.gameScreen.bagItems.elementAt(i)).itemId != cursor.steps[cursor.dialogIndex].second || item.count < cursor.steps[cursor.dialogIndex].third)
                            continue;
                        cursor.dialogIndex++;
                        gameState.gameScreen.scene.player.inputKey = -1;
                        return true;
                    }

                }
                break;

            case 7:
                // Type 7 needs the map and NPC to match and the player's level to be at least
                // second.
                if(currentMapId == cursor.steps[cursor.dialogIndex].mapId && gameState.gameScreen.scene.activeNpc.npcId == cursor.steps[cursor.dialogIndex].first && gameState.gameScreen.scene.player.level >= cursor.steps[cursor.dialogIndex].second)
                {
                    cursor.dialogIndex++;
                    gameState.gameScreen.scene.player.inputKey = -1;
                    return true;
                }
                break;
        }
        return false;
    }

    public final void initTextPages(int count)
    {
        // textPages is indexed [page][line][glyph]. It must be allocated here before setTypedText
        // or setTextPage store into it.
        textPages = new int[count][][];
    }

    /**
     * Shows three items per page in 25 px rows inside a 100x75 clip. y is moved up by page*75, so
     * the page's first item lands at y; for example, on page 1 item 3 is drawn at y-75+75.
     */
    public static void drawItemList(Graphics g, Vector items, int x, int y, int selectedIndex, int page, int style, int clipX, int clipY, int clipWidth, int clipHeight, int valueMode, int pageSize, Image cursorImage)
    {
        int top = y -= page * 3 * 25;
        g.setClip(clipX - 1, clipY - 1, 100, 75);
        if(items.size() > 0)
        {
            for(int i = 0; i < items.size(); i++)
            {
                if(i < page * 3 || i >= (page + 1) * 3)
                    continue;
                Item item = (Item)items.elementAt(i);
                // Text goes through Panel.graphics while the clip and cursor use g, so the clip
                // only limits the text when g is Panel.graphics.
                ResourceLoader.getInstance().drawText(Panel.graphics, Item.names[item.itemId], x, top + i * 25, 0xffffff, 0x9a6845, 20, 0);
                // The cursor image is drawn at x+60 on the row numbered page*3+selectedIndex;
                // selectedIndex counts within the page.
                if(page * 3 + selectedIndex == i)
                    g.drawImage(cursorImage, x + 60, top + i * 25, 20);
            }

        }
        g.setClip(0, 0, 240, 320);
    }

    /**
     * A general form of drawItemList, with pageSize rows of rowHeight per page and a value column
     * at x+70. The clip is reset to the full screen when it finishes.
     */
    public final void drawItemGrid(Graphics g, Vector items, int x, int y, int selectedIndex, int page, int style, int clipX, int clipY, int clipWidth, int clipHeight,int valueMode, int pageSize, int rowHeight, Image cursorImage)
    {
        int top = y -= page * pageSize * rowHeight;
        g.setClip(clipX - 1, clipY - 1, clipWidth, clipHeight);
        if(items.size() > 0)
        {
            for(int i = 0; i < items.size(); i++)
            {
                if(i < page * pageSize || i >= (page + 1) * pageSize)
                    continue;
                Item item = (Item)items.elementAt(i);
                ResourceLoader.getInstance().drawText(Panel.graphics, Item.names[item.itemId], x, top + i * rowHeight, 0xffffff, 0x9a6845, 20, 0);
                // valueMode 1 shows a fifth of the price (integer division, so 120 shows 24), 0
                // shows the full price, and 3 shows the stack count. Any other mode leaves the
                // column empty.
                if(valueMode == 1)
                    ResourceLoader.getInstance().drawText(Panel.graphics, toGlyphs(Item.prices[item.itemId] / 5), x + 70, top + i * rowHeight, 0xffffff, 0x3bbc, 20, 0);
                else
                if(valueMode == 0)
                    ResourceLoader.getInstance().drawText(Panel.graphics, toGlyphs(Item.prices[item.itemId]), x + 70, top + i * rowHeight, 0xffffff, 0x3bbc, 20, 0);
                else
                if(valueMode == 3)
                    ResourceLoader.getInstance().drawText(Panel.graphics, toGlyphs(item.count), x + 70, top + i * rowHeight, 0xffffff, 0x3bbc, 20, 0);
                // The cursor is skipped when no image is given, so a list can be shown without a
                // selection mark.
                if(page * pageSize + selectedIndex == i && cursorImage != null)
                    g.drawImage(cursorImage, x + 118, top + i * rowHeight, 20);
            }

        }
        g.setClip(0, 0, 240, 320);
    }

    /**
     * The text is drawn scrollOffset*5 px left of x, inside a 154 px window. When its start passes
     * left of scrollEnd, scrollOffset goes back to 0 and the scroll restarts. For example, with x
     * 200 and scrollEnd 50, an offset of 31 puts the text at 45 and resets it. This method never
     * increments scrollOffset itself.
     */
    public final void drawScrollingText(Graphics g, int glyphs[], int x, int y, int color, int style, int clipHeight)
    {
        g.setClip((x - 154) + Config2.clipOffsetX - 1, y - 1, 154, clipHeight);
        ResourceLoader.getInstance().drawText(Panel.graphics, glyphs, x - scrollOffset * 5, y, 0xffffff, 0x9a6845, 20, 0);
        if(x - scrollOffset * 5 < scrollEnd)
            scrollOffset = 0;
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Shows lines page*pageSize to (page+1)*pageSize-1, each Config2.charHeight high, with the
     * first of them placed at y. The clip width is fixed at 230. The clip is left set when the
     * method returns, so later drawing stays clipped until setClip is called again.
     */
    public static void drawTextPage(Graphics g, int lines[][], int x, int y, int page, int anchor, int clipX, int clipY, int clipWidth, int clipHeight, int pageSize)
    {
        int top = y -= page * pageSize * Config2.charHeight;
        g.setClip(clipX - 1, clipY - 1, 230, clipHeight);
        if(lines.length > 0)
        {
            for(int i = 0; i < lines.length; i++)
            {
                if(i < page * pageSize || i >= (page + 1) * pageSize)
                    continue;
                ResourceLoader.getInstance().drawText(Panel.graphics, lines[i], x, top + i * Config2.charHeight, 0xffffff, 0x9a6845, anchor, 0);
            }

        }
    }

    /**
     * Moves y by the page in the same way as drawTextPage, but clips from x=4 with the given
     * width. It draws in color 0xfdfef9 with anchor 20 whatever anchor is passed, and it also
     * leaves the clip set.
     */
    public static void drawTextPageRight(Graphics g, int lines[][], int x, int y, int page, int anchor, int clipX, int clipY, int clipWidth, int clipHeight, int pageSize)
    {
        int top = y -= page * pageSize * Config2.charHeight;
        g.setClip(4, clipY - 1, clipWidth, clipHeight);
        if(lines.length > 0)
        {
            for(int i = 0; i < lines.length; i++)
            {
                if(i < page * pageSize && i >= (page + 1) * pageSize)
                    continue;
                ResourceLoader.getInstance().drawText(Panel.graphics, lines[i], x, top + i * Config2.charHeight, 0xfdfef9, 0x9a6845, 20, 0);
            }

        }
    }

    /**
     * Any exception while loading is swallowed and null is returned, so callers must null-check.
     * On success, the sprite starts at sequence 0, step 0, at position (0, 0).
     */
    public static Sprite loadSprite(String path, byte type)
    {
        Sprite sprite = null;
        try
        {
            SpriteData data = AnimationLoader.load(path,false,type);
            sprite = new Sprite(data, 0, 0);
            sprite.setSequence(0);
            sprite.setStep(0);
        }
        catch(Exception e)
        {
        }
        return sprite;
    }

    public static void loadDialog()
    {
        // The path is "bin/dialo" followed by the static dialogId, for example "bin/dialo3".
        // dialogId must therefore be set before the call. The loaded tables replace
        // dialogScript.texts.
        dialogScript.texts = ResourceLoader.getInstance().loadTables((new StringBuffer("bin/dialo")).append(dialogId).toString());
    }

    /**
     * npcEntries records hold 7 ints: [mapId, npcId, flag, talkStart, talkEnd, sequence, facing].
     * This call replaces talkStart and talkEnd with x and y and keeps the other three values. With
     * no earlier record, it uses flag 1, sequence 0 and facing -1.
     */
    public static void recordNpcMove(int mapId, int npcId, int x, int y)
    {
        int saved[] = null;
        if(npcEntries.size() > 0)
        {
            for(int i = 0; i < npcEntries.size(); i++)
            {
                int entry[];
                if((entry = (int[])npcEntries.elementAt(i))[0] != mapId || entry[1] != npcId)
                    continue;
                saved = new int[3];
                saved[0] = entry[2];
                saved[1] = entry[5];
                saved[2] = entry[6];
                npcEntries.removeElementAt(i);
                // Stepping i back after a removal makes the element that shifted into slot i get
                // tested too. Every record for this map and NPC pair is removed, and only one is
                // added back.
                i--;
            }
            if(saved == null)
            {
                saved = new int[3];
                saved[0] = 1;
                saved[1] = 0;
                saved[2] = -1;
            }
        } else
        {
            saved = new int[3];
            saved[0] = 1;
            saved[1] = 0;
            saved[2] = -1;
        }
        int record[];
        (record = new int[7])[0] = mapId;
        record[1] = npcId;
        record[2] = saved[0];
        record[3] = x;
        record[4] = y;
        record[5] = saved[1];
        record[6] = saved[2];
        // The change is applied to live NPCs only when the record's map is the one on screen.
        // Every NPC in the scene with this id is updated.
        if(currentMapId == mapId && gameState.gameScreen.scene.npcs.size() > 0)
        {
            for(int i = 0; i < gameState.gameScreen.scene.npcs.size(); i++)
            {
                Npc2 npc;
                if((npc = (Npc2)gameState.gameScreen.scene.npcs.elementAt(i)).npcId != npcId)
                    continue;
                npc.talkStart = x;
                npc.talkEnd = y;
                npc.facing = (byte)record[6];
            }

        }
        npcEntries.addElement(record);
    }

    /**
     * Sets the record's flag from visible and keeps talkStart, talkEnd and facing. With no earlier
     * record, it takes talkStart and talkEnd from Npc2's default tables for npcId, so npcId must
     * index those arrays. An animation of -1 keeps the stored sequence, or 0 when there is none.
     */
    public static void recordNpcFlag(int mapId, int npcId, boolean visible, int animation)
    {
        int saved[] = null;
        if(npcEntries.size() > 0)
        {
            for(int i = 0; i < npcEntries.size(); i++)
            {
                int entry[];
                if((entry = (int[])npcEntries.elementAt(i))[0] != mapId || entry[1] != npcId)
                    continue;
                saved = new int[4];
                saved[0] = entry[3];
                saved[1] = entry[4];
                if(animation == -1)
                    saved[2] = entry[5];
                else
                    saved[2] = animation;
                saved[3] = entry[6];
                npcEntries.removeElementAt(i);
                i--;
            }
            if(saved == null)
            {
                saved = new int[4];
                saved[0] = Npc2.defaultTalkStart[npcId];
                saved[1] = Npc2.defaultTalkEnd[npcId];
                if(animation == -1)
                    saved[2] = 0;
                else
                    saved[2] = animation;
                saved[3] = -1;
            }
        } else
        {
            saved = new int[4];
            saved[0] = Npc2.defaultTalkStart[npcId];
            saved[1] = Npc2.defaultTalkEnd[npcId];
            if(animation == -1)
                saved[2] = 0;
            else
                saved[2] = animation;
            saved[3] = -1;
        }
        int record[];
        (record = new int[7])[0] = mapId;
        record[1] = npcId;
        if(visible)
            record[2] = 1;
        else
            record[2] = 0;
        record[3] = saved[0];
        record[4] = saved[1];
        record[5] = saved[2];
        record[6] = saved[3];
        if(currentMapId == mapId && gameState.gameScreen.scene.npcs.size() > 0)
        {
            for(int i = 0; i < gameState.gameScreen.scene.npcs.size(); i++)
            {
                Npc2 npc;
                if((npc = (Npc2)gameState.gameScreen.scene.npcs.elementAt(i)).npcId != npcId)
                    continue;
                npc.canMove = visible;
                npc.facing = (byte)record[6];
                // The sequence is set even when animation is -1; in that case it is the kept
                // value, so the live sprite still matches the record.
                npc.bodySprite.setSequence(record[5]);
            }

        }
        npcEntries.addElement(record);
    }

    /**
     * Sets facing from state, and a state below -1 keeps the stored facing (default -1). A state
     * of exactly -1 is stored as -1. The flag is kept, defaulting to 1, and drives canMove. The
     * live sprite's sequence changes only when animation is above -1.
     */
    public static void recordNpcByte(int mapId, int npcId, byte state, int animation) {
        int saved[] = null;
        if(npcEntries.size() > 0)
        {
            for(int i = 0; i < npcEntries.size(); i++)
            {
                int entry[];
                if((entry = (int[])npcEntries.elementAt(i))[0] != mapId || entry[1] != npcId)
                    continue;
                saved = new int[5];
                saved[0] = entry[3];
                saved[1] = entry[4];
                if(animation == -1)
                    saved[2] = entry[5];
                else
                    saved[2] = animation;
                saved[3] = entry[2];
                if(state < -1)
                    saved[4] = entry[6];
                else
                    saved[4] = state;
                npcEntries.removeElementAt(i);
                i--;
            }

            if(saved == null)
            {   
            	saved = new int[5];
                saved[0] = Npc2.defaultTalkStart[npcId];
                saved[1] = Npc2.defaultTalkEnd[npcId];
                if(animation == -1)
                    saved[2] = 0;
                else
                    saved[2] = animation;
                saved[3] = 1;
                if(state < -1)
                    saved[4] = -1;
                else
                    saved[4] = state;
            }
        } else
        {
            saved = new int[5];
            saved[0] = Npc2.defaultTalkStart[npcId];
            saved[1] = Npc2.defaultTalkEnd[npcId];
            if(animation == -1)
                saved[2] = 0;
            else
                saved[2] = animation;
            saved[3] = 1;
            if(state < -1)
                saved[4] = -1;
            else
                saved[4] = state;
        }
        int record[];
        (record = new int[7])[0] = mapId;
        record[1] = npcId;
        record[2] = saved[3];
        record[3] = saved[0];
        record[4] = saved[1];
        record[5] = saved[2];
        record[6] = saved[4];
        if(currentMapId == mapId && gameState.gameScreen.scene.npcs.size() > 0)
        {
            for(int i = 0; i < gameState.gameScreen.scene.npcs.size(); i++)
            {
                Npc2 npc;
                if((npc = (Npc2)gameState.gameScreen.scene.npcs.elementAt(i)).npcId != npcId)
                    continue;
                if(record[2] == 1)
                    npc.canMove = true;
                else
                    npc.canMove = false;
                npc.facing = (byte)record[6];
                if(animation > -1)
                    npc.bodySprite.setSequence(record[5]);
            }

        }
        npcEntries.addElement(record);
    }

    /**
     * Keeps a separate list of 5-int records, [mapId, index, visible, talkStart, talkEnd], with
     * defaults from Npc's tables rather than Npc2's. Live changes go to scene.merchants, matched
     * by index.
     */
    public static void recordNpcVisible(int mapId, int npcId, boolean visible)
    {
        int saved[] = null;
        if(npcVisibleEntries.size() > 0)
        {
            for(int i = 0; i < npcVisibleEntries.size(); i++)
            {
                int entry[];
                if((entry = (int[])npcVisibleEntries.elementAt(i))[0] != mapId || entry[1] != npcId)
                    continue;
                saved = new int[2];
                saved[0] = entry[3];
                saved[1] = entry[4];
                npcVisibleEntries.removeElementAt(i);
                i--;
            }

            if(saved == null)
            {
                saved = new int[2];
                saved[0] = Npc.defaultTalkStart[npcId];
                saved[1] = Npc.defaultTalkEnd[npcId];
            }
        } else
        {
            saved = new int[2];
            saved[0] = Npc.defaultTalkStart[npcId];
            saved[1] = Npc.defaultTalkEnd[npcId];
        }
        int record[];
        (record = new int[5])[0] = mapId;
        record[1] = npcId;
        if(visible)
            record[2] = 1;
        else
            record[2] = 0;
        record[3] = saved[0];
        record[4] = saved[1];
        if(currentMapId == mapId)
        {
            if(gameState.gameScreen.scene.merchants.size() > 0)
            {
                for(int i = 0; i < gameState.gameScreen.scene.merchants.size(); i++)
                {
                    Npc npc;
                    if((npc = (Npc)gameState.gameScreen.scene.merchants.elementAt(i)).index != npcId)
                        continue;
                    npc.visible = visible;
                }

            } else
            {
                // When the current map has no merchants, only this console message is printed; the
                // record is still stored below.
                System.out.println("\u66FF\u6362\u51FA\u9519\uFF0C\u672C\u5730\u56FE\u6728\u6709NPC");
            }
        }
        npcVisibleEntries.addElement(record);
    }

    /**
     * Removes every record for this map and boss, then updates the live bosses. A record is added
     * back only when the boss is hidden or defeated, so calling with visible true and defeated
     * false clears the boss's state.
     */
    public static void recordBoss(int mapId, int bossId, boolean visible, boolean defeated)
    {
        if(bossEntries.size() > 0)
        {
            for(int i = 0; i < bossEntries.size(); i++)
            {
                int entry[];
                if((entry = (int[])bossEntries.elementAt(i))[0] != mapId || entry[1] != bossId)
                    continue;
                bossEntries.removeElementAt(i);
                i--;
            }

        }
        int record[];
        (record = new int[4])[0] = mapId;
        record[1] = bossId;
        if(visible)
            record[2] = 1;
        else
            record[2] = 0;
        if(defeated)
            record[3] = 1;
        else
            record[3] = 0;
        if(currentMapId == mapId && gameState.gameScreen.scene.bosses.size() > 0)
        {
            for(int i = 0; i < gameState.gameScreen.scene.bosses.size(); i++)
            {
                Boss boss;
                if((boss = (Boss)gameState.gameScreen.scene.bosses.elementAt(i)).typeId != bossId)
                    continue;
                boss.visible = visible;
                boss.dead = defeated;
            }

        }
        if(visible && !defeated) return;
        bossEntries.addElement(record);
    }

    /**
     * Records are [mapId, decorationId, animation], one per pair. Matching live decorations switch
     * to the sequence at once.
     */
    public static void recordDecoration(int mapId, int decorationId, int animation)
    {
        if(decorationEntries.size() > 0)
        {
            for(int i = 0; i < decorationEntries.size(); i++)
            {
                int entry[];
                if((entry = (int[])decorationEntries.elementAt(i))[0] != mapId || entry[1] != decorationId)
                    continue;
                decorationEntries.removeElementAt(i);
                i--;
            }

        }
        int record[];
        (record = new int[3])[0] = mapId;
        record[1] = decorationId;
        record[2] = animation;
        if(currentMapId == mapId && gameState.gameScreen.scene.decorations.size() > 0)
        {
            for(int i = 0; i < gameState.gameScreen.scene.decorations.size(); i++)
            {
                Decoration decoration;
                if((decoration = (Decoration)gameState.gameScreen.scene.decorations.elementAt(i)).id != decorationId)
                    continue;
                decoration.sprite.setSequence(animation);
            }

        }
        decorationEntries.addElement(record);
    }

    /**
     * Linear search of the current scene. It returns the first NPC whose npcId equals id, or null
     * when there is none. The byte id is widened for the comparison.
     */
    public static Npc2 findNpc(byte id)
    {
        Npc2 result = null;
        if(gameState.gameScreen.scene.npcs.size() > 0)
        {
            Npc2 npc;
            for(int i = 0; i < gameState.gameScreen.scene.npcs.size(); i++)
                if((npc = (Npc2)gameState.gameScreen.scene.npcs.elementAt(i)).npcId == id)
                    return npc;

        }
        return result;
    }

    /**
     * Returns the first boss in the current scene with this typeId, or null.
     */
    public static Boss findBoss(byte id)
    {
        Boss result = null;
        if(gameState.gameScreen.scene.bosses.size() > 0)
        {
            Boss boss;
            for(int i = 0; i < gameState.gameScreen.scene.bosses.size(); i++)
                if((boss = (Boss)gameState.gameScreen.scene.bosses.elementAt(i)).typeId == id)
                    return boss;

        }
        return result;
    }

    /**
     * Returns the first monster in the current scene with this typeId, or null.
     */
    public static Monster findMonster(byte id)
    {
        Monster result = null;
        if(gameState.gameScreen.scene.monsters.size() > 0)
        {
            Monster monster;
            for(int i = 0; i < gameState.gameScreen.scene.monsters.size(); i++)
                if((monster = (Monster)gameState.gameScreen.scene.monsters.elementAt(i)).typeId == id)
                    return monster;

        }
        return result;
    }

    /**
     * Returns the first decoration in the current scene with this id, or null.
     */
    public static Decoration findDecoration(byte id)
    {
        Decoration result = null;
        if(gameState.gameScreen.scene.decorations.size() > 0)
        {
            Decoration decoration;
            for(int i = 0; i < gameState.gameScreen.scene.decorations.size(); i++)
                if((decoration = (Decoration)gameState.gameScreen.scene.decorations.elementAt(i)).id == id)
                    return decoration;

        }
        return result;
    }

    /**
     * Adds the item's bonuses from the Item tables, looked up by itemId. hp and mp are not raised,
     * so equipping leaves them below the new maximum.
     */
    public static void addStats(Item item)
    {
    	gameState.gameScreen.scene.player.maxHp += Item.maxHpBonus[item.itemId];
    	gameState.gameScreen.scene.player.maxMp += Item.maxMpBonus[item.itemId];
    	gameState.gameScreen.scene.player.attack += Item.attackBonus[item.itemId];
    	gameState.gameScreen.scene.player.defense += Item.defenseBonus[item.itemId];
    	gameState.gameScreen.scene.player.magic += Item.magicAttackBonus[item.itemId];
    	gameState.gameScreen.scene.player.magicDefense += Item.magicDefenseBonus[item.itemId];
    	gameState.gameScreen.scene.player.speed += Item.speedBonus[item.itemId];
    	gameState.gameScreen.scene.player.accuracy += Item.hitRateBonus[item.itemId];
    	gameState.gameScreen.scene.player.evasion += Item.dodgeRateBonus[item.itemId];
    }

    /**
     * Subtracts the same table values that addStats added. When the maximum drops, hp and mp are
     * clamped to the new maximum.
     */
    public static void removeStats(Item item)
    {
        gameState.gameScreen.scene.player.maxHp -= Item.maxHpBonus[item.itemId];
        if(gameState.gameScreen.scene.player.hp > gameState.gameScreen.scene.player.maxHp)
            gameState.gameScreen.scene.player.hp = gameState.gameScreen.scene.player.maxHp;
        gameState.gameScreen.scene.player.maxMp -= Item.maxMpBonus[item.itemId];
        if(gameState.gameScreen.scene.player.mp > gameState.gameScreen.scene.player.maxMp)
            gameState.gameScreen.scene.player.mp = gameState.gameScreen.scene.player.maxMp;
        gameState.gameScreen.scene.player.attack -= Item.attackBonus[item.itemId];
        gameState.gameScreen.scene.player.defense -= Item.defenseBonus[item.itemId];
        gameState.gameScreen.scene.player.magic -= Item.magicAttackBonus[item.itemId];
        gameState.gameScreen.scene.player.magicDefense -= Item.magicDefenseBonus[item.itemId];
        gameState.gameScreen.scene.player.speed -= Item.speedBonus[item.itemId];
        gameState.gameScreen.scene.player.accuracy -= Item.hitRateBonus[item.itemId];
        gameState.gameScreen.scene.player.evasion -= Item.dodgeRateBonus[item.itemId];
    }

    /**
     * Equipment slots are chosen by category: 20 to 27 weapon, 28 armor, 29 to 30 helmet, 31 to 32
     * shoes, and 33 to 34 accessory. Any other category does nothing. An occupied slot always
     * loses its old item's stats, and the old item goes back to the inventory with message 2. flag
     * 0 then equips the new item; any other flag only takes off the old one.
     */
    public final void useItem(byte flag, Item item)
    {
        if(Item.categories[item.itemId] >= 20 && Item.categories[item.itemId] <= 27)
        {
            if(gameState.gameScreen.scene.player.weaponId != -1)
            {
                // The old item is rebuilt from its id. Since the bonuses are looked up by itemId,
                // removeStats takes away exactly what addStats added.
                Item oldItem = new Item(gameState.gameScreen.scene.player.weaponId);
                removeStats(oldItem);
                if(flag == 0)
                {
                	gameState.gameScreen.scene.player.weapon = item;
                	gameState.gameScreen.scene.player.weaponId = item.itemId;
                	addStats(item);
                }
                gameState.gameScreen.addItem(oldItem);
                gameState.gameScreen.addMessage(2, oldItem.itemId);
            } else
            if(flag == 0){
            	
	            	gameState.gameScreen.scene.player.weapon = item;
	            	gameState.gameScreen.scene.player.weaponId = item.itemId;
	            	addStats(item);
            
            }
        } else
        if(Item.categories[item.itemId] == 28)
        {
            if(gameState.gameScreen.scene.player.armorId != -1)
            {
                Item oldItem = new Item(gameState.gameScreen.scene.player.armorId);
                removeStats(oldItem);
                if(flag == 0)
                {
                	gameState.gameScreen.scene.player.armor = item;
                	gameState.gameScreen.scene.player.armorId = item.itemId;
                	addStats(item);
                }
                gameState.gameScreen.addItem(oldItem);
                gameState.gameScreen.addMessage(2, oldItem.itemId);
            } else
            if(flag == 0)
            {
            	gameState.gameScreen.scene.player.armor = item;
            	gameState.gameScreen.scene.player.armorId = item.itemId;
            	addStats(item);
            }
        } else
        if(Item.categories[item.itemId] == 29 || Item.categories[item.itemId] == 30)
        {
            if(gameState.gameScreen.scene.player.helmetId != -1)
            {
                Item oldItem = new Item(gameState.gameScreen.scene.player.helmetId);
                removeStats(oldItem);
                if(flag == 0)
                {
                    gameState.gameScreen.scene.player.helmet = item;
                    gameState.gameScreen.scene.player.helmetId = item.itemId;
                    addStats(item);
                }
                gameState.gameScreen.addItem(oldItem);
                gameState.gameScreen.addMessage(2, oldItem.itemId);
            } else
            if(flag == 0)
            {
                gameState.gameScreen.scene.player.helmet = item;
                gameState.gameScreen.scene.player.helmetId = item.itemId;
                addStats(item);
            }
        } else
        if(Item.categories[item.itemId] == 31 || Item.categories[item.itemId] == 32)
        {
            if(gameState.gameScreen.scene.player.shoesId != -1)
            {
                Item oldItem = new Item(gameState.gameScreen.scene.player.shoesId);
                removeStats(oldItem);
                if(flag == 0)
                {
                    gameState.gameScreen.scene.player.shoes = item;
                    gameState.gameScreen.scene.player.shoesId = item.itemId;
                    addStats(item);
                }
                gameState.gameScreen.addItem(oldItem);
                gameState.gameScreen.addMessage(2, oldItem.itemId);
            } else
            if(flag == 0)
            {
                gameState.gameScreen.scene.player.shoes = item;
                gameState.gameScreen.scene.player.shoesId = item.itemId;
                addStats(item);
            }
        } else
        if(Item.categories[item.itemId] == 33 || Item.categories[item.itemId] == 34)
            if(gameState.gameScreen.scene.player.accessoryId == -1)
            {
                if(flag == 0)
                {
                    gameState.gameScreen.scene.player.accessory = item;
                    gameState.gameScreen.scene.player.accessoryId = item.itemId;
                    addStats(item);
                }
            } else
            {
                Item oldItem = new Item(gameState.gameScreen.scene.player.accessoryId);
                removeStats(oldItem);
                if(flag == 0)
                {
                    gameState.gameScreen.scene.player.accessory = item;
                    gameState.gameScreen.scene.player.accessoryId = item.itemId;
                    addStats(item);
                }
                gameState.gameScreen.addItem(oldItem);
                gameState.gameScreen.addMessage(2, oldItem.itemId);
            }
    }

    /**
     * Works on listedItems at index, which must be in range. A stack of more than one loses a
     * unit. Otherwise the entry is removed, and so is the first bagItems stack with the same
     * itemId.
     */
    public static void removeInventoryItem(int index)
    {
        Item item;
        if((item = (Item)gameState.gameScreen.listedItems.elementAt(index)).count > 1)
        {
            item.consume(1);
        } else
        {
        	gameState.gameScreen.listedItems.removeElementAt(index);
            for(int i = 0; i < gameState.gameScreen.bagItems.size(); i++)
            {
                Item other;
                if((other = (Item)gameState.gameScreen.bagItems.elementAt(i)).itemId == item.itemId)
                {
                	gameState.gameScreen.bagItems.removeElementAt(i);
                    break;
                }
            }

        }
    }

    /**
     * Removes the first bagItems entry with a matching itemId. That entry may be a different
     * object from item.
     */
    public static void removeFromBag(Item item)
    {
        if(item.count > 1)
        {
            item.consume(1);
        } else
        {
            for(int i = 0; i < gameState.gameScreen.bagItems.size(); i++)
            {
                Item other;
                if((other = (Item)gameState.gameScreen.bagItems.elementAt(i)).itemId == item.itemId)
                {
                	gameState.gameScreen.bagItems.removeElementAt(i);
                    break;
                }
            }

        }
    }

    public final void setTextPage(int glyphs[], int page, int lineWidth)
    {
        // page must be below textPages.length as allocated by initTextPages.
        textPages[page] = ResourceLoader.getInstance().wrapText(glyphs, lineWidth);
    }

    /**
     * Every text helper draws through this context, whatever Graphics is passed in.
     */
    public static Graphics graphics;
    public static GameState gameState;
    /**
     * Holds the code after the remapping in setPressedKey; init sets it to -99.
     */
    public int pressedKey;
    public int releasedKey;
    public int originX;
    public int originY;
    /**
     * Reallocated on every fillRect call, at that box's size.
     */
    private int[] pixelBuffer;
    public byte mode;
    // the mode the last init left (-1: the screen was just entered)
    public byte index;
    public int[][][] textPages;
    public int selected;
    public int scroll;
    /**
     * Row 0 maps digits 0 to 9 to glyph codes for toGlyphs and drawNumber.
     */
    public static int[][] texts;
    public static int[][] charMap;
    public int width;
    public int height;
    public int frame;
    public int row;
    public byte savedFrame;
    public int[] modeImageIds;
    public int[] previousImageIds;
    public int offsetX;
    public int offsetY;
    /**
     * The shared dialog cursor. checkStep and checkPrerequisite reload its texts only when it is
     * the cursor passed to them.
     */
    public static Cursor dialogScript = new Cursor();
    /**
     * The id of the dialog loaded into dialogScript. Because it starts at 0, a step whose dialogId
     * is 0 does not cause a load on its own.
     */
    public static byte dialogId = 0;
    public static int awaitedKey = 0;
    /**
     * The record methods apply changes to live scene objects only when their mapId equals this
     * value, and the step checks compare against it.
     */
    public static int currentMapId = 0;
    public static int pendingX = 0;
    public static int pendingY = 0;
    public static byte pendingFacing;
    public static byte pendingTrack;
    public static byte keyStateF;
    public static byte keyStateG;
    public static byte[] openedChests;
    public static Sprite talkBubble;
    // the hit spark and the death cloud drawn on monsters and bosses (LoadingScreen loads them)
    public static Sprite hitEffect;
    public static Sprite deathEffect;
    public static Sprite rightSprite;
    public static Sprite cursorSprite;
    /**
     * Records of [mapId, decorationId, animation], written by recordDecoration.
     */
    public static Vector decorationEntries = new Vector();
    /**
     * Records of [mapId, bossId, visible, defeated], kept only for bosses that are hidden or
     * defeated.
     */
    public static Vector bossEntries = new Vector();
    /**
     * Records of [mapId, npcId, flag, talkStart, talkEnd, sequence, facing], at most one per pair.
     */
    public static Vector npcEntries = new Vector();
    /**
     * Records of [mapId, index, visible, talkStart, talkEnd] for merchants, written by
     * recordNpcVisible.
     */
    public static Vector npcVisibleEntries = new Vector();
    public int messageTimer;
    public static int score = 0;
    public int blinkCounter;
    /**
     * The x position that the scrolling text's left edge must pass before drawScrollingText resets
     * scrollOffset.
     */
    public int scrollEnd;
    /**
     * Each unit moves the scrolling text 5 px to the left.
     */
    public int scrollOffset;
    public int scrollText[];
    public int titleText[];
    
    // GameState calls tick each frame of its loop, paint from the canvas paint and the key and pointer
    // methods on those events; init calls enterMode, loadModeImages and initHitboxes for the new mode,
    // and LoadingScreen.switchScreen calls leave on the screen it leaves
    public abstract void tick();
    public abstract void pointerReleased();
    public abstract void keyPressed();
    public abstract void keyReleased();
    public abstract void pointerPressed();
    public abstract void releaseModeImages();
    public abstract void paint();
    public abstract void leave();
    public abstract void initHitboxes(byte id);
    public abstract void enterMode(byte id);
    public abstract void loadModeImages(byte id);
    

}
