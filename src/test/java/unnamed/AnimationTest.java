/*
 * Checks Sprite on the animation read by AnimationLoader.load("/anim", false, 0). Sequence 0 has
 * two steps, and the hit box changes with the step and mirrors with the facing. A loop start of -1
 * holds the last step, while without it the sequence wraps. paint draws the frame at the sprite's
 * offset, with each part's flips. Each test builds its own Sprite, so no sprite position or step
 * carries from one test to the next.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class AnimationTest {
    @Test
    public void playsItsSequenceFrameByFrameAndReportsItsHitBox() {
        Sprite sprite = new Sprite(AnimationLoader.load("/anim", false, 0), 0, 0);
        // The first image of the sheet is the 16-pixel-wide picture that the frame parts are cut
        // from.
        assertEquals(16, ((Image) sprite.sheet.images.elementAt(0)).getWidth());
        sprite.setSequence(0);
        // With a loop start of -1 the sprite stays on the last step: here the third and fourth
        // advance leave it at step 1, where loopsBackAndPaintsItsFrame, without this call, is back
        // at step 0 after three advances.
        sprite.setLoopStart(-1);
        assertEquals(2, sprite.getLength());
        assertArrayEquals(new int[] {-8, -16, 16, 16}, sprite.getHitBox(0));
        // Box index 1 does not exist on this step, so null comes back rather than an array.
        assertNull(sprite.getHitBox(1));

        sprite.advance();
        // The first advance lands on step 0 and the second on step 1, the last of the two, which
        // is why isSequenceEnd holds after it.
        assertEquals(0, sprite.getStep());
        sprite.advance();
        assertTrue(sprite.isAtStep(1));
        assertArrayEquals(new int[] {-2, -20, 12, 20}, sprite.getHitBox(0));
        assertTrue(sprite.isSequenceEnd());
        sprite.advance();
        sprite.advance();
        assertEquals(1, sprite.getStep());

        sprite.setDirection((byte) 1);
        // Facing 1 changes only the box's first value, from -2 to -6, and leaves the other three
        // as they were.
        assertArrayEquals(new int[] {-6, -20, 12, 20}, sprite.getHitBox(0));
    }

    @Test
    public void loopsBackAndPaintsItsFrame() {
        Sprite sprite = new Sprite(AnimationLoader.load("/anim", false, 0), 0, 0);
        sprite.setSequence(0);
        for (int i = 0; i < 3; i++) {
            sprite.advance();
        }
        // Three advances go 0, 1, 0, so the fourth puts the sprite on step 1 and that step's frame
        // is the one painted.
        assertEquals(0, sprite.getStep());
        sprite.advance();
        Image image = Image.createImage(40, 40);
        sprite.setOffset(20, 30);
        sprite.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 20, 20, 1, 1);
        // Image.createImage gives a white mutable image, so 0xffffff at (2, 2) shows the frame
        // drew nothing in that corner.
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 27, 29, 1, 1);
        assertEquals(0x808080, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 2, 2, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
    }

    @Test
    public void aPartFlippedBothWaysOnASpriteFacingLeftIsOnlyUpsideDown() {
        SpriteData data = AnimationLoader.load("/anim", false, 0);
        int[] argb = new int[16 * 16];
        for (int i = 0; i < argb.length; i++) {
            // A 16 by 16 picture whose top left 8 by 8 quarter is red and the rest blue, so any
            // flip shows in where the red ends up.
            argb[i] = i % 16 < 8 && i / 16 < 8 ? 0xffff0000 : 0xff0000ff;
        }
        data.images.setElementAt(Image.createRGBImage(argb, 16, 16, false), 0);
        data.frameParts[3] = 6;                                 // frame 0's picture part: flags 3, both flips
        Sprite sprite = new Sprite(data, 0, 0);
        sprite.setSequence(0);
        // Facing left adds a horizontal mirror that cancels the part's own horizontal flip,
        // leaving only the vertical one.
        sprite.setDirection((byte) 1);
        sprite.setOffset(20, 30);
        Image image = Image.createImage(40, 40);
        sprite.paint(image.getGraphics());
        // the picture's red top left quarter, at x 12-27 and y 14-29, comes out bottom left
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 14, 26, 1, 1);
        // Red left of centre and blue right of it on the same lower row show that the red quarter
        // moved down but not across.
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 24, 26, 1, 1);
        assertEquals(0x0000ff, pixel[0] & 0xffffff);
    }
}
