/*
 * Serves Instagram-style JSON from in-memory accounts that are read once from the data file. Each
 * request is handled under the server's lock, so the test-side methods such as follow,
 * requireCheckpoint and isFollowing read and change the same state as the HTTP handler. Sessions
 * live only in memory. start must run before getEndpoint or any checkpoint answer, since both read
 * the bound port.
 */
package instagram.replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of the Instagram private API endpoints the app calls (Instagram's
 * server can't be reached here). It runs on loopback from a data file of accounts (see
 * stubs/instagram-accounts.json) and computes every answer from that data: login checks the
 * password and opens a session cookie (an account marked "checkpoint" answers with a checkpoint
 * instead, and so do the follower and following pages of one put under a checkpoint later), the
 * session check and log-out honour that cookie, followers and following come in pages of
 * "page_size" with next_max_id, and friendships create/destroy change the data (following a
 * private account makes a request, not a follow).
 */
public class InstagramReplacementServer {

    private static final Pattern USER_INFO = Pattern.compile("/api/v1/users/([^/]+)/info/");
    private static final Pattern FRIENDS_PAGE = Pattern.compile("/api/v1/friendships/([^/]+)/(followers|following)/");
    private static final Pattern FRIENDSHIP = Pattern.compile("/api/v1/friendships/(create|destroy)/([^/]+)/");

    private static class Account {
        String pk, username, password, fullName;
        boolean isPrivate, checkpoint;
        int mediaCount;
        Set<String> following = new LinkedHashSet<>();
        Set<String> requests = new LinkedHashSet<>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final int pageSize;
    private HttpServer server;

    public InstagramReplacementServer(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        pageSize = data.get("page_size").getAsInt();
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject json = element.getAsJsonObject();
            Account account = new Account();
            account.pk = json.get("pk").getAsString();
            account.username = json.get("username").getAsString();
            account.password = json.get("password").getAsString();
            account.fullName = json.get("full_name").getAsString();
            account.isPrivate = json.get("is_private").getAsBoolean();
            account.mediaCount = json.get("media_count").getAsInt();
            account.checkpoint = json.has("checkpoint") && json.get("checkpoint").getAsBoolean();
            for (JsonElement followed : json.getAsJsonArray("following")) account.following.add(followed.getAsString());
            accounts.put(account.pk, account);
        }
    }

    /** Starts on 127.0.0.1 and the given port (0: any free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The API root the app's endpoint setting points at. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public synchronized void follow(String username, String targetUsername) {
        byName(username).following.add(byName(targetUsername).pk);
    }

    public synchronized void unfollow(String username, String targetUsername) {
        byName(username).following.remove(byName(targetUsername).pk);
    }

    /** From now on the account's follower and following pages answer with a checkpoint. */
    public synchronized void requireCheckpoint(String username) {
        byName(username).checkpoint = true;
    }

    public synchronized boolean isFollowing(String username, String targetUsername) {
        return byName(username).following.contains(byName(targetUsername).pk);
    }

    public synchronized boolean hasFollowRequest(String username, String targetUsername) {
        return byName(targetUsername).requests.contains(byName(username).pk);
    }

