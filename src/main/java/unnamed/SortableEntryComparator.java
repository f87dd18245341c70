/*
 * Same key-then-value ordering as SortableEntry.compare, read through the getters; ("a","z") sorts
 * before ("b","a").
 */
package unnamed;

final class SortableEntryComparator implements Comparator {
	public final int compare(final Object a, final Object b) {
		final SortableEntry left = (SortableEntry) a;
		final SortableEntry right = (SortableEntry) b;
		final int order = left.getKey().compareTo(right.getKey());
		if (order == 0) {
			return left.getValue().compareTo(right.getValue());
		}
		return order;
	}
}
