/*
 * A scrollable list that stacks text elements line by line and lets keys or a pointer pick one.
 * addItem, addText, addEntry and appendToLine place each element and keep contentHeight at the
 * bottom of the lowest one. draw paints every element shifted by scroll and records the screen
 * origin. onPointerPressed subtracts that origin to turn a tap into content coordinates. Up and
 * down move scroll by 4 through Geometry.clampScroll, left and right step the selection, and fire
 * reports the selection to the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListMenu extends ItemList {
    // 为 true 时按键处理读取 altKeyCode 而不是 keyCode
    private boolean useAltKey = true;

    /**
     * Starts in row mode without wrap-around, in the plain font; fromText replaces the font
     * afterwards.
     */
    public ListMenu() {
        init();
        this.boxMode = false;
        this.wrapAround = false;
        this.font = Fonts.plain;
    }

    public final void handleKeyPress() {
        int key = Engine.input.keyCode;
        // With useAltKey set, keyCode is ignored entirely.
        if (this.useAltKey) {
            key = Engine.input.altKeyCode;
        }

        switch(key) {
        case Canvas.UP:
            // Each press moves scroll by 4 toward topBound; nothing happens while canScroll is
            // false.
            if (this.canScroll) {
                this.scroll = Geometry.clampScroll(this.topBound,
                        this.scroll, -4, this.height, this.contentHeight);
            }

            return;
        case Canvas.LEFT:
        case Canvas.RIGHT:
            if (key == Canvas.LEFT) {
                --this.selectedIndex;
            } else if (key == Canvas.RIGHT) {
                ++this.selectedIndex;
            }

            // Called after the index changes so the view can follow the new selection.
            this.updateScroll();
            return;
        case Canvas.DOWN:
            if (this.canScroll) {
                this.scroll = Geometry.clampScroll(this.bottomBound,
                        this.scroll, 4, this.height, this.contentHeight);
            }

            return;
        case Canvas.FIRE:
            // The index passed may be -1 after hide or reset cleared the selection.
            if (this.listener != null) {
                this.listener.onAction(this, this.selectedIndex);
            }
        default:
        }
    }

    public final void onPointerPressed() {
        // Any tap first closes an open popup, whether or not it lands on an element.
        if (this.popup != null) {
            GraphicsUtil.log("  " + this.popup);
            this.popup.hide();
        }

        int localY;
        int localX;
        // A pending y (not -1) is used once, then reset, so later taps read pointerY again. It is
        // measured from originY with scroll added, and the viewport test takes scroll back off:
        // originY 40, scroll 30 and pendingY 100 give localY 90, tested as 60.
        if (Engine.input.pendingY != -1) {
            localX = Engine.input.pointerX - originX;
            localY = Engine.input.pendingY - originY + this.scroll;
            Engine.input.pendingY = -1;
            if (!GraphicsUtil.inRect(localX, localY - this.scroll, 0, 0, this.width, this.height)) {
                return;
            }
        } else {
            // Here the current graphics translation is removed as well, and the tap is tested in
            // viewport coordinates before scroll is added.
            localX = Engine.input.pointerX
                    - Engine.input.graphics.getTranslateX()
                    - originX;
            localY = Engine.input.pointerY
                    - Engine.input.graphics.getTranslateY()
                    - originY;
            if (!GraphicsUtil.inRect(localX, localY, 0, 0, this.width, this.height)) {
                return;
            }

            localY += this.scroll;
        }

        // Only selectables are hit-tested, and the first match wins, so overlapping elements
        // favour the earlier one.
        short hit = -1;

        for(short index = 0; index < this.selectables.size(); ++index) {
            ListElement element;
            if (this.boxMode) {
                // In box mode the hit area is a full-width band from itemLeft over the element's y
                // and height, not the element's own bounds.
                if (GraphicsUtil.inRect(localX, localY, this.itemLeft,
                        (element = (ListElement)this.selectables.elementAt(index)).y,
                        this.width, element.height)) {
                    hit = index;
                    break;
                }
            } else if (((ListElement)this.selectables.elementAt(index)).contains(localX,
                    localY)) {
                hit = index;
                break;
            }
        }

        if (hit != -1) {
            // Taken before setSelectedIndex, after which the two always match: a first tap moves
            // the cursor, and a tap on the selected element activates it.
            boolean changed = this.selectedIndex != hit;
            this.setSelectedIndex(hit);
            if (changed) {
                this.onCursorChanged();
            } else {
                this.activate(true);
            }
        }

    }

    public static final ListMenu fromText(String text, int width, Font font) {
        ListMenu menu;
        (menu = new ListMenu()).font = font;
        String[] lines;
        // The text is wrapped to the given width; the menu's own width is left unset.
        int count = (lines = GraphicsUtil.wrap(text, font, width)).length;

        for(int i = 0; i < count; ++i) {
            // A String argument, so this is the inherited overload, not the ListElement addItem
            // below.
            menu.addItem(lines[i]).font = font;
        }

        return menu;
    }

    public final void hide() {
        this.clearState();
        super.hide();
    }

    public final void reset() {
        this.clearState();
        super.reset();
    }

    /**
     * Shared by hide and reset, and run before the superclass code; the popup is forgotten, not
     * hidden.
     */
    private void clearState() {
        this.setSelectedIndex(-1);
        this.popup = null;
    }

    // the elements of all lines, in order (selectables is the part the cursor moves over)
    public Vector elements = new Vector();
    // x of a new line's text, and the room kept on the right of wrapped text
    public byte marginLeft;
    public byte marginRight;
    // the space between two lines, and between two elements on one line
    public int rowGap;
    public int columnGap;
    public boolean showBorder;

    // an element on a new line, at its own x
    public final void addItem(ListElement element) {
        // The first element sits at 0; each later one starts rowGap below the bottom. With rowGap
        // 2 and two 12-high lines, y is 0 then 14 and contentHeight ends at 26. Only elements
        // grows, and x is left to the caller.
        element.y = this.elements.size() == 0 ? 0 : this.contentHeight + this.rowGap;
        this.elements.addElement(element);
        this.contentHeight = element.y + element.height;
    }

    public final ListElement addText(String text, int color) {
        ListElement element = new ListElement(color, text, this.font);
        element.x = this.marginLeft;
        this.addItem(element);
        return element;
    }

    // a text wrapped over as many lines as it takes
    public final void addEntry(String text, int color) {
        // Wrapping width excludes both margins: width 120 with margins 4 and 4 wraps at 112.
        GraphicsUtil.addWrappedText(this, text, this.width - this.marginLeft - this.marginRight, color);
    }

    public final void addButton(String text, int color) {
        this.addText(text, color);
    }

    // an element after the last one, on its line
    public final void appendToLine(ListElement element) {
        // Needs at least one element already; lastElement throws on an empty Vector.
        ListElement last = (ListElement) this.elements.lastElement();
        // Last at x 4 with width 30 and columnGap 3 puts the new one at x 37, on the same y.
        element.x = last.x + last.width + this.columnGap;
        element.y = last.y;
        this.elements.addElement(element);
        // contentHeight only grows, when the new element reaches below the current bottom.
        if (element.y + element.height > this.contentHeight) {
            this.contentHeight = element.y + element.height;
        }
    }

    public final void draw(Graphics g) {
        // The list's absolute top-left, which onPointerPressed subtracts from pointer positions.
        this.originX = g.getTranslateX() + this.left;
        this.originY = g.getTranslateY() + this.top;
        // Shifting up by scroll lets elements paint at their content y: with top 20 and scroll 30,
        // an element at y 30 lands at screen offset 20.
        g.translate(this.left, this.top - this.scroll);
        for (int i = 0; i < this.elements.size(); ++i) {
            ((ListElement) this.elements.elementAt(i)).paint(g);
        }
        if (this.showBorder) {
            g.setColor(0);
            // Drawn at y scroll so that, after the shift, the border frames the visible area
            // rather than the content.
            g.drawRect(0, this.scroll, this.width - 1, this.height - 1);
        }
        // Exact inverse of the earlier translate, so later drawing is not offset.
        g.translate(-this.left, this.scroll - this.top);
    }
}
