/*
 * Stand-in for the game's community server (not the real server): a small
 * in-memory HTTP server speaking the same binary protocol as the game's
 * community client, for development and tests when the real server is not
 * available. All state (users, scores, privacy options, arena results) lives
 * in memory and is lost when the process ends. Only the board tree and the
 * arena list are fixed configuration; every other answer is computed from the
 * state.
 *
 * Run with the JDK 17 single-file launcher:
 *     java stubs/CommunityServer.java 8080
 * It binds 127.0.0.1 only and prints "CommunityServer listening on
 * 127.0.0.1:PORT" once it accepts connections; it runs until killed.
 *
 * Wire format. Request: HTTP POST, body written by java.io.DataOutputStream:
 *     writeUTF(op), writeInt(n), n x (writeUTF(key), writeUTF(value))
 * Answer: HTTP 200, body: writeInt(status); status 0 = ok followed by the
 * op-specific payload, status 1 = error followed by writeUTF(message).
 * Ops: login, rankTree, rankPage, arenas, arenaRanks, submitScore,
 * getPrivacy, setPrivacy, challenge (payloads described at each method).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommunityServer {

    /** Board tree: shown name, ranking key, parent node id, node id. */
    static final String[][] RANK_TREE = {
        {"排行榜", "", "-1", "1"},
        {"积分总榜", "score", "1", "11"},
        {"本周积分", "week", "1", "12"},
        {"综合", "score", "-1", "0"},
    };

    /** Arenas: code, label. */
    static final String[][] ARENAS = {{"a1", "新手擂台"}, {"a2", "高手擂台"}};

    /** Privacy options: path, label, default value. */
    static final String[][] PRIVACY = {
        {"showScore", "允许他人查看我的积分", "1"},
        {"challenge", "允许他人向我发起挑战", "1"},
        {"friend", "允许他人加我为好友", "0"},
    };

    static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    static class User {
        String id;
        String nickname;
        String password;
        Map<String, String> privacy = new LinkedHashMap<>();
    }

    static class Score {
        User user;
        int value;
        long time;
        int order;
    }

    /** A user's record in one arena. */
    static class ArenaEntry {
        User user;
        int points;
        int wins;
        int losses;
    }

    /** One row of a ranking page. */
    static class Row {
        User user;
        int score;
        String detail;
    }

    /** An error answer: status 1 with a message for the player. */
    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    final Map<String, User> usersById = new HashMap<>();
    final Map<String, User> usersByName = new HashMap<>();
    final List<Score> scores = new ArrayList<>();
    final Map<String, Map<String, ArenaEntry>> arenaEntries = new HashMap<>();
    int nextUser = 1;
    int nextGuest = 1;

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java stubs/CommunityServer.java PORT");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        CommunityServer state = new CommunityServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", state::handle);
        server.start();
        System.out.println("CommunityServer listening on 127.0.0.1:" + port);
        System.out.flush();
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        synchronized (this) {
            answer = answer(request);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(answer);
        }
    }

    byte[] answer(byte[] request) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(result);
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
            String op;
            Map<String, String> params = new HashMap<>();
            try {
                op = in.readUTF();
                int n = in.readInt();
                if (n < 0) {
                    throw new IOException("negative count");
                }
                for (int i = 0; i < n; i++) {
                    String key = in.readUTF();
                    params.put(key, in.readUTF());
                }
            } catch (IOException e) {
                throw new Fail("请求有误");
            }
            dispatch(op, params, new DataOutputStream(payload));
            out.writeInt(0);
            out.write(payload.toByteArray());
        } catch (Fail e) {
            out.writeInt(1);
            out.writeUTF(e.getMessage());
        }
        return result.toByteArray();
    }

    void dispatch(String op, Map<String, String> p, DataOutputStream out) throws IOException, Fail {
        switch (op) {
            case "login": login(p.getOrDefault("name", ""), p.getOrDefault("password", ""), out); break;
            case "rankTree": rankTree(out); break;
            case "rankPage": writePage(bestScores(p.getOrDefault("key", "")), number(p, "page"), number(p, "size"), out); break;
            case "arenas": arenas(out); break;
            case "arenaRanks": writePage(arenaRows(p.getOrDefault("code", "")), number(p, "page"), number(p, "size"), out); break;
            case "submitScore": submitScore(user(p, "user"), number(p, "score")); break;
            case "getPrivacy": getPrivacy(user(p, "user"), out); break;
            case "setPrivacy": setPrivacy(user(p, "user"), p.getOrDefault("path", ""), p.getOrDefault("value", "")); break;
            case "challenge": challenge(user(p, "user"), p.getOrDefault("target", ""), p.getOrDefault("category", ""), out); break;
            default: throw new Fail("未知请求");
        }
    }

    /** Payload: userId, nickname. Empty name logs in a new guest. */
    void login(String name, String password, DataOutputStream out) throws IOException, Fail {
        User user = usersByName.get(name);
        if (name.isEmpty()) {
            user = newUser("g" + nextGuest++, "", "");
        } else if (user == null) {
            user = newUser("u" + nextUser++, name, password);
            usersByName.put(name, user);
        } else if (!user.password.equals(password)) {
            throw new Fail("密码错误");
        }
        out.writeUTF(user.id);
        out.writeUTF(user.nickname);
    }

    User newUser(String id, String nickname, String password) {
        User user = new User();
        user.id = id;
        user.nickname = nickname;
        user.password = password;
        for (String[] option : PRIVACY) {
            user.privacy.put(option[0], option[2]);
        }
        usersById.put(id, user);
        return user;
    }

    /** Payload: n, n x (shown name, ranking key, parent id, node id). */
    void rankTree(DataOutputStream out) throws IOException {
        out.writeInt(RANK_TREE.length);
        for (String[] node : RANK_TREE) {
            for (String field : node) {
                out.writeUTF(field);
            }
        }
    }

    /** Payload: n, n x (code, label). */
    void arenas(DataOutputStream out) throws IOException {
        out.writeInt(ARENAS.length);
        for (String[] arena : ARENAS) {
            out.writeUTF(arena[0]);
            out.writeUTF(arena[1]);
        }
    }

    void submitScore(User user, int value) {
        Score score = new Score();
        score.user = user;
        score.value = value;
        score.time = System.currentTimeMillis();
        score.order = scores.size();
        scores.add(score);
    }

    /** Each user's best score on a board, best first, ties by earlier submission. */
    List<Row> bestScores(String key) {
        long since = key.equals("week") ? System.currentTimeMillis() - WEEK_MILLIS : Long.MIN_VALUE;
        Map<User, Score> best = new LinkedHashMap<>();
        for (Score score : scores) {
            Score old = best.get(score.user);
            if (score.time >= since && (old == null || score.value > old.value)) {
                best.put(score.user, score);
            }
        }
        List<Score> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> a.value != b.value ? Integer.compare(b.value, a.value)
                : Integer.compare(a.order, b.order));
        List<Row> rows = new ArrayList<>();
        for (Score score : ranked) {
            rows.add(row(score.user, score.value,
                    Instant.ofEpochMilli(score.time).atZone(ZoneId.systemDefault()).toLocalDate().toString()));
        }
        return rows;
    }

    /** Users of an arena by points, most first, ties by who entered first. */
    List<Row> arenaRows(String code) throws Fail {
        if (!isArena(code)) {
            throw new Fail("无此擂台");
        }
        List<ArenaEntry> entries = new ArrayList<>(arena(code).values());
        entries.sort((a, b) -> Integer.compare(b.points, a.points));
        List<Row> rows = new ArrayList<>();
        for (ArenaEntry entry : entries) {
            rows.add(row(entry.user, entry.points, "胜" + entry.wins + "负" + entry.losses));
        }
        return rows;
    }

    Row row(User user, int score, String detail) {
        Row row = new Row();
        row.user = user;
        row.score = score;
        row.detail = detail;
        return row;
    }

    /** Payload: pageCount, currentPage, rows, rows x (rank, userId, nickname, score, detail). */
    void writePage(List<Row> rows, int page, int size, DataOutputStream out) throws IOException {
        size = Math.max(1, size);
        int pageCount = Math.max(1, (rows.size() + size - 1) / size);
        page = Math.min(Math.max(1, page), pageCount);
        int from = (page - 1) * size;
        int to = Math.min(rows.size(), from + size);
        out.writeInt(pageCount);
        out.writeInt(page);
        out.writeInt(to - from);
        for (int i = from; i < to; i++) {
            Row row = rows.get(i);
            out.writeInt(i + 1);
            out.writeUTF(row.user.id);
            out.writeUTF(row.user.nickname);
            out.writeInt(row.score);
            out.writeUTF(row.detail);
        }
    }

    /** Payload: n, n x (path, label, value). */
    void getPrivacy(User user, DataOutputStream out) throws IOException {
        out.writeInt(PRIVACY.length);
        for (String[] option : PRIVACY) {
            out.writeUTF(option[0]);
            out.writeUTF(option[1]);
            out.writeUTF(user.privacy.get(option[0]));
        }
    }

    void setPrivacy(User user, String path, String value) throws Fail {
        if (!user.privacy.containsKey(path)) {
            throw new Fail("无此设置");
        }
        if (!value.equals("1") && !value.equals("0")) {
            throw new Fail("请求有误");
        }
        user.privacy.put(path, value);
    }

    /** Payload: won (1/0), text. Higher best score wins, a tie goes to the target. */
    void challenge(User user, String targetId, String category, DataOutputStream out) throws IOException, Fail {
        User target = usersById.get(targetId);
        if (target == null) {
            throw new Fail("对方不存在");
        }
        if (target == user) {
            throw new Fail("不能挑战自己");
        }
        if (target.privacy.get("challenge").equals("0")) {
            throw new Fail("对方拒绝挑战");
        }
        String code = isArena(category) ? category : "a1";
        boolean won = bestOf(user) > bestOf(target);
        ArenaEntry mine = entry(code, user);
        ArenaEntry theirs = entry(code, target);
        ArenaEntry winner = won ? mine : theirs;
        ArenaEntry loser = won ? theirs : mine;
        winner.points += 3;
        winner.wins++;
        loser.losses++;
        out.writeInt(won ? 1 : 0);
        out.writeUTF(won ? "挑战成功" : "挑战失败");
    }

    /** Best all-time score of a user, Integer.MIN_VALUE if none. */
    int bestOf(User user) {
        int best = Integer.MIN_VALUE;
        for (Score score : scores) {
            if (score.user == user) {
                best = Math.max(best, score.value);
            }
        }
        return best;
    }

    boolean isArena(String code) {
        for (String[] arena : ARENAS) {
            if (arena[0].equals(code)) {
                return true;
            }
        }
        return false;
    }

    Map<String, ArenaEntry> arena(String code) {
        return arenaEntries.computeIfAbsent(code, c -> new LinkedHashMap<>());
    }

    ArenaEntry entry(String code, User user) {
        return arena(code).computeIfAbsent(user.id, id -> {
            ArenaEntry entry = new ArenaEntry();
            entry.user = user;
            return entry;
        });
    }

    User user(Map<String, String> p, String key) throws Fail {
        User user = usersById.get(p.getOrDefault(key, ""));
        if (user == null) {
            throw new Fail("请先登录");
        }
        return user;
    }

    int number(Map<String, String> p, String key) throws Fail {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            throw new Fail("请求有误");
        }
    }
}
