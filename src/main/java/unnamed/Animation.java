/*
 * Plays frame-based animations described by a SpriteData sheet, and draws or hit-tests the current
 * frame. setSequence picks a range of steps, and advance or stepForward move through them by tick
 * count while shifting the owner by each entered step's offset. paint and getHitBox read the parts
 * of the current frame. Subclasses supply the anchor position, the movement and the direction.
 * setSequence must run before stepping, painting or hit-testing, because it sets the length and
 * current frame that the other methods read.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Animation
{
    /**
     * Index of the active sequence; sequenceRanges holds two ints per sequence, the first and last
     * (inclusive) step index into steps.
     */
    private int sequence;
    public SpriteData sheet;
    
    /**
     * Position within the sequence, counted from 0, not the absolute index into steps.
     */
    private int step;
    /**
     * Ticks spent on the current step; setStep resets it to 0, and advance or stepForward raise it
     * to 1 on entering a step, so 1 marks the tick a step began, which isAtStep and collidesWith
     * test.
     */
    private int subTick;
    
    /**
     * Step to wrap to after the last step; a negative value makes the animation hold its last step
     * instead of looping.
     */
    private int loopStart;
    /**
     * Frame index into frameRanges, taken from the first of the four ints that steps stores per
     * step: frame, interval, x offset and y offset.
     */
    private int currentFrame;
    private int length;
    
    public Animation(SpriteData data)
    {
        sheet = data;
    }

    public final void setSequence(int index)
    {
        sequence = index;
        int base = sequence<< 1;
        // The range's end is inclusive, so a range of 4..7 gives a length of 4; loopStart and the
        // direction carry over from the previous sequence.
        int startStep = sheet.sequenceRanges[base];
        int endStep = sheet.sequenceRanges[base+ 1]+ 1;
        
        length = endStep - startStep;
        setStep(0);
    }
    
    public final int getSequence()
    {
        return sequence;
    }
    
    public final int getLength()
    {
        return length;
    }
    
    public final int getStep()
    {
        return step;
    }

    /**
     * Jumps to a step without moving the owner, since only advance and stepForward apply a step's
     * offsets; the index is not checked against length.
     */
    public final void setStep(int index)
    {
        step = index;
        subTick = 0;
        int baseline = sheet.sequenceRanges[sequence<<1];
        int currentIdx = baseline+index;
        // Each step takes four slots in steps, so the shift by 2 reaches the step's frame field.
        currentFrame = sheet.steps[currentIdx<<2];
    }

    public final void setLoopStart(int loopStart)
    {
        this.loopStart = loopStart;
    }

    /**
     * Tests overlap between this sprite's box thisBoxIndex and the other sprite's box
     * otherBoxIndex, both placed by their own offsets, and gives false when either box is missing
     * from its current frame.
     */
    public final boolean collidesWith(Sprite other,int otherBoxIndex, int thisBoxIndex)
    {
        int[] boxOther = other.getHitBox(otherBoxIndex);
        int[] boxThis = getHitBox(thisBoxIndex);
        if(boxOther == null)
        {
            return false;
        }
        else if(boxThis == null)
        {
            return false;
        }
        
        int centerXOther = boxOther[0]+(boxOther[2]/2);
        int centerYOther = boxOther[1]+(boxOther[3]/2);
        
        int centerXThis = boxThis[0]+(boxThis[2]/2);
        int centerYThis = boxThis[1]+(boxThis[3]/2);
        
        // Boxes overlap when their centres are closer than half their summed sizes on both axes: x
        // 0 width 10 (centre 5) and x 8 width 10 (centre 13) differ by 8, which is under 10, so
        // they overlap on x; boxes that only touch edges do not count.
        if(Math.abs(centerXOther-centerXThis)<((boxOther[2]+boxThis[2])/2)&&Math.abs(centerYOther-centerYThis)<((boxOther[3]+boxThis[3])/2))
        {
            // Box 0 counts on every tick, but any other box of this sprite counts only on the tick
            // its step began, so it registers once per step rather than for the step's whole
            // duration.
            if(thisBoxIndex == 0)
                return true;
            else
                if(subTick == 1)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Finds the boxIndex-th hit-box part of the current frame and returns a new array of x, y,
     * width and height, placed at the anchor and mirrored by direction, or null if the frame has
     * fewer boxes.
     */
    public final int[] getHitBox(int boxIndex)
    {
        int[] box = new int[4];
        int count = -1;
        // frameRanges holds two ints per frame, a start and an exclusive end into frameParts,
        // where each part takes four ints: data index, x, y and type.
        int base = sheet.frameRanges[currentFrame<<1];
        int boundary = sheet.frameRanges[(currentFrame<<1)+1];

        int partType;
        int partIndex;
        int partX;
        int partY;
        while(base < boundary)
        {
            partIndex = sheet.frameParts[base++];
            partX = sheet.frameParts[base++];
            partY = sheet.frameParts[base++];
            // The byte cast turns type codes above 127 into negative values.
            partType = (byte)sheet.frameParts[base++];

            // parts of type 15 are hit boxes
            if(partType == 15)
            {
                count += 1;
                if(count == boxIndex)
                {
                    // For a hit-box part, the data index selects a width and height pair in
                    // hitSizes.
                    int sizeIndex = partIndex<<1;
                    int width = sheet.hitSizes[sizeIndex];
                    int height = sheet.hitSizes[sizeIndex+1];
                    
                    byte direction = getDirection();
                    if(direction == 1)
                    {
                        // Mirroring about the anchor: a box at x 4 with width 10 moves to x -14,
                        // so it spans -14..-4 instead of 4..14.
                        partX = -partX-width;
                    }
                    else
                        if(direction == 2)
                    {
                        partY = -partY-height;
                    }
                    int posX = partX+getOffsetX();
                    int posY = partY+getOffsetY();
                    box[0] = posX;
                    box[1] = posY;
                    box[2] = width;
                    box[3] = height;
                    return box;
                }
            }
        }
        return null;
    }

    /**
     * True only on the tick the given step was entered, so a caller polling it every tick sees it
     * once per pass through that step.
     */
    public final boolean isAtStep(int step)
    {
        return subTick == 1&&this.step == step;
    }

    /**
     * True once the last step has run for its full interval, for example when subTick reaches 3
     * with interval 3; since advance stops counting on the last step of a non-looping sequence, it
     * then stays true.
     */
    public final boolean isSequenceEnd()
    {
        int baseline = sheet.sequenceRanges[sequence<<1];
        // Addition binds before the shift, so this reads slot (baseline+step)*4+1, the interval
        // field.
        int interval = sheet.steps[(baseline+step<<2)+1];
        if(subTick<interval)
            return false;
        else if(step>=length-1)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Unlike isSequenceEnd, ignores how long the last step has been shown.
     */
    public final boolean isLastStep()
    {
        if(step>=length-1)
            return true;
        
        return false;
    }

    /**
     * Called once per tick: it counts subTick up to the step's interval, then enters the next
     * step, wrapping to loopStart after the last step, or with a negative loopStart staying put
     * without counting; with interval 2 and a step just entered at subTick 1, the next call sets 2
     * and the one after moves on.
     */
    public final void advance()
    {
        int index = sheet.sequenceRanges[sequence<<1]+step;
        int interval = sheet.steps[(index<<2)+1];
        
        if(subTick<interval){
            subTick+=1;
            return;
        }else{
            
            if(step>=length-1){
                if(loopStart<0){
                    return;
                }else{
                    // Set one below loopStart so that setStep(step+1) lands on loopStart;
                    // loopStart 0 gives -1, then 0.
                    step=(loopStart-1);
                }
            }
        }
        
        setStep(step+1);
        
        int stepIdx = sheet.sequenceRanges[sequence<<1]+step;
        
        // The entered step's offsets move the owner, negated on the mirrored axis, so movement
        // built into the animation follows the facing.
        int offX = sheet.steps[(stepIdx<<2)+2];
        int offY = sheet.steps[(stepIdx<<2)+3];
        moveBy(getDirection()==1?-offX:offX, getDirection()==2?-offY:offY);
        // Counts the entry tick as 1, which isAtStep and collidesWith rely on.
        subTick += 1;
    }
    /**
     * Performs the same step change as advance, but at once, without waiting out the current
     * step's interval.
     */
    public final void stepForward(){
        if(step>=length-1){
            if(loopStart<0){
                return;
            }else{
                step=(loopStart-1);
            }
        }
        setStep(step+1);
        int stepIdx = sheet.sequenceRanges[sequence<<1]+step;
        
        int offX = sheet.steps[(stepIdx<<2)+2];
        int offY = sheet.steps[(stepIdx<<2)+3];
        moveBy(getDirection() == 1?-offX:offX,getDirection()==2?-offY:offY);
        subTick += 1;
    }

    /**
     * Draws each part of the current frame in stored order, so later parts cover earlier ones.
     */
    public final void paint(Graphics g)
    {
        int base = sheet.frameRanges[currentFrame<<1];
        int boundary = sheet.frameRanges[(currentFrame<<1)+1];
        
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int partType;
        int partIndex;
        int partX;
        int partY;
        while(base < boundary)
        {
            partIndex = sheet.frameParts[base++];
            partX = sheet.frameParts[base++];
            partY = sheet.frameParts[base++];
            partType = (byte)sheet.frameParts[base++];

            paintShape(g, partType, partIndex, partX,partY);
            // Image parts narrow the clip with clipRect, so the caller's clip is restored after
            // each part; otherwise every later part would be cut to the first image part's box.
            g.setClip(clipX,clipY,clipW,clipH);
        }
    }

    /**
     * Decodes one part by its type code: even codes are image clips, 1 and 3 arcs, 5 a line, 7 and
     * 9 rectangles, and 11 and 13 round rectangles, each odd pair being outline then filled; other
     * odd codes, 15 for hit boxes among them, draw nothing.
     */
    private void paintShape(Graphics g, int type, int dataIndex,int x,int y)
    {
        int drawX;
        int frameBase;
        int clipX;
        int clipY;
        int clipWidth;
        int frameY;
        int arcColor;
        int CLRtop;
        int height;
        int cornerHeight;
        int WTHtop;
        int arcBoxHeight;
        int startAngle;
        int color;
        
        switch(type)
        {
        default:
            if((type&1) == 0)
            {
                // upper five bits select the image, bits 1-2 the part's own flip
                int picture = (type&248)>>3;
                int lowBits = type&7;
                int partFlip = lowBits>>1;
                
                // clips holds four ints per clip: source x, source y, width and height.
                int clipIndex = dataIndex<<2;
                clipX = sheet.clips[clipIndex++];
                clipY = sheet.clips[clipIndex++];
                clipWidth = sheet.clips[clipIndex++];
                frameY = sheet.clips[clipIndex];
                // combine the part's flip with the sprite's direction
                byte direction = getDirection();
                // Two flips of the same kind cancel, a horizontal (1) and a vertical (2) flip
                // combine to 3, and a flip against none keeps the other; part flip 1 with
                // direction 2 gives 3.
                byte flip = 0;
                if(partFlip == direction)
                    flip = 0;
                else
                    if(partFlip != 0&&direction != 0)
                    flip = (byte)(partFlip^direction);
                else
                    flip = (byte)( partFlip+direction);

                // Placement is mirrored by the sprite's direction only; the part's own flip
                // affects just the image transform.
                if(direction == 1)
                {
                    x = -x-clipWidth;
                }
                else
                    if(direction == 2)
                {
                    y = -y-frameY;
                }

                // With split images each clip has its own Image, found by subtracting the
                // picture's first clip number, so it is drawn whole with no clip rectangle.
                if(sheet.splitImages)
                {
                    int firstClip = sheet.imageBase[picture];
                    Image sourceImage = ((Image[])sheet.images.elementAt( picture))[dataIndex-firstClip];
                    drawX = x+getOffsetX();
                    frameBase = y+getOffsetY();
                    // drawRegion transforms 2, 1 and 3 are MIDP's mirror, mirror-rotate-180 (a
                    // vertical flip) and rotate-180, matching flips 1, 2 and 3; for 3 the position
                    // is shifted so the rotated clip still lands at drawX, frameBase.
                    switch(flip){
                        case 0:
                            g.drawImage(sourceImage,drawX-clipX,frameBase-clipY,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 1:
                            drawImageRegion(g,sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight(),2,drawX-clipX,frameBase-clipY,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 2:
                            drawImageRegion(g,sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight(),1,drawX-clipX,frameBase-clipY,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 3:
                            drawImageRegion(g,sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight(),3,drawX-(sourceImage.getWidth()-clipX)+clipWidth,frameBase-(sourceImage.getHeight()-clipY)+frameY,Graphics.TOP|Graphics.LEFT);
                            break;
                    }
                }
                else
                {
                    // Otherwise one sheet image holds all clips: the clip rectangle is cut at the
                    // destination and the whole image is drawn shifted so the source clip falls
                    // inside it.
                    Image sourceImage = (Image)sheet.images.elementAt(picture);
                    if(flip == 1)
                    {
                        // Flipping the whole image moves the clip to its mirrored spot: image
                        // width 100 with clip x 10 and width 20 gives x 70; flip 3 does the same
                        // inside its draw call.
                        clipX = sourceImage.getWidth()-clipWidth-clipX;
                    }
                    else
                        if(flip == 2)
                    {
                        clipY = sourceImage.getHeight()-frameY-clipY;
                    }
                    drawX = x+getOffsetX();
                    frameBase = y+getOffsetY();
                    g.clipRect(drawX,frameBase,clipWidth, frameY);
                    switch(flip){
                        case 0:
                            g.drawImage(sourceImage,drawX-clipX,frameBase-clipY,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 1:
                            drawImageRegion(g, sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), 2, drawX-clipX, frameBase-clipY, Graphics.TOP|Graphics.LEFT);
                            break;
                        case 2:
                            drawImageRegion(g, sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), 1, drawX-clipX, frameBase-clipY, Graphics.TOP|Graphics.LEFT);
                            break;
                        case 3:
                            drawImageRegion(g, sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), 3, drawX-(sourceImage.getWidth()-clipX)+clipWidth, frameBase-(sourceImage.getHeight()-clipY)+frameY, Graphics.TOP|Graphics.LEFT);
                            break;
                    }
                }

                return;
            }
            else
            {
                if(type != 1&&type != 3)
                {
                    if(type == 5)
                    {
                        // lines holds three ints per line, end x, end y and colour, while the
                        // part's x and y give the start, so mirroring negates both ends about the
                        // anchor.
                        dataIndex = (dataIndex<< 1)+dataIndex;
                        CLRtop = sheet.lines[dataIndex];
                        WTHtop = sheet.lines[dataIndex+1];
                        color = sheet.lines[dataIndex+2];

                        frameBase = CLRtop;
                        int endY = WTHtop;
                        switch(getDirection())
                        {
                        case 1:
                            x = -x;
                            frameBase = -frameBase;
                            break;
                        case 2:
                            y = -y;
                            endY = -endY;
                        }

                        CLRtop = x+getOffsetX();
                        frameBase += getOffsetX();
                        int startY = y+getOffsetY();
                        endY += getOffsetY();
                        g.setColor(color);
                        g.drawLine(CLRtop,startY,frameBase,endY);
                        return;
                    }
                    else
                        if(type != 7&&type != 9)
                    {
                        if(type == 11||type == 13)
                        {
                            // roundRects holds five ints: width, height, arc width, arc height and
                            // colour; 13 fills and 11 outlines.
                            int base = dataIndex* 5;
                            CLRtop = sheet.roundRects[base];
                            height = sheet.roundRects[base+1];
                            WTHtop = sheet.roundRects[base+2];
                            cornerHeight = sheet.roundRects[base+3];
                            color = sheet.roundRects[base+4];
                            type = type == 13?1:0;
                            if(getDirection() == 1)
                            {
                                x = -x-CLRtop;
                            }
                            else
                                if(getDirection() == 2)
                            {
                                y = -y-height;
                            }

                            drawX = x+getOffsetX();
                            frameBase = y+getOffsetY();
                            g.setColor( color);
                            if(type != 0)
                                g.fillRoundRect(drawX,frameBase,CLRtop,height,WTHtop,cornerHeight);
                            else
                                g.drawRoundRect( drawX,frameBase,CLRtop,height,WTHtop,cornerHeight);
                        }

                        return;
                    }
                    else
                    {
                        // rects holds three ints: width, height and colour; 9 fills and 7
                        // outlines.
                        dataIndex = (dataIndex<< 1)+dataIndex;
                        CLRtop = sheet.rects[dataIndex];
                        height = sheet.rects[(dataIndex+1)];
                        int rectColor = sheet.rects[(dataIndex+2)];

                        type = type == 9?1:0;
                        if(getDirection() == 1)
                        {
                            x = -x-CLRtop;
                        }
                        else
                            if(getDirection() == 2)
                        {
                            y = -y-height;
                        }

                        x += getOffsetX();
                        frameBase = y+getOffsetY();
                        g.setColor(rectColor);
                        if(type != 0)
                            g.fillRect(x,frameBase,CLRtop,height);
                        else
                            g.drawRect( x, frameBase,CLRtop,height);
                        return;
                    }
                }
                // arcs holds five ints: box width, box height, start angle, arc angle and colour;
                // 3 fills and 1 outlines.
                dataIndex = dataIndex* 5;
                WTHtop = sheet.arcs[dataIndex];
                arcBoxHeight = sheet.arcs[(dataIndex+1)];
                startAngle = sheet.arcs[(dataIndex+2)];
                frameY = sheet.arcs[(dataIndex+3)];
                arcColor = sheet.arcs[(dataIndex+4)];
                type = type == 3?1:0;
                byte direction = getDirection();
                if(direction == 1)
                {
                    x = -x-WTHtop;
                }
                else
                    if(direction == 2)
                {
                    y = -y-arcBoxHeight;
                }

                CLRtop = x+getOffsetX();
                frameBase = y+getOffsetY();
                g.setColor(arcColor);
                if(type != 0)
                    g.fillArc(CLRtop,frameBase,WTHtop,arcBoxHeight,startAngle,frameY);
                else
                    g.drawArc( CLRtop, frameBase,WTHtop,arcBoxHeight,startAngle,frameY);

                return;
            }
        }
    }

    /**
     * Always draws from the image's origin with a top-left anchor, so callers pass the full image
     * size to transform the whole image.
     */
    private static void drawImageRegion(Graphics g, Image image,int srcX,int srcY,int width, int height,int transform,int x, int y,int anchor)
    {
        g.drawRegion(image, 0, 0,width, height, transform, x,y, Graphics.TOP|Graphics.LEFT);
    }

    /**
     * Anchor that every part and hit-box coordinate is relative to.
     */
    protected abstract int getOffsetX();

    protected abstract int getOffsetY();

    /**
     * Receives each entered step's offset.
     */
    protected abstract void moveBy(int offx,int offy);

    /**
     * 1 mirrors parts horizontally about the anchor and 2 vertically; 0 leaves them as stored.
     */
    protected abstract byte getDirection();
}
