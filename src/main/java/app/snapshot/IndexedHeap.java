/*
 * Binary min-heap of ints with stable handles. heap holds the values, slots maps each heap
 * position to its handle, and owner maps each handle back to its position, while unused handle
 * entries chain into a free list headed by free. insert needs all three as int arrays of non-zero
 * length; applyTranslation instead needs owner to be a View.
 */
package app.snapshot;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsAnimationCompat;

import android.view.View;

import java.util.List;

import kotlin.collections.ArraysKt;

import com.google.android.material.animation.AnimationUtils;

public final class IndexedHeap {
    public int size;
    public Object slots;
    public Object owner;
    public int free;
    public int[] heap;

    /**
     * Returns a handle that stays valid while its value moves in the heap. Growth only doubles, so
     * a zero-length array would never grow.
     */
    public int insert(int value) {
        // 1. Ensure heap capacity
        if (size + 1 > heap.length) {
            int newCapacity = heap.length * 2;
            int[] newHeap = new int[newCapacity];
            int[] newIndex = new int[newCapacity];
            ArraysKt.copyInto(heap, newHeap, 0, 0, heap.length);
            ArraysKt.copyInto((int[]) slots, newIndex, 0, 0, ((int[]) slots).length);
            heap = newHeap;
            slots = newIndex;
        }

        // 2. Find next available slot in the dense array
        int denseIndex = size++;

        // 3. Ensure the handle table ("owner") has capacity
        int slotsCapacity = ((int[]) owner).length;
        if (free >= slotsCapacity) {
            int newCapacity = slotsCapacity * 2;
            int[] newSlots = new int[newCapacity];
            // Initialize the new slots with incremental "pointers" to the next free slot
            for (int i = 0; i < newCapacity; i++) {
                // Fresh entries chain each index to the next: growing from 4 to 8 leaves free at
                // 4, with entry 4 pointing to 5. The copy then restores the first half.
                newSlots[i] = i + 1;
            }

            ArraysKt.copyInto((int[]) owner, newSlots, 0, 0, ((int[]) owner).length);

            owner = newSlots;
        }

        // 4. Take the next free handle
        int slotIndex = free;
        free = ((int[]) owner)[slotIndex];

        // 5. Store the value
        heap[denseIndex] = value;

        // 6. Set up bookkeeping data structures
        ((int[]) slots)[denseIndex] = slotIndex;
        ((int[]) owner)[slotIndex] = denseIndex;

        // 7. Restore heap property
        int startIndex = denseIndex;
        int element = heap[startIndex];
        while (startIndex > 0) { // Sift up
            // The parent of p is ((p+1)>>1)-1. Inserting 1 into [3,5] puts it at 2, whose parent 0
            // holds 3, so they swap to give [1,5,3]; equal values stop the climb.
            int parentIndex = ((startIndex + 1) >> 1) - 1;
            if (heap[parentIndex] <= element) {
                break;
            }
            // Handles move with their values, and owner is re-pointed, so owner[slots[i]] == i
            // holds at every position.
            int temp = heap[parentIndex];
            heap[parentIndex] = heap[startIndex];
            heap[startIndex] = temp;
            int temp2 = ((int[]) slots)[parentIndex];
            ((int[]) slots)[parentIndex] = ((int[]) slots)[startIndex];
            ((int[]) slots)[startIndex] = temp2;
            ((int[]) owner)[((int[]) slots)[parentIndex]] = parentIndex;
            ((int[]) owner)[((int[]) slots)[startIndex]] = startIndex;
            startIndex = parentIndex;
        }
        return slotIndex;
    }

    public void applyTranslation(WindowInsetsCompat windowInsets, List list) {
        for (Object o : list) {
            WindowInsetsAnimationCompat resultAndMessage = (WindowInsetsAnimationCompat) o;
            if ((resultAndMessage.getTypeMask() & 8) != 0) {
                int slotIndex = this.free;
                // Only the first animation with bit 8 set is used: translationY runs from free
                // down to 0 by its fraction, so free 100 at fraction 0.25 gives 75.
                float translationY = AnimationUtils.lerp(slotIndex, 0, resultAndMessage.getFraction());

                ((View) owner).setTranslationY(translationY);
                break;
            }
        }
    }
}
