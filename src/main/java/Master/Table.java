package Master;

/**
 * The bids of a deal and the cards to beat. A combination is kept as {unit, length, kicker size,
 * rank}: length consecutive ranks from rank up with unit cards each, plus kickers of kicker size
 * cards each (as many as the length for triples, two for four of a kind). Card counts are arrays
 * indexed by rank. The rocket is {0, 1, 0, 100}.
 */
public class Table {
   // 所有点数从小到大
   static final int[] RANKS = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 80, 90};
   static final int[] ROCKET = new int[]{0, 1, 0, 100};
   private int firstBidder = 0;   //先叫的人
   private int spoken = 0;   //已叫过的人数
   private int base = 0;   //最高叫分
   private int landlord = -1;
   private int topPlayer = -1;   //出了最大牌的人，-1表示下家随便出
   private int[] toBeat = null;   //要压的牌型

   /**
    * A new deal that player bids first in.
    */
   void newDeal(int player) {
      this.firstBidder = player;
      this.spoken = 0;
      this.base = 0;
      this.landlord = -1;
      this.endTrick();
   }

   int nextBidder() {
      return this.firstBidder;
   }

   /**
    * Bidding is over: all three have spoken and the turn is back at the first bidder, or someone
    * bid 3.
    */
   boolean isBiddingOver(int player) {
      return this.base >= 3 || (this.spoken >= 3 && player == this.firstBidder);
   }

   boolean noOneBid() {
      return this.base == 0;
   }

   int getLandlord() {
      return this.landlord;
   }

   int getBase() {
      return this.base;
   }

   int getTopPlayer() {
      return this.topPlayer;
   }

   // 一轮结束，下家随便出
   void endTrick() {
      this.topPlayer = -1;
      this.toBeat = null;
   }

   /**
    * Records a bid; an amount not above the highest bid is a pass.
    */
   void bid(int player, int amount) {
      ++this.spoken;
      if(amount > this.base) {
         this.base = amount;
         this.landlord = player;
      }
   }

   /**
    * Records the cards as player's play if they make a combination that beats the table: the
    * same kind with a higher rank, a bomb over any other kind, or the rocket.
    */
   boolean play(int player, int[] counts, int count) {
      int[] kind = null;
      if(this.toBeat != null && this.toBeat != ROCKET && count == size(this.toBeat)) {
         int rank = pick(counts, new int[91], this.toBeat[0], this.toBeat[1], this.toBeat[2], this.toBeat[3]);
         if(rank > 0) {
            kind = new int[]{this.toBeat[0], this.toBeat[1], this.toBeat[2], rank};
         }
      }

      if(kind == null) {
         kind = kindOf(counts, count);
         if(kind == null) {
            return false;
         }
         if(this.toBeat != null && kind != ROCKET && (!isBomb(kind) || isBomb(this.toBeat) || this.toBeat == ROCKET)) {
            return false;
         }
      }

      this.toBeat = kind;
      this.topPlayer = player;
      return true;
   }

   /**
    * Picks into take the lowest cards of counts that beat the table: the same kind, else a bomb,
    * else the rocket. Returns false when none do.
    */
   boolean pickBeating(int[] counts, int[] take) {
      if(this.toBeat != ROCKET) {
         if(pick(counts, take, this.toBeat[0], this.toBeat[1], this.toBeat[2], this.toBeat[3]) > 0) {
            return true;
         }
         if(!isBomb(this.toBeat) && pick(counts, take, 4, 1, 0, 0) > 0) {
            return true;
         }
      }

      for(int i = 0; i < take.length; ++i) {
         take[i] = 0;
      }
      take[80] = take[90] = 1;
      return counts[80] == 1 && counts[90] == 1;
   }

   static boolean isBomb(int[] kind) {
      return kind[0] == 4 && kind[2] == 0;
   }

   static int size(int[] kind) {
      return kind[0] * kind[1] + kickers(kind[0], kind[1], kind[2]) * kind[2];
   }

   // 带牌的个数：三张的和链一样多，四张的带两个
   static int kickers(int unit, int length, int kickerSize) {
      return kickerSize == 0 ? 0 : (unit == 4 ? 2 : length);
   }

   /**
    * The combination that exactly these cards make, or null when they make none.
    */
   static int[] kindOf(int[] counts, int count) {
      if(count == 2 && counts[80] == 1 && counts[90] == 1) {
         return ROCKET;
      }

      for(int unit = 4; unit > 0; --unit) {
         for(int length = count / unit; length > 0; --length) {
            for(int kickerSize = 0; kickerSize < 3; ++kickerSize) {
               int[] kind = new int[]{unit, length, kickerSize, 0};
               if(allowed(kind) && size(kind) == count) {
                  kind[3] = pick(counts, new int[91], unit, length, kickerSize, 0);
                  if(kind[3] > 0) {
                     return kind;
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Single, pair, triple with or without a single or a pair, straight of 5 or more, 3 or more
    * consecutive pairs, consecutive triples with or without as many singles or pairs, four with
    * or without two singles or two pairs.
    */
   static boolean allowed(int[] kind) {
      switch(kind[0]) {
      case 4:
         return kind[1] == 1;
      case 3:
         return true;
      case 2:
         return kind[2] == 0 && kind[1] != 2;
      default:
         return kind[2] == 0 && (kind[1] == 1 || kind[1] >= 5);
      }
   }

   /**
    * Picks into take the lowest combination of the given shape in counts whose rank is above
    * above: the chain from the lowest rank that has it (chains of more than one rank end at A),
    * then the lowest kickers outside the chain. Returns the chain's rank, or -1.
    */
   static int pick(int[] counts, int[] take, int unit, int length, int kickerSize, int above) {
      for(int i = 0; i < RANKS.length; ++i) {
         int rank = RANKS[i];
         if(rank <= above) {
            continue;
         }
         if(length > 1 && rank + length - 1 > 14) {
            break;
         }

         int j;
         for(j = 0; j < take.length; ++j) {
            take[j] = 0;
         }
         for(j = 0; j < length && counts[RANKS[i + j]] >= unit; ++j) {
            take[RANKS[i + j]] = unit;
         }
         if(j < length) {
            continue;
         }

         int need = kickers(unit, length, kickerSize);
         for(j = 0; j < RANKS.length && need > 0; ++j) {
            int kicker = RANKS[j];
            if(kicker >= rank && kicker < rank + length) {
               continue;
            }
            while(need > 0 && counts[kicker] - take[kicker] >= kickerSize) {
               take[kicker] += kickerSize;
               --need;
            }
         }
         if(need == 0) {
            return rank;
         }
      }

      return -1;
   }
}