    private Account byName(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equals(username)) return account;
        }
        throw new IllegalArgumentException("no account " + username);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject answer;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            Account user = sessionUser(exchange);
            Matcher matcher;
            if (path.equals("/api/v1/accounts/login/")) {
                answer = login(exchange);
                if (!"ok".equals(answer.get("status").getAsString())) code = 400;
            } else if (path.startsWith("/challenge/")) {
                answer = ok();
                answer.addProperty("message", "checkpoint page");
            } else if (user == null) {
                code = 403;
                answer = fail("login_required");
            } else if (path.equals("/api/v1/accounts/current_user/")) {
                answer = ok();
                answer.add("user", userJson(user));
            } else if (path.equals("/api/v1/accounts/logout/")) {
                // Removes every session that maps to this user, not only the cookie sent, so all
                // of the account's logins end.
                sessions.values().remove(user.pk);
                answer = ok();
            } else if ((matcher = USER_INFO.matcher(path)).matches() && accounts.containsKey(matcher.group(1))) {
                answer = ok();
                answer.add("user", userJson(accounts.get(matcher.group(1))));
            } else if (FRIENDS_PAGE.matcher(path).matches() && user.checkpoint) {
                code = 400;
                answer = checkpoint(user);
            } else if ((matcher = FRIENDS_PAGE.matcher(path)).matches() && accounts.containsKey(matcher.group(1))) {
                answer = page(accounts.get(matcher.group(1)), matcher.group(2).equals("followers"),
                        exchange.getRequestURI().getQuery());
            } else if ((matcher = FRIENDSHIP.matcher(path)).matches() && accounts.containsKey(matcher.group(2))) {
                answer = friendship(user, accounts.get(matcher.group(2)), matcher.group(1).equals("create"));
            } else {
                code = 404;
                answer = fail("not found");
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Account sessionUser(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("sessionid") && sessions.containsKey(pair[1])) {
                return accounts.get(sessions.get(pair[1]));
            }
        }
        return null;
    }

    private JsonObject login(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String username = request.has("username") ? request.get("username").getAsString() : "";
        String password = request.has("password") ? request.get("password").getAsString() : "";
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (candidate.username.equals(username)) account = candidate;
        }
        if (account == null) {
            JsonObject answer = fail("The username you entered doesn't appear to belong to an account.");
            answer.addProperty("invalid_credentials", false);
            return answer;
        }
        if (!account.password.equals(password)) {
            JsonObject answer = fail("The password you entered is incorrect.");
            answer.addProperty("invalid_credentials", true);
            return answer;
        }
        if (account.checkpoint) return checkpoint(account);
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, account.pk);
        exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + sessionId + "; Path=/; HttpOnly");
        exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        JsonObject answer = ok();
        answer.add("logged_in_user", userJson(account));
        return answer;
    }

    private JsonObject checkpoint(Account account) {
        JsonObject answer = fail("checkpoint_required");
        answer.addProperty("error_type", "checkpoint_challenge_required");
        answer.addProperty("checkpoint_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/challenge/" + account.pk + "/");
        return answer;
    }

    private JsonObject page(Account account, boolean followers, String query) {
        List<Account> users = new ArrayList<>();
        for (Account other : accounts.values()) {
            if (followers ? other.following.contains(account.pk) : account.following.contains(other.pk)) users.add(other);
        }
        int from = 0;
        // max_id is a plain offset into the list, which is built in account order. With page_size
        // 2 and five users, max_id=2 gives users 2 and 3 and next_max_id 4; max_id=4 then gives
        // the last user and no next_max_id.
        if (query != null && query.startsWith("max_id=")) from = Integer.parseInt(query.substring("max_id=".length()));
        int to = Math.min(users.size(), from + pageSize);
        JsonArray pageUsers = new JsonArray();
        // Taking Math.min(from, to) keeps subList valid when max_id is past the end, which yields
        // an empty page.
        for (Account user : users.subList(Math.min(from, to), to)) pageUsers.add(userJson(user));
        JsonObject answer = ok();
        answer.add("users", pageUsers);
        answer.addProperty("page_size", pageSize);
        if (to < users.size()) answer.addProperty("next_max_id", String.valueOf(to));
        return answer;
    }

    private JsonObject friendship(Account user, Account target, boolean create) {
        if (create) {
            // A private account gets a recorded request instead of a follow, unless the caller
            // already follows it; destroy clears both the follow and any request.
            if (target.isPrivate && !user.following.contains(target.pk)) target.requests.add(user.pk);
            else user.following.add(target.pk);
        } else {
            user.following.remove(target.pk);
            target.requests.remove(user.pk);
        }
        JsonObject status = new JsonObject();
        status.addProperty("following", user.following.contains(target.pk));
        status.addProperty("outgoing_request", target.requests.contains(user.pk));
        JsonObject answer = ok();
        answer.add("friendship_status", status);
        return answer;
    }

    private JsonObject userJson(Account account) {
        int followers = 0;
        for (Account other : accounts.values()) {
            if (other.following.contains(account.pk)) followers++;
        }
        JsonObject json = new JsonObject();
        json.addProperty("pk", account.pk);
        json.addProperty("username", account.username);
        json.addProperty("full_name", account.fullName);
        json.addProperty("is_private", account.isPrivate);
        json.addProperty("media_count", account.mediaCount);
        json.addProperty("follower_count", followers);
        json.addProperty("following_count", account.following.size());
        return json;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("message", message);
        return answer;
    }
}
