/*
 * Holds one seat's hand, kept sorted by rank as cards come off the deck, along with its last play
 * and its score, and acts for that seat against the shared Table. Computer seats decide at once
 * from per-rank counts. The user's seat is first marked as asked and then waits for the action
 * that onAction stores, so bid and play return 0 until a key arrives. Every visible change sets
 * the acted flag, which hasActed reports once. draw lays the seat out by its id: the user at the
 * bottom, seat 1 on the right and seat 2 on the left.
 */
package Master;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A seat at the table: id 0 is the user, 1 and 2 are computer players.
 */
public class Player {
   private CardNames deck;
   private String name;
   private int id;
   private Table table;
   private Vector hand = new Vector();   //手牌，按点数从小到大
   private Vector shown = new Vector();   //最近出的牌
   private boolean passed = false;   //最近一次不要
   private int score = 0;
   private boolean acted = false;   //显示的内容有变化
   private boolean asked = false;   //正在等玩家叫牌或出牌
   private int action = -1;   //玩家按下、还没处理的动作
   private int cursor = 0;   //手牌光标
   private int offer = 1;   //玩家要叫的分

   public Player(CardNames deck, String name, int id, Table table, Player[] players) {
      this.deck = deck;
      this.name = name;
      this.id = id;
      this.table = table;
   }

   /**
    * Empties the hand and the last play; a new game also zeroes the score.
    */
   synchronized void reset(boolean newGame) {
      this.hand.removeAllElements();
      this.clearPlay();
      this.asked = false;
      this.action = -1;
      this.cursor = 0;
      if(newGame) {
         this.score = 0;
      }
   }

   /**
    * Takes the deck's next card into the hand, kept sorted by rank.
    */
   synchronized void takeCard() {
      Card card = this.deck.nextCard();
      int i = 0;
      // Steps past every card not above the new one, so a card equal to cards already held goes
      // after them and the hand stays in ascending order.
      while(i < this.hand.size() && ((Card)this.hand.elementAt(i)).compareTo(card) <= 0) {
         ++i;
      }
      this.hand.insertElementAt(card, i);
      this.acted = true;
   }

   // 清掉上一轮出的牌
   void clearPlay() {
      this.shown.removeAllElements();
      this.passed = false;
      this.acted = true;
   }

   /**
    * @return -2 a change with no turn move, 0 not decided yet, above 0 the amount bid, any other
    *         negative a pass
    */
   synchronized int bid() {
      int amount;
      if(this.id != 0) {
         //按大小王、2和炸弹估计牌力
         int[] counts = countsOf(this.hand);
         // Each joker counts 2, each 2 (rank 15) counts 1 and each four of a kind counts 2; the
         // total is halved and capped at 3. For example, both jokers plus one 2 give 2*2+1 = 5, so
         // the bid is 2.
         int strength = 2 * (counts[80] + counts[90]) + counts[15];
         for(int i = 0; i < Table.RANKS.length; ++i) {
            if(counts[Table.RANKS[i]] == 4) {
               strength += 2;
            }
         }
         amount = strength / 2 > 3 ? 3 : strength / 2;
      } else {
         if(!this.asked) {
            // On the first call of a turn, the offer starts one above the highest bid so far.
            this.offer = this.table.getBase() + 1;
         }
         int action = this.takeAction();
         // onAction has already moved the offer for 左移/右移, so -2 asks only for a redraw and leaves
         // the turn with this seat.
         if(action == 0 || action == 1) {
            return -2;   //onAction已改了叫分
         }
         if(action == 3) {
            amount = this.offer;
         } else if(action == 4) {
            amount = 0;
         } else {
            // No key yet, or 选牌, which means nothing while bidding.
            return 0;
         }
         this.asked = false;
      }

      // A bid not above the table's highest counts as a pass; this also turns the user's 不要 (0)
      // and a computer's 0 into -1. Table.bid then only counts the seat as having spoken.
      if(amount <= this.table.getBase()) {
         amount = -1;   //不叫
      }
      this.acted = true;
      this.table.bid(this.id, amount);
      return amount;
   }

