/*
 * Holds one playing card's rank, suit, selection flag and two images, and paints the card centred
 * on a point, either as its full image or as a drawn frame with the suit image and a rank label.
 * The rank picks the label text. Values up to 10 print as digits, 11 to 15 index rankNames, and
 * suit 4 prints M instead. getName builds a text name by the same rules, prefixed with
 * CardNames.suitNames for the suit.
 */
package Master;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 扑克牌
public class Card
{
    public static final int KIND_NONE = -1;
    public static final int KIND_PLAIN = 0;
    public static final int KIND_FULL = 1;
    private Image cardImage = null;
    private Image suitImage = null;
    private boolean selected = false;
    // 牌的等级
    private int rank;
    // 牌的花色
    private int suit;
    static String[] rankNames = new String[] {"J", "Q", "K", "A", "2"} ;

    public Card(Image cardImage, Image suitImage, int rank, int suit)
    {
        this.rank = rank;
        this.cardImage = cardImage;
        this.suitImage = suitImage;
        this.suit = suit;
    }

    boolean isSelected() {
        return this.selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    int getWidth() {
        return this.cardImage.getWidth();
    }

    int getHeight() {
        return this.cardImage.getHeight();
    }

    int getSuit()
    {
        return this.suit;
    }

    int getRank()
    {
        return this.rank;
    }

    /**
     * Returns 1 when the given rank is higher than this card's, -1 when lower and 0 when equal;
     * this rank 5 against 7 gives 1.
     */
    int compareRank(int otherRank) {
        int result;
        if (otherRank < this.rank) {
            result = -1;
        } else if (otherRank > this.rank) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Compares by rank only, seen from this card's side, and otherSuit does not affect the result.
     * This rank 5 against 7 gives -1, so the sign is the reverse of compareRank for the same pair.
     */
    int compareSuitRank(int otherSuit, int otherRank) {
        int result;
        if (this.rank < otherRank) {
            result = -1;
        } else if (this.rank > otherRank) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Negative when this card's rank is below the other's, positive when above, zero on equal
     * ranks whatever the suits.
     */
    int compareTo(Card other) {
        return this.compareSuitRank(other.suit, other.rank);
    }

    /**
     * Suit 22 always stacks both images, whatever useImage says. Otherwise useImage draws only the
     * card image, and the drawn path uses the card image just for its size.
     */
    void draw(int x, int y, Graphics g, boolean useImage) {
        if (this.suit == 22) {
            g.drawImage(this.cardImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(this.suitImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (useImage) {
            g.drawImage(this.cardImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            int w = this.cardImage.getWidth();
            int h = this.cardImage.getHeight();
            // Turns the centre point into the top-left corner that fillRect and drawRect expect.
            int left = x - w / 2;
            int top = y - h / 2;
            g.setColor(16777215);
            g.fillRect(left, top, w, h);
            g.setColor(0);
            g.drawRect(left, top, w, h);
            // Anchors the suit image at the frame's bottom-right corner, inset 4 pixels
            // horizontally and 1 vertically.
            g.drawImage(this.suitImage, left + w - 4, top + h - 1, Graphics.BOTTOM | Graphics.RIGHT);
            // Suits 0 and 2 get one label colour and all other suits get colour 0.
            if (this.suit == 2 || this.suit == 0) {
                g.setColor(16711680);
            } else {
                g.setColor(0);
            }

            // For suit 4 the rank alone picks the colour of the M, with rank 90 taking a different
            // colour from any other rank.
            if (this.suit == 4) {
                if (this.rank == 90) {
                    g.setColor(16711680);
                } else {
                    g.setColor(8355711);
                }

                g.drawString("M", left + 3, top + 3, Graphics.TOP | Graphics.LEFT);
            } else if (this.rank <= 10) {
                g.drawString(String.valueOf(this.rank), left + 3, top + 3, Graphics.TOP | Graphics.LEFT);
            } else {
                // Ranks above 10 map onto rankNames from index 0, so rank 11 gives J and rank 15
                // gives 2; ranks above 15 fall outside the array.
                g.drawString(rankNames[this.rank - 11], left + 3, top + 3, Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    /**
     * Suit 4 names come from the rank alone; every other suit joins the suit name with the digit
     * or rankNames label used by draw.
     */
    String getName() {
        if (this.suit == 4) {
            return this.rank == 90 ? "\u5927\u738b" : "\u5c0f\u738b";
        } else {
            return (this.rank <= 10)
                ? CardNames.suitNames[this.suit] + this.rank
                : CardNames.suitNames[this.suit] + rankNames[this.rank - 11];
        }
    }
}
