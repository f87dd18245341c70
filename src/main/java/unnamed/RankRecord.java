package unnamed;

// One row of a ranking page; also the logged-in user (AppController.currentUser: userId, nickname).
public final class RankRecord {
	public int rank;
	public String userId = "";
	public String nickname = "";
	public int score;
	public String detail = "";
}