   /**
    * @return above 0 played or passed, below 0 something changed but the turn stays, 0 waiting
    */
   synchronized int play() {
      // The seat leads when no one holds the trick.
      boolean leading = this.table.getTopPlayer() < 0;
      Vector cards = new Vector();
      int i;
      if(this.id != 0) {
         //领出最小的一组，跟牌出能压住的最小的牌
         int[] take = new int[91];
         int[] counts = countsOf(this.hand);
         if(leading) {
            // Leading takes every card of the lowest rank, so two 3s lead as a pair. This relies
            // on the hand not being empty.
            int rank = ((Card)this.hand.elementAt(0)).getRank();
            take[rank] = counts[rank];
         } else if(!this.table.pickBeating(counts, take)) {
            return this.passTurn();
         }
         // take holds how many cards of each rank are still wanted, and it counts down as matching
         // cards are picked from the hand.
         for(i = 0; i < this.hand.size(); ++i) {
            Card card = (Card)this.hand.elementAt(i);
            if(take[card.getRank()] > 0) {
               --take[card.getRank()];
               cards.addElement(card);
            }
         }
      } else {
         int action = this.takeAction();
         if(action == 4) {
            if(leading) {
               // The leader may not pass: -1 keeps the turn, and asked stays set so the prompt
               // remains.
               return -1;
            }
            this.asked = false;
            return this.passTurn();
         }
         // Only 出牌 goes on; 左移, 右移 and 选牌 are handled inside onAction and never stored here.
         if(action != 3) {
            return 0;
         }
         for(i = 0; i < this.hand.size(); ++i) {
            if(((Card)this.hand.elementAt(i)).isSelected()) {
               cards.addElement(this.hand.elementAt(i));
            }
         }
      }

      // A rejected play returns -1 with asked still set and the cards still selected, so the user
      // can change the selection and try again.
      if(!this.table.play(this.id, countsOf(cards), cards.size())) {
         return -1;
      }
      this.asked = false;
      this.shown = cards;
      this.passed = false;
      for(i = 0; i < cards.size(); ++i) {
         ((Card)cards.elementAt(i)).setSelected(false);
         // The cards played are removed from the hand; shown holds the same Vector, so they remain
         // drawn as the last play.
         this.hand.removeElement(cards.elementAt(i));
      }
      // Keeps the cursor on a card after the hand shrinks; an empty hand puts it at 0.
      if(this.cursor >= this.hand.size()) {
         this.cursor = this.hand.size() > 0 ? this.hand.size() - 1 : 0;
      }
      this.acted = true;
      return 1;
   }

   /**
    * Starts asking the user if not asked yet, and takes the action pressed since, -1 for none.
    */
   private int takeAction() {
      // The first call of a turn starts asking and discards any action pressed before the
      // question.
      if(!this.asked) {
         this.asked = true;
         this.action = -1;
         this.acted = true;
      }
      int action = this.action;
      this.action = -1;
      return action;
   }

   private int passTurn() {
      this.clearPlay();
      // Clears the last play and sets passed, so draw shows 不要 in its place.
      this.passed = true;
      return 1;
   }

   /**
    * The user's action: 0 左移, 1 右移 move the cursor over the hand (or change the bid while
    * bidding), 2 选牌 toggles the card under it, 3 出牌, 4 不要.
    */
   synchronized void onAction(int action) {
      int count = this.hand.size();
      // 出牌 and 不要 are kept only while the seat is asked; at any other time they are dropped.
      if(action >= 3) {
         if(this.asked) {
            this.action = action;
         }
         return;
      } else if(this.asked && this.deck.getPhase() == 2) {
         if(action == 2) {
            return;
         }
         // While bidding, 左移 and 右移 move the offer within base+1 to 3. For example, with base 1
         // and offer 2, 左移 gives 1, which is not above base and is raised back to 2.
         this.offer += action == 0 ? -1 : 1;
         if(this.offer <= this.table.getBase()) {
            this.offer = this.table.getBase() + 1;
         } else if(this.offer > 3) {
            this.offer = 3;
         }
         // Stored so that bid sees 0 or 1 and returns -2 for a redraw.
         this.action = action;
      } else if(count == 0) {
         return;
      } else if(action == 2) {
         Card card = (Card)this.hand.elementAt(this.cursor);
         card.setSelected(!card.isSelected());
      } else {
         // Adding count-1 is one step left modulo count, so with 17 cards 左移 at 0 wraps to 16.
         this.cursor = (this.cursor + (action == 0 ? count - 1 : 1)) % count;
      }
      this.acted = true;
   }

   /**
    * True once after what this seat shows has changed.
    */
   boolean hasActed() {
      // Reading the flag also clears it, so each change is reported only once.
      boolean acted = this.acted;
      this.acted = false;
      return acted;
   }

   int cardsLeft() {
      return this.hand.size();
   }

   // 结算时看的剩余牌数
   int cardCount() {
      return this.hand.size();
   }

   boolean isLandlord() {
      return this.table.getLandlord() == this.id;
   }

   /**
    * True when this seat is on the winner's side: both the landlord or both not.
    */
   boolean isOnSideOf(int winner) {
      // With landlord 0 and winner 1, seat 2 gives false == false, so it is on the winning side
      // along with seat 1.
      return this.isLandlord() == (this.table.getLandlord() == winner);
   }

