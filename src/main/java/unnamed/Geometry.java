package unnamed;

final class Geometry {
	// scroll moved by delta and kept in 0..contentH-viewH, widened by bound on the side it moves to
	static int clampScroll(int bound, int scroll, int delta, int viewH, int contentH) {
		scroll += delta;
		int min = delta < 0 ? -bound : 0;
		int max = contentH - viewH < 0 ? 0 : contentH - viewH;
		if (delta > 0) {
			max += bound;
		}
		return scroll < min ? min : scroll > max ? max : scroll;
	}
}
