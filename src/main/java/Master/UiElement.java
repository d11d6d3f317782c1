/*
 * Holds one item of a text screen, such as plain text, an input field, a button, a disabled
 * button, a check or an image, with its box in left, top, right and bottom screen pixels. setText
 * strips control characters and runs layout, which wraps the text character by character at the
 * screen width to find the box and then shifts single-line items by their alignment; setImage
 * sizes the box from an image instead. Both set laidOut, which draw requires before painting the
 * item at a vertical scroll offset with optional selection highlight. toAttributeString turns
 * buttons and images into a name="value" pair.
 */
package Master;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class UiElement {
    static final int TYPE_PLAIN = 0;
    static final int TYPE_INPUT = 1;
    static final int TYPE_BUTTON = 2;
    static final int ALIGN_LEFT = 0;
    static final int ALIGN_CENTER = 1;
    static final int ALIGN_RIGHT = 2;
    static final int TYPE_DISABLED = 3;
    static final int TYPE_CHECK = 4;
    static final int TYPE_IMAGE = 5;
    public int fillColor;
    public int textColor;
    public int align = ALIGN_LEFT;   //alignment
    public int type;  //类型
    public int maxWidth;
    public int offsetY;
    public int left;  //左定位
    public int top;   //上定位
    public int right; //右定位
    public int bottom;
    public Font font;
    public String text = null;
    public String attrName = null;
    public String hint = null;
    public String tooltip = null;
    public boolean laidOut = false; //是否已布局
    public Image image = null;

    /**
     * Until setText or setImage runs, the box is a 4 by 4 square at (left, top) and laidOut is
     * false, so draw paints nothing.
     */
    public UiElement(int left, int top, int fillColor, int textColor, Font font, int align) {
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.maxWidth = 256;
        this.offsetY = 0;
        this.left = left;
        this.top = top;
        this.right = this.left + 4;
        this.bottom = this.top + 4;
        this.font = font;
        this.align = align;
        this.type = TYPE_PLAIN;
    }

    /**
     * Buttons and disabled buttons get 2 extra pixels for their frame: with a 12-pixel font, 16
     * for them and 14 for other types.
     */
    int getRowHeight() {
        switch(this.type) {
            case TYPE_BUTTON:
            case TYPE_DISABLED:
            return this.font.getHeight() + 4;
            default:
                return this.font.getHeight() + 2;
        }
    }

    String toAttributeString() {
        // Only buttons and images have an attribute form, and their text must be set; other types
        // give null. Swapping quotes keeps the value from closing the attribute early: name ok
        // with text say "hi" gives ok="say 'hi'".
        if(this.type == TYPE_BUTTON || this.type == TYPE_IMAGE) {
            String value = this.text.replace('"', '\'');  //将属性值中的双引号变成单引号
            return this.attrName + "=\"" + value + "\"";
        } else {
            return null;
        }
    }

    boolean isInteractive() {
        switch(this.type) {
            case TYPE_INPUT:
            case TYPE_BUTTON:
            case TYPE_DISABLED:
                return true;
            default:
                return false;
        }
    }

    void setColors(int fillColor, int textColor) {
        this.fillColor = fillColor;
        this.textColor = textColor;
    }

    static String stripControlChars(String source) {
        // Keeps only characters at or above 32 (space), so line breaks and tabs are dropped:
        // "a\nb" becomes "ab", and an empty string stays empty.
        String result = "";

        for(int i = 0; i < source.length(); ++i) {
            char ch = source.charAt(i);
            if(ch >= 32) {
                result += ch;
            }
        }

        return result;
    }

    void setText(String text, int lineHeight) {
        this.text = stripControlChars(text);
        this.layout(lineHeight);
        this.laidOut = true;
    }

    void setImage(Image image) {
        this.image = image;
        // The box is the image plus 2 pixels each way but never shorter than one text row: a 10 by
        // 8 image with a 12-pixel font gives a 12 by 14 box.
        this.right = this.left + image.getWidth() + 2;
        int height = image.getHeight() + 2;
        if(height < this.font.getHeight() + 2) {
            height = this.font.getHeight() + 2;
        }

        this.bottom = this.top + height;
        this.alignHorizontally();
        this.laidOut = true;
    }

    public void layout(int lineHeight) {
        // Image items get a zero-width box one row tall; every other type needs non-null text.
        if(this.type == TYPE_IMAGE) {
            this.right = this.left;
            this.bottom = this.top + this.getRowHeight();
        } else {
            int x = this.left;
            int y = this.top;
            int lines = 1;
            int maxRight = this.left;
            if(this.type == TYPE_BUTTON || this.type == TYPE_DISABLED) {
                int textWidth = 0;
                if(this.text.length() > 0) {
                    textWidth = this.font.stringWidth(this.text);
                }

                // A button that would not fit on the current line with its 16 pixels of padding
                // moves to the next line: at left 150 with text 20 wide, 150 + 20 + 16 = 186 >
                // 176, so left becomes 0 and top grows by lineHeight.
                if(this.left + textWidth + 16 > GameLoopCanvas.SCREEN_WIDTH) {
                    this.left = 0;
                    this.top += lineHeight; //换行
                    maxRight = this.left;
                    x = this.left;
                    y = this.top;
                }
            }

            for(int i = 0; i < this.text.length(); ++i) {
                char c = this.text.charAt(i);
                int charWidth = this.font.charWidth(c);
                // A character past the screen edge starts a new line at x 0, so x becomes its
                // width; maxRight keeps the widest line end seen.
                if(x + charWidth > GameLoopCanvas.SCREEN_WIDTH) {
                    if(maxRight < x) {
                        maxRight = x;
                    }

                    x = charWidth;
                    y += lineHeight;
                    ++lines;
                } else {
                    x += charWidth;
                    if(maxRight < x) {
                        maxRight = x;
                    }
                }
            }

            this.right = maxRight;
            this.bottom = y + lineHeight;
            // Buttons gain 16 pixels of width and disabled buttons 8, both 2 of height, for their
            // frames; only single-line items are then aligned.
            if(this.type == TYPE_BUTTON) {
                this.right += 16;
                this.bottom += 2;
            } else if(this.type == TYPE_DISABLED) {
                this.right += 8;
                this.bottom += 2;
            }

            if(lines <= 1) {
                this.alignHorizontally();
            }

        }
    }

    void setLocation(int left, int top) {
        this.left = left;
        this.top = top;
    }

    void draw(int offset, Graphics g, boolean selected) {
        if(!this.laidOut) {
            return;
        } else if(this.top + offset <= GameLoopCanvas.SCREEN_HEIGHT && this.bottom + offset >= this.font.getHeight() + 4) {
            if(this.type == TYPE_IMAGE) {
                //该类型不绘制
            } else if(this.image != null) {
                g.drawImage(this.image, this.left, this.top + offset, Graphics.LEFT | Graphics.TOP);
            } else {
                if(this.text == null) {
                    return;
                }

                g.setFont(this.font);
                int x = this.left;
                int y = this.top + offset;
                int lineHeight = this.font.getHeight() + 2;
                int fill = this.fillColor;
                int color = this.textColor;
                if(selected && this.type != TYPE_PLAIN) {
                    fill = 7303039;
                    color = 15724543;
                }

                switch(this.type) {
                case TYPE_BUTTON:
                    // Unselected buttons get a shadow box 2 pixels right and 1 down under the
                    // face; the text starts 4 pixels in and 1 down.
                    if(!selected) {
                        g.setColor(6250335);
                        g.fillRect(this.left + 2, this.top + 1 + offset, this.right - this.left - 1, this.bottom - this.top - 1);
                    }

                    g.setColor(16777215);
                    g.fillRect(this.left, this.top + offset, this.right - this.left - 1, this.bottom - this.top - 1);
                    g.setColor(0);
                    x += 4;
                    ++y;
                    break;
                case TYPE_DISABLED:
                    int boxLeft = this.left + 1;
                    int boxTop = this.top + offset;
                    int boxRight = this.right;
                    int boxBottom = this.bottom - 1 + offset;
                    // Disabled items draw a shadow when unselected, then a filled face with two
                    // pairs of edge lines, and text 5 pixels in and 1 down.
                    if(!selected) {
                        g.setColor(6250335);
                        g.fillRect(boxLeft + 1, boxTop + 1, boxRight - boxLeft, boxBottom - boxTop);
                    }

                    g.setColor(11513775);
                    g.fillRect(boxLeft, boxTop, boxRight - boxLeft - 1, boxBottom - boxTop - 1);
                    g.setColor(15724527);
                    g.drawLine(boxLeft, boxTop + 1, boxLeft, boxBottom - 3);
                    g.drawLine(boxLeft + 1, boxTop, boxRight - 3, boxTop);
                    g.setColor(7303023);
                    g.drawLine(boxLeft + 1, boxBottom - 2, boxRight - 3, boxBottom - 2);
                    g.drawLine(boxRight - 2, boxTop + 1, boxRight - 2, boxBottom - 3);
                    x += 5;
                    ++y;
                    g.setColor(selected?175:color);
                    break;
                default:
                    g.setColor(color);
                }

                for(int i = 0; i < this.text.length(); ++i) {
                    char ch = this.text.charAt(i);
                    int charWidth = this.font.charWidth(ch);
                    if(x + charWidth > GameLoopCanvas.SCREEN_WIDTH) {
                        x = 0;
                        y += lineHeight;
                        // Input items paint each character's cell in the fill color first, 2
                        // pixels shorter than the line, so the field background follows the text.
                        if(this.type == TYPE_INPUT) {
                            g.setColor(fill);
                            g.fillRect(x, y, charWidth, lineHeight - 2);
                            g.setColor(color);
                        }

                        g.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
                        x += charWidth;
                    } else {
                        if(this.type == TYPE_INPUT) {
                            g.setColor(fill);
                            g.fillRect(x, y, charWidth, lineHeight - 2);
                            g.setColor(color);
                        }

                        g.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
                        x += charWidth;
                    }
                }

                if(this.type == TYPE_BUTTON || this.type == TYPE_DISABLED) {
                    g.setColor(selected?16711680:0);
                    g.drawRect(this.left, this.top - 1 + offset, this.right - this.left - 1, this.bottom - this.top - 1);
                }

            }
        }
    }

    private void alignHorizontally() {
        // Centring adds half the free space right of right to both edges; >> binds looser than -,
        // so the shift is (176 - right) >> 1, 38 when right is 100. Right alignment moves the box
        // so right meets 176; left alignment leaves it as is.
        switch(this.align) {
            case ALIGN_CENTER:
                this.left += (GameLoopCanvas.SCREEN_WIDTH - this.right >> 1);
                this.right += (GameLoopCanvas.SCREEN_WIDTH - this.right >> 1);
                break;
            case ALIGN_RIGHT:
                this.left += GameLoopCanvas.SCREEN_WIDTH - this.right;
                this.right = GameLoopCanvas.SCREEN_WIDTH;
            case ALIGN_LEFT:
        }

    }
}
