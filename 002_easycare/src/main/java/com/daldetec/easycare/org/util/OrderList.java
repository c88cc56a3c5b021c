/*
 * Keeps its elements sorted as they are added. add rejects anything that is not Comparable, and
 * places every other element with a binary search, using one routine per direction chosen by
 * isAscending. Existing elements are never re-sorted, so the flag only governs where later
 * additions go.
 */
package com.daldetec.easycare.org.util;

import java.util.ArrayList;

/**
 * 有序列表：添加元素时按二分法插入到对应位置，保持列表有序。<br/>
 * 只接受实现了 Comparable 的元素，默认升序，可设置为降序。
 **/
public class OrderList extends ArrayList {

    /**
     * 默认按升序排列
     */
    private boolean isAscending = true;

    /**
     * 默认按升序排列
     */
    public OrderList() {
        super();
    }

    /**
     * Sets the direction for later insertions; false keeps the list in descending order.
     */
    public OrderList(boolean ascending) {
        isAscending = ascending;
    }

    /**
     * 是否升序。
     *
     * @return 是否升序。 <code>true</code> 升序
     * <code>false</code> 降序
     */
    public boolean isAscending() {
        return isAscending;
    }

    /**
     * 设置是否升序。
     *
     * @param ascending 升序 <code>true</code> 降序 <code>false</code>
     */
    public void setAscending(boolean ascending) {
        isAscending = ascending;
    }

    /**
     * Returns false and leaves the list unchanged for a non-Comparable element. An empty list
     * takes the first element directly, because the search needs one element to probe.
     */
    @Override
    public boolean add(Object o) {
        if (!(o instanceof Comparable)) {
            return false;
        }

        if (size() == 0) {
            return super.add(o);
        }

        Comparable item = (Comparable) o;
        if (isAscending) {
            insertBinary(item);
        } else {
            insertBinaryDesc(item);
        }

        return true;
    }

    /**
     * Probes the midpoint and its two neighbours, and stops once the item fits between the
     * midpoint and a neighbour. Ties move right, so an equal item goes after existing equals.
     * Example: inserting 4 into [1,3,5] probes index 1 (3), moves to index 2, sees 4 < 5 and
     * inserts there, giving [1,3,4,5].
     */
    private int insertBinary(Comparable item) {
        int count = 0; // 循环次数
        int index = 0; // 插入位置
        int start = 0;
        int end = size() - 1;
        do {
            count++;
            index = (start + end) / 2;

            Comparable o = (Comparable) get(index);
            Comparable op = null;
            Comparable on = null;
            if (index > 0) {
                op = (Comparable) get(index - 1);
            }
            if (index < (size() - 1)) {
                on = (Comparable) get(index + 1);
            }

            if (item.compareTo(o) < 0) {
                if (op == null || item.compareTo(op) >= 0) {
                    break;
                }
                end = index;
            } else {
                index++; // 第index + 1位置
                if (on == null || item.compareTo(on) < 0) {
                    break;
                }
                start = index;
            }

            // Caps the loop at size()+1 passes; the item is then inserted at the last candidate
            // index.
            if (count > size()) {
                //循环次数超过元素个数时停止
                break;
            }
        } while (true);

        super.add(index, item);
        return index;
    }

    /**
     * Mirrors insertBinary with the comparisons reversed: larger items go toward the front, and an
     * equal item still goes after existing ones.
     */
    private int insertBinaryDesc(Comparable item) {
        int count = 0; // 循环次数
        int index = 0; // 插入位置
        int start = 0;
        int end = size() - 1;
        do {
            count++;
            index = (start + end) / 2;

            Comparable o = (Comparable) get(index);
            Comparable op = null;
            if (index > 0) {
                op = (Comparable) get(index - 1);
            }
            Comparable on = null;
            if (index < (size() - 1)) {
                on = (Comparable) get(index + 1);
            }

            if (item.compareTo(o) > 0) {
                if (op == null || item.compareTo(op) <= 0) {
                    break;
                }
                end = index;
            } else {
                index++; // 第index + 1位置
                if (on == null || item.compareTo(on) > 0) {
                    break;
                }
                start = index;
            }

            if (count > size()) {
                //循环次数超过元素个数时停止
                break;
            }
        } while (true);

        super.add(index, item);
        return index;
    }
}
