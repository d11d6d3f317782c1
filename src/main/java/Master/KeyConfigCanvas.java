/*
 * Shows a scrollable list of action names with their bound key names, followed by one extra sound
 * on/off row, and lets the user rebind keys. setLabels must be given two arrays of equal length
 * before the canvas is painted or gets key input, because paint and keyPressed read both arrays
 * without null checks. keyPressed moves the cursor, toggles editing or the shared soundOn flag,
 * shifts scrollTop so the cursor stays visible, and repaints. The keyBindings array is stored by
 * reference and written in place, so the caller's array holds the new key names.
 */
package Master;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 改变键盘配置
public class KeyConfigCanvas extends FullCanvas
{
    private BaseScreen parent = null;
    private Image leftIcon;
    private Image keyIcon;
    // 当前光标
    private short cursor = 0;
    /**
     * Index of the first row that paint draws below the title line.
     */
    private short scrollTop = 0;

    private String[] keyBindings = null;
    private String[] actionNames = null;
    /**
     * While true, the next key that is not a soft key becomes the binding of the cursor row.
     */
    private boolean editing = false;
    /**
     * Static, so every instance shares one sound setting and other classes can read it.
     */
    public static boolean soundOn = true;

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public KeyConfigCanvas(BaseScreen parent) throws Exception
    {
        this.parent = parent;
        this.leftIcon = Image.createImage("/msl.png");
        this.keyIcon = Image.createImage("/mbk.png");
    }

    /**
     * On mismatched lengths it returns false and keeps any arrays set earlier.
     */
    boolean setLabels(String[] actionNames, String[] keyBindings)
    {
        boolean result;
        if (actionNames.length != keyBindings.length)
        {
            result = false;
        }
        else
        {
            this.actionNames = actionNames;
            this.keyBindings = keyBindings;
            result = true;
        }

        return result;
    }

    protected void paint(Graphics g)
    {
        int width = GameLoopCanvas.SCREEN_WIDTH;
        int height = GameLoopCanvas.SCREEN_HEIGHT;
        g.setFont(this.font);
        int lineHeight = this.font.getHeight() + 2;
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(210, 166, 146);
        // The bottom bar is one line tall plus a small margin, and it holds the two soft key
        // labels.
        g.fillRect(0, height - lineHeight - 2, width, lineHeight + 1);
        int barY = height - lineHeight - 1;

        int offset;
        // Tiles keyIcon across the whole width of the bar.
        for (offset = 0; offset < width; offset += this.keyIcon.getWidth())
        {
            g.drawImage(this.keyIcon, offset, barY + (lineHeight >> 1), Graphics.VCENTER | Graphics.LEFT);
        }

        // Each label is drawn once offset one pixel right and down, then again in colour 0 on top,
        // which gives a shadowed look.
        g.setColor(16777215);
        g.drawString("好啦", 3, barY + 1, Graphics.TOP | Graphics.LEFT);
        String rightLabel = this.editing ? "完成" : "修改";
        g.drawString(rightLabel, width - this.font.stringWidth(rightLabel) - 1, barY + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawString("好啦", 2, barY, Graphics.TOP | Graphics.LEFT);
        g.drawString(rightLabel, width - this.font.stringWidth(rightLabel) - 2, barY, Graphics.TOP | Graphics.LEFT);
        // The title starts 2 pixels from the top, and the divider line sits one line height below
        // it.
        offset = 2;
        g.setColor(16777135);
        g.drawString("键盘配置", this.leftIcon.getWidth(), offset, Graphics.TOP | Graphics.LEFT);
        offset += lineHeight;
        g.drawLine(0, offset, width, offset);
        ++offset;

        // The bound is inclusive because row actionNames.length is the sound row. The loop does
        // not stop at the bottom of the screen.
        for (int row = this.scrollTop; row <= this.actionNames.length; ++row)
        {
            // The cursor row gets a filled background, the leftIcon marker and its own text
            // colour.
            if (row == this.cursor)
            {
                g.setColor(5197663);
                g.fillRect(0, offset, width, lineHeight);
                g.drawImage(this.leftIcon, 12, offset + (lineHeight >> 1), Graphics.VCENTER | Graphics.LEFT);
                g.setColor(16760767);
            }
            else
            {
                g.setColor(16777215);
            }

            if (row < this.actionNames.length)
            {
                g.drawString(this.actionNames[row] + "[" + this.keyBindings[row] + "]", 14 + this.leftIcon.getWidth(), offset + 1, Graphics.TOP | Graphics.LEFT);
            }
            else
            {
                g.drawString("音效[" + (soundOn ? "开" : "关") + "]", 14 + this.leftIcon.getWidth(), offset + 1, Graphics.TOP | Graphics.LEFT);
            }

            offset += lineHeight;
        }
    }

    protected void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            // On the sound row the right soft key flips soundOn. On any other row it switches
            // editing on or off, which also swaps the label between 修改 and 完成.
            case GameLoopCanvas.RIGHT_SOFT_KEY:
                if (this.cursor == this.actionNames.length)
                {
                    soundOn = !soundOn;
                    this.repaint();
                }
                else
                {
                    this.editing = !this.editing;
                    this.repaint();
                }

                break;
            case GameLoopCanvas.LEFT_SOFT_KEY:
                // The cast requires the parent to be a GameMenu, or it throws ClassCastException.
                this.parent.goBack();
                ((GameMenu)this.parent).show(this.parent);
                break;
            default:
                String keyName = this.getKeyName(keyCode).toUpperCase();
                // While editing, every other key, UP and DOWN included, is stored as the binding
                // instead of moving the cursor.
                if (this.editing)
                {
                    this.keyBindings[this.cursor] = keyName;
                }
                else if (keyCode == GameLoopCanvas.UP)
                {
                    // Wraps around: UP from row 0 lands on the sound row, and DOWN from the sound
                    // row returns to 0.
                    --this.cursor;
                    if (this.cursor < 0)
                    {
                        this.cursor = (short)this.keyBindings.length;
                    }
                }
                else if (keyCode == GameLoopCanvas.DOWN)
                {
                    ++this.cursor;
                    if (this.cursor > this.keyBindings.length)
                    {
                        this.cursor = 0;
                    }
                }

                // Scrolls up when the cursor moves above the first visible row, or down when it
                // passes the last one.
                if (this.scrollTop > this.cursor)
                {
                    this.scrollTop = this.cursor;
                }
                else
                {
                    int rowHeight = this.font.getHeight() + 2;
                    // Example: a font height of 16 gives rowHeight 18, and (208 - 36) / 18 - 1 =
                    // 8.
                    int visibleRows = (this.getHeight() - rowHeight * 2) / rowHeight - 1;
                    // With visibleRows 8, scrollTop 0 and the cursor on row 10, 0 + 8 < 10 holds,
                    // so scrollTop becomes 2 and row 10 is the last one shown.
                    if (this.scrollTop + visibleRows < this.cursor)
                    {
                        this.scrollTop = (short)(this.cursor - visibleRows);
                    }
                }

                this.repaint();
        }
    }
}
