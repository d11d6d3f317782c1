/*
 * Runs rounds of a three-player bidding card game with the human in seat 0 and two computer seats,
 * all sharing one Table and the players array. A controller calls updateRound once per tick; it
 * reads the phase from the deck object and steps through dealing one card per tick, bidding,
 * giving the landlord the leftover cards, playing tricks and settling. Any message on screen holds
 * the machine still for messageTimer ticks. startRound settles scores from the finished hand,
 * deals again and counts rounds until maxRounds is passed, and drawGame paints the table, hands
 * and current message bubble.
 */
package Master;

import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LandlordGame {
   private Image bubbleImage;
   private Image tileImage;
   private boolean finished = true;
   private Sound clickSound;
   private Sound cardSound;
   private Sound bidSound;
   /* 三种声音合成的代码 */
   private byte[] clickData = new byte[]{2, 74, 58, 64, 4, 0, 21, 28, 78, -124, 32, 66, -120, 49, 66, 16, 33, 68, -106, -96, 0};
   private byte[] cardData = new byte[]{2, 74, 58, 64, 4, 0, 17, 38, 70, 36, 98, 70, -124, 32, 66, -120, 35, 0, 0};
   private byte[] bidData = new byte[]{2, 74, 58, 64, 4, 0, 17, 28, -126, 44, 39, 2, -112, 45, 3, 16, 55, 0, 0};
   public static boolean soundEnabled = true;
   private Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private CardNames deckNames;
   private String message = "";  //当前消息
   private Player[] players = new Player[]{null, null, null};    //玩家数组
   private int currentPlayer = 0;   //当前玩家
   private int roundCount = 0;   //当前轮次
   /**
    * With 20, the settle after the twentieth hand raises roundCount to 21 and marks the game
    * finished.
    */
   private int maxRounds = 20;   //最大轮次
   private int messageTimer = 0;
   private int messageDuration = 12;   //消息停留时长
   private boolean gameStarted = false; //游戏开始标记
   private Table table;   //桌子信息

   public LandlordGame() throws Exception {
      this.bubbleImage = Image.createImage("/tk.png");
      this.tileImage = Image.createImage("/cc.png");
      this.clickSound = new Sound(this.clickData, 1);
      this.cardSound = new Sound(this.cardData, 1);
      this.bidSound = new Sound(this.bidData, 1);
      this.deckNames = new CardNames();
      this.table = new Table();
      this.players[0] = new Player(this.deckNames, "<你>", 0, this.table, this.players);
      this.players[1] = new Player(this.deckNames, "皮皮", 1, this.table, this.players);
      this.players[2] = new Player(this.deckNames, "歪歪", 2, this.table, this.players);
   }

   boolean isPlaying() {
      return !this.finished;
   }
   //播放点击声
   void playClickSound() {
      // Plays only when the global sound switch is on and none of the three sounds reports state
      // 0; playCardSound and playBidSound make the same checks, so no sound starts while any of
      // them is in that state.
      if(!KeyConfigCanvas.soundOn) {
         return;
      }
      if(this.clickSound.getState() == 0) {
         return;
      }
      if(this.cardSound.getState() == 0) {
         return;
      }
      if(this.bidSound.getState() == 0) {
         return;
      }
      this.clickSound.setGain(240);
      this.clickSound.play(1);
   }

   void playCardSound(){
      if(!KeyConfigCanvas.soundOn) {
         return;
      }
      if(this.clickSound.getState() == 0) {
         return;
      }
      if(this.cardSound.getState() == 0) {
         return;
      }
      if(this.bidSound.getState() == 0) {
         return;
      }
      this.cardSound.setGain(240);
      this.cardSound.play(1);  //播放一次
   }

   void playBidSound(){
      if(!KeyConfigCanvas.soundOn) {
         return;
      }
      if(this.clickSound.getState() == 0) {
         return;
      }
      if(this.cardSound.getState() == 0) {
         return;
      }
      if(this.bidSound.getState() == 0) {
         return;
      }
      this.bidSound.setGain(240);
      this.bidSound.play(1);
   }

   void drawBubble(String message, Graphics g) {
      //画出提示框
      int bubbleLeft = 88;
      // 88 and 104 are half of the 176 by 208 screen, so the bubble image is centred on screen.
      int bubbleTop = 104;
      g.drawImage(this.bubbleImage, bubbleLeft, bubbleTop, Graphics.HCENTER | Graphics.VCENTER);
      // Text starts 3 pixels inside the image's top-left corner: for an image 100 wide, textLeft =
      // 88 - (50 - 3) = 41.
      int textLeft = bubbleLeft - (this.bubbleImage.getWidth() / 2 - 3);
      int textTop = bubbleTop - (this.bubbleImage.getHeight() / 2 - 3);
      g.setColor(0);
      Font oldFont = g.getFont();
      g.setFont(this.labelFont);
      g.drawString(message, textLeft, textTop, Graphics.LEFT | Graphics.TOP);
      g.setFont(oldFont);
   }

   int getScore() {
      return this.players[0].score();
   }

   /**
    * 开始回合
    * @param newGame 新开始游戏
    * @param redeal 为true时不结算得分、不计轮次（重新发牌）
    */
   void startRound(boolean newGame, boolean redeal) {
      int i;

      this.finished = false;
      if(newGame) {
         this.currentPlayer = 0;
         this.gameStarted = true;
         this.roundCount = 0;
         this.table.newDeal(this.currentPlayer);
      } else {
         //按倍数结算各玩家得分
         if (!redeal) {
            // currentPlayer is the seat that emptied its hand in phase 4, since nothing moves it
            // between that play and phase 6, so the signs below are taken relative to the seat
            // that went out.
            int storedBase = this.table.getBase();
            int landlordID = this.table.getLandlord();
            int bet;
            // The stake is doubled when the landlord holds 0 or 1 cards, or holds more while no
            // other seat has cards left; otherwise the base counts once. With base 3 and the
            // landlord left with 1 card, bet is 6 and the landlord moves 12.
            if (this.players[landlordID].cardCount() > 1) {
               i = 2;

               for (int j = 0; j < this.players.length; ++j) {
                  if (!this.players[j].isLandlord() && this.players[j].cardCount() != 0) {
                     i = 1;
                     break;
                  }
               }
               bet = storedBase * i;
            } else {
               bet = 2 * storedBase;
            }

            // The landlord's stake is doubled again, and isOnSideOf(currentPlayer) decides the sign.
            // With base 3 and an undoubled stake, the landlord moves 6 points and each other
            // player moves 3.
            for (i = 0; i < this.players.length; ++i) {
               int betAmount = bet;
               if (this.players[i].isLandlord()) {
                  betAmount *= 2;
               }

               if (this.players[i].isOnSideOf(this.currentPlayer)) {
                  this.players[i].addScore(betAmount);
               } else {
                  this.players[i].addScore(-betAmount);
               }
            }
         }

         this.table.newDeal(this.currentPlayer);
         this.playClickSound();
      }

      this.deckNames.shuffle();   //洗牌
      this.messageTimer = this.messageDuration;
      // A redeal (redeal true) neither counts a round nor replaces the message, so a message set by
      // the caller stays up. The round message is set only while roundCount is within maxRounds.
      if(!redeal) {
         ++this.roundCount;
         if(this.roundCount <= this.maxRounds) {
            //设置当前消息，显示新一轮开始
            this.message = CardNames.names[this.deckNames.getPhase()] + "(" + this.roundCount + ")";
         }
      }

      for(i = 0; i < this.players.length; ++i) {
         this.players[i].reset(newGame);
      }

      this.playBidSound();
   }

   boolean updateRound(GameController controller) {
      // Returns true only when the game is finished and no message is left; every other call
      // returns false after telling the controller whether a redraw is needed.
      boolean changed = false;

      int i;
      for(i = 0; i < this.players.length; ++i) {
         changed |= this.players[i].hasActed();   //汇总各玩家的变化标记
      }

      // While a message is up the phase does not advance; a redraw is asked for when a player
      // acted or on the tick the message expires, so the bubble gets erased.
      if(this.messageTimer > 0) {
         --this.messageTimer;
         controller.setChanged(changed || this.messageTimer == 0);
         return false;
      } else if(this.finished) {
         controller.setChanged(true);
         return true;
      } else {
         switch(this.deckNames.getPhase()) {
         case 0:
            if(this.deckNames.startDealing()) {
               this.messageTimer = this.messageDuration;
               this.message = CardNames.names[this.deckNames.getPhase()];
               changed = true;
               this.playCardSound();
            }
            break;
         case 1:
            changed = true;
            // Cards go out one per tick, rotating seats 0, 1, 2, until three remain undealt for
            // the landlord; bidding then opens at the seat given by table.nextBidder().
            if(this.deckNames.getUndealtCount() <= 3) {
               this.messageTimer = this.messageDuration;
               this.deckNames.setPhase(2);
               this.message = CardNames.names[this.deckNames.getPhase()];
               this.currentPlayer = this.table.nextBidder();
               //发出声音提示
               this.playCardSound();
            } else {
               //当前玩家处理后轮到下一位
               this.players[this.currentPlayer].takeCard();
               if(this.currentPlayer + 1 < this.players.length) {
                  ++this.currentPlayer;
               } else {
                  this.currentPlayer = 0;
               }
            }
            break;
         case 2: //Bidding Phase
            if(this.table.isBiddingOver(this.currentPlayer)) {
               changed = true;
               if(this.table.noOneBid()) {
                  this.message = "无人叫牌\n重新开始";
                  this.messageTimer = this.messageDuration;
                  this.startRound(false, true); //restart
                  break;
               } else {
                  // The landlord keeps the turn for phase 3, where it draws the undealt cards.
                  this.currentPlayer = this.table.getLandlord();
                  this.messageTimer = this.messageDuration;
                  this.message = this.players[this.currentPlayer].getName() + "地主";
                  this.deckNames.setPhase(3);
                  this.playClickSound();  //结束叫牌时有声音提示
               }
            } else { //轮到某人叫牌
               // bid() result: -2 asks for a redraw but keeps the turn, 0 leaves everything as is,
               // a positive amount is shown as the bid and any other negative value as a pass;
               // only the last two move the turn on.
               int amount = this.players[this.currentPlayer].bid();
               if(amount == -2) {
                  changed = true;
                  break;
               }

               if(amount == 0) {
                  break; //do nothing
               }

               changed = true;
               this.messageTimer = this.messageDuration;
               if(amount > 0) {
                  this.message = this.players[this.currentPlayer].getName() + amount;
               } else {
                  this.message = this.players[this.currentPlayer].getName() + "不要";
               }

               if(this.currentPlayer + 1 < this.players.length) {
                  ++this.currentPlayer;
               } else {
                  this.currentPlayer = 0;
               }

               this.playCardSound();
            }
            break;
         case 3:
            // One leftover card per tick goes to the landlord; once none are left, phase 4 opens
            // with the landlord's turn and the message adds getBottomCardNames() to its name.
            if(this.deckNames.getUndealtCount() != 0) {
               this.players[this.currentPlayer].takeCard();
            } else {
               this.deckNames.setPhase(4);
               this.messageTimer = this.messageDuration;
               this.message = this.players[this.currentPlayer].getName() + this.deckNames.getBottomCardNames();
               this.playCardSound();
            }

            changed = true;
            break;
         case 4://Playing Phase 游戏进行中
            // play() result: positive means cards were played, negative only asks for a redraw, 0
            // leaves everything as is.
            i = this.players[this.currentPlayer].play();
            if(i > 0) {
               changed = true;
               // An empty hand ends the hand; the message says whether that seat was the landlord,
               // and currentPlayer stays on it for settling in phase 6.
               if(this.players[this.currentPlayer].cardsLeft() <= 0) {
                  this.messageTimer = this.messageDuration;
                  if(this.currentPlayer == this.table.getLandlord()) {
                     this.message = "地主赢";
                  } else {
                     this.message = "地主输";
                  }

                  this.deckNames.setPhase(6);
                  this.playCardSound();
               } else { //继续游戏
                  this.message = "";
                  // Between plays the pause is half a message, 6 ticks with a duration of 12.
                  this.messageTimer = this.messageDuration >> 1;
                  if(this.currentPlayer + 1 < this.players.length) {
                     ++this.currentPlayer;
                  } else {
                     this.currentPlayer = 0; //player转一圈
                     this.playBidSound();
                  }
                  //一轮结束
                  if(this.currentPlayer == this.table.getTopPlayer()) {
                     // The turn is back at the seat holding the top play, so the others passed:
                     // that seat is named, the trick is closed and every seat's shown play is
                     // cleared before it leads again.
                     this.messageTimer = this.messageDuration;
                     this.message = this.players[this.currentPlayer].getName() + "最大";
                     this.table.endTrick();
                     for (i = 0; i < this.players.length; ++i){
                        this.players[i].clearPlay();
                     }
                     this.playCardSound();
                  }
               }
            } else {
               if(i < 0) {
                  changed = true;
               }
            }
            break;
         case 5:
         default:
            break;
         case 6:
            changed = true;
            this.startRound(false, false); //下一轮开始
            // The end message stays because startRound sets no round message past maxRounds, and
            // the next updateRound returns true once it expires.
            if(this.roundCount > this.maxRounds) {
               this.finished = true;
            }
         }

         controller.setChanged(changed);
         return false;
      }
   }

   /**
    * 画出图
    * 背景板
    * 玩家
    * 气泡
    */
   void drawGame(Graphics graphics) {
      //填充背景色
      graphics.setColor(0x4F00);
      graphics.fillRect(0, 0, GameLoopCanvas.SCREEN_WIDTH, GameLoopCanvas.SCREEN_HEIGHT);

      //填充格子网
      for(int x=2;x<GameLoopCanvas.SCREEN_WIDTH;x+=this.tileImage.getWidth()+1){
         // Tiles start 2 pixels in and repeat every tile size plus one, leaving a 1-pixel gap
         // where the background shows.
         for(int y=2;y<GameLoopCanvas.SCREEN_HEIGHT;y+=this.tileImage.getHeight()+1){
            graphics.drawImage(this.tileImage, x, y, Graphics.TOP | Graphics.LEFT);         //左上对齐
         }
      }
      graphics.setFont(this.labelFont);
      this.deckNames.draw(graphics);
      // Hands are drawn only once a game has started; seats 1 and 2 go first so the human hand is
      // painted over them.
      if(this.gameStarted) {
         //画玩家AI的牌
         for (int i = 1; i < this.players.length; ++i) {
            this.players[i].draw(graphics);
         }
         //画玩家的牌
         this.players[0].draw(graphics);
      }
      // The empty message set between plays shows no bubble even while its timer runs.
      if(this.messageTimer > 0 && this.message.length() > 0) {
         //画提示框
         this.drawBubble(this.message, graphics);
      }
   }

   void finishGame() {
      this.finished = true;
   }

   void handleInput(int input) {
      // While a message is up, keys are dropped unless it is the human seat's turn; otherwise each
      // key goes to seat 0.
      if(this.messageTimer > 0) {
         if(this.currentPlayer != 0) { //不是玩家却有messageTimer
            return;
         }
      }

      //交给玩家处理按键
      this.players[0].onAction(input);
   }
}
