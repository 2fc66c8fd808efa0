/*
 * Stand-in for the department's REST server (context /E-RythuSevalu), which can't be had here. It
 * answers the app's three calls: the login against the users in stubs/users.txt, the meeting
 * details, each kept under a new MomID, and the photo uploads of a kept meeting.
 * Run: java server.StandInServer [port, default 8081] [folder to write the uploaded photos to]
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    private static final String REST = "/E-RythuSevalu/rest";

    /** The kept meetings (the request's "Meetings" object) by MomID. */
    public final Map<String, JsonObject> meetings = new ConcurrentHashMap<>();
    /** The uploaded photos' bytes by "MomID/file_name". */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextMomId = new AtomicInteger(1);
    private final File uploadFolder;
    private final HttpServer http;

    public StandInServer(int port, File usersFile, File uploadFolder) throws IOException {
        this.uploadFolder = uploadFolder;
        List<String> lines = Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] user = line.split(",");
            if (!line.startsWith("#") && user.length == 4) {
                users.put(user[0].trim(), new String[]{md5(user[1].trim()), user[2].trim(), user[3].trim()});
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(REST + "/userDetails/authLogin", handler(this::login));
        http.createContext(REST + "/MomDetails/savePmettingDetails", handler(this::saveMeeting));
        http.createContext(REST + "/MomDetails/upload", handler(this::upload));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private JsonObject login(JsonObject body) {
        JsonObject answer = new JsonObject();
        JsonObject login = body.getAsJsonObject("Users");
        String[] user = login == null ? null : users.get(text(login, "userName"));
        if (user == null || !user[0].equalsIgnoreCase(text(login, "password"))) {
            answer.addProperty("status", "Failed");
            return answer;
        }
        answer.addProperty("status", "Success");
        answer.addProperty("Mandal", user[1]);
        answer.addProperty("MandalName", user[2]);
        return answer;
    }

    private JsonObject saveMeeting(JsonObject body) {
        JsonObject answer = new JsonObject();
        JsonObject meeting = body.getAsJsonObject("Meetings");
        if (meeting == null || !meeting.has("meatingDetails") || !meeting.has("Farmers")
                || meeting.getAsJsonArray("Farmers").size() == 0) {
            answer.addProperty("MomID", "null");
            return answer;
        }
        String momId = String.valueOf(nextMomId.getAndIncrement());
        meetings.put(momId, meeting);
        answer.addProperty("MomID", momId);
        return answer;
    }

    private JsonObject upload(JsonObject body) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject meeting = meetings.get(text(body, "MomID"));
        String fileName = text(body, "file_name");
        boolean listed = false;
        if (meeting != null && meeting.has("ttMomUploads")) {
            for (JsonElement listedUpload : meeting.getAsJsonArray("ttMomUploads")) {
                listed |= fileName.equals(text(listedUpload.getAsJsonObject(), "tmu_File_Name"));
            }
        }
        if (!listed || !body.has("file")) {
            answer.addProperty("status", "Failed");
            return answer;
        }
        byte[] bytes = Base64.getMimeDecoder().decode(text(body, "file"));
        uploads.put(text(body, "MomID") + "/" + fileName, bytes);
        if (uploadFolder != null) {
            File folder = new File(uploadFolder, text(body, "MomID"));
            folder.mkdirs();
            Files.write(new File(folder, new File(fileName).getName()).toPath(), bytes);
        }
        answer.addProperty("status", "Success");
        return answer;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private interface Call {
        JsonObject answer(JsonObject body) throws IOException;
    }

    private static HttpHandler handler(Call call) {
        return (HttpExchange exchange) -> {
            JsonObject answer;
            int status = 200;
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    throw new IllegalArgumentException("POST only");
                }
                JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                answer = call.answer(body.getAsJsonObject());
            } catch (RuntimeException e) {
                status = 400;
                answer = new JsonObject();
                answer.addProperty("error", String.valueOf(e.getMessage()));
            }
            System.out.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + answer);
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        };
    }

    static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, digest.digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        File folder = args.length > 1 ? new File(args[1]) : null;
        StandInServer server = new StandInServer(port, new File("stubs/users.txt"), folder);
        System.out.println("stand-in listening on 127.0.0.1:" + server.port());
    }
}
