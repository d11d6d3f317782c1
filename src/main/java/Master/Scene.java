package Master;

import javax.microedition.lcdui.Graphics;

/**
 * A region of the screen that GameLoopCanvas drives: the loop repaints it while it is dirty and
 * calls update otherwise.
 */
public abstract class Scene {
   public int x;
   public int y;
   public int width;
   public int height;
   protected boolean dirty = false;

   boolean isDirty() {
      return this.dirty;
   }

   void clearDirty() {
      this.dirty = false;
   }

   abstract void draw(Graphics graphics, byte state);

   /**
    * @return 0 when nothing needs repainting, -1 to repaint the whole screen
    */
   abstract int handleKey(int key);
}
