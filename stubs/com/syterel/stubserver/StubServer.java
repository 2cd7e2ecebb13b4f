/*
 * Stand-in server for the app's outside servers (not served here): the fitness API at
 * {brand}.netpulse.com, the club files, the club services (class booking, barcode devices, calendar
 * log, rewards), FitFriends, the video feed and the geocoder. One com.sun.net.httpserver server on
 * the loopback address serves the paths of all those hosts (they do not overlap) and keeps its state
 * in memory. The app reaches it through the system property migym.server, read by
 * Config/GymConstants.server(url).
 *
 * Start: StubServer.start(port) (0 = any free port), then url() and stop(); or run main [port].
 * Club data: src/main/assets/Config.plist (cloud_db_directory) and <dir>_migym.sqlite.zip. The
 * classes in the served copy are dated from today by ClubDatabase, which needs the Android runtime
 * (Robolectric). On a plain JVM the zip is served as it is, and the gyms and classes (clubs, class
 * booking, video feed, geocode) are empty.
 * Seeded state: one member (X-ID 12345678, member@example.com, passcode 1234), the workout
 * categories, and four challenges with other members' standings.
 */
package com.syterel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers every host the app talks to from one process, with all data held in this object's
 * fields: the seed member, categories and challenges are rebuilt on each start and anything the
 * app creates is gone after stop(). Each request is parsed outside the lock, then routed and
 * answered inside synchronized (this), so requests run one at a time against the shared lists and
 * maps. Sessions are random tokens in the npsession cookie, and nothing in this class ever removes
 * one from sessions.
 */
public class StubServer {

	private static final File ASSETS = new File("src/main/assets");
	private static final String SESSION_COOKIE = "npsession";
	private static final long DAY = 86400000L;
	private static final int POINTS_PER_REWARD = 10;
	private static final int CLASS_CAPACITY = 20;
	private static final Map<String, String> GOAL_UNITS = map("Workout", "Activities", "Calories", "Kcal", "Distance", "Miles", "Time", "Minutes");
	private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private int nextId = 100;

	// Fitness API
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private final List<Goal> goals = new ArrayList<>();
	private final List<Challenge> challenges = new ArrayList<>();
	private final List<Workout> workouts = new ArrayList<>();
	private final List<Map<String, Object>> categories = new ArrayList<>();
	private final List<Map<String, Object>> captures = new ArrayList<>();
	// Club files and services
	private final String dir = cloudDirectory();
	private Club club;
	private final Map<String, Set<String>> bookings = new HashMap<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final List<Reward> rewards = new ArrayList<>();
	private final Set<String> referredEmails = new HashSet<>();
	private final Map<String, String> cards = new HashMap<>();
	private final Map<String, Map<String, Object>> devices = new HashMap<>();
	private final List<Map<String, Object>> calendarLog = new ArrayList<>();
	private final Map<String, List<String>> blocked = new HashMap<>();

	private static class Account {
		String uuid = UUID.randomUUID().toString(), email, xid, first, last, passcode, birthday, weight, homeClub;
	}

	private static class Goal {
		int id, iterations;
		Account owner;
		String name, type;
		float target;
		long start;
	}

	private static class Challenge {
		int id, goal;
		String name, unit;
		long start, end;
		boolean prize;
		final List<Map<String, Object>> others = new ArrayList<>();
		final Set<Account> joined = new HashSet<>();
	}

	private static class Workout {
		int id, calories;
		Account owner;
		long start, duration;
		String zone, type;
	}

	private static class Reward {
		int id;
		String device, code, state = "issued";
	}

	private static class Club {
		byte[] zip;
		final List<Map<String, String>> gyms = new ArrayList<>();
		final List<Map<String, String>> events = new ArrayList<>();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException {
		seed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public String url() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server at " + server.url() + " (start the app with -Dmigym.server=" + server.url() + ")");
	}

	private void seed() {
		Account member = new Account();
		member.email = "member@example.com";
		member.xid = "12345678";
		member.first = "Pat";
		member.last = "Member";
		member.passcode = "1234";
		accounts.add(member);
		String[] names = {"Aerobics", "Cycling", "Running", "Strength Training", "Swimming", "Yoga"};
		float[] perMinute = {7f, 9f, 11f, 6f, 10f, 4f};
		for (int i = 0; i < names.length; i++)
			categories.add(map("id", i + 1, "name", names[i], "caloriePerMinute", perMinute[i]));
		long today = startOfDay(System.currentTimeMillis());
		challenge("30-Day Workout Streak", "workouts", 20, today - 10 * DAY, today + 20 * DAY, 45, true);
		challenge("Calorie Crusher", "calories", 10000, today - 3 * DAY, today + 11 * DAY, 12, false);
		challenge("Hour Power", "seconds", 36000, today, today + 28 * DAY, 5, false);
		challenge("Marathon Month", "miles", 26, today - 40 * DAY, today - 10 * DAY, 8, true);
	}

	/** A challenge with others members' standings: evenly spread values below the goal. */
	private void challenge(String name, String unit, int goal, long start, long end, int others, boolean prize) {
		Challenge c = new Challenge();
		c.id = challenges.size() + 1;
		c.name = name;
		c.unit = unit;
		c.goal = goal;
		c.start = start;
		c.end = end;
		c.prize = prize;
		String[] first = {"Alex", "Blair", "Casey", "Drew", "Emery", "Finley", "Gray", "Harper", "Jamie", "Kai"};
		for (int i = 0; i < others; i++) {
			int value = goal * (others - i) / others;
			c.others.add(map("id", "member-" + c.id + "-" + i, "name", first[i % first.length] + " " + (char) ('A' + i / first.length) + ".",
					"value", value, "workouts", unit.equals("workouts") ? value : 1 + (others - i) * 10 / others));
		}
		challenges.add(c);
	}

	// ---- HTTP plumbing ----

