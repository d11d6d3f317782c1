/*
 * Tests Table's card rules with no emulator: how a combination is recognised, which plays beat the
 * table, when bidding ends, and what the computer picks to follow. A hand or play is passed as an
 * array of 91 counts indexed by rank, with 3 to 15 for the plain ranks and SMALL and BIG for the
 * jokers, together with its card total. The test data shows kindOf's result as four numbers: group
 * size, number of consecutive groups, kicker width (0 none, 1 singles, 2 pairs), and lowest group
 * rank, or null when the cards form no combination.
 */
package Master;

import java.util.Random;
import org.junit.Test;

import static org.junit.Assert.*;

public class TableTest {
   /**
    * Joker ranks, also used as indexes into the count arrays.
    */
   static final int SMALL = 80;
   static final int BIG = 90;

   static int[] counts(int... ranks) {
      // Size 91 leaves room for index BIG, 90.
      int[] counts = new int[91];
      for(int rank : ranks) {
         ++counts[rank];
      }
      return counts;
   }

   static int[] kind(int... ranks) {
      return Table.kindOf(counts(ranks), ranks.length);
   }

   static boolean play(Table table, int player, int... ranks) {
      return table.play(player, counts(ranks), ranks.length);
   }

   @Test
   public void eachCombinationIsRecognisedAndOthersAreNot() {
      // For example, kind(7, 4, 7, 7) gives {3, 1, 1, 7}: one group of three 7s with single
      // kickers.
      assertArrayEquals(new int[]{1, 1, 0, 5}, kind(5));
      assertArrayEquals(new int[]{2, 1, 0, 9}, kind(9, 9));
      assertArrayEquals(new int[]{3, 1, 0, 15}, kind(15, 15, 15));
      assertArrayEquals(new int[]{3, 1, 1, 7}, kind(7, 4, 7, 7));
      assertArrayEquals(new int[]{3, 1, 2, 7}, kind(7, 7, 7, 4, 4));
      assertArrayEquals(new int[]{1, 5, 0, 3}, kind(3, 4, 5, 6, 7));
      assertArrayEquals(new int[]{1, 5, 0, 10}, kind(10, 11, 12, 13, 14));
      assertArrayEquals(new int[]{2, 3, 0, 3}, kind(3, 3, 4, 4, 5, 5));
      assertArrayEquals(new int[]{3, 2, 0, 3}, kind(3, 3, 3, 4, 4, 4));
      assertArrayEquals(new int[]{3, 2, 1, 3}, kind(3, 3, 3, 4, 4, 4, 9, SMALL));
      assertArrayEquals(new int[]{3, 2, 2, 3}, kind(3, 3, 3, 4, 4, 4, 9, 9, 6, 6));
      assertArrayEquals(new int[]{4, 1, 1, 3}, kind(3, 3, 3, 3, 5, 6));
      assertArrayEquals(new int[]{4, 1, 2, 3}, kind(3, 3, 3, 3, 5, 5, 6, 6));
      assertArrayEquals(new int[]{4, 1, 0, 8}, kind(8, 8, 8, 8));
      // The rocket is one shared array, so it is compared by identity.
      assertSame(Table.ROCKET, kind(SMALL, BIG));

      assertNull(kind(3, 4));
      // Two pairs in a row are not enough for a run of pairs, and 11 to 15 is no straight, so the
      // top rank 15 cannot end one.
      assertNull(kind(3, 3, 4, 4));
      assertNull(kind(3, 4, 5, 6));
      assertNull(kind(11, 12, 13, 14, 15));
      assertNull(kind(3, 3, SMALL));
      assertNull(kind(7, 7, 7, 4, 5));
      assertNull(kind(3, 3, 3, 5, 5, 5));
      assertNull(kind(3, 3, 3, 3, 5));
   }

