/*
 * Builds the main menu page of three buttons and a score row, and owns the game and its scene.
 * Choosing the first row starts a round and hands the scene to the loop. On each update tick the
 * game is asked to advance the round; when it reports the round over, the score row is rewritten
 * and the page comes back. While the scene runs, keys are matched by name against the bindings,
 * and the left soft key asks the game to finish.
 */
package Master;

import javax.microedition.midlet.MIDlet;

// 主菜单
public class GameMenu extends BaseScreen {
   LandlordGame game;
   GameController controller;
   String[] actionNames = new String[]{"左移", "右移", "选牌", "出牌", "不要"};
   String[] keyBindings;   //各动作对应的按键名
   private UiElement scoreRow;

   public GameMenu(MIDlet midlet) throws Exception {
      super(midlet);
      this.title = "菜单";
      this.game = new LandlordGame();
      this.controller = new GameController(this.game);
      // Kept in the order of actionNames, so a key's position here is the action number that
      // keyPressed passes to handleKey: LEFT 左移, RIGHT 右移, UP 选牌, FIRE 出牌, DOWN 不要.
      this.keyBindings = new String[]{this.getKeyName(LEFT).toUpperCase(), this.getKeyName(RIGHT).toUpperCase(), this.getKeyName(UP).toUpperCase(), this.getKeyName(FIRE).toUpperCase(), this.getKeyName(DOWN).toUpperCase()};
      this.addRow("开始游戏", UiElement.TYPE_BUTTON);
      this.addRow("键盘配置", UiElement.TYPE_BUTTON);
      this.addRow("退出", UiElement.TYPE_BUTTON);
      this.scoreRow = this.addRow("", UiElement.TYPE_PLAIN);
   }

   void show(BaseScreen screen) {
      this.setDisplay(screen);
   }

   protected void update() {
      if(this.game.updateRound(this.controller)) {
         this.setRowText(this.scoreRow, "得分 " + this.game.getScore());
         this.goBack();
      }
   }

   void select(int row) {
      switch(row) {
      case 0:
         this.game.startRound(true, false);
         this.currentScene = this.controller;
         this.startRunning();
         break;
      case 1:
         try {
            KeyConfigCanvas keyConfig = new KeyConfigCanvas(this);
            keyConfig.setLabels(this.actionNames, this.keyBindings);
            this.setDisplay(keyConfig);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case 2:
         this.terminate();
         this.midlet.notifyDestroyed();
      }
   }

   protected void keyPressed(int keyCode) {
      if(this.currentScene == null) {
         super.keyPressed(keyCode);
      } else if(keyCode == LEFT_SOFT_KEY) {
         this.game.finishGame();
      } else {
         // Keys are compared by upper-cased name rather than by code, and a key whose name matches
         // no binding is ignored.
         String keyName = this.getKeyName(keyCode).toUpperCase();
         for(int i = 0; i < this.keyBindings.length; ++i) {
            if(this.keyBindings[i].equals(keyName)) {
               this.handleKey(i);
               return;
            }
         }
      }
   }
}
