/*
 * Drives the emulated game through its key configuration screen and checks that changes made there
 * reach a running game. One test binds key 5 to row 3, then checks that during bidding the old
 * FIRE key leaves the user still asked while 5 places a bid. The other test flips the sound row
 * twice and checks whether starting a game prints the sound stub's line. Both tests share one
 * menu, started once for the class, and each test is followed by quitGame.
 */
package Master;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static Master.Emulator.*;
import static org.junit.Assert.*;

public class KeyConfigTest {
   /**
    * Shared by both tests and set only once, so every test must leave the menu current again;
    * goBack and quit do that.
    */
   static GameMenu menu;

   @BeforeClass
   public static void start() {
      menu = Emulator.start();
   }

   @After
   public void quit() {
      quitGame(menu);
   }

   /** Opens the key configuration from the menu and moves its cursor down to the row. */
   static KeyConfigCanvas openKeyConfig(int row) {
      // Cursor 1 is the key configuration button, as MenuTest shows; DOWN wraps over the three
      // buttons, so this ends from any of them.
      while(menu.cursor != 1) {
         menu.keyPressed(GameLoopCanvas.DOWN);
      }
      menu.keyPressed(GameLoopCanvas.FIRE);
      // The switch to the configuration canvas is waited for, not assumed to have happened when
      // keyPressed returns.
      waitFor(() -> current() instanceof KeyConfigCanvas, 5000);
      KeyConfigCanvas keyConfig = (KeyConfigCanvas)current();
      for(int i = 0; i < row; ++i) {
         keyConfig.keyPressed(GameLoopCanvas.DOWN);
      }
      return keyConfig;
   }

   static void goBack(KeyConfigCanvas keyConfig) {
      keyConfig.keyPressed(GameLoopCanvas.LEFT_SOFT_KEY);
      // Later key presses go to menu directly, so it must be current again before this returns.
      waitFor(() -> current() == menu, 5000);
   }

   @Test
   public void aRebindingChangesTheKeyTheGameObeys() {
      // 出牌 is row 3; SOFT2 edits it, key 5 binds it, SOFT2 ends editing
      KeyConfigCanvas keyConfig = openKeyConfig(3);
      keyConfig.keyPressed(GameLoopCanvas.RIGHT_SOFT_KEY);
      keyConfig.keyPressed('5');
      keyConfig.keyPressed(GameLoopCanvas.RIGHT_SOFT_KEY);
      goBack(keyConfig);
      // The binding is kept on the menu as the key's character, at the same index as its row.
      assertEquals("5", menu.keyBindings[3]);

      startGame(menu);
      Player user = players(menu)[0];
      // Phase 2 with the user asked is when the keys below are pressed, so each press is a
      // possible bid.
      waitFor(() -> deck(menu).getPhase() == 2 && asked(user), 10000);
      menu.keyPressed(GameLoopCanvas.FIRE);
      // Gives the FIRE press time to act, so the user still being asked afterwards shows the old
      // key was ignored.
      try {
         Thread.sleep(100);
      } catch(InterruptedException e) {
         throw new RuntimeException(e);
      }
      assertTrue("the old key no longer bids", asked(user));
      menu.keyPressed('5');
      waitFor(() -> !asked(user), 5000);
      // The user's bid set the base, so it is at least 1.
      assertTrue(table(menu).getBase() >= 1);
   }

   @Test
   public void theSoundRowSwitchesTheGameSounds() {
      // Output is captured because the Sound stub reports each play only by printing a line;
      // finally restores it even when an assertion fails.
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut(new PrintStream(printed, true));
      try {
         // Each RIGHT_SOFT_KEY press on row 5 flips soundOn, so the first pass expects it off and
         // the second on, which needs sound to start on.
         for(boolean on : new boolean[]{false, true}) {
            KeyConfigCanvas keyConfig = openKeyConfig(5);
            keyConfig.keyPressed(GameLoopCanvas.RIGHT_SOFT_KEY);
            assertEquals(on, KeyConfigCanvas.soundOn);
            goBack(keyConfig);
            // Drops anything printed before the game starts.
            printed.reset();
            startGame(menu);
            waitFor(() -> deck(menu).getPhase() == 2, 10000);
            assertEquals(on, printed.toString().contains("Sound: "));
            // Called here because @After runs once per test, while this loop starts two games.
            quit();
         }
      } finally {
         System.setOut(out);
      }
   }
}