   @Test
   public void playsBeatTheTableByKindCountAndRank() {
      Table table = new Table();
      // The argument is the first to bid, as the bidding test shows with nextBidder.
      table.newDeal(0);
      assertFalse("no combination", play(table, 0, 3, 4));
      assertTrue("a leader plays any combination", play(table, 0, 9, 9));
      assertEquals(0, table.getTopPlayer());
      // Equal kind and count, but 8 is below the 9 on the table.
      assertFalse("lower pair", play(table, 1, 8, 8));
      assertFalse("other kind", play(table, 1, 10, 10, 10));
      assertTrue(play(table, 1, 10, 10));
      // A bomb beats any combination that is not a bomb.
      assertTrue("bomb over a pair", play(table, 2, 3, 3, 3, 3));
      assertTrue("higher bomb", play(table, 0, 15, 15, 15, 15));
      assertFalse("lower bomb", play(table, 1, 4, 4, 4, 4));
      assertTrue("rocket over a bomb", play(table, 1, SMALL, BIG));
      assertFalse("nothing beats the rocket", play(table, 2, 15, 15, 15, 15));
      // Player 1's rocket was the last play accepted; refused plays leave the top player
      // unchanged.
      assertEquals(1, table.getTopPlayer());

      table.endTrick();
      // endTrick empties the table, so the next play leads.
      assertEquals(-1, table.getTopPlayer());
      assertTrue(play(table, 0, 3, 4, 5, 6, 7));
      assertFalse("longer straight", play(table, 1, 4, 5, 6, 7, 8, 9));
      assertTrue(play(table, 1, 4, 5, 6, 7, 8));
      table.endTrick();
      assertTrue(play(table, 0, 5, 5, 5, 3));
      // Only the triple's rank is compared: 5 does not beat 5, whatever the kickers.
      assertFalse("a higher kicker is not a higher triple", play(table, 1, 5, 5, 5, 4));
      assertTrue(play(table, 1, 6, 6, 6, 3));
   }

   @Test
   public void biddingEndsWhenAllHaveSpokenOrSomeoneBidsThree() {
      Table table = new Table();
      table.newDeal(1);
      assertEquals(1, table.nextBidder());
      table.bid(1, 1);
      assertFalse(table.isBiddingOver(2));
      table.bid(2, -1);
      // Players 1, 2 and 0 have now all spoken, so asking about player 1 again finds bidding over;
      // the highest bid, 2 by player 0, gives landlord and base.
      table.bid(0, 2);
      assertTrue(table.isBiddingOver(1));
      assertEquals(0, table.getLandlord());
      assertEquals(2, table.getBase());

      table.newDeal(2);
      table.bid(2, -1);
      table.bid(0, -1);
      assertFalse(table.isBiddingOver(1));
      table.bid(1, -1);
      assertTrue(table.isBiddingOver(2));
      // All three passed, which noOneBid reports.
      assertTrue(table.noOneBid());

      table.newDeal(0);
      // A bid of 3 ends bidding at once.
      table.bid(0, 3);
      assertTrue(table.isBiddingOver(1));
      assertEquals(0, table.getLandlord());
   }

   @Test
   public void aComputerFollowIsTheLowestLegalPlayOrAPass() {
      Table table = new Table();
      table.newDeal(0);
      play(table, 0, 4, 4);
      int[] take = new int[91];
      // 3 3 is too low and 9 9 beats 4 4 as well, so the lowest pair above 4, 7 7, is picked.
      assertTrue(table.pickBeating(counts(3, 3, 5, 7, 7, 9, 9, 9), take));
      assertArrayEquals(counts(7, 7), take);

      // One lead of each kind that kind recognises, the rocket left out.
      int[][] leads = {{3}, {3, 3}, {3, 3, 3, 4}, {3, 3, 3, 4, 4}, {3, 4, 5, 6, 7}, {3, 3, 4, 4, 5, 5},
         {3, 3, 3, 4, 4, 4, 5, 6}, {3, 3, 3, 3, 4, 5}, {3, 3, 3, 3}, {15, 15}};
      // Four cards of each rank 3 to 15, then the two jokers.
      int[] deck = new int[54];
      for(int i = 0; i < 52; ++i) {
         deck[i] = 3 + i / 4;
      }
      deck[52] = SMALL;
      deck[53] = BIG;
      // A fixed seed gives the same 200 hands on every run.
      Random random = new Random(7);
      for(int round = 0; round < 200; ++round) {
         int[] hand = new int[91];
         for(int i = 0; i < 17; ++i) {
            // Swaps a random card from the unused tail into place i, so the 17 cards are drawn
            // without repeats; the deck stays a permutation between rounds.
            int j = i + random.nextInt(54 - i);
            int card = deck[j];
            deck[j] = deck[i];
            deck[i] = card;
            ++hand[card];
         }
         for(int[] lead : leads) {
            table.endTrick();
            play(table, 0, lead);
            // When a follow is picked, it may use only cards in the hand and the table must accept
            // it from player 1; a pass is not checked, nor whether the pick is the lowest.
            if(table.pickBeating(hand, take)) {
               int count = 0;
               for(int rank : Table.RANKS) {
                  assertTrue(take[rank] <= hand[rank]);
                  count += take[rank];
               }
               assertTrue(table.play(1, take, count));
            }
         }
      }
   }
}
