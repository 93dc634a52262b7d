// Stand-in for the support library's DiffUtil, under the short names this app's build called it:
// a longest-common-subsequence diff of two lists that tells an adapter which rows changed.
package android.support.v7.h;

import com.android.internal.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static final int INSERTED = 0;
    private static final int REMOVED = 1;
    private static final int CHANGED = 2;

    /** Describes the two lists. */
    public abstract static class a {
        /** Size of the old list. */
        public abstract int a();

        /** Size of the new list. */
        public abstract int b();

        /** Whether the two positions hold the same item. */
        public abstract boolean a(int oldPosition, int newPosition);

        /** Whether the same item shows the same contents in both lists. */
        public abstract boolean b(int oldPosition, int newPosition);
    }

    /**
     * Keeps the longest common run of same items; every other old item is removed and every other
     * new item inserted, so a moved item comes out as a removal and an insertion.
     */
    public static b_2 a(a callback, boolean detectMoves) {
        int oldSize = callback.a();
        int newSize = callback.b();
        // common[i][j] is the longest common subsequence of old[0, i) and new[0, j).
        int[][] common = new int[oldSize + 1][newSize + 1];
        for (int i = 1; i <= oldSize; i++) {
            for (int j = 1; j <= newSize; j++) {
                common[i][j] = callback.a(i - 1, j - 1) ? common[i - 1][j - 1] + 1
                        : Math.max(common[i - 1][j], common[i][j - 1]);
            }
        }
        // Walks back from the ends; at each step the adapter holds old[0, i) followed by
        // new[j, newSize), so the positions of the updates already made stay valid.
        b_2 result = new b_2();
        int i = oldSize;
        int j = newSize;
        while (i > 0 || j > 0) {
            if (i > 0 && j > 0 && callback.a(i - 1, j - 1)) {
                if (!callback.b(i - 1, j - 1)) {
                    result.add(CHANGED, i - 1);
                }
                i--;
                j--;
            } else if (i > 0 && (j == 0 || common[i - 1][j] >= common[i][j - 1])) {
                result.add(REMOVED, i - 1);
                i--;
            } else {
                result.add(INSERTED, i);
                j--;
            }
        }
        return result;
    }

    /** The diff: a list of updates, each a type, a start position and a count. */
    public static class b_2 {
        private final List<int[]> updates = new ArrayList<>();

        private void add(int type, int position) {
            int[] last = updates.isEmpty() ? null : updates.get(updates.size() - 1);
            // Inserts made backwards land at the same position; removals and changes step back.
            int next = type == INSERTED ? position : position + 1;
            if (last != null && last[0] == type && last[1] == next) {
                last[1] = position;
                last[2]++;
            } else {
                updates.add(new int[] {type, position, 1});
            }
        }

        /** Tells the adapter, in order, which rows were removed, inserted or changed. */
        public void a(RecyclerView.Adapter adapter) {
            for (int[] update : updates) {
                if (update[0] == INSERTED) {
                    adapter.notifyItemRangeInserted(update[1], update[2]);
                } else if (update[0] == REMOVED) {
                    adapter.notifyItemRangeRemoved(update[1], update[2]);
                } else {
                    adapter.notifyItemRangeChanged(update[1], update[2]);
                }
            }
        }
    }
}
