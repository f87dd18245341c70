package unnamed;

final class SortableEntryComparator implements Comparator {
	public final int compare(final Object o, final Object o2) {
		final SortableEntry sortableEntry = (SortableEntry) o;
		final SortableEntry sortableEntry2 = (SortableEntry) o2;
		final int compareTo = sortableEntry.getKey().compareTo(sortableEntry2.getKey());
		if (compareTo == 0) {
			return sortableEntry.getValue().compareTo(sortableEntry2.getValue());
		}
		return compareTo;
	}
}
