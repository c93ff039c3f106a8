/*
 * Stand-in for the app's own backend and for Google's reverse geocoding, neither of which can be
 * had here. A small HTTPS server on 127.0.0.1 that answers every URL the app names, whatever its
 * host, once the JVM's https.proxyHost / https.proxyPort point at its tunnel and the JVM trusts
 * its certificate, made here with the JDK's keytool for those hosts (useAsProxy):
 *   POST .../api.php        the JSON API (func_name), computed from what it stores in memory
 *   POST .../upload.php     a multipart picture upload
 *   GET  .../uploads/NAME   an uploaded file, 404 when there is none
 *   GET  .../geocode/json   the nearest postal code of postal_codes.tsv within 50 km
 * It starts empty; users, events, friends and reviews are made through the app.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Keeps users, events, invitations, friend requests, reviews and uploaded files in memory and
 * answers the app's HTTPS calls from them. Construction loads the postal-code table, then starts
 * an HttpsServer on a free loopback port and a plain socket that acts as an HTTPS proxy. Each
 * proxied connection gets its CONNECT answered, and its TLS bytes are relayed unchanged to the
 * HttpsServer, whose single handler dispatches on the path suffix. api, upload, file and userImage
 * synchronize on the instance, so the maps change under one lock. Relations are stored as joined
 * id strings, and every api and upload reply is a JSON object with a string status and message.
 */
public class StandInServer {

    /**
     * Base of the picture URLs that userImage hands out; handle serves any path containing
     * /uploads/ from files by its last segment, so these URLs come back here once the server acts
     * as proxy.
     */
    private static final String IMAGE_URL = "https://media-host.example/app/uploads/";
    /**
     * saveEvent copies each of these from the request on both create and update, and str turns a
     * missing one into "", so an update that leaves a field out clears it.
     */
    private static final String[] EVENT_FIELDS = {"event_name", "event_description", "event_category", "club_name",
            "event_address", "event_zip_code", "event_dress_code", "event_cost", "event_start_date",
            "event_end_date", "event_music_type", "dj_name"};

    /**
     * keytool's SAN extension is built from this list by turning each comma into ",dns:", so "a,b"
     * becomes "dns:a,dns:b" and the certificate matches every host named.
     */
    private static final String HOSTS = "events-host.example,media-host.example,media.example,eventsite.example,"
            + "maps.googleapis.com";
    /**
     * Built lazily by tls() and shared by every instance in the JVM, so keytool runs once per
     * process as long as it succeeds.
     */
    private static SSLContext tls;

    private final HttpsServer server;
    private final ServerSocket tunnel;
    /**
     * Rows of postal_codes.tsv split on tabs; column 0 is the code, 1 and 2 the latitude and
     * longitude, 3 the formatted address that geocode returns.
     */
    private final List<String[]> postalCodes = new ArrayList<>();
    /**
     * Keyed by user_id; insertion order makes friend lists and userByEmail follow signup order.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    /** "userId:eventId" for each invitation. */
    private final Set<String> invitations = new LinkedHashSet<>();
    /** "fromId>toId" for each pending friend request, and both ways for each friendship. */
    private final Set<String> requests = new LinkedHashSet<>();
    /**
     * Holds "a>b" and "b>a" together for each pair, both added on accept; lookups test only the
     * direction userId>otherId.
     */
    private final Set<String> friendships = new LinkedHashSet<>();
    /** Reviews by event id, then by user id. */
    private final Map<String, Map<String, JsonObject>> reviews = new HashMap<>();
    /**
     * Uploaded bytes by the file name the client sent, without any path.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Ids are handed out as decimal strings starting at 1; the counters only go up, so no id is
     * reused.
     */
    private int nextUserId = 1;
    private int nextEventId = 1;

