/**
 * A node of an ItemList. A node in no list has both links null.
 */
class ListNode {
    ListNode next;
    ListNode prev;

    //从所在链表中移除
    void unlink() {
        if (prev != null)
            prev.next = next;
        if (next != null)
            next.prev = prev;
        // Clearing both links returns the node to the in-no-list state, so it can be linked again.
        next = null;
        prev = null;
    }
}
