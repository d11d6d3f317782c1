/*
 * Creates the menu screen on the first start and shows it on every start. A failure while building
 * it is reported to the platform as a MIDletStateChangeException, and destroying the application
 * terminates the menu if it was ever built.
 */
package Master;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet {
   private GameMenu menu = null;

   protected void startApp() throws MIDletStateChangeException {
      if(this.menu == null) {
         try {
            this.menu = new GameMenu(this);
         } catch (Exception e) {
            throw new MIDletStateChangeException(e.toString());
         }
      }

      this.menu.show(this.menu);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      if(this.menu != null) {
         this.menu.terminate();
      }
   }
}
