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

	public final int compare(final Object o, final Object o2) {
		final SortableEntry sortableEntry = (SortableEntry) o;
		final SortableEntry sortableEntry2 = (SortableEntry) o2;
		final int compareTo = sortableEntry.key.compareTo(sortableEntry2.key);
		if (compareTo == 0) {
			return sortableEntry.value.compareTo(sortableEntry2.value);
		}
		return compareTo;
	}
}
