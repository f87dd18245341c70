package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class ListMenu extends ItemList {
    // 为 true 时按键处理读取 altKeyCode 而不是 keyCode
    private boolean useAltKey = true;

    public ListMenu() {
        init();
        this.boxMode = false;
        this.wrapAround = false;
        this.items = new Vector();
        this.font = Fonts.plain;
        this.wrapAround = false;
    }

    public final void handleKeyPress() {
        int key = Engine.input.keyCode;
        if (this.useAltKey) {
            key = Engine.input.altKeyCode;
        }

        switch(key) {
        case 1:
            if (this.canScroll) {
                this.scroll = Geometry.clampScroll(this.topBound,
                        this.scroll, -4, this.height, this.contentHeight);
            }

            return;
        case 2:
        case 5:
            if (Engine.input.keyCode == 2) {
                --this.cursor;
            } else if (Engine.input.keyCode == 5) {
                ++this.cursor;
            }

            this.updateScroll();
            return;
        case 6:
            if (this.canScroll) {
                this.scroll = Geometry.clampScroll(this.bottomBound,
                        this.scroll, 4, this.height, this.contentHeight);
            }

            return;
        case 8:
            if (this.listener != null) {
                this.listener.onSelect(this, this.cursor);
            }
        default:
        }
    }

    public final void handlePointerPress() {
        if (this.popup != null) {
            GraphicsUtil.log("  " + this.popup);
            this.popup.hide();
        }

        int localY;
        int localX;
        if (Engine.input.pendingY != -1) {
            localX = Engine.input.pointerX;
            localY = originX;
            int pendingY = Engine.input.pendingY;
            int top = originY;
            localX -= localY;
            localY = 0;
            localY = pendingY - top + this.scroll;
            Engine.input.pendingY = -1;
            if (!GraphicsUtil.inRect(localX, localY, 0, 0, this.width, this.height)) {
                return;
            }
        } else {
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

        short hit = -1;

        for(short index = 0; index < this.items.size(); ++index) {
            ListElement element;
            if (this.boxMode) {
                if (GraphicsUtil.inRect(localX, localY, this.itemLeft,
                        (element = (ListElement)this.items.elementAt(index)).top,
                        this.width, element.itemHeight)) {
                    hit = index;
                    break;
                }
            } else if (((ListElement)this.items.elementAt(index)).contains(localX,
                    localY)) {
                hit = index;
                break;
            }
        }

        if (hit != -1) {
            boolean changed = this.cursor != hit;
            this.select(hit);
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
        int count = (lines = GraphicsUtil.wrap(text, font, width)).length;

        for(width = 0; width < count; ++width) {
            menu.addItem(lines[width]).font = font;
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

    private void clearState() {
        this.select(-1);
        this.popup = null;
    }
}
