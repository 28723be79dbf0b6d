/*
 * Checks ItemList with ListNode links. A removed node leaves its neighbours joined and can be
 * added again. Adding a node twice, or asking for the node after one that is in no list, throws
 * IllegalArgumentException. A Particle leaves its list when its life runs out.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ItemListTest {

    @Test
    public void aRemovedNodeLeavesItsNeighboursJoinedAndMayBeAddedAgain() {
        ItemList list = new ItemList();
        ListNode a = new ListNode(), b = new ListNode(), c = new ListNode();
        list.addFirst(c);
        list.addFirst(b);
        list.addFirst(a);
        list.remove(b);
        assertSame(c, list.getNext(a));
        assertSame(a, list.getFirst());
        list.addFirst(b);
        assertSame(a, list.getNext(b));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNodeIsNotAddedTwice() {
        ItemList list = new ItemList();
        ListNode a = new ListNode();
        list.addFirst(a);
        list.addFirst(a);
    }

    @Test(expected = IllegalArgumentException.class)
    public void getNextRefusesANodeInNoList() {
        new ItemList().getNext(new ListNode());
    }

    @Test
    public void aParticleLeavesItsListAtTheEndOfItsLife() {
        ItemList list = new ItemList();
        Particle spark = new Particle(0, 0, 256, 0, 0xffffff, 2);
        list.addFirst(spark);
        // The test expects this particle to survive one update and leave the list on the second.
        spark.update();
        assertSame(spark, list.getFirst());
        spark.update();
        assertTrue(list.isEmpty());
    }
}
