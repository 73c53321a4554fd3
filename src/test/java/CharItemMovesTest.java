/*
 * Drives the inventory handlers with raw byte messages and checks the character's bag, box and
 * body arrays, along with each item's typeUI and indexUI. As asserted, typeUI 3 marks the bag, 4
 * the box and 5 the body, and indexUI is the slot. setUp gives Char.getMyChar fresh arrays of 6
 * bag, 4 box and 32 body slots, so the tests share no items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** Job 7: the bag, box and equipment moves the inventory handlers apply to my character. */
public class CharItemMovesTest {

    private Char me;
    private ItemTemplate potion;
    private ItemTemplate armor;

    @Before
    public void setUp() {
        me = Char.getMyChar();
        me.inv.arrItemBag = new Item[6];
        me.inv.arrItemBox = new Item[4];
        me.arrItemBody = new Item[32];
        me.cgender = 0;
        potion = new ItemTemplate((short) 13, (byte) 16, (byte) 2, "HP", "", 1, (short) 1, (short) -1, false);
        // As asserted, wearing this armor puts it in body slot 2 and sets the character's body to
        // 40.
        armor = new ItemTemplate((short) 100, (byte) 2, (byte) 2, "Armor", "", 1, (short) 2, (short) 40, false);
    }

    /**
     * Builds a bag item: typeUI 3 and the given slot as indexUI.
     */
    private static Item item(ItemTemplate t, int quantity, int index) {
        Item it = new Item();
        it.template = t;
        it.quantity = quantity;
        it.typeUI = 3;
        it.indexUI = index;
        return it;
    }

    /**
     * Each int is written as one byte, so msg(1, 2) is a two-byte payload: source slot, then
     * target slot, as the moves assert; the command byte is 0.
     */
    private static Message msg(int... bytes) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        for (int b : bytes) {
            out.writeByte(b);
        }
        return new Message((byte) 0, bo.toByteArray());
    }

    @Test
    public void bagToBoxAndBackMovesTheItemAndItsSlot() throws IOException {
        Item it = item(armor, 1, 1);
        me.inv.arrItemBag[1] = it;
        // Bag slot 1 moves to box slot 2; both the array place and the item's typeUI and indexUI
        // change.
        InventoryMessages.bagToBox(msg(1, 2));
        assertNull(me.inv.arrItemBag[1]);
        assertSame(it, me.inv.arrItemBox[2]);
        assertEquals(4, it.typeUI);
        assertEquals(2, it.indexUI);

        InventoryMessages.boxToBag(msg(2, 0));
        assertNull(me.inv.arrItemBox[2]);
        assertSame(it, me.inv.arrItemBag[0]);
        assertEquals(3, it.typeUI);
        assertEquals(0, it.indexUI);
    }

    @Test
    public void boxToBagJoinsALikeStack() throws IOException {
        me.inv.arrItemBag[0] = item(potion, 5, 0);
        Item boxed = item(potion, 3, 1);
        boxed.typeUI = 4;
        me.inv.arrItemBox[1] = boxed;
        // The potion stack in box slot 1 joins the like stack in bag slot 0, giving 5 + 3 = 8, and
        // the box slot is emptied.
        InventoryMessages.boxToBag(msg(1, 0));
        assertEquals(8, me.inv.arrItemBag[0].quantity);
        assertNull(me.inv.arrItemBox[1]);
    }

    @Test
    public void bagSortMergesStacksAndPacksToTheFront() throws IOException {
        me.inv.arrItemBag[1] = item(potion, 2, 1);
        me.inv.arrItemBag[3] = item(armor, 1, 3);
        me.inv.arrItemBag[5] = item(potion, 4, 5);
        // An empty payload sorts the bag: potions 2 + 4 merge to 6 in slot 0, the armor packs to
        // slot 1 with indexUI updated, and 6 - 2 = 4 slots stay free.
        InventoryMessages.bagSortAck(msg());
        assertEquals(6, me.inv.arrItemBag[0].quantity);
        assertSame(armor, me.inv.arrItemBag[1].template);
        assertEquals(1, me.inv.arrItemBag[1].indexUI);
        assertNull(me.inv.arrItemBag[2]);
        assertEquals(4, Char.freeSlots());
        assertEquals(1, Char.findItemIndex(100));
    }

    @Test
    public void usingABodyItemWearsItAndTakingItOffRestoresTheDefault() throws IOException {
        Item it = item(armor, 1, 2);
        me.inv.arrItemBag[2] = it;
        // Wearing takes the item out of bag slot 2, locks it and applies its body value.
        me.useItem(2);
        assertSame(it, me.arrItemBody[2]);
        assertEquals(5, it.typeUI);
        assertTrue(it.isLock);
        assertEquals(40, me.body);
        assertNull(me.inv.arrItemBag[2]);

        me.itemBodyToBag(msg(2, 4));
        assertNull(me.arrItemBody[2]);
        assertSame(it, me.inv.arrItemBag[4]);
        // The expected default body comes from a fresh character of the same gender, not a fixed
        // number.
        Char bare = new Char();
        bare.cgender = me.cgender;
        bare.setDefaultBody();
        assertEquals(bare.body, me.body);
    }

    @Test
    public void usingAPotionTakesOneFromTheStack() {
        me.inv.arrItemBag[0] = item(potion, 2, 0);
        // Each use takes one from the stack: 2 becomes 1, then the empty slot becomes null.
        me.useItem(0);
        assertEquals(1, me.inv.arrItemBag[0].quantity);
        me.useItem(0);
        assertNull(me.inv.arrItemBag[0]);
    }
}