   void addScore(int amount) {
      this.score += amount;
   }

   int score() {
      return this.score;
   }

   String getName() {
      return this.name;
   }

   // 每个点数的张数
   static int[] countsOf(Vector cards) {
      // Sized 91 so that every rank up to the big joker, 90, indexes directly.
      int[] counts = new int[91];
      for(int i = 0; i < cards.size(); ++i) {
         ++counts[((Card)cards.elementAt(i)).getRank()];
      }
      return counts;
   }

   synchronized void draw(Graphics g) {
      int width = GameLoopCanvas.SCREEN_WIDTH;
      int height = GameLoopCanvas.SCREEN_HEIGHT;
      Font font = g.getFont();
      int cardWidth = 18;
      int cardHeight = 26;
      if(this.hand.size() > 0) {
         cardWidth = ((Card)this.hand.elementAt(0)).getWidth();
         cardHeight = ((Card)this.hand.elementAt(0)).getHeight();
      }
      // The 地主 mark appears only from phase 3 on, once the landlord is settled.
      String label = this.isLandlord() && this.deck.getPhase() >= 3 ? this.name + " 地主" : this.name;
      int i;
      int showX;   //出的牌从这里排开
      int showY;
      int step = 10;
      if(this.id == 0) {
         //手牌正面朝上排在底部，选中的牌抬高
         int count = this.hand.size();
         // Spreads the hand across the width minus one card, with at most one pixel between cards.
         // For example, 17 cards 18 pixels wide on a width of 176 give (176-18-4)/16 = 9 pixels
         // per card and left = (176-144-18)/2 = 7.
         int handStep = count > 1 ? (width - cardWidth - 4) / (count - 1) : 0;
         if(handStep > cardWidth + 1) {
            handStep = cardWidth + 1;
         }
         int left = (width - handStep * (count - 1) - cardWidth) / 2;
         int y = height - cardHeight / 2 - 2;
         for(i = 0; i < count; ++i) {
            Card card = (Card)this.hand.elementAt(i);
            // Selected cards are drawn 6 pixels higher than the rest.
            card.draw(left + cardWidth / 2 + i * handStep, card.isSelected() ? y - 6 : y, g, false);
         }
         if(count > 0) {
            g.setColor(16711680);
            // The red bar marks the cursor card above the hand; with one card handStep is 0, so
            // the bar takes the card's width.
            g.fillRect(left + this.cursor * handStep, height - cardHeight - 12, handStep > 0 ? handStep : cardWidth, 3);
         }
         int textY = height - cardHeight - 14 - font.getHeight();
         g.setColor(16777215);
         g.drawString(label + " " + this.score, 2, textY, Graphics.TOP | Graphics.LEFT);
         if(this.asked) {
            g.setColor(16776960);
            g.drawString(this.deck.getPhase() == 2 ? "叫" + this.offer + "分?" : "请出牌", width - 2, textY, Graphics.TOP | Graphics.RIGHT);
         }
         // The last play is centred, with cards 10 pixels apart.
         showX = (width - step * (this.shown.size() - 1)) / 2;
         showY = textY - cardHeight / 2 - 4;
      } else {
         //电脑的牌背面朝上放在一边，下面是张数
         int side = this.id == 1 ? width - cardWidth / 2 - 2 : cardWidth / 2 + 2;
         int y = 64;
         if(this.hand.size() > 0) {
            ((Card)this.hand.elementAt(0)).draw(side, y, g, true);
         }
         g.setColor(16777215);
         g.drawString(String.valueOf(this.hand.size()), side, y + cardHeight / 2 + 1, Graphics.TOP | Graphics.HCENTER);
         int anchor = this.id == 1 ? Graphics.TOP | Graphics.RIGHT : Graphics.TOP | Graphics.LEFT;
         int textX = this.id == 1 ? width - 2 : 2;
         g.drawString(label, textX, 2, anchor);
         g.drawString(String.valueOf(this.score), textX, 2 + font.getHeight(), anchor);
         // Seat 1's play runs leftward from its card so that it ends beside the card, while seat
         // 2's starts to the right of its card.
         showX = this.id == 1 ? side - cardWidth - 4 - step * (this.shown.size() - 1) : side + cardWidth + 4;
         showY = y;
      }

      //最近出的牌或者不要
      for(i = 0; i < this.shown.size(); ++i) {
         ((Card)this.shown.elementAt(i)).draw(showX + i * step, showY, g, false);
      }
      if(this.passed) {
         g.setColor(16777215);
         g.drawString("不要", showX, showY, Graphics.BASELINE | Graphics.HCENTER);
      }
   }
}
