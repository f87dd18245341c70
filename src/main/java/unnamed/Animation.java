package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Animation
{
    private int frame;
    public SpriteData sheet;
    
    private int step;
    private int subTick;
    
    private int loopStart;
    private int current;
    private int length;
    
    public Animation(SpriteData data)
    {
        sheet = data;
    }

    public final void setSequence(int index)
    {
        frame = index;
        int base = frame<< 1;
        int startStep = sheet.sequenceRanges[base];
        int endStep = sheet.sequenceRanges[base+ 1]+ 1;
        
        length = endStep - startStep;
        setStep(0);
    }
    
    public final int getSequence()
    {
        return frame;
    }
    
    public final int getLength()
    {
        return length;
    }
    
    public final int getStep()
    {
        return step;
    }

    public final void setStep(int index)
    {
        step = index;
        subTick = 0;
        int baseline = sheet.sequenceRanges[frame<<1];
        int currentIdx = baseline+index;
        current = sheet.steps[currentIdx<<2];
    }

    public final void setLoopStart(int loopStart)
    {
        this.loopStart = loopStart;
    }

    public final boolean collidesWith(Sprite other,int otherStep, int thisStep)
    {
        int[] boxOther = other.getHitBox(otherStep);
        int[] boxThis = getHitBox(thisStep);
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
        
        if(Math.abs(centerXOther-centerXThis)<((boxOther[2]+boxThis[2])/2)&&Math.abs(centerYOther-centerYThis)<((boxOther[3]+boxThis[3])/2))
        {
            if(thisStep == 0)
                return true;
            else
                if(subTick == 1)
                return true;
            else
                return false;
        }
        return false;
    }

    public final int[] getHitBox(int step)
    {
        int[] box = new int[4];
        int count = -1;
        int base = sheet.frameRanges[current<<1];
        int boundary = sheet.frameRanges[(current<<1)+1];

        int flag;
        int startStep;
        int halfW;
        int halfH;
        while(base < boundary)
        {
            startStep = sheet.frameParts[base++];
            halfW = sheet.frameParts[base++];
            halfH = sheet.frameParts[base++];
            flag = (byte)sheet.frameParts[base++];

            // parts of type 15 are hit boxes
            if(flag == 15)
            {
                count += 1;
                if(count == step)
                {
                    int dimOffset = startStep<<1;
                    int dimW = sheet.hitSizes[dimOffset];
                    int dimH = sheet.hitSizes[dimOffset+1];
                    
                    byte dirMode = getDirection();
                    if(dirMode == 1)
                    {
                        halfW = -halfW-dimW;
                    }
                    else
                        if(dirMode == 2)
                    {
                        halfH = -halfH-dimH;
                    }
                    int posX = halfW+getOffsetX();
                    int posY = halfH+getOffsetY();
                    box[0] = posX;
                    box[1] = posY;
                    box[2] = dimW;
                    box[3] = dimH;
                    return box;
                }
            }
        }
        return null;
    }

    public final boolean isAtStep(int step)
    {
        return subTick == 1&&this.step == step;
    }

    public final boolean isSequenceEnd()
    {
        int baseline = sheet.sequenceRanges[frame<<1];
        int interval = sheet.steps[(baseline+step<<2)+1];
        if(subTick<interval)
            return false;
        else if(step>=length-1)
        {
            return true;
        }
        
        return false;
    }

    public final boolean isLastStep()
    {
        if(step>=length-1)
            return true;
        
        return false;
    }

    public final void advance()
    {
        int index = sheet.sequenceRanges[frame<<1]+step;
        int interval = sheet.steps[(index<<2)+1];
        
        if(subTick<interval){
            subTick+=1;
            return;
        }else{
            
            if(step>=length-1){
                if(loopStart<0){
                    return;
                }else{
                    step=(loopStart-1);
                }
            }
        }
        
        setStep(step+1);
        
        int stepIdx = sheet.sequenceRanges[frame<<1]+step;
        
        int offX = sheet.steps[(stepIdx<<2)+2];
        int offY = sheet.steps[(stepIdx<<2)+3];
        moveBy(getDirection()==1?-offX:offX, getDirection()==2?-offY:offY);
        subTick += 1;
    }
    public final void stepForward(){
        int index = 0; 
        if(step>=length-1){
            if(loopStart<0){
                return;
            }else{
                step=(loopStart-1);
            }
        }
        setStep(step+1);
        int stepIdx = sheet.sequenceRanges[frame<<1]+step;
        
        int offX = sheet.steps[(stepIdx<<2)+2];
        int offY = sheet.steps[(stepIdx<<2)+3];
        moveBy(getDirection() == 1?-offX:offX,getDirection()==2?-offY:offY);
        subTick += 1;
    }

    public final void paint(Graphics g)
    {
        int base = sheet.frameRanges[current<<1];
        int boundary = sheet.frameRanges[(current<<1)+1];
        
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int geomType;
        int geomIndex;
        int frameX;
        int frameY;
        while(base < boundary)
        {
            geomIndex = sheet.frameParts[base++];
            frameX = sheet.frameParts[base++];
            frameY = sheet.frameParts[base++];
            geomType = (byte)sheet.frameParts[base++];

            paintShape(g, geomType, geomIndex, frameX,frameY);
            g.setClip(clipX,clipY,clipW,clipH);
        }
    }

    private void paintShape(Graphics g, int type, int dataIndex,int x,int y)
    {
        int baseOffset;
        int frameBase;
        int spriteBTM;
        int spriteMID;
        int spriteTOP;
        int frameY;
        int frameX;
        int CLRtop;
        int LFTtop;
        int LFTmid;
        int WTHtop;
        int WTHmid;
        int STPTop;
        int CLRbuttom;
        
        switch(type)
        {
        default:
            if((type&1) == 0)
            {
                // upper five bits select the image, bits 1-2 the part's own flip
                int BTMtop = (byte)((type&248)>>3);
                int ENDtop = (byte)(type&7);
                int TOPtop = (byte)(ENDtop>>1);
                
                int jokerTop = dataIndex<<2;
                spriteBTM = sheet.clips[jokerTop++];
                spriteMID = sheet.clips[jokerTop++];
                spriteTOP = sheet.clips[jokerTop++];
                frameY = sheet.clips[jokerTop];
                // combine the part's flip with the sprite's direction
                byte jmp = getDirection();
                byte jm = 0;
                if(TOPtop == jmp)
                    jm = 0;
                else
                    if(TOPtop != 0&&jmp != 0)
                    jm = (byte)(TOPtop^jmp);
                else
                    jm = (byte)( TOPtop+jmp);

                if(jmp == 1)
                {
                    x = -x-spriteTOP;
                }
                else
                    if(jmp == 2)
                {
                    y = -y-frameY;
                }

                if(sheet.splitImages)
                {
                    int BTMmid = sheet.imageBase[BTMtop];
                    Image sourceImage = ((Image[])sheet.images.elementAt( BTMtop))[dataIndex-BTMmid];
                    baseOffset = x+getOffsetX();
                    frameBase = y+getOffsetY();
                    switch(jm){
                        case 0:
                            g.drawImage(sourceImage,baseOffset-spriteBTM,frameBase-spriteMID,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 1:
                            drawImageRegion(g,sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight(),2,baseOffset-spriteBTM,frameBase-spriteMID,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 2:
                            drawImageRegion(g,sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight(),1,baseOffset-spriteBTM,frameBase-spriteMID,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 3:
                            drawImageRegion(g,sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight(),3,baseOffset-(sourceImage.getWidth()-spriteBTM)+spriteTOP,frameBase-(sourceImage.getHeight()-spriteMID)+frameY,Graphics.TOP|Graphics.LEFT);
                            break;
                    }
                }
                else
                {
                    Image sourceImage = (Image)sheet.images.elementAt(BTMtop);
                    if(jm == 1)
                    {
                        spriteBTM = sourceImage.getWidth()-spriteTOP-spriteBTM;
                    }
                    else
                        if(jm == 2)
                    {
                        spriteMID = sourceImage.getHeight()-frameY-spriteMID;
                    }
                    baseOffset = x+getOffsetX();
                    frameBase = y+getOffsetY();
                    g.clipRect(baseOffset,frameBase,spriteTOP, frameY);
                    switch(jm){
                        case 0:
                            g.drawImage(sourceImage,baseOffset-spriteBTM,frameBase-spriteMID,Graphics.TOP|Graphics.LEFT);
                            break;
                        case 1:
                            drawImageRegion(g, sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), 2, baseOffset-spriteBTM, frameBase-spriteMID, Graphics.TOP|Graphics.LEFT);
                            break;
                        case 2:
                            drawImageRegion(g, sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), 1, baseOffset-spriteBTM, frameBase-spriteMID, Graphics.TOP|Graphics.LEFT);
                            break;
                        case 3:
                            drawImageRegion(g, sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), 3, baseOffset-(sourceImage.getWidth()-spriteBTM)+spriteTOP, frameBase-(sourceImage.getHeight()-spriteMID)+frameY, Graphics.TOP|Graphics.LEFT);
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
                        dataIndex = (dataIndex<< 1)+dataIndex;
                        CLRtop = sheet.lines[dataIndex];
                        int index = (dataIndex+1);
                        WTHtop = sheet.lines[index];
                        int stp = (dataIndex+2);
                        CLRbuttom = sheet.lines[stp];

                        frameBase = CLRtop;
                        int WTHbuttom = WTHtop;
                        switch(getDirection())
                        {
                        case 1:
                            x = -x;
                            frameBase = -frameBase;
                            break;
                        case 2:
                            y = -y;
                            WTHbuttom = -WTHbuttom;
                        }

                        CLRtop = x+getOffsetX();
                        frameBase += getOffsetX();
                        int LFT2buttom = y+getOffsetY();
                        WTHbuttom += getOffsetY();
                        g.setColor(CLRbuttom);
                        g.drawLine(CLRtop,LFT2buttom,frameBase,WTHbuttom);
                        return;
                    }
                    else
                        if(type != 7&&type != 9)
                    {
                        if(type == 11||type == 13)
                        {
                            int CLRmid = dataIndex* 5;
                            CLRtop = sheet.roundRects[CLRmid];
                            LFTtop = sheet.roundRects[CLRmid+1];
                            WTHtop = sheet.roundRects[CLRmid+2];
                            LFTmid = sheet.roundRects[CLRmid+3];
                            CLRbuttom = sheet.roundRects[CLRmid+4];
                            type = type == 13?1:0;
                            if(getDirection() == 1)
                            {
                                x = -x-CLRtop;
                            }
                            else
                                if(getDirection() == 2)
                            {
                                y = -y-LFTtop;
                            }

                            baseOffset = x+getOffsetX();
                            frameBase = y+getOffsetY();
                            g.setColor( CLRbuttom);
                            if(type != 0)
                                g.fillRoundRect(baseOffset,frameBase,CLRtop,LFTtop,WTHtop,LFTmid);
                            else
                                g.drawRoundRect( baseOffset,frameBase,CLRtop,LFTtop,WTHtop,LFTmid);
                        }

                        return;
                    }
                    else
                    {
                        dataIndex = (dataIndex<< 1)+dataIndex;
                        CLRtop = sheet.rects[dataIndex];
                        LFTtop = sheet.rects[(dataIndex+1)];
                        int CLRmid = sheet.rects[(dataIndex+2)];

                        type = type == 9?1:0;
                        if(getDirection() == 1)
                        {
                            x = -x-CLRtop;
                        }
                        else
                            if(getDirection() == 2)
                        {
                            y = -y-LFTtop;
                        }

                        x += getOffsetX();
                        frameBase = y+getOffsetY();
                        g.setColor(CLRmid);
                        if(type != 0)
                            g.fillRect(x,frameBase,CLRtop,LFTtop);
                        else
                            g.drawRect( x, frameBase,CLRtop,LFTtop);
                        return;
                    }
                }
                dataIndex = dataIndex* 5;
                WTHtop = sheet.arcs[dataIndex];
                WTHmid = sheet.arcs[(dataIndex+1)];
                STPTop = sheet.arcs[(dataIndex+2)];
                frameY = sheet.arcs[(dataIndex+3)];
                frameX = sheet.arcs[(dataIndex+4)];
                type = type == 3?1:0;
                byte CLRbuttom1 = getDirection();
                if(CLRbuttom1 == 1)
                {
                    x = -x-WTHtop;
                }
                else
                    if(CLRbuttom1 == 2)
                {
                    y = -y-WTHmid;
                }

                CLRtop = x+getOffsetX();
                frameBase = y+getOffsetY();
                g.setColor(frameX);
                if(type != 0)
                    g.fillArc(CLRtop,frameBase,WTHtop,WTHmid,STPTop,frameY);
                else
                    g.drawArc( CLRtop, frameBase,WTHtop,WTHmid,STPTop,frameY);

                return;
            }
        }
    }

    private static void drawImageRegion(Graphics g, Image image,int x1,int y1,int x2, int y2,int type,int x, int y,int anchor)
    {
        g.drawRegion(image, 0, 0,x2, y2, type, x,y, Graphics.TOP|Graphics.LEFT);
    }

    protected abstract int getOffsetX();

    protected abstract int getOffsetY();

    protected abstract void moveBy(int offx,int offy);

    protected abstract byte getDirection();
}
