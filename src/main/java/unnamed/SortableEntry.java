/*
 * String key/value pair that doubles as a comparator, ordering by key and then by value. compare
 * ignores its own fields and fails on a null key, or on a null value when the keys tie.
 */
package unnamed;

public final class SortableEntry implements Comparator {
	private String key;
	private String value;

	public final String getKey() {
		return this.key;
	}

	public final void setKey(final String key) {
		this.key = key;
	}

	public final String getValue() {
		return this.value;
	}

	public final void setValue(final String value) {
		this.value = value;
	}

	public final int compare(final Object a, final Object b) {
		final SortableEntry left = (SortableEntry) a;
		final SortableEntry right = (SortableEntry) b;
		final int order = left.key.compareTo(right.key);
		if (order == 0) {
			return left.value.compareTo(right.value);
		}
		return order;
	}
}
