/*
 * Runs the game in one emulator shared by the whole class and drives it through key presses. The
 * tests cover a deal, a full round bid and played to the end with the scores checked, quitting
 * with SOFT1, and pausing the loop while another screen is shown. One more test builds a Player
 * and a Table on their own to check that a play which cannot beat the table keeps the turn. After
 * each test any running game is quit, so every test starts from the menu.
 */
package Master;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static Master.Emulator.*;
import static org.junit.Assert.*;

public class GameTest {
   static GameMenu menu;
   static Player[] players;
   static Player user;
   static CardNames deck;
   static Table table;

   @BeforeClass
   public static void start() {
      menu = Emulator.start();
      players = players(menu);
      user = players[0];
      deck = deck(menu);
      table = table(menu);
   }

   @After
   public void quit() {
      quitGame(menu);
   }

   @Test
   public void aGameDealsSeventeenEachAndKeepsThreeBottomCards() {
      startGame(menu);
      // the user bids first in a new game, so the deal waits there
      waitFor(() -> deck.getPhase() == 2 && asked(user), 10000);
      for(Player player : players) {
         assertEquals(17, player.cardsLeft());
      }
      // 54 cards minus 3 hands of 17 leaves the three bottom cards.
      assertEquals(3, deck.getUndealtCount());
   }

   @Test
   public void aRoundIsBidPlayedAndScored() {
      startGame(menu);
      waitFor(() -> deck.getPhase() == 2 && asked(user), 10000);
      // 右移 twice offers 3, 出牌 bids it and ends the bidding
      menu.keyPressed(GameLoopCanvas.RIGHT);
      menu.keyPressed(GameLoopCanvas.RIGHT);
      menu.keyPressed(GameLoopCanvas.FIRE);
      waitFor(() -> deck.getPhase() == 4, 10000);
      assertEquals(0, table.getLandlord());
      assertEquals(3, table.getBase());
      // 17 dealt plus the 3 bottom cards the landlord takes.
      assertEquals(20, user.cardsLeft());
      // the round's end stays up for 12 ticks: long enough to be seen
      menu.setFrameDelay(10);

      // the user leads the card under the cursor (选牌, 出牌) and passes (不要) when following
      while(true) {
         waitFor(() -> asked(user) || deck.getPhase() == 6, 10000);
         // At phase 6 the loop leaves only when menu.pause() returns true; otherwise it keeps
         // polling.
         if(deck.getPhase() == 6 && menu.pause()) {
            break;
         }
         // When leading, UP is 选牌 on the cursor card and FIRE is 出牌; a single card is always a
         // valid lead. When following, DOWN is 不要.
         if(table.getTopPlayer() < 0) {
            menu.keyPressed(GameLoopCanvas.UP);
            menu.keyPressed(GameLoopCanvas.FIRE);
         } else {
            menu.keyPressed(GameLoopCanvas.DOWN);
         }
         waitFor(() -> !asked(user) || deck.getPhase() == 6, 10000);
      }
      int[] left = new int[3];
      for(int i = 0; i < 3; ++i) {
         left[i] = players[i].cardsLeft();
      }
      // The user is the landlord, so the landlord won only if the user's hand is empty.
      assertEquals(left[0] == 0 ? "地主赢" : "地主输", get(menu.game, "message"));
      menu.resume();
      waitFor(() -> (Integer)get(menu.game, "roundCount") == 2, 10000);

      // base 3, doubled unless the landlord lost holding more than one card; the landlord's share
      // is doubled again
      int bet = left[0] > 1 ? 3 : 6;
      int landlordScore = (left[0] == 0 ? 2 : -2) * bet;
      assertEquals(landlordScore, user.score());
      assertEquals(-landlordScore / 2, players[1].score());
      assertEquals(-landlordScore / 2, players[2].score());
   }

   @Test
   public void soft1QuitsTheGameAndTheMenuShowsTheScore() {
      startGame(menu);
      waitFor(() -> deck.getPhase() >= 1, 10000);
      menu.keyPressed(GameLoopCanvas.LEFT_SOFT_KEY);
      waitFor(() -> menu.currentScene == null, 5000);
      assertEquals(GameLoopCanvas.IDLE, menu.getState());
      // Row 3 is the score row, and it shows 0 because the game was quit before any round was
      // scored.
      assertEquals("得分 0", ((UiElement)menu.rows.elementAt(3)).text);
   }

   @Test
   public void hidingTheGamePausesTheLoop() {
      startGame(menu);
      waitFor(() -> menu.getState() == GameLoopCanvas.RUNNING, 5000);
      Display display = Display.getDisplay(midlet());
      // Showing another screen hides the canvas, which should pause the loop.
      display.setCurrent(new Form("x"));
      waitFor(() -> menu.getState() == GameLoopCanvas.PAUSED, 5000);
      display.setCurrent(menu);
      waitFor(() -> menu.getState() == GameLoopCanvas.RUNNING, 5000);
   }

   @Test
   public void aUsersPlayThatDoesNotBeatTheTableKeepsTheTurn() throws Exception {
      CardNames cards = new CardNames();
      Table cardTable = new Table();
      Player player = new Player(cards, "<你>", 0, cardTable, null);
      cards.shuffle();
      for(int i = 0; i < 17; ++i) {
         player.takeCard();
      }
      cardTable.newDeal(0);
      // Seat 1 holds the trick with the rocket, which no play can beat.
      cardTable.play(1, TableTest.counts(TableTest.SMALL, TableTest.BIG), 2);

      // The first call only starts asking, so it returns 0.
      assertEquals(0, player.play());
      player.onAction(2);
      player.onAction(3);
      // Selecting the first card and pressing 出牌 plays a single against the rocket, which the
      // table rejects, so the hand stays at 17.
      assertEquals(-1, player.play());
      assertEquals(17, player.cardsLeft());
      player.onAction(4);
      // A follower may pass, and that ends the turn.
      assertEquals(1, player.play());

      // With the trick cleared the user leads, so a new question starts and 不要 is refused. The
      // card selected earlier is still selected, so 出牌 then plays it.
      cardTable.endTrick();
      assertEquals(0, player.play());
      player.onAction(4);
      assertEquals("a leader may not pass", -1, player.play());
      player.onAction(3);
      assertEquals(1, player.play());
      assertEquals(16, player.cardsLeft());
   }
}