	private static class Req {
		final HttpExchange ex;
		final String method, path;
		final Map<String, String> query, form;
		final byte[] body;
		String[] g;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			query = params(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(header("Content-Type")).toLowerCase();
			Charset charset = type.contains("charset=utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
			form = params(type.contains("x-www-form-urlencoded") ? new String(body, StandardCharsets.ISO_8859_1) : null, charset);
		}

		boolean at(String m, String regex) {
			Matcher x = Pattern.compile(regex).matcher(path);
			if ((!m.equals("*") && !m.equals(method)) || !x.matches()) return false;
			g = new String[x.groupCount() + 1];
			for (int i = 0; i < g.length; i++)
				g[i] = x.group(i);
			return true;
		}

		/** A form field, else a query parameter. */
		String p(String key) {
			return form.containsKey(key) ? form.get(key) : query.get(key);
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		String cookie(String name) {
			for (String c : String.valueOf(header("Cookie")).split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) return kv[1];
			}
			return null;
		}

		/** A key without '=' (a null value on the client side) maps to null. */
		static Map<String, String> params(String raw, Charset charset) {
			Map<String, String> out = new HashMap<>();
			for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				out.put(URLDecoder.decode(kv[0], charset), kv.length == 2 ? URLDecoder.decode(kv[1], charset) : null);
			}
			return out;
		}
	}

