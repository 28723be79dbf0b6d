//列表,链表
class ItemList
{
    /**
     * Dummy head node: sentinel.next is the first real node, and the first node's prev points at
     * the sentinel rather than null.
     */
    private final ListNode sentinel = new ListNode();

    //判断链表是否为空
    boolean isEmpty() {
        return sentinel.next == null;
    }

    //得到第一个元素
    ListNode getFirst() {
        return sentinel.next;
    }

    //得到下一个元素
    ListNode getNext(ListNode node) {
        // A node with both links null counts as detached; the last node in the list has next null
        // but prev set, so it passes and null is returned.
        if (node.next == null && node.prev == null)
            throw new IllegalArgumentException("getNext from item not in list");
        return node.next;
    }

    //删除元素
    void remove(ListNode node) {
        node.unlink();
    }

    //列表头中增加newfirst元素
    void addFirst(ListNode newFirst) {
        // Only a detached node, with both links null, may be inserted.
        if (newFirst.next == null && newFirst.prev == null) {
            newFirst.next = sentinel.next;
            if (newFirst.next != null)
                newFirst.next.prev = newFirst;
            newFirst.prev = sentinel;
            sentinel.next = newFirst;
        } else {
            throw new IllegalArgumentException("addFirst item already in list");
        }
    }
}