    private StandInServer() throws IOException, GeneralSecurityException {
        // The table is read completely before the server starts, so geocode and eventReply never
        // see it half-loaded.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("postal_codes.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Lines starting with # and blank lines are skipped; any other line is kept as its
                // tab-separated fields.
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    postalCodes.add(line.split("\t"));
                }
            }
        }
        // Port 0 lets the system pick a free port, which relay later reads from getAddress; a
        // backlog of 0 means the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        // One context for "/" receives every path; handle chooses by suffix.
        server.createContext("/", this::handle);
        server.start();
        // A second free port on loopback, speaking plain TCP: clients send an HTTP CONNECT here
        // and then talk TLS through it.
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The accept loop runs on a daemon thread, so it never keeps the JVM alive.
        daemon(this::acceptTunnels);
    }

    public static StandInServer start() throws IOException, GeneralSecurityException {
        return new StandInServer();
    }

    /** Sends the JVM's HTTPS traffic, whatever its host, to this server, and trusts its certificate. */
    public StandInServer useAsProxy() {
        // https.proxyHost and https.proxyPort are the standard properties HttpsURLConnection uses
        // to reach a proxy; the port given is the tunnel's, not the HttpsServer's.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(tunnel.getLocalPort()));
        // The default factory applies to HttpsURLConnection instances created after this call, and
        // it trusts the certificate that tls() made.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public void stop() throws IOException {
        // Closing the tunnel makes accept throw, which ends acceptTunnels; stop(0) does not wait
        // for exchanges in progress.
        tunnel.close();
        server.stop(0);
    }

    /** One key and certificate for all of HOSTS, made once with keytool; trusted by the same context. */
    private static synchronized SSLContext tls() throws IOException, GeneralSecurityException {
        // The static lock plus this null check build the context once, even when several threads
        // start servers together.
        if (tls == null) {
            // createTempFile only reserves a unique name; the empty file is deleted so that
            // keytool creates a fresh PKCS12 store there instead of trying to read an empty one,
            // and deleteOnExit removes the store when the JVM ends.
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            store.deleteOnExit();
            char[] password = "standin".toCharArray();
            // keytool comes from the running JVM's java.home; validity is 36500 days, the subject
            // names one host and the SAN extension names all of HOSTS. Output and errors are
            // merged and discarded, so a full pipe cannot stall the process.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-alias", "standin",
                    "-keyalg", "RSA", "-validity", "36500", "-dname", "CN=events-host.example",
                    "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            try {
                // A non-zero exit or an interrupt while waiting surfaces as IOException, and tls
                // stays null, so a later call tries again.
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The key store doubles as trust store, so the self-signed certificate is its own
            // anchor and a client using this context trusts it.
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            tls = context;
        }
        return tls;
    }

    private void acceptTunnels() {
        // Each accepted connection gets its own daemon relay thread; the loop ends only when
        // accept throws.
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> relay(client));
            }
        } catch (IOException closed) {
            // stop() closed the tunnel.
        }
    }

    /** Answers a proxy's CONNECT and passes the encrypted bytes both ways to the HTTPS server. */
    private void relay(Socket client) {
        // Both sockets close when the relay ends; the second connects in plain TCP to the
        // HttpsServer, so TLS runs end to end between the app and that server.
        try (Socket from = client; Socket to = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            // Reads the CONNECT request one byte at a time up to the blank line "\r\n\r\n", so no
            // byte of the TLS handshake after it is swallowed by a buffer; the host and port asked
            // for are ignored. matched counts terminator characters seen in a row, and a mismatch
            // resets it to 1 if the byte is '\r', else 0: for "\r\n\r\r\n\r\n" it goes
            // 1,2,3,1,2,3,4. End of stream also ends the loop.
            for (int matched = 0, b; matched < 4 && (b = in.read()) != -1; ) {
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            // The 200 must go out before relaying, since the client waits for it before starting
            // its handshake.
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // The client-to-server copy runs on its own thread while this one copies back; join
            // keeps the try block from closing the sockets while the other direction is still
            // running.
            Thread up = daemon(() -> pump(in, to));
            pump(to.getInputStream(), from);
            up.join();
        } catch (IOException | InterruptedException e) {
            // The app or the server closed the connection.
        }
    }

    private static void pump(InputStream in, Socket to) {
        try {
            // Copies until the source ends, then half-closes, so the far end sees end of stream
            // while the reverse direction stays open.
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // Either end closed.
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The body is read in full before dispatch, for every method and path.
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] reply;
        String type = "application/json";
        if (path.endsWith("/api.php")) {
            reply = api(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject())
                    .toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/upload.php")) {
            reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/geocode/json")) {
            reply = geocode(exchange.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("/uploads/") && file(path) != null) {
            reply = file(path);
            type = "image/png";
        } else {
            // Length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized byte[] file(String path) {
        // Only the last path segment counts: ".../uploads/3.png" looks up "3.png". Synchronized
        // because upload writes files from other exchanges.
        return files.get(path.substring(path.lastIndexOf('/') + 1));
    }

    /** Answers one API request, as the app's backend would. */
    public synchronized JsonObject api(JsonObject request) {
        // The lock covers the whole call, so each request reads and changes the maps as one step.
        // str never returns null, so a missing func_name reaches the default branch and a missing
        // user_id becomes "".
        String func = str(request, "func_name");
        String userId = str(request, "user_id");
        switch (func) {
            case "signup":
                return signup(request);
            case "login":
                return login(request);
            case "forgot_password": {
                JsonObject user = userByEmail(str(request, "user_email"));
                // Only answers; the stored password stays as it is.
                return user == null ? reply("0", "No account uses " + str(request, "user_email"))
                        : reply("1", "A new password was sent to " + str(user, "user_email"));
            }
            case "profile_update":
                return updateProfile(request);
            case "create_event":
            case "update_event":
                return saveEvent(request, func.equals("create_event"));
            case "get_my_events":
            case "get_invite_events":
            case "get_nearby_events": {
                JsonArray found = new JsonArray();
                for (JsonObject event : events.values()) {
                    String eventId = str(event, "event_id");
                    // All three lists share one loop; the nearby filter runs on eventReply's form
                    // because number_of_ppl_coming, event_stars and the coordinates exist only
                    // there.
                    boolean wanted = func.equals("get_my_events") ? userId.equals(str(event, "user_id"))
                            : func.equals("get_invite_events") ? invitations.contains(userId + ":" + eventId)
                            : passesFilter(eventReply(event), request);
                    if (wanted) {
                        found.add(eventReply(event));
                    }
                }
                // An empty result is status "0" with no events array, not an empty one.
                if (found.size() == 0) {
                    return reply("0", "No events found");
                }
                JsonObject reply = reply("1", found.size() + " events");
                reply.add("events", found);
                return reply;
            }
            case "delete_invite_events":
                // Removes only this user's invitation; an absent one still gives status "1".
                invitations.remove(userId + ":" + str(request, "event_id"));
                return reply("1", "Invitation removed");
            case "get_all_friends":
                return friends(userId);
            case "add_friend":
                return addFriend(userId, str(request, "user_friend_phone"));
            case "accept_freind":
            case "reject_freind": {
                String friendId = str(request, "friend_user_id");
                // The other user's request to this one is tried first, and the reverse only if
                // that found nothing, so a pending request between the two is settled whichever of
                // them calls.
                if (!requests.remove(friendId + ">" + userId) && !requests.remove(userId + ">" + friendId)) {
                    return reply("0", "No friend request from this user");
                }
                if (func.equals("reject_freind")) {
                    return reply("1", "Friend request rejected");
                }
                // Both directions are stored because friends and invite test only userId>otherId.
                friendships.add(userId + ">" + friendId);
                friendships.add(friendId + ">" + userId);
                // An unknown friend id gives an empty name through str, not an error.
                return reply("1", "You are now friends with " + str(users.get(friendId), "user_name"));
            }
            case "invite_to_event":
                return invite(request, userId);
            case "rate_club":
            case "rate_dj":
                return rate(request, userId, func.equals("rate_club") ? "club" : "dj");
            case "get_event_comments_rating": {
                JsonArray data = new JsonArray();
                // Copies keep callers from changing stored reviews; an event with no reviews still
                // gives status "1" with an empty data array.
                Map<String, JsonObject> eventReviews = reviews.get(str(request, "event_id"));
                if (eventReviews != null) {
                    for (JsonObject review : eventReviews.values()) {
                        data.add(review.deepCopy());
                    }
                }
                JsonObject reply = reply("1", data.size() + " reviews");
                reply.add("data", data);
                return reply;
            }
            default:
                return reply("0", "Unknown function " + func);
        }
    }

    private JsonObject signup(JsonObject request) {
        String email = str(request, "user_email");
        // Emails are unique regardless of case, through userByEmail.
        if (userByEmail(email) != null) {
            return reply("0", "The email " + email + " is already registered");
        }
        JsonObject user = new JsonObject();
        // Profile fields start empty, so login's copy always holds these keys.
        String[] keys = {"user_name", "user_gender", "user_birthday", "user_city", "user_phone"};
        for (String key : keys) {
            user.addProperty(key, "");
        }
        String id = Integer.toString(nextUserId++);
        user.addProperty("user_id", id);
        user.addProperty("user_email", email);
        user.addProperty("user_password", str(request, "user_password"));
        users.put(id, user);
        // The signup reply carries only id, email and password, unlike login's full copy.
        JsonObject details = new JsonObject();
        details.addProperty("user_id", id);
        details.addProperty("user_email", email);
        details.addProperty("user_password", str(request, "user_password"));
        JsonObject reply = reply("1", "Signed up");
        reply.add("userdetails", details);
        return reply;
    }

    private JsonObject login(JsonObject request) {
        JsonObject user = userByEmail(str(request, "user_email"));
        // The email matches regardless of case, the password exactly.
        if (user == null || !str(user, "user_password").equals(str(request, "user_password"))) {
            return reply("0", "Wrong email or password");
        }
        // A copy, so adding user_image leaves the stored user unchanged; user_image is "" until
        // "<id>.png" has been uploaded.
        JsonObject details = user.deepCopy();
        details.addProperty("user_image", userImage(str(user, "user_id")));
        JsonObject reply = reply("1", "Logged in");
        reply.add("userdetails", details);
        return reply;
    }

    private JsonObject updateProfile(JsonObject request) {
        JsonObject user = users.get(str(request, "user_id"));
        if (user == null) {
            return reply("0", "Unknown user");
        }
        JsonObject owner = userByEmail(str(request, "user_email"));
        // An identity test: giving one's own email again is allowed, another account's is refused.
        if (owner != null && owner != user) {
            return reply("0", "The email " + str(request, "user_email") + " is used by another account");
        }
        String[] keys = {"user_name", "user_email", "user_phone", "user_city", "user_birthday", "user_password", "user_gender"};
        // A key absent from the request keeps its value; a present one replaces it, even with "".
        for (String key : keys) {
            if (request.has(key)) {
                user.addProperty(key, str(request, key));
            }
        }
        return reply("1", "Profile updated");
    }

    private JsonObject saveEvent(JsonObject request, boolean create) {
        String userId = str(request, "user_id");
        JsonObject event;
        if (create) {
            event = new JsonObject();
            event.addProperty("user_id", userId);
            // Create takes the next id; update instead requires the event to exist and to carry
            // this user_id as creator.
            event.addProperty("event_id", Integer.toString(nextEventId++));
        } else {
            event = events.get(str(request, "event_id"));
            if (event == null || !userId.equals(str(event, "user_id"))) {
                return reply("0", "Only the event's creator can change it");
            }
        }
        for (String key : EVENT_FIELDS) {
            event.addProperty(key, str(request, key));
        }
        // For an update this puts the same object back under its key, which keeps its place in
        // insertion order.
        events.put(str(event, "event_id"), event);
        JsonObject reply = reply("1", create ? "Event created" : "Event updated");
        reply.addProperty("event_id", str(event, "event_id"));
        return reply;
    }

    /** An event as the app reads it, with the values computed from invitations and reviews. */
    private JsonObject eventReply(JsonObject event) {
        JsonObject reply = event.deepCopy();
        String eventId = str(event, "event_id");
        int invited = 0;
        for (String invitation : invitations) {
            // Matching on ":" plus the id keeps event 3 from counting the invitation "2:13".
            if (invitation.endsWith(":" + eventId)) {
                invited++;
            }
        }
        reply.addProperty("number_of_ppl_coming", Integer.toString(invited));
        // Only club_stars count, so reviews with only a dj rating are skipped. Ratings 4 and 5
        // average 4.5, sent as "4.5"; 4 and 4 average 4.0, sent as "4"; no ratings gives "0".
        float sum = 0;
        int count = 0;
        Map<String, JsonObject> eventReviews = reviews.get(eventId);
        if (eventReviews != null) {
            for (JsonObject review : eventReviews.values()) {
                if (review.has("club_stars")) {
                    sum += Float.parseFloat(str(review, "club_stars"));
                    count++;
                }
            }
        }
        float stars = count == 0 ? 0 : sum / count;
        reply.addProperty("event_stars", stars == (int) stars ? Integer.toString((int) stars) : Float.toString(stars));
        // Coordinates come from the postal-code table by exact code, and are "" when the code is
        // unknown.
        String[] place = postalCode(str(event, "event_zip_code"));
        reply.addProperty("event_latitude", place == null ? "" : place[1]);
        reply.addProperty("event_longitude", place == null ? "" : place[2]);
        // Each space becomes a line break, so a "day time" value shows on two lines; the stored
        // date is left alone.
        reply.addProperty("event_start_date1", str(event, "event_start_date").replace(' ', '\n'));
        reply.addProperty("event_end_date1", str(event, "event_end_date").replace(' ', '\n'));
        return reply;
    }

    /** True when the event passes every filter value the request gives; an empty one filters nothing. */
    private boolean passesFilter(JsonObject event, JsonObject request) {
        String start = str(event, "event_start_date");
        // Splits the start at its first space into day and time; without a space the time is "",
        // which minutes turns into -1.
        String startDay = start.contains(" ") ? start.substring(0, start.indexOf(' ')) : start;
        String startTime = start.contains(" ") ? start.substring(start.indexOf(' ') + 1) : "";
        // An empty filter value is skipped. Days compare as text, so they order correctly only in
        // a fixed-width form with the largest unit first; rating is a lower bound only.
        if (!inList(request, "category", str(event, "event_category"))
                || !inList(request, "music", str(event, "event_music_type"))
                || !inRange(request, "min_cost", "max_cost", str(event, "event_cost"))
                || !inRange(request, "min_pplcount", "max_ppl_count", str(event, "number_of_ppl_coming"))
                || !inRange(request, "rating", null, str(event, "event_stars"))
                || !str(request, "zipcode").isEmpty() && !str(request, "zipcode").equals(str(event, "event_zip_code"))
                || !str(request, "startDate").isEmpty() && startDay.compareTo(str(request, "startDate")) < 0
                || !str(request, "endDate").isEmpty() && startDay.compareTo(str(request, "endDate")) > 0
                || !str(request, "startTime").isEmpty() && minutes(startTime) < minutes(str(request, "startTime"))
                || !str(request, "endTime").isEmpty() && minutes(startTime) > minutes(str(request, "endTime"))) {
            return false;
        }
        String distance = str(request, "distance");
        // Distance applies only when distance, latitude and longitude are all given; then an event
        // with no known coordinates fails.
        if (distance.isEmpty() || str(request, "latitude").isEmpty() || str(request, "longitude").isEmpty()) {
            return true;
        }
        if (str(event, "event_latitude").isEmpty()) {
            return false;
        }
        // Inclusive: an event exactly at the given distance passes.
        return kilometres(Double.parseDouble(str(request, "latitude")), Double.parseDouble(str(request, "longitude")),
                Double.parseDouble(str(event, "event_latitude")), Double.parseDouble(str(event, "event_longitude")))
                <= Double.parseDouble(distance);
    }

    /** The filter value is a comma-separated list of names (a name may itself hold a comma). */
    private static boolean inList(JsonObject request, String key, String value) {
        String names = str(request, key);
        // Wrapping both sides in commas makes only whole entries match: "Club,Bar" accepts "Bar",
        // since ",Club,Bar," holds ",Bar,", but not "Ba".
        return names.isEmpty() || ("," + names + ",").contains("," + value + ",");
    }

    private static boolean inRange(JsonObject request, String minKey, String maxKey, String value) {
        String min = str(request, minKey);
        // Both bounds are inclusive and each is optional; an unparseable value or bound rejects.
        // For example, min "10" with no max and value "12.5" passes.
        String max = maxKey == null ? "" : str(request, maxKey);
        if (min.isEmpty() && max.isEmpty()) {
            return true;
        }
        try {
            double number = Double.parseDouble(value);
            return (min.isEmpty() || number >= Double.parseDouble(min)) && (max.isEmpty() || number <= Double.parseDouble(max));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Minutes since midnight of an "H:m" time. */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        // "21:30" gives 21*60+30 = 1290, and the parts are trimmed, so "9: 5" gives 545; a text
        // without ':' gives -1, and non-digits throw NumberFormatException.
        return parts.length < 2 ? -1 : Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance on a sphere of radius 6371 km; one degree of latitude comes to about
        // 111.2 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject friends(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject other : users.values()) {
            String otherId = str(other, "user_id");
            // Status "1" means friends, "0" a request from the other user awaiting this one, "5" a
            // request this user sent; friendship is checked first. A user never lists itself,
            // since neither set ever holds a pair with the same id on both sides.
            String status = friendships.contains(userId + ">" + otherId) ? "1"
                    : requests.contains(otherId + ">" + userId) ? "0"
                    : requests.contains(userId + ">" + otherId) ? "5" : null;
            if (status != null) {
                JsonObject friend = new JsonObject();
                friend.addProperty("friend_user_id", otherId);
                friend.addProperty("friend_phone", str(other, "user_phone"));
                friend.addProperty("friend_user_email", str(other, "user_email"));
                friend.addProperty("friend_user_name", str(other, "user_name"));
                friend.addProperty("status", status);
                friend.addProperty("user_image", userImage(otherId));
                list.add(friend);
            }
        }
        // An empty list is status "0", with no array.
        if (list.size() == 0) {
            return reply("0", "No friends yet");
        }
        JsonObject reply = reply("1", list.size() + " friends");
        reply.add("get_all_friends", list);
        return reply;
    }

    private JsonObject addFriend(String userId, String phone) {
        JsonObject friend = null;
        for (JsonObject user : users.values()) {
            // Numbers compare by digits only, so "+1 (555) 0100" matches "15550100"; users with no
            // digits never match, and when several match, the last in signup order wins.
            String digits = str(user, "user_phone").replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && digits.equals(phone.replaceAll("[^0-9]", ""))) {
                friend = user;
            }
        }
        if (friend == null) {
            // Status "3" means no user has this number.
            return reply("3", phone + " is not on PartyUp yet. Invite them?");
        }
        String friendId = str(friend, "user_id");
        String name = str(friend, "user_name");
        // Checks run in order (own number, existing friendship, pending request in either
        // direction), and only then is a new request stored.
        if (friendId.equals(userId)) {
            return reply("0", "This is your own number");
        }
        if (friendships.contains(userId + ">" + friendId)) {
            return reply("0", "You are already friends with " + name);
        }
        if (requests.contains(userId + ">" + friendId) || requests.contains(friendId + ">" + userId)) {
            return reply("0", "A friend request with " + name + " is already pending");
        }
        requests.add(userId + ">" + friendId);
        return reply("1", "Friend request sent to " + name);
    }

    private JsonObject invite(JsonObject request, String userId) {
        String eventId = str(request, "event_id");
        // The event must exist; the inviter need not be its creator.
        if (!events.containsKey(eventId)) {
            return reply("0", "Unknown event");
        }
        int count = 0;
        // Ids are comma-separated and trimmed; only current friends of the inviter are invited,
        // others are skipped without error, and an empty list invites nobody.
        for (String friendId : str(request, "friend_user_ids").split(",")) {
            if (friendships.contains(userId + ">" + friendId.trim())) {
                invitations.add(friendId.trim() + ":" + eventId);
                count++;
            }
        }
        return reply("1", count + " friends invited to " + str(events.get(eventId), "event_name"));
    }

    private JsonObject rate(JsonObject request, String userId, String part) {
        String eventId = str(request, "event_id");
        // One review per user per event, made on the first rating: rate_club and rate_dj fill the
        // club_ and dj_ fields of the same object. The event need not exist.
        Map<String, JsonObject> eventReviews = reviews.computeIfAbsent(eventId, k -> new LinkedHashMap<>());
        JsonObject review = eventReviews.computeIfAbsent(userId, k -> new JsonObject());
        review.addProperty("event_id", eventId);
        review.addProperty("user_id", userId);
        review.addProperty("user_name", str(request, "user_name"));
        // Stars are always overwritten, with "" when absent; comments change only when the request
        // has them.
        review.addProperty(part + "_stars", str(request, part + "_stars"));
        if (request.has(part + "_comments")) {
            review.addProperty(part + "_comments", str(request, part + "_comments"));
        }
        return reply("1", "Review saved");
    }

    private synchronized JsonObject upload(String contentType, byte[] body) {
        // ISO-8859-1 maps each byte to one char, so indexes into text are byte offsets and
        // arraycopy can cut the same range from body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The header's "boundary=X" gives the delimiter "--X" that separates the parts in the
        // body.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // Only the first part with a filename is stored.
        int name = text.indexOf("filename=\"");
        if (name < 0) {
            return reply("0", "No file in the upload");
        }
        String fileName = text.substring(name + 10, text.indexOf('"', name + 10));
        // The file's bytes run from after the part's blank line to the CRLF before the next
        // delimiter; a file of the same name is replaced.
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        byte[] data = new byte[end - start];
        System.arraycopy(body, start, data, 0, data.length);
        files.put(fileName, data);
        JsonObject reply = reply("1", "Uploaded");
        reply.addProperty("file_name", fileName);
        return reply;
    }

    private JsonObject geocode(String query) {
        // Takes the text after "latlng=" up to the next '&' and splits it at the comma:
        // "latlng=1.5,2.5&key=k" gives 1.5 and 2.5.
        String[] point = query.substring(query.indexOf("latlng=") + 7).split("&")[0].split(",");
        double lat = Double.parseDouble(point[0]);
        double lng = Double.parseDouble(point[1]);
        String[] nearest = null;
        // Starts at the 50 km limit; <= lets a later row at equal distance win and accepts a place
        // exactly 50 km away.
        double best = 50;
        for (String[] place : postalCodes) {
            double km = kilometres(lat, lng, Double.parseDouble(place[1]), Double.parseDouble(place[2]));
            if (km <= best) {
                best = km;
                nearest = place;
            }
        }
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        // The shape follows Google's geocoding JSON: a status, and a results array whose single
        // entry has formatted_address and one postal_code component.
        reply.addProperty("status", nearest == null ? "ZERO_RESULTS" : "OK");
        if (nearest != null) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", nearest[0]);
            component.addProperty("short_name", nearest[0]);
            JsonArray types = new JsonArray();
            types.add("postal_code");
            component.add("types", types);
            JsonArray components = new JsonArray();
            components.add(component);
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", nearest[3]);
            result.add("address_components", components);
            results.add(result);
        }
        reply.add("results", results);
        return reply;
    }

    private String[] postalCode(String code) {
        // The first row whose code matches exactly; null otherwise.
        for (String[] place : postalCodes) {
            if (place[0].equals(code)) {
                return place;
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        // Case-insensitive, first match in signup order. Called only from api's methods, which
        // already hold the lock.
        for (JsonObject user : users.values()) {
            if (str(user, "user_email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private synchronized String userImage(String userId) {
        // A picture URL exists only once "<id>.png" has been uploaded; otherwise "". The lock is
        // reentrant, so calls from api do not block.
        return files.containsKey(userId + ".png") ? IMAGE_URL + userId + ".png" : "";
    }

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static String str(JsonObject object, String key) {
        // A missing key, a null object or JSON null all give "", so callers never see null;
        // numbers and booleans give their text.
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
