package unnamed;

public interface Comparator {
	int compare(Object p0, Object p1);
}
