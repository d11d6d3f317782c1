package Master;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The deck of 54 cards and the phase of the deal: 0 shuffled, 1 dealing, 2 bidding, 3 the
 * landlord takes the bottom cards, 4 play, 6 round over.
 */
public class CardNames {
   // 各阶段的标题
   static String[] names = new String[]{"洗牌", "发牌", "叫牌"};
   // 花色名，0和2是红色
   static String[] suitNames = new String[]{"红桃", "黑桃", "方块", "梅花"};
   private Card[] cards = new Card[54];
   private int dealt = 0;   //已发出的牌数
   private int phase = 0;
   private Random random = new Random();

   public CardNames() throws Exception {
      Image back = Image.createImage("/card.png");
      int count = 0;
      for(int suit = 0; suit < 4; ++suit) {
         Image mark = Image.createImage("/suit" + suit + ".png");
         for(int rank = 3; rank <= 15; ++rank) {
            this.cards[count++] = new Card(back, mark, rank, suit);
         }
      }

      Image jokerMark = Image.createImage("/suit4.png");
      this.cards[count++] = new Card(back, jokerMark, 80, 4);
      this.cards[count] = new Card(back, jokerMark, 90, 4);
   }

   /**
    * Puts all 54 cards back in random order and returns to phase 0.
    */
   void shuffle() {
      for(int i = this.cards.length - 1; i > 0; --i) {
         int j = this.random.nextInt(i + 1);
         Card card = this.cards[i];
         this.cards[i] = this.cards[j];
         this.cards[j] = card;
         this.cards[i].setSelected(false);
      }

      this.cards[0].setSelected(false);
      this.dealt = 0;
      this.phase = 0;
   }

   int getPhase() {
      return this.phase;
   }

   void setPhase(int phase) {
      this.phase = phase;
   }

   /**
    * Starts the deal: in phase 0 moves to phase 1 and returns true, otherwise returns false.
    */
   boolean startDealing() {
      if(this.phase != 0) {
         return false;
      }
      this.phase = 1;
      return true;
   }

   // 还没发出的牌数
   int getUndealtCount() {
      return this.cards.length - this.dealt;
   }

   Card nextCard() {
      return this.cards[this.dealt++];
   }

   // 三张底牌的名字
   String getBottomCardNames() {
      String value = "";
      for(int i = this.cards.length - 3; i < this.cards.length; ++i) {
         value = value + " " + this.cards[i].getName();
      }
      return value;
   }

   void draw(Graphics g) {
      int count = this.getUndealtCount();
      if(count > 0) {
         //未发的牌背面朝上叠在中间
         for(int i = 0; i < count && i < 3; ++i) {
            this.cards[this.dealt + i].draw(GameLoopCanvas.SCREEN_WIDTH / 2 - i * 2, 76 - i * 2, g, true);
         }
      } else if(this.phase >= 4) {
         //地主拿走后亮出底牌
         for(int i = 0; i < 3; ++i) {
            this.cards[this.cards.length - 3 + i].draw(GameLoopCanvas.SCREEN_WIDTH / 2 + (i - 1) * 22, 20, g, false);
         }
      }
   }
}
