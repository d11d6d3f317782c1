package Master;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The program's screen. With no scene it shows a page of UiElement rows under a title bar and
 * moves a cursor over the interactive rows; with a scene the loop draws that.
 */
public abstract class BaseScreen extends GameLoopCanvas {
   protected String title = "";
   protected Vector rows = new Vector();   //页面元素
   protected int cursor = 0;   //当前光标
   protected Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

   public BaseScreen(MIDlet midlet) {
      super(midlet);
   }

   /**
    * Called when FIRE picks the row under the cursor.
    */
   abstract void select(int row);

   UiElement addRow(String text, int type) {
      int barHeight = this.font.getHeight() + 4;
      int top = barHeight + 8 + this.rows.size() * (this.font.getHeight() + 10);
      UiElement row = new UiElement(0, top, 16777215, 16777215, this.font, UiElement.ALIGN_CENTER);
      row.type = type;
      this.setRowText(row, text);
      this.rows.addElement(row);
      return row;
   }

   /**
    * Lays the row out again with the text, centred on the page.
    */
   void setRowText(UiElement row, String text) {
      row.left = 0;
      row.setText(text, this.font.getHeight() + 2);
   }

   protected void paint(Graphics g) {
      if(this.currentScene != null) {
         super.paint(g);
         return;
      }

      g.setColor(0x4F00);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      for(int i = 0; i < this.rows.size(); ++i) {
         ((UiElement)this.rows.elementAt(i)).draw(0, g, i == this.cursor);
      }

      //标题栏
      int barHeight = this.font.getHeight() + 4;
      g.setColor(210, 166, 146);
      g.fillRect(0, 0, SCREEN_WIDTH, barHeight);
      g.setColor(0);
      g.setFont(this.font);
      g.drawString(this.title, SCREEN_WIDTH / 2, 2, Graphics.TOP | Graphics.HCENTER);
   }

   protected void keyPressed(int keyCode) {
      if(this.currentScene != null) {
         return;
      }

      switch(keyCode) {
      case UP:
         this.moveCursor(-1);
         break;
      case DOWN:
         this.moveCursor(1);
         break;
      case FIRE:
         this.select(this.cursor);
         break;
      }

      this.repaint();
   }

   // 移到上一个或下一个可交互的元素
   private void moveCursor(int step) {
      int count = this.rows.size();
      int i = this.cursor;
      do {
         i = (i + step + count) % count;
      } while(i != this.cursor && !((UiElement)this.rows.elementAt(i)).isInteractive());

      this.cursor = i;
   }

   /**
    * Drops the scene and returns to the page.
    */
   void goBack() {
      this.currentScene = null;
      this.reset();
      this.repaint();
   }
}
