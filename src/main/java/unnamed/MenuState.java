package unnamed;

// What PageListScreen asks of the challenge screen (32): action 11 = challenge targetId in category.
public final class MenuState {
	public static int action;
	public static String targetId;
	public static String category;
}
