/*
 * Test helper that launches the MIDlet in MicroEmulator's headless runner, with in-memory record
 * stores and the system class loader, then polls until the display shows a GameMenu. Tests use it
 * to read private fields of the game, players and table by reflection, to poll conditions against
 * a deadline, and to drive the menu by calling keyPressed directly.
 */
package Master;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts Master.GameMIDlet headless in MicroEmulator, as the emulator's own runner does, and reads the program's state. */
class Emulator {
   static GameMenu start() {
      Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Master.GameMIDlet"});
      waitFor(() -> current() instanceof GameMenu, 10000);
      return (GameMenu)current();
   }

   static MIDlet midlet() {
      return MIDletBridge.getCurrentMIDlet();
   }

   static Object current() {
      MIDlet midlet = midlet();
      return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
   }

   static void waitFor(BooleanSupplier condition, long millis) {
      long end = System.currentTimeMillis() + millis;
      // The condition is checked before the deadline, so a condition that already holds returns at
      // once; otherwise it polls every 2 ms and fails with "timed out".
      while(!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         try {
            Thread.sleep(2);
         } catch(InterruptedException e) {
            throw new RuntimeException(e);
         }
      }
   }

   static Object get(Object object, String name) {
      try {
         // getDeclaredField sees only the runtime class's own fields, so the field named must be
         // declared in that class and not inherited.
         Field field = object.getClass().getDeclaredField(name);
         field.setAccessible(true);
         return field.get(object);
      } catch(Exception e) {
         throw new RuntimeException(e);
      }
   }

   static Player[] players(GameMenu menu) {
      return (Player[])get(menu.game, "players");
   }

   static CardNames deck(GameMenu menu) {
      return (CardNames)get(menu.game, "deckNames");
   }

   static Table table(GameMenu menu) {
      return (Table)get(menu.game, "table");
   }

   static boolean asked(Player player) {
      return (Boolean)get(player, "asked");
   }

   /** Quits a running game with SOFT1 and waits for the menu. */
   static void quitGame(GameMenu menu) {
      // Sends SOFT1 only while a game scene runs; on the page it returns at once.
      if(menu.currentScene != null) {
         menu.keyPressed(GameLoopCanvas.LEFT_SOFT_KEY);
         waitFor(() -> menu.currentScene == null, 5000);
      }
   }

   /** Starts a game from the menu's first row, the loop ticking every 2 ms. */
   static void startGame(GameMenu menu) {
      menu.setFrameDelay(2);
      // UP moves the cursor until it reaches the first row, relying on the menu's cursor wrapping
      // past the ends.
      while(menu.cursor != 0) {
         menu.keyPressed(GameLoopCanvas.UP);
      }
      menu.keyPressed(GameLoopCanvas.FIRE);
   }
}
