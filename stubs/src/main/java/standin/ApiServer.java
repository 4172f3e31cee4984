package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which can't be had here: a small working replacement on
 * 127.0.0.1 that keeps its accounts in memory and answers the requests that RequestServices sends,
 * each computed from what it was sent. Lesson words and categories come from data.json beside
 * this class (one word set for every language); each word's image (one solid colour) and audio (a
 * short tone) are made and served by the server itself. A trial opens the first lessons; the
 * stand-in never answers paid.
 */
public class ApiServer {

    static final int OPEN_LESSONS = 3;
    static final int AUTO_ADD_WORDS = 10;
    static final long DAY = 24L * 3600 * 1000;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<Integer, Content> contents = new LinkedHashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private int nextId = 1;

    static class Content {
        int id, lesson, category;
        String target, phonetic, nat, sentenceTarget, sentenceNative, form, level, topic;
    }

    static class Card {
        int id, stack;
        long due;
        Content content;
    }

    static class Log {
        JsonObject sent;
        long at;
    }

    static class Account {
        int id;
        String email, password, name, target, token, state = "trial";
        boolean promo;
        long created = System.currentTimeMillis();
        final List<Log> logs = new ArrayList<>();
        final Map<Integer, Card> cards = new LinkedHashMap<>();
        final Set<Integer> added = new HashSet<>();
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    private ApiServer() throws IOException {
        data = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray lessons = data.getAsJsonArray("lessons");
        for (Map.Entry<String, JsonElement> lesson : data.getAsJsonObject("items").entrySet()) {
            int number = Integer.parseInt(lesson.getKey());
            int i = 0;
            for (JsonElement cluster : lesson.getValue().getAsJsonArray()) {
                for (JsonElement item : cluster.getAsJsonArray()) {
                    Content c = content(number * 100 + i++, item.getAsJsonArray(), lessons.get(number - 1).getAsString());
                    c.lesson = number;
                }
            }
        }
        JsonArray categories = data.getAsJsonArray("categories");
        for (int k = 0; k < categories.size(); k++) {
            JsonObject category = categories.get(k).getAsJsonObject();
            JsonArray words = category.getAsJsonArray("words");
            for (int i = 0; i < words.size(); i++) {
                Content c = content(10000 + (k + 1) * 100 + i, words.get(i).getAsJsonArray(), category.get("name").getAsString());
                c.category = k + 1;
                c.form = words.get(i).getAsJsonArray().get(5).getAsString();
                c.level = category.get("level").getAsString();
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/api/", this::handle);
        http.start();
    }

    private Content content(int id, JsonArray fields, String topic) {
        Content c = new Content();
        c.id = id;
        c.target = fields.get(0).getAsString();
        c.phonetic = fields.get(1).getAsString();
        c.nat = fields.get(2).getAsString();
        if (fields.size() > 3) {
            c.sentenceTarget = fields.get(3).getAsString();
            c.sentenceNative = fields.get(4).getAsString();
        }
        c.topic = topic;
        contents.put(id, c);
        return c;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets an account's subscription state, e.g. "payment_failed"; only tests call it. */
    public synchronized void setState(String email, String state) {
        byEmail.get(email).state = state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String[] parts = path.split("/");
        try {
            if (parts[0].equals("media")) {
                media(exchange, parts[1]);
                return;
            }
            JsonObject body = exchange.getRequestMethod().equals("GET") ? new JsonObject()
                    : gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            Object answer;
            synchronized (this) {
                answer = answer(exchange, exchange.getRequestMethod() + " " + path.replaceAll("/\\d+", "/#"), parts, body);
            }
            reply(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Refusal r) {
            JsonObject message = new JsonObject();
            message.addProperty("message", r.getMessage());
            reply(exchange, r.code, "application/json", message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(HttpExchange exchange, String route, String[] parts, JsonObject body) {
        if (route.equals("POST signin")) return signin(body);
        if (route.equals("POST signup")) return signup(body);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = auth == null ? null : byToken.get(auth.replace("Token ", ""));
        if (account == null) throw new Refusal(401, "Please sign in again");
        switch (route) {
            case "GET lessons": return lessons(account);
            case "GET lessons/#/items": return items(account, Integer.parseInt(parts[1]));
            case "POST learning_logs": return log(account, body);
            case "GET reviews": return reviews(account);
            case "PUT reviews/#": return rate(account, Integer.parseInt(parts[1]), body);
            case "POST reviews": return add(account, body);
            case "POST reviews/auto": return autoAdd(account);
            case "GET stats": return stats(account);
            case "GET activities": return activities(account);
            case "GET categories": return categories();
            case "GET categories/#/words": return words(Integer.parseInt(parts[1]));
            default: throw new Refusal(404, "Not found: " + route);
        }
    }

    private JsonObject signup(JsonObject body) {
        String email = text(body, "email").trim().toLowerCase();
        String target = text(body, "target");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(422, "Please enter a valid email");
        if (text(body, "password").length() < 6) throw new Refusal(422, "The password needs at least 6 characters");
        if (!data.getAsJsonObject("languages").has(target)) throw new Refusal(422, "Please choose a language");
        if (byEmail.containsKey(email)) throw new Refusal(422, "This email is already registered");
        Account account = new Account();
        account.id = nextId++;
        account.email = email;
        account.password = text(body, "password");
        account.name = text(body, "name");
        account.target = target;
        account.promo = body.has("promo") && body.get("promo").getAsBoolean();
        account.token = UUID.randomUUID().toString();
        byEmail.put(email, account);
        byToken.put(account.token, account);
        return session(account);
    }

    private JsonObject signin(JsonObject body) {
        Account account = byEmail.get(text(body, "email").trim().toLowerCase());
        if (account == null || !account.password.equals(text(body, "password"))) {
            throw new Refusal(401, "Wrong email or password");
        }
        return session(account);
    }

    private JsonObject session(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        user.addProperty("target", account.target);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("product_name", account.target);
        subscription.addProperty("product_name_long", data.getAsJsonObject("languages").get(account.target).getAsString());
        subscription.addProperty("plan_name", "trial");
        subscription.addProperty("state", account.state);
        subscription.addProperty("active", true);
        subscription.addProperty("mobile_password", account.token);
        subscription.addProperty("expires_on", utc(account.created + 14 * DAY));
        JsonArray subscriptions = new JsonArray();
        subscriptions.add(subscription);
        JsonObject session = new JsonObject();
        session.add("user", user);
        session.add("subscriptions", subscriptions);
        return session;
    }

    private String accessible(Account account, int number) {
        if (number <= OPEN_LESSONS) return "yes";
        return account.state.equals("payment_failed") ? "after_payment" : "nag";
    }

    private JsonArray lessons(Account account) {
        JsonArray lessons = new JsonArray();
        JsonArray names = data.getAsJsonArray("lessons");
        for (int number = 1; number <= names.size(); number++) {
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", number);
            lesson.addProperty("number", number);
            lesson.addProperty("name", names.get(number - 1).getAsString());
            lesson.addProperty("accessible", accessible(account, number));
            for (Log log : account.logs) {
                if (log.sent.get("topic_id").getAsInt() == number) {
                    int correct = log.sent.get("correct_count").getAsInt();
                    int total = correct + log.sent.get("wrong_count").getAsInt();
                    lesson.addProperty("performance", (total == 0 ? 0 : correct * 100 / total) + "%");
                    lesson.addProperty("last_at", utc(log.at));
                    lesson.addProperty("last_ago", ago(log.at));
                }
            }
            lessons.add(lesson);
        }
        return lessons;
    }

    private JsonObject items(Account account, int number) {
        if (!accessible(account, number).equals("yes") || !data.getAsJsonObject("items").has("" + number)) {
            throw new Refusal(403, "This lesson is not open for your account");
        }
        JsonArray clusters = new JsonArray();
        for (int k = 0; k < 3; k++) {
            JsonArray litems = new JsonArray();
            for (int i = 0; i < 6; i++) {
                Content c = contents.get(number * 100 + k * 6 + i);
                JsonObject item = new JsonObject();
                item.addProperty("id", c.id);
                item.addProperty("text_target", c.target);
                item.addProperty("text_target_phonetic", c.phonetic);
                item.addProperty("text_native", c.nat);
                item.addProperty("image_url", url() + "media/" + c.id + ".png");
                item.addProperty("audio_url", url() + "media/" + c.id + ".wav");
                litems.add(item);
            }
            JsonObject cluster = new JsonObject();
            cluster.add("litems", litems);
            clusters.add(cluster);
        }
        JsonObject answer = new JsonObject();
        answer.add("clusters", clusters);
        return answer;
    }

    private JsonObject log(Account account, JsonObject sent) {
        Log log = new Log();
        log.sent = sent;
        log.at = System.currentTimeMillis();
        account.logs.add(log);
        JsonObject answer = new JsonObject();
        answer.addProperty("saved", true);
        return answer;
    }

    static int daysHard(int stack) {
        return 1;
    }

    static int daysSoso(int stack) {
        return (1 << Math.min(stack, 10)) + 1;
    }

    static int daysEasy(int stack) {
        return 1 << Math.min(stack + 2, 12);
    }

    private JsonArray reviews(Account account) {
        JsonArray reviews = new JsonArray();
        long now = System.currentTimeMillis();
        for (Card card : account.cards.values()) {
            if (card.due > now) continue;
            Content c = card.content;
            JsonObject review = new JsonObject();
            review.addProperty("id", card.id);
            review.addProperty("stack", card.stack);
            review.addProperty("content_id", c.id);
            review.addProperty("topic_name", c.topic);
            review.addProperty("form", c.form);
            review.addProperty("target_text", c.target);
            review.addProperty("target_text_phonetic", c.phonetic);
            review.addProperty("target_sentence", c.sentenceTarget);
            review.addProperty("native_text", c.nat);
            review.addProperty("native_sentence", c.sentenceNative);
            review.addProperty("audio_url", url() + "media/" + c.id + ".wav");
            review.addProperty("from_target", c.id % 2 == 0);
            review.addProperty("days_due_easy", daysEasy(card.stack));
            review.addProperty("days_due_soso", daysSoso(card.stack));
            review.addProperty("days_due_hard", daysHard(card.stack));
            reviews.add(review);
        }
        return reviews;
    }

    private JsonObject rate(Account account, int id, JsonObject body) {
        Card card = account.cards.get(id);
        if (card == null) throw new Refusal(404, "No such review");
        long now = System.currentTimeMillis();
        switch (text(body, "new_rating")) {
            case "easy":
                card.due = now + daysEasy(card.stack) * DAY;
                card.stack++;
                break;
            case "soso":
                card.due = now + daysSoso(card.stack) * DAY;
                break;
            case "hard":
                card.due = now + daysHard(card.stack) * DAY;
                card.stack = 0;
                break;
            case "drop":
                account.cards.remove(id);
                break;
            default:
                throw new Refusal(422, "Unknown rating");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("stack", card.stack);
        answer.addProperty("due", utc(card.due));
        return answer;
    }

    private boolean addCard(Account account, Content content) {
        for (Card card : account.cards.values()) {
            if (card.content == content) return false;
        }
        Card card = new Card();
        card.id = nextId++;
        card.content = content;
        card.due = System.currentTimeMillis();
        account.cards.put(card.id, card);
        account.added.add(content.id);
        return true;
    }

    private JsonObject add(Account account, JsonObject body) {
        int added = 0;
        for (JsonElement id : body.getAsJsonArray("word_ids")) {
            Content content = contents.get(id.getAsInt());
            if (content == null || content.category == 0) throw new Refusal(404, "No such word: " + id);
            if (addCard(account, content)) added++;
        }
        return count(added);
    }

    /** The next words of the open lessons that were never in this account's reviews. */
    private JsonObject autoAdd(Account account) {
        int added = 0;
        for (Iterator<Content> it = contents.values().iterator(); it.hasNext() && added < AUTO_ADD_WORDS; ) {
            Content content = it.next();
            if (content.lesson > 0 && accessible(account, content.lesson).equals("yes")
                    && !account.added.contains(content.id) && addCard(account, content)) {
                added++;
            }
        }
        return count(added);
    }

    private JsonObject count(int added) {
        JsonObject answer = new JsonObject();
        answer.addProperty("added", added);
        return answer;
    }

    private JsonObject stats(Account account) {
        Set<Integer> lessons = new HashSet<>();
        Set<String> days = new HashSet<>();
        for (Log log : account.logs) {
            if (log.sent.get("topic_id").getAsInt() > 0) lessons.add(log.sent.get("topic_id").getAsInt());
            days.add(utc(log.at).substring(0, 10));
        }
        int learned = 0, due = 0;
        for (Card card : account.cards.values()) {
            if (card.stack > 0) learned++;
            if (card.due <= System.currentTimeMillis()) due++;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("lessons_completed", lessons.size());
        stats.addProperty("days_studied", days.size());
        stats.addProperty("words_learned", learned);
        stats.addProperty("reviews_total", account.cards.size());
        stats.addProperty("reviews_due", due);
        stats.addProperty("is_trial", account.state.equals("trial"));
        return stats;
    }

    private JsonArray activities(Account account) {
        JsonArray activities = new JsonArray();
        for (int i = account.logs.size() - 1; i >= 0; i--) {
            JsonObject sent = account.logs.get(i).sent;
            int topic = sent.get("topic_id").getAsInt();
            String what = topic > 0 ? "Lesson " + topic + ": " + text(sent, "quiz_name") + " quiz" : "Review cards";
            JsonObject activity = new JsonObject();
            activity.addProperty("id", i + 1);
            activity.addProperty("private_message", what + ", " + sent.get("correct_count").getAsInt() + " correct, " + sent.get("wrong_count").getAsInt() + " wrong");
            activity.addProperty("created_at", utc(account.logs.get(i).at));
            activities.add(activity);
        }
        return activities;
    }

    private JsonArray categories() {
        JsonArray categories = new JsonArray();
        JsonArray all = data.getAsJsonArray("categories");
        for (int k = 0; k < all.size(); k++) {
            JsonObject category = new JsonObject();
            category.addProperty("id", k + 1);
            category.addProperty("name", all.get(k).getAsJsonObject().get("name").getAsString());
            category.addProperty("word_count", all.get(k).getAsJsonObject().getAsJsonArray("words").size());
            categories.add(category);
        }
        return categories;
    }

    private JsonArray words(int category) {
        JsonArray words = new JsonArray();
        for (Content c : contents.values()) {
            if (c.category != category) continue;
            JsonObject word = new JsonObject();
            word.addProperty("id", c.id);
            word.addProperty("text_target", c.target);
            word.addProperty("text_native", c.nat);
            word.addProperty("sentence_target", c.sentenceTarget);
            word.addProperty("sentence_native", c.sentenceNative);
            word.addProperty("level", c.level);
            word.addProperty("form", c.form);
            word.addProperty("audio_web_path", url() + "media/" + c.id + ".wav");
            words.add(word);
        }
        if (words.size() == 0) throw new Refusal(404, "No such category");
        return words;
    }

    /** A solid colour image for each word, and a short tone whose pitch depends on the word. */
    private void media(HttpExchange exchange, String name) throws IOException {
        int id = Integer.parseInt(name.substring(0, name.indexOf('.')));
        if (!contents.containsKey(id)) throw new Refusal(404, "No such media");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((id * 0.618034f) % 1f, 0.6f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
            ImageIO.write(image, "png", out);
            reply(exchange, 200, "image/png", out.toByteArray());
        } else {
            int rate = 8000, samples = rate / 2;
            ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
            for (int i = 0; i < samples; i++) wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * (300 + id % 500) * i / rate)));
            reply(exchange, 200, "audio/wav", wav.array());
        }
    }

    private void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String ago(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + " minutes ago";
        if (minutes < 24 * 60) return minutes / 60 + " hours ago";
        return minutes / (24 * 60) + " days ago";
    }
}