	private void handle(HttpExchange ex) {
		try {
			Req q = new Req(ex);
			synchronized (this) {
				route(q);
			}
		} catch (Exception e) {
			try {
				send(ex, 500, "application/json; charset=UTF-8", gson.toJson(map("status", "error", "message", e.toString())).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client has gone
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private void json(Req q, int status, Object body) throws IOException {
		send(q.ex, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	/** Sends a 400 with the errors when there are any. */
	private boolean rejected(Req q, Object errors, boolean any) throws IOException {
		if (any) json(q, 400, map("status", "error", "errors", errors));
		return any;
	}

	private void route(Req q) throws IOException {
		// Fitness API ({brand}.netpulse.com)
		if (q.at("POST", "/np/login")) login(q);
		else if (q.at("POST", "/np/exerciser")) signUp(q);
		else if (q.at("GET", "/np/exerciser/validate")) validateId(q);
		else if (q.at("POST", "/np/exerciser/validate-email")) validateEmail(q);
		else if (q.at("GET", "/np/exerciser/forgot-passcode")) forgotPasscode(q);
		else if (q.at("GET", "/np/company/children")) json(q, 200, clubs());
		else if (q.at("POST", "/np/exerciser/([^/]+)")) updateAccount(q);
		else if (q.at("GET", "/np/exerciser/([^/]+)/goal")) getGoal(q);
		else if (q.at("POST", "/np/exerciser/([^/]+)/goal")) createGoal(q);
		else if (q.at("GET", "/np/exerciser/([^/]+)/goal/progress")) goalProgress(q);
		else if (q.at("POST", "/np/goal/(\\d+)")) updateGoal(q);
		else if (q.at("DELETE", "/np/goal/(\\d+)")) deleteGoal(q);
		else if (q.at("GET", "/np/exerciser/([^/]+)/challenges")) listChallenges(q);
		else if (q.at("GET", "/np/challenge/(\\d+)")) oneChallenge(q);
		else if (q.at("POST", "/np/challenge/(\\d+)")) joinOrLeave(q);
		else if (q.at("GET", "/np/challenge/(\\d+)/participants")) participants(q);
		else if (q.at("GET", "/img/challenges/logos/([^/]+)\\.png")) logo(q);
		else if (q.at("GET", "/np/exerciser/([^/]+)/workouts")) aggregates(q);
		else if (q.at("GET", "/np/exerciser/([^/]+)/workout/(\\d+)")) oneWorkout(q);
		else if (q.at("GET", "/np/workout/categories")) json(q, 200, categories);
		else if (q.at("POST", "/np/exerciser/([^/]+)/workout/?")) manualWorkout(q);
		else if (q.at("POST", "/np/exerciser/([^/]+)/workout/xcapture")) xcapture(q);
		// Club files
		else if (q.at("GET", "/cloud/([^/]+)/migym\\.sqlite\\.zip")) clubZip(q);
		// Rewards
		else if (q.at("POST", "/RewardsWebService/gymmembers/([^/]+)/getRewards")) getRewards(q);
		else if (q.at("PUT", "/RewardsWebService/gymmembers/([^/]+)/earnPoints")) earnPoints(q);
		else if (q.at("POST", "/RewardsWebService/gymmembers/([^/]+)/registerUser")) registerUser(q);
		else if (q.at("PUT", "/RewardsWebService/rewards/(redeemReward|giveReward)")) changeReward(q);
		else if (q.at("PUT", "/RewardsWebService/rewards/validateReward")) validateReferral(q);
		// Club services
		else if (q.at("PUT", "/MiGymServices/([^/]+)/devices/([^/]+)")) putDevice(q);
		else if (q.at("*", "/MiGymServices/([^/]+)/log/addToCalendar")) logCalendar(q);
		else if (q.at("POST", "/MiGymServices/([^/]+)/login")) mindbodyLogin(q);
		else if (q.at("GET", "/MiGymServices/([^/]+)/event/([^/]+)")) classDetails(q);
		else if (q.at("POST", "/MiGymServices/([^/]+)/event/([^/]+)/members/?")) bookClass(q);
		// FitFriends, video feed, geocode
		else if (q.at("*", "/fitFriendsService/block/([^/]+)")) blockList(q);
		else if (q.at("GET", "/feeds/api/users/([^/]+)/uploads")) videoFeed(q);
		else if (q.at("GET", "/vi/([^/]+)/[^/]+\\.jpg")) send(q.ex, 200, "image/png", png(q.g[1].hashCode()));
		else if (q.at("GET", "/maps/api/geocode/json")) geocode(q);
		else json(q, 404, map("status", "notFound", "path", q.path));
	}

	// ---- Accounts ----

	private void login(Req q) throws IOException {
		Account a = find(q.p("username"));
		if (a == null || !a.passcode.equals(q.p("password"))) {
			json(q, 401, map("status", "unauthorized", "errors", "Invalid X-ID or passcode"));
			return;
		}
		startSession(q, a);
		json(q, 200, accountJson(a));
	}

	private void signUp(Req q) throws IOException {
		Map<String, String> errors = new LinkedHashMap<>();
		if (q.p("clientLoginId") != null) checkXid(q.p("clientLoginId"), null, errors);
		checkEmail(q.p("email"), errors);
		if (blank(q.p("firstname"))) errors.put("firstname", "empty");
		if (blank(q.p("lastname"))) errors.put("lastname", "empty");
		if (blank(q.p("passcode"))) errors.put("passcode", "empty");
		else if (!q.p("passcode").equals(q.p("confirmPasscode"))) errors.put("confirmPassword", "unmatchedPassword");
		checkProfile(q, errors);
		if (rejected(q, errors, !errors.isEmpty())) return;
		Account a = new Account();
		a.xid = q.p("clientLoginId");
		a.email = q.p("email");
		a.first = q.p("firstname");
		a.last = q.p("lastname");
		a.passcode = q.p("passcode");
		a.birthday = q.p("birthday");
		a.weight = q.p("weight");
		a.homeClub = q.p("homeClub");
		accounts.add(a);
		startSession(q, a);
		json(q, 200, accountJson(a));
	}

	/** The X-ID, or weight, birthday and home club: the fields sent are changed. */
	private void updateAccount(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		if (a == null) return;
		Map<String, String> errors = new LinkedHashMap<>();
		if (q.form.containsKey("clientLoginId")) checkXid(q.p("clientLoginId"), a, errors);
		checkProfile(q, errors);
		if (rejected(q, errors, !errors.isEmpty())) return;
		if (q.form.containsKey("clientLoginId")) a.xid = q.p("clientLoginId");
		if (q.form.containsKey("weight")) a.weight = q.p("weight");
		if (q.form.containsKey("birthday")) a.birthday = q.p("birthday");
		if (q.form.containsKey("homeClub")) a.homeClub = q.p("homeClub");
		json(q, 200, ok());
	}

	private void validateId(Req q) throws IOException {
		String xid = q.p("clientLoginId");
		Map<String, String> errors = new LinkedHashMap<>();
		checkXid(xid, null, errors);
		Account a = find(xid);
		if (a != null) json(q, 200, map("status", "found", "messages", map("email", mask(a.email), "clientLoginId", a.xid), "pic", ""));
		else if (!rejected(q, errors, !errors.isEmpty())) json(q, 200, map("status", "available", "messages", map("clientLoginId", xid)));
	}

	private void validateEmail(Req q) throws IOException {
		Map<String, String> errors = new LinkedHashMap<>();
		checkEmail(q.p("email"), errors);
		if (!rejected(q, errors, !errors.isEmpty())) json(q, 200, map("status", "available"));
	}

	private void forgotPasscode(Req q) throws IOException {
		Account a = find(q.p("username"));
		if (a == null) json(q, 404, map("status", "notFound"));
		else json(q, 200, map("status", "sent", "email", mask(a.email)));
	}

	private List<Map<String, Object>> clubs() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> gym : club().gyms)
			out.add(map("name", gym.get("name"), "uuid", gym.get("result_id")));
		return out;
	}

	private String clubName(String uuid) {
		for (Map<String, String> gym : club().gyms)
			if (String.valueOf(gym.get("result_id")).equals(uuid)) return gym.get("name");
		return null;
	}

	private void checkXid(String xid, Account self, Map<String, String> errors) {
		Account other = find(xid);
		if (xid == null || !xid.matches("\\d{4,14}")) errors.put("clientLoginId", "wrongFormat");
		else if (other != null && other != self) errors.put("clientLoginId", "duplicate");
	}

	private void checkEmail(String email, Map<String, String> errors) {
		if (blank(email)) errors.put("email", "empty");
		else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "wrongFormat");
		else if (find(email) != null) errors.put("email", "duplicate");
	}

	/** Weight (pounds), birthday (13 years ago or more) and home club, each when sent. */
	private void checkProfile(Req q, Map<String, String> errors) {
		String weight = q.p("weight"), birthday = q.p("birthday"), home = q.p("homeClub");
		Float pounds = number(weight);
		LocalDate born = date(birthday);
		if (!blank(weight) && (pounds == null || pounds <= 0 || pounds > 1500)) errors.put("weight", "wrongFormat");
		if (!blank(birthday) && (born == null || born.plusYears(13).isAfter(LocalDate.now()))) errors.put("birthday", "invalidOrUnderage");
		if (!blank(home) && !club().gyms.isEmpty() && clubName(home) == null) errors.put("homeClubUuid", "wrongFormat");
	}

	private Account find(String user) {
		for (Account a : accounts)
			if (user != null && (user.equalsIgnoreCase(a.email) || user.equals(a.xid))) return a;
		return null;
	}

	private void startSession(Req q, Account a) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, a);
		q.ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
	}

	/** The logged-in account when it owns the uuid in the path (any uuid when null); otherwise a 403 is sent. */
	private Account user(Req q, String uuid) throws IOException {
		Account a = sessions.get(q.cookie(SESSION_COOKIE));
		if (a != null && (uuid == null || a.uuid.equals(uuid))) return a;
		json(q, 403, map("status", "forbidden", "errors", Collections.singletonList("sessionExpired")));
		return null;
	}

	private Map<String, Object> accountJson(Account a) {
		return map("uuid", a.uuid, "name", Arrays.asList(a.first, a.last), "role", "exerciser", "roles", Collections.singletonList("exerciser"),
				"status", "active", "timezone", zone().getId(), "timezoneOffset", zone().getRules().getOffset(Instant.now()).getTotalSeconds() / 60,
				"measurementUnit", "imperial", "homeClubUuid", a.homeClub, "homeClubChainName", dir, "verified", true,
				"xIDStatus", a.xid == null ? "missing" : "assigned");
	}

	private static String mask(String email) {
		return email.charAt(0) + "*****" + email.substring(email.indexOf('@'));
	}

	// ---- Goals: a target per week, for iterationCount weeks from the start day ----

	private Goal currentGoal(Account a) {
		Goal current = null;
		for (Goal g : goals)
			if (g.owner == a) current = g;
		return current;
	}

	private static boolean done(Goal g) {
		return System.currentTimeMillis() >= g.start + g.iterations * 7 * DAY;
	}

	private void getGoal(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		Goal g = a == null ? null : currentGoal(a);
		if (a != null && g == null) json(q, 404, map("status", "notFound", "errors", Collections.singletonList("noGoal")));
		else if (g != null) json(q, 200, goalJson(g));
	}

	/** Progress is the current week's; the goal completes when its last week is over. */
	private Map<String, Object> goalJson(Goal g) {
		int totalDays = g.iterations * 7, elapsed = (int) ((System.currentTimeMillis() - g.start) / DAY);
		int week = Math.min(elapsed / 7, g.iterations - 1);
		float unit = amount(g.owner, g.type, g.start + week * 7 * DAY, g.start + (week + 1) * 7 * DAY);
		float percent = Math.min(100f, 100f * unit / g.target);
		boolean done = done(g);
		return map("id", g.id, "name", g.name, "type", g.type, "targetAmount", g.target, "measurementUnit", GOAL_UNITS.get(g.type),
				"totalDays", totalDays, "remainingDays", Math.max(0, totalDays - elapsed), "totalWorkoutUnit", unit,
				"percentCompleted", percent, "percentAchieved", done ? percent : 0f, "progressState", done ? "COMPLETED" : "ACTIVE",
				"completedTimeUtc", done ? Instant.ofEpochMilli(g.start + totalDays * DAY).toString() : null);
	}

	/** The account's workouts that start in [from, to), in the goal type's unit (Distance: none logged here). */
	private float amount(Account a, String type, long from, long to) {
		float sum = 0;
		for (Workout w : workouts) {
			if (w.owner != a || w.start < from || w.start >= to) continue;
			sum += type.equals("Calories") ? w.calories : type.equals("Time") ? w.duration / 60f : type.equals("Distance") ? 0 : 1;
		}
		return sum;
	}

	private void createGoal(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		if (a == null) return;
		List<String> errors = new ArrayList<>();
		Integer iterations = integer(q.p("iterationCount"));
		Float target = number(q.p("targetAmount"));
		LocalDate start = q.p("startDate") == null ? LocalDate.now(zone()) : date(q.p("startDate"));
		if (blank(q.p("name"))) errors.add("name:empty");
		if (!GOAL_UNITS.containsKey(q.p("goalType"))) errors.add("goalType:wrongFormat");
		if (iterations == null || iterations < 1 || iterations > 4) errors.add("iterationCount:wrongFormat");
		if (target == null || target <= 0) errors.add("targetAmount:wrongFormat");
		if (start == null) errors.add("startDate:wrongFormat");
		Goal active = currentGoal(a);
		if (active != null && !done(active) && !"true".equals(q.p("deleteActive"))) errors.add("activeGoalExists");
		if (rejected(q, errors, !errors.isEmpty())) return;
		if (active != null && !done(active)) goals.remove(active);
		Goal g = new Goal();
		g.id = nextId++;
		g.owner = a;
		g.name = q.p("name");
		g.type = q.p("goalType");
		g.iterations = iterations;
		g.target = target;
		g.start = millis(start);
		goals.add(g);
		json(q, 200, ok());
	}

	/** The session's own goal with the id in the path; otherwise a 403 or 404 is sent. */
	private Goal ownGoal(Req q) throws IOException {
		Account a = user(q, null);
		for (Goal g : a == null ? Collections.<Goal>emptyList() : goals)
			if (g.owner == a && String.valueOf(g.id).equals(q.g[1])) return g;
		if (a != null) json(q, 404, map("status", "notFound", "errors", Collections.singletonList("noGoal")));
		return null;
	}

	/** restart=true starts the weeks again today; additionalIterationCount adds weeks. */
	private void updateGoal(Req q) throws IOException {
		Goal g = ownGoal(q);
		Integer more = integer(q.p("additionalIterationCount"));
		boolean restart = "true".equals(q.p("restart"));
		if (g == null || rejected(q, Collections.singletonList("additionalIterationCount:wrongFormat"), !restart && (more == null || more < 1 || more > 4))) return;
		if (restart) g.start = startOfDay(System.currentTimeMillis());
		else g.iterations += more;
		json(q, 200, ok());
	}

	private void deleteGoal(Req q) throws IOException {
		Goal g = ownGoal(q);
		if (g == null) return;
		goals.remove(g);
		json(q, 200, ok());
	}

	/** completed=true: the last completed goal's totals; otherwise the active goal's amount per week so far. */
	private void goalProgress(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		if (a == null) return;
		Goal last = null, g = currentGoal(a);
		for (Goal each : goals)
			if (each.owner == a && done(each)) last = each;
		List<Float> weeks = new ArrayList<>();
		for (long from = g == null || done(g) ? Long.MAX_VALUE : g.start; from <= System.currentTimeMillis(); from += 7 * DAY)
			weeks.add(amount(a, g.type, from, from + 7 * DAY));
		if (!"true".equals(q.p("completed"))) json(q, 200, weeks);
		else if (last == null) json(q, 404, map("status", "notFound", "errors", Collections.singletonList("noCompletedGoal")));
		else json(q, 200, map("goalType", last.type, "completionDays", last.iterations * 7,
				"totalAmount", amount(a, last.type, last.start, last.start + last.iterations * 7 * DAY)));
	}

	// ---- Challenges ----

	private Challenge challenge(String id) {
		for (Challenge c : challenges)
			if (String.valueOf(c.id).equals(id)) return c;
		return null;
	}

	/** Everyone in the challenge, best first, with ranks; a member's value counts the workouts from start to end. */
	private List<Map<String, Object>> standings(Challenge c) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> other : c.others)
			rows.add(new LinkedHashMap<>(other));
		for (Account a : c.joined) {
			String type = c.unit.equals("calories") ? "Calories" : c.unit.equals("miles") ? "Distance" : c.unit.equals("seconds") ? "Time" : "Workout";
			float value = amount(a, type, c.start, c.end) * (type.equals("Time") ? 60 : 1);
			rows.add(map("id", a.uuid, "name", a.first + " " + a.last.charAt(0) + ".", "value", (int) value,
					"workouts", (int) amount(a, "Workout", c.start, c.end), "homeClubUuid", a.homeClub));
		}
		rows.sort((x, y) -> (Integer) y.get("value") - (Integer) x.get("value"));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).putAll(map("rank", i + 1, "publicProfile", true, "gender", ""));
		return rows;
	}

	/** myStats is the viewer's row when the viewer has joined, else absent. */
	private Map<String, Object> challengeJson(Challenge c, Account viewer) {
		List<Map<String, Object>> rows = standings(c);
		long total = 0;
		Map<String, Object> mine = null;
		for (Map<String, Object> row : rows) {
			total += (Integer) row.get("value");
			if (viewer != null && viewer.uuid.equals(row.get("id"))) mine = row;
		}
		String text = "Reach " + c.goal + " " + c.unit + " between the start and the end of the challenge.", rules = "Every workout you log counts.";
		return map("id", c.id, "name", c.name, "shortDescription", text, "shortDescriptionHtmlStripped", text, "longDescription", text,
				"longDescriptionHtmlStripped", text, "rulesDescription", rules, "rulesDescriptionHtmlStripped", rules,
				"startTime", c.start, "endTime", c.end, "goal", c.goal, "unit", c.unit, "totalParticipants", rows.size(), "totalProgress", total,
				"remainingDays", (int) Math.max(0, (c.end - System.currentTimeMillis() + DAY - 1) / DAY), "hidden", false,
				"hasPrize", c.prize, "challengeLevel", "club", "myStats", mine);
	}

	private void listChallenges(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Challenge c : challenges)
			out.add(challengeJson(c, a));
		if (a != null) json(q, 200, page(out, q.p("start"), q.p("pageSize")));
	}

	private void oneChallenge(Req q) throws IOException {
		Challenge c = challenge(q.g[1]);
		if (c == null) json(q, 404, map("message", "No challenge " + q.g[1]));
		else json(q, 200, challengeJson(c, sessions.get(q.cookie(SESSION_COOKIE))));
	}

	private void joinOrLeave(Req q) throws IOException {
		Challenge c = challenge(q.g[1]);
		Account a = user(q, null);
		String command = q.p("command");
		if (a == null) return;
		if (c == null) json(q, 404, map("message", "No challenge " + q.g[1]));
		else if (System.currentTimeMillis() > c.end) json(q, 400, map("message", "The challenge has ended"));
		else if ("join".equals(command)) json(q, 200, map("result", c.joined.add(a) ? "joined" : "alreadyJoined"));
		else if ("leave".equals(command) && c.joined.remove(a)) json(q, 200, map("result", "left"));
		else json(q, 400, map("message", "leave".equals(command) ? "Not in the challenge" : "Unknown command"));
	}

	private void participants(Req q) throws IOException {
		Challenge c = challenge(q.g[1]);
		if (c == null) json(q, 404, map("message", "No challenge " + q.g[1]));
		else json(q, 200, page(standings(c), q.p("start"), q.p("pageSize")));
	}

	/** Items from the 1-based start, pageSize of them (defaults 1 and 30). */
	private static <T> List<T> page(List<T> items, String start, String pageSize) {
		int from = Math.max(1, start == null ? 1 : integer(start)) - 1, size = pageSize == null ? 30 : integer(pageSize);
		return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
	}

	private void logo(Req q) throws IOException {
		if (q.g[1].equals("generic_sm") || challenge(q.g[1]) != null) send(q.ex, 200, "image/png", png(q.g[1].hashCode()));
		else json(q, 404, map("message", "No logo " + q.g[1]));
	}

	/** A small one-colour PNG. */
	private static byte[] png(int rgb) throws IOException {
		// Real YouTube thumbnails are JPEG pictures taken from the video. Here every
		// /vi/{id}/….jpg request gets a flat 16 by 16 PNG sent as image/png, whatever the file
		// name. Its colour comes from the id's hashCode, so the same id always gives the same
		// colour.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 256; i++)
			image.setRGB(i % 16, i / 16, rgb & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- Workouts ----

	/** interval=single: the last intervalCount workouts up to endDate; day, week (from Sunday), month: that many periods ending with endDate's. */
	private void aggregates(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		String interval = String.valueOf(q.p("interval"));
		Integer count = integer(q.p("intervalCount"));
		LocalDate end = date(String.valueOf(q.p("endDate")));
		if (a == null || rejected(q, Collections.singletonList("endDate, interval or intervalCount:wrongFormat"),
				end == null || count == null || count < 1 || !interval.matches("single|day|week|month"))) return;
		List<Map<String, Object>> intervals = new ArrayList<>();
		if (interval.equals("single")) {
			List<Workout> mine = new ArrayList<>();
			for (Workout w : workouts)
				if (w.owner == a && w.start < millis(end.plusDays(1))) mine.add(w);
			mine.sort((x, y) -> Long.compare(x.start, y.start));
			for (Workout w : mine.subList(Math.max(0, mine.size() - count), mine.size()))
				intervals.add(summary(a, w.id, w.start, w.start + 1));
		} else {
			ChronoUnit unit = interval.equals("day") ? ChronoUnit.DAYS : interval.equals("week") ? ChronoUnit.WEEKS : ChronoUnit.MONTHS;
			LocalDate last = interval.equals("day") ? end : interval.equals("week")
					? end.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)) : end.withDayOfMonth(1);
			for (int i = count - 1; i >= 0; i--) {
				LocalDate from = last.minus(i, unit);
				intervals.add(summary(a, 0, millis(from), millis(from.plus(1, unit))));
			}
		}
		json(q, 200, map("distanceUnit", "mi", "speedUnit", "mph", "intervals", intervals));
	}

	/** Totals of the account's workouts that start in [from, to). */
	private Map<String, Object> summary(Account a, int id, long from, long to) {
		int n = 0, calories = 0;
		long seconds = 0;
		for (Workout w : workouts) {
			if (w.owner != a || w.start < from || w.start >= to) continue;
			n++;
			calories += w.calories;
			seconds += w.duration;
		}
		return map("id", id, "startDateUtc", from, "startDateLocal", LOCAL.format(Instant.ofEpochMilli(from).atZone(zone())),
				"totalWorkout", n, "totalDuration", seconds, "totalCalories", calories, "totalDistance", 0f, "avgSpeed", 0f,
				"avgHeartRate", 0f, "avgResistance", 0f, "deviceType", n > 0 ? "MANUAL" : "", "timezone", zone().getId());
	}

	private void oneWorkout(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		for (Workout w : a == null ? Collections.<Workout>emptyList() : workouts) {
			if (w.owner == a && String.valueOf(w.id).equals(q.g[2])) {
				Map<String, Object> none = map("values", Collections.emptyList(), "interval", 0, "average", 0f);
				json(q, 200, map("id", w.id, "workoutType", w.type, "deviceType", "MANUAL", "startTimeUtc", w.start,
						"startTimeLocal", Instant.ofEpochMilli(w.start).atZone(ZoneId.of(w.zone)).toOffsetDateTime().toString(),
						"timezone", w.zone, "duration", w.duration, "calories", w.calories,
						"distance", map("values", Collections.emptyList(), "interval", 0, "units", "mi", "total", 0f),
						"speed", map("values", Collections.emptyList(), "interval", 0, "units", "mph", "average", 0f),
						"heartRate", none, "resistance", none, "vertical", map("value", 0, "units", "ft")));
				return;
			}
		}
		if (a != null) json(q, 404, map("status", "notFound", "errors", Collections.singletonList("noWorkout")));
	}

	/** A workout logged by hand: duration in seconds; calories from the category's rate when left empty. */
	private void manualWorkout(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		if (a == null) return;
		List<String> errors = new ArrayList<>();
		Map<String, Object> category = null;
		for (Map<String, Object> c : categories)
			if (String.valueOf(c.get("id")).equals(q.p("category"))) category = c;
		Long start = null;
		try {
			start = LocalDateTime.parse(String.valueOf(q.p("workoutDateTimeNoTz")), LOCAL).atZone(ZoneId.of(String.valueOf(q.p("timezone")))).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			errors.add("workoutDateTimeNoTz or timezone:wrongFormat");
		}
		Integer duration = integer(q.p("duration")), calories = integer(q.p("calories"));
		if (category == null) errors.add("category:wrongFormat");
		if (duration == null || duration <= 0) errors.add("duration:wrongFormat");
		if (!blank(q.p("calories")) && (calories == null || calories < 0)) errors.add("calories:wrongFormat");
		if (start != null && start > System.currentTimeMillis()) errors.add("workoutDateTimeNoTz:future");
		if (rejected(q, errors, !errors.isEmpty())) return;
		Workout w = new Workout();
		w.id = nextId++;
		w.owner = a;
		w.start = start;
		w.zone = q.p("timezone");
		w.type = (String) category.get("name");
		w.duration = duration;
		w.calories = calories != null ? calories : Math.round((Float) category.get("caloriePerMinute") * duration / 60f);
		workouts.add(w);
		json(q, 200, ok());
	}

	/** A machine photo (PNG or JPEG) with its machine type: kept until it is read into a workout. */
	private void xcapture(Req q) throws IOException {
		Account a = user(q, q.g[1]);
		if (a == null) return;
		Map<String, byte[]> parts = multipart(q);
		byte[] image = parts.get("image");
		String machine = new String(parts.getOrDefault("machineType", new byte[0]), StandardCharsets.UTF_8);
		List<String> errors = new ArrayList<>();
		if (!machine.matches("Treadmill|Elliptical|Bike|Stepper")) errors.add("machineType:wrongFormat");
		if (image == null || image.length < 4 || !((image[0] & 0xff) == 0x89 && image[1] == 'P' || (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8)) {
			errors.add("image:wrongFormat");
		}
		if (rejected(q, errors, !errors.isEmpty())) return;
		captures.add(map("id", nextId++, "owner", a.uuid, "machineType", machine, "bytes", image.length, "time", System.currentTimeMillis()));
		json(q, 200, ok());
	}

	private static Map<String, byte[]> multipart(Req q) {
		Map<String, byte[]> parts = new HashMap<>();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(q.header("Content-Type")));
		for (String part : boundary.find() ? new String(q.body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
			String data = split < 0 ? "" : part.substring(split + 4);
			if (name.find()) parts.put(name.group(1), data.replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	// ---- Club files ----

	private static String cloudDirectory() {
		try {
			Matcher m = Pattern.compile("<key>cloud_db_directory</key>\\s*<string>([^<]*)</string>")
					.matcher(new String(Files.readAllBytes(new File(ASSETS, "Config.plist").toPath()), StandardCharsets.UTF_8));
			return m.find() ? m.group(1).trim() : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** The club database, read once it is in the assets; the first upcoming class starts full. */
	private Club club() {
		if (club != null && club.zip != null) return club;
		club = new Club();
		File zip = new File(ASSETS, dir + "_migym.sqlite.zip");
		if (dir == null || !zip.isFile()) return club;
		try {
			byte[] asset = Files.readAllBytes(zip.toPath());
			try {
				club.zip = ClubDatabase.datedZip(asset, dir + "_migym.sqlite", club.gyms, club.events);
			} catch (LinkageError e) {
				club.zip = asset; // no Android runtime: served as it is
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Map<String, String> first = null;
		for (Map<String, String> e : club.events) {
			if (!blank(e.get("cmsEventId")) && String.valueOf(e.get("start_date")).compareTo(now()) >= 0
					&& (first == null || e.get("start_date").compareTo(first.get("start_date")) < 0)) first = e;
		}
		for (int i = 0; first != null && i < CLASS_CAPACITY; i++)
			seats(first.get("cmsEventId")).add("seat-" + i);
		return club;
	}

	private void clubZip(Req q) throws IOException {
		if (!q.g[1].equals(dir) || club().zip == null) json(q, 404, map("message", "No club database for " + q.g[1]));
		else send(q.ex, 200, "application/zip", club().zip);
	}

	// ---- Class booking ----

	/** Members log in with their X-ID or email and passcode; remote_user_id is their uuid. */
	private void mindbodyLogin(Req q) throws IOException {
		String info = q.p("loginInfo");
		JsonElement parsed = info == null ? null : JsonParser.parseString(info);
		JsonObject o = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
		Account a = find(o.has("username") ? o.get("username").getAsString() : null);
		String resultId = o.has("result_id") ? o.get("result_id").getAsString() : a == null || a.homeClub == null ? "" : a.homeClub;
		if (!o.has("username") || !o.has("password")) json(q, 200, map("status_code", "MISSING_INFORMATION", "status_message", "username and password are required"));
		else if (a == null) json(q, 200, map("status_code", "USER_NOT_FOUND", "status_message", "No member with that username"));
		else if (!a.passcode.equals(o.get("password").getAsString())) json(q, 200, map("status_code", "INVALID_LOGIN", "status_message", "Wrong password"));
		else json(q, 200, map("status_code", "SUCCESS", "first_name", a.first, "last_name", a.last, "favorite_result_id", resultId, "remote_user_id", a.uuid));
	}

	private Map<String, String> event(String cmsEventId) {
		for (Map<String, String> e : club().events)
			if (cmsEventId.equals(e.get("cmsEventId"))) return e;
		return null;
	}

	private Set<String> seats(String cmsEventId) {
		return bookings.computeIfAbsent(cmsEventId, k -> new HashSet<>());
	}

	private void classDetails(Req q) throws IOException {
		Map<String, String> e = event(q.g[2]);
		if (e == null) json(q, 404, map("status_code", "NOT_FOUND", "status_message", "No class " + q.g[2]));
		else json(q, 200, map("class_name", e.get("class_name"), "cms_event_id", q.g[2], "current_waitlist", "0", "start_date", e.get("start_date"),
				"end_date", e.get("end_date"), "gym_result_id", e.get("gym_result_id"), "gym_name", clubName(e.get("gym_result_id")),
				"instructor", e.get("instructor_name"), "max_capacity", String.valueOf(CLASS_CAPACITY), "current_capacity", String.valueOf(seats(q.g[2]).size())));
	}

	/** A class with '$' in its name (a paid class) needs its purchase item bought first. */
	private void bookClass(Req q) throws IOException {
		Map<String, String> e = event(q.g[2]);
		String user = q.p("cms_user_id"), code;
		Set<String> seats = seats(q.g[2]);
		List<Map<String, Object>> items = new ArrayList<>();
		if (e == null) {
			json(q, 404, map("status_code", "NOT_FOUND", "status_message", "No class " + q.g[2]));
			return;
		} else if (accounts.stream().noneMatch(a -> a.uuid.equals(user))) code = "USER_NOT_FOUND";
		else if (String.valueOf(e.get("end_date")).compareTo(now()) < 0) code = "OUTSIDE_SCHEDULE_WINDOW";
		else if (seats.contains(user)) code = "ALREADY_BOOKED";
		else if (seats.size() >= CLASS_CAPACITY) code = "CLASS_FULL";
		else if (String.valueOf(e.get("class_name")).contains("$")) {
			code = "PAYMENT_REQUIRED";
			items.add(map("price", String.valueOf(e.get("class_cost")), "item_count", "1", "item_id", q.g[2], "item_name", e.get("class_name")));
		} else {
			seats.add(user);
			code = "SUCCESS";
		}
		json(q, 200, map("status_code", code, "status_message", code.equals("SUCCESS") ? "Booked " + e.get("class_name") : code, "purchase_items", items));
	}

	// ---- Rewards, barcode, calendar ----

	private Map<String, Object> rewardsOf(String device) {
		int p = points.getOrDefault(device, 0);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Reward r : rewards)
			if (r.device.equals(device)) list.add(rewardJson(r));
		return map("points", String.valueOf(p), "pointsToNextReward", String.valueOf(POINTS_PER_REWARD - p % POINTS_PER_REWARD), "rewards", list);
	}

	private static Map<String, Object> rewardJson(Reward r) {
		return map("rewardId", String.valueOf(r.id), "rewardVerificationCode", r.code,
				"rewardState", map("state", r.state, "rewardStateId", String.valueOf(Arrays.asList("issued", "redeemed", "given").indexOf(r.state) + 1)),
				"rewardType", map("rewardTypeId", "1", "type", "Free guest pass"));
	}

	/** Adds points; every POINTS_PER_REWARD points issue a reward. */
	private void addPoints(String device, int n) {
		int before = points.getOrDefault(device, 0), after = before + n;
		points.put(device, after);
		for (int k = before / POINTS_PER_REWARD; k < after / POINTS_PER_REWARD; k++) {
			Reward r = new Reward();
			r.id = nextId++;
			r.device = device;
			r.code = Integer.toString(r.id * 7919 + 46656, 36).toUpperCase();
			rewards.add(r);
		}
	}

	private void getRewards(Req q) throws IOException {
		if (!rejected(q, "deviceId:empty", blank(q.p("deviceId")))) json(q, 200, rewardsOf(q.p("deviceId")));
	}

	private void earnPoints(Req q) throws IOException {
		Integer n = integer(q.p("numPointsEarned"));
		if (rejected(q, "deviceId or numPointsEarned:wrongFormat", blank(q.p("deviceId")) || n == null || n < 1)) return;
		addPoints(q.p("deviceId"), n);
		json(q, 200, rewardsOf(q.p("deviceId")));
	}

	/** Links the member card to the device. */
	private void registerUser(Req q) throws IOException {
		if (rejected(q, "deviceId or barcodeId:empty", blank(q.p("deviceId")) || blank(q.p("barcodeId")))) return;
		cards.put(q.p("deviceId"), q.p("barcodeId"));
		json(q, 200, map("points", String.valueOf(points.getOrDefault(q.p("deviceId"), 0)), "barcodeId", q.p("barcodeId")));
	}

	/** redeemReward: issued -> redeemed; giveReward: redeemed -> given (handed over at the club). */
	private void changeReward(Req q) throws IOException {
		boolean redeem = q.g[1].equals("redeemReward");
		for (Reward r : rewards) {
			if (!String.valueOf(r.id).equals(q.p("rewardId"))) continue;
			if (rejected(q, "rewardState:" + r.state, !r.state.equals(redeem ? "issued" : "redeemed"))) return;
			r.state = redeem ? "redeemed" : "given";
			json(q, 200, rewardJson(r));
			return;
		}
		json(q, 404, map("status", "notFound", "errors", "No reward " + q.p("rewardId")));
	}

	/** A referral code is a member's reward code; each newly referred email earns that member a point. */
	private void validateReferral(Req q) throws IOException {
		String code = q.p("referralCode"), email = q.p("email"), device = q.p("deviceId");
		Reward referrer = null;
		for (Reward r : rewards)
			if (r.code.equalsIgnoreCase(String.valueOf(code))) referrer = r;
		if (blank(code) || blank(email) || blank(device) || blank(q.p("firstName")) || blank(q.p("lastName"))) json(q, 400, map("status", "MISSING_INFORMATION"));
		else if (referrer == null) json(q, 404, map("status", "INVALID_CODE"));
		else if (referrer.device.equals(device)) json(q, 400, map("status", "OWN_CODE"));
		else if (!referredEmails.add(email.toLowerCase())) json(q, 400, map("status", "ALREADY_REFERRED"));
		else {
			addPoints(referrer.device, 1);
			json(q, 200, map("status", "VALID", "firstName", q.p("firstName"), "gymResultId", q.p("gymResultId")));
		}
	}

	private void putDevice(Req q) throws IOException {
		if (rejected(q, "barcodeValue:empty", blank(q.p("barcodeValue")))) return;
		devices.put(q.g[2], map("deviceId", q.g[2], "chainId", q.g[1], "barcodeValue", q.p("barcodeValue")));
		json(q, 200, devices.get(q.g[2]));
	}

	/** Logs a class added to a calendar; the reply counts the adds of that class on that date. */
	private void logCalendar(Req q) throws IOException {
		if (rejected(q, "class_name or device_id:empty", blank(q.p("class_name")) || blank(q.p("device_id")))) return;
		Map<String, Object> entry = map("chain", q.g[1], "class_name", q.p("class_name"), "instructor_name", q.p("instructor_name"), "category", q.p("category"),
				"class_start_date", q.p("class_start_date"), "class_start_time", q.p("class_start_time"), "device_id", q.p("device_id"));
		calendarLog.add(entry);
		int count = 0;
		for (Map<String, Object> each : calendarLog)
			if (each.get("class_name").equals(entry.get("class_name")) && String.valueOf(each.get("class_start_date")).equals(String.valueOf(entry.get("class_start_date")))) count++;
		json(q, 200, map("status", "logged", "addedToCalendar", count));
	}

	// ---- FitFriends, video feed, geocode ----

	/** GET: the member's blocked channels, comma separated; POST or PUT with "channel" adds one. */
	private void blockList(Req q) throws IOException {
		List<String> list = blocked.computeIfAbsent(q.g[1], k -> new ArrayList<>());
		if (!q.method.equals("GET") && !blank(q.p("channel")) && !list.contains(q.p("channel"))) list.add(q.p("channel"));
		send(q.ex, 200, "text/plain; charset=UTF-8", String.join(",", list).getBytes(StandardCharsets.UTF_8));
	}

	/** The user's uploads: the club's class videos (Event.class_video_url); a video's id is its v= parameter or last path segment. */
	private void videoFeed(Req q) throws IOException {
		// max-results is honoured, with 25 when it is absent, but start-index is never read, so
		// startIndex is always 1 and no later page can be asked for, unlike the YouTube feed. The
		// user in the path only fills the uploader field. Every user gets the same list: the
		// club's class videos, each id once.
		Integer max = integer(q.p("max-results"));
		Set<String> seen = new HashSet<>();
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, String> e : club().events) {
			// The thumbnail links point back at this server's /vi/ path rather than at YouTube's
			// image host, so the app's thumbnail requests also land here.
			String url = String.valueOf(e.get("class_video_url")), thumbs = url() + "/vi/";
			Matcher v = Pattern.compile("[?&]v=([\\w-]+)").matcher(url), last = Pattern.compile("/([\\w-]+)/?(?:[?#].*)?$").matcher(url);
			String id = v.find() ? v.group(1) : last.find() ? last.group(1) : null;
			if (id != null && seen.add(id) && items.size() < (max == null ? 25 : max)) {
				items.add(map("id", id, "title", e.get("class_name"), "uploader", q.g[1], "content", map("5", url),
						"thumbnail", map("sqDefault", thumbs + id + "/default.jpg", "hqDefault", thumbs + id + "/hqdefault.jpg")));
			}
		}
		json(q, 200, map("apiVersion", "2.1", "data", map("totalItems", seen.size(), "startIndex", 1, "itemsPerPage", items.size(), "items", items)));
	}

	/** Places known here are the club's gyms: every word of the address must appear in a gym's name or address. */
	private void geocode(Req q) throws IOException {
		// Google's Geocoding API looks up any address and also reverse-geocodes a latlng
		// parameter. Here only the club's gyms can be found, and only when every word of the
		// address occurs in a gym's name, street, city, state or zip. For example, "main st"
		// matches a gym whose street contains both words, while a request with latlng and no
		// address is answered INVALID_REQUEST. A gym whose latitude or longitude is not a plain
		// number can never match.
		String address = q.p("address");
		List<Map<String, Object>> results = new ArrayList<>();
		for (Map<String, String> gym : blank(address) ? Collections.<Map<String, String>>emptyList() : club().gyms) {
			String place = (gym.get("name") + " " + gym.get("address") + " " + gym.get("city") + " " + gym.get("state") + " " + gym.get("zip")).toLowerCase();
			boolean all = number(gym.get("latitude")) != null && number(gym.get("longitude")) != null;
			for (String word : address.toLowerCase().split("[^\\p{L}\\p{N}]+"))
				all &= place.contains(word);
			if (all) results.add(map("formatted_address", gym.get("address") + ", " + gym.get("city") + ", " + gym.get("state") + " " + gym.get("zip"),
					"geometry", map("location", map("lat", Double.parseDouble(gym.get("latitude")), "lng", Double.parseDouble(gym.get("longitude"))))));
		}
		// No key parameter is read. The real API answers REQUEST_DENIED without a valid key, but
		// this one answers OK or ZERO_RESULTS either way. Each result carries only
		// formatted_address and geometry.location. The real results also carry address components,
		// a place id and types.
		json(q, 200, map("status", blank(address) ? "INVALID_REQUEST" : results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> map(Object... keysAndValues) {
		Map<String, V> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
		return m;
	}

	private static Map<String, Object> ok() {
		return map("status", "ok", "errors", Collections.emptyList());
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Integer integer(String s) {
		return s != null && s.trim().matches("-?\\d{1,9}") ? Integer.valueOf(s.trim()) : null;
	}

	private static Float number(String s) {
		return s != null && s.trim().matches("-?\\d{1,9}(\\.\\d+)?") ? Float.valueOf(s.trim()) : null;
	}

	/** yyyy-MM-dd, yyyyMMdd, MM/dd/yyyy or MM-dd-yyyy; null for anything else. */
	private static LocalDate date(String s) {
		for (String layout : new String[] {"yyyy-MM-dd", "yyyyMMdd", "MM/dd/yyyy", "MM-dd-yyyy"}) {
			try {
				return LocalDate.parse(String.valueOf(s), DateTimeFormatter.ofPattern(layout));
			} catch (RuntimeException e) {
				// not this layout
			}
		}
		return null;
	}

	private static ZoneId zone() {
		return ZoneId.systemDefault();
	}

	private static long millis(LocalDate day) {
		return day.atStartOfDay(zone()).toInstant().toEpochMilli();
	}

	private static long startOfDay(long ms) {
		return millis(Instant.ofEpochMilli(ms).atZone(zone()).toLocalDate());
	}

	/** Now in the club database's class-time layout (yyyy-MM-dd HH:mm). */
	private static String now() {
		return LOCAL.format(LocalDateTime.now(zone())).substring(0, 16);
	}
}
