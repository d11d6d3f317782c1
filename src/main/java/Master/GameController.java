package Master;

import javax.microedition.lcdui.Graphics;

// 牌局场景
public class GameController extends Scene {
   private LandlordGame game;

   public GameController(LandlordGame game) {
      this.game = game;
      this.x = 0;
      this.y = 0;
      this.width = GameLoopCanvas.SCREEN_WIDTH;
      this.height = GameLoopCanvas.SCREEN_HEIGHT;
   }

   /**
    * Called by updateRound every tick; true marks the scene dirty so the loop repaints it.
    */
   void setChanged(boolean changed) {
      if(changed) {
         this.dirty = true;
      }
   }

   void draw(Graphics graphics, byte state) {
      this.game.drawGame(graphics);
   }

   int handleKey(int key) {
      this.game.handleInput(key);
      return -1;
   }
}
