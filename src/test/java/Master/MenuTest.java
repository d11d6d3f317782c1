/*
 * Checks the start menu of the emulated game: its rows and first cursor, how the cursor wraps, and
 * how exit stops the game loop and the MIDlet. All three tests share one menu, so each starts from
 * the state the one before left.
 */
package Master;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/**
 * NAME_ASCENDING turns the a_, b_, c_ prefixes into the run order; c_ must run last because it
 * ends the MIDlet the others use.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   static GameMenu menu;

   @BeforeClass
   public static void start() {
      menu = Emulator.start();
   }

   @Test
   public void a_startShowsTheMenu() {
      assertTrue(Emulator.midlet() instanceof GameMIDlet);
      assertEquals("菜单", menu.title);
      String[] texts = {"开始游戏", "键盘配置", "退出"};
      for(int i = 0; i < texts.length; ++i) {
         UiElement row = (UiElement)menu.rows.elementAt(i);
         assertEquals(texts[i], row.text);
         assertEquals(UiElement.TYPE_BUTTON, row.type);
         // centred with its frame: as much room on the left as on the right
         assertTrue(row.right - row.left > 16 && Math.abs(row.left + row.right - 176) <= 1);
      }
      assertEquals(0, menu.cursor);
   }

   @Test
   public void b_cursorMovesOverTheButtonRows() {
      // Starts from cursor 0, as left by a_.
      menu.keyPressed(GameLoopCanvas.DOWN);
      assertEquals(1, menu.cursor);
      menu.keyPressed(GameLoopCanvas.DOWN);
      assertEquals(2, menu.cursor);
      // the score row below is not interactive: the cursor wraps to the top
      menu.keyPressed(GameLoopCanvas.DOWN);
      assertEquals(0, menu.cursor);
      menu.keyPressed(GameLoopCanvas.UP);
      // UP from the first row wraps to the last button, 2.
      assertEquals(2, menu.cursor);
   }

   @Test
   public void c_exitEndsTheLoopAndTheMidlet() {
      while(menu.cursor != 2) {
         menu.keyPressed(GameLoopCanvas.DOWN);
      }
      menu.keyPressed(GameLoopCanvas.FIRE);
      // The state is read without waiting, so exit takes effect within the FIRE press.
      assertEquals(GameLoopCanvas.STOPPED, menu.getState());
      assertFalse(Emulator.midlet() instanceof GameMIDlet);
   }
}
