// Stand-in for the dictionary API (UtilityClass.BASE_API_URL) and for the online speech service
// (UtilityClass.SPEECH_API_URL), which can't be reached here. A small HTTP server on the JDK's
// com.sun.net.httpserver that searches its own data file, terms.tsv beside it. The speech
// service's answer is a plain tone whose length follows the text: no speech engine is rebuilt.
//
// Start: java stubs/dictionary-api/dictionaryapi/DictionaryApiServer.java PORT [VERSION [MAINTENANCE]]
package dictionaryapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Loads each non-blank row after the header line of the tab-separated file into a map keyed by the
 * fourteen column names, with missing cells as empty strings, then serves every path on the
 * loopback address through handle, which routes by path. A POST to /lookup returns the configured
 * version, this server's own URL and the maintenance flag. The two search paths keep the entries
 * of the requested language pair whose term starts with the keyword (basic) or has it as one of
 * its space-separated words (compound). Today's term is chosen by the epoch day modulo the count
 * of distinct terms. Unknown paths give 404, and any runtime error while answering gives 500.
 */
public class DictionaryApiServer {

    /** The data file's columns, in order; the first line of the file names them too. */
    private static final String[] COLUMNS = {"term_id", "term", "s_language_id", "t_language_id",
            "speech_type", "group_name", "term_definition", "translation", "translation_definition",
            "term_note", "term_synonyms", "term_antonyms", "term_variant", "total_rate"};

    private final HttpServer server;
    private final List<Map<String, String>> entries = new ArrayList<>();
    private final String appVersion;
    private final int maintenanceMode;

    public DictionaryApiServer(int port, Path dataFile, String appVersion, int maintenanceMode) throws IOException {
        this.appVersion = appVersion;
        this.maintenanceMode = maintenanceMode;
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> entry = new LinkedHashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) entry.put(COLUMNS[i], i < cells.length ? cells[i] : "");
            entries.add(entry);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 with the data file beside this source; port 0 takes a free one. */
    public static DictionaryApiServer start(int port, String appVersion, int maintenanceMode) throws IOException {
        return new DictionaryApiServer(port, Paths.get("stubs", "dictionary-api", "terms.tsv"), appVersion, maintenanceMode);
    }

    /** The address the app is pointed at, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/lookup") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, "application/json", ("{\"status_code\":200,\"response\":{\"APP_version_number\":"
                        + quote(appVersion) + ",\"api_url\":" + quote(url()) + ",\"maintenance_mode\":"
                        + maintenanceMode + "}}").getBytes(StandardCharsets.US_ASCII));
            } else if (path.equals("/search/basic")) {
                String keyword = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                sendTerms(exchange, inPair(query).and(e -> !keyword.isEmpty()
                        && e.get("term").toLowerCase(Locale.ROOT).startsWith(keyword)));
            } else if (path.equals("/search/compound")) {
                String keyword = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                sendTerms(exchange, inPair(query).and(e -> e.get("term").contains(" ")
                        && List.of(e.get("term").toLowerCase(Locale.ROOT).split(" ")).contains(keyword)));
            } else if (path.equals("/terms/today-term")) {
                sendTerms(exchange, todayTerm(query.getOrDefault("language_id", "1")));
            } else if (path.equals("/translate_tts")) {
                send(exchange, 200, "audio/wav", tone(query.getOrDefault("q", "").length()));
            } else {
                send(exchange, 404, "application/json", "{\"status_code\":404}".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", "{\"status_code\":500}".getBytes(StandardCharsets.US_ASCII));
        }
    }

    private static Predicate<Map<String, String>> inPair(Map<String, String> query) {
        return e -> e.get("s_language_id").equals(query.get("slang")) && e.get("t_language_id").equals(query.get("tlang"));
    }

    /** The day's term among the distinct terms of that source language, with all its entries. */
    private Predicate<Map<String, String>> todayTerm(String languageId) {
        List<String> terms = new ArrayList<>();
        for (Map<String, String> e : entries) {
            if (e.get("s_language_id").equals(languageId) && !terms.contains(e.get("term"))) terms.add(e.get("term"));
        }
        if (terms.isEmpty()) return e -> false;
        String today = terms.get((int) (LocalDate.now().toEpochDay() % terms.size()));
        return e -> e.get("s_language_id").equals(languageId) && e.get("term").equals(today);
    }

    private void sendTerms(HttpExchange exchange, Predicate<Map<String, String>> filter) throws IOException {
        StringBuilder json = new StringBuilder("{\"current_page\":1,\"data\":[");
        boolean first = true;
        for (Map<String, String> e : entries) {
            if (!filter.test(e)) continue;
            if (!first) json.append(',');
            first = false;
            json.append(termJson(e));
        }
        json.append("]}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** The keys SearchTerm.getSearchTermFromJson reads; a same-language entry has no translation. */
    private static String termJson(Map<String, String> e) {
        Map<String, String> out = new LinkedHashMap<>();
        String id = e.get("term_id");
        out.put("term_id", id);
        out.put("term", e.get("term"));
        out.put("term_definition", e.get("term_definition"));
        out.put("group_name", e.get("group_name"));
        out.put("speech_type", e.get("speech_type"));
        out.put("s_language_id", e.get("s_language_id"));
        out.put("s_language_name", languageName(e.get("s_language_id")));
        out.put("t_language_id", e.get("t_language_id"));
        out.put("dictionary_name", "General");
        out.put("total_rate", e.get("total_rate"));
        out.put("rate_percentage", e.get("total_rate").isEmpty() ? "0" : String.valueOf(Integer.parseInt(e.get("total_rate")) * 20));
        out.put("conn_id", "c" + id);
        out.put("created_by", "editor");
        if (e.get("s_language_id").equals(e.get("t_language_id"))) {
            out.put("term_note", e.get("term_note"));
            out.put("term_synonyms", e.get("term_synonyms"));
            out.put("term_antonyms", e.get("term_antonyms"));
            out.put("term_variant", e.get("term_variant"));
        } else {
            out.put("t_language_name", languageName(e.get("t_language_id")));
            out.put("translation_id", "t" + id);
            out.put("translation", e.get("translation"));
            out.put("translation_definition", e.get("translation_definition"));
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : out.entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        return json.append('}').toString();
    }

    private static String languageName(String id) {
        return id.equals("1") ? "Arabic" : "English";
    }

    /** A JSON string with every non-ASCII character as a backslash-u escape: the app reads ISO-8859-1. */
    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** A mono 8 kHz WAV tone, 200 ms plus 80 ms a character of the text. */
    static byte[] tone(int textLength) {
        int rate = 8000;
        int samples = rate * (200 + 80 * textLength) / 1000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        writeAscii(wav, "RIFF"); writeInt(wav, 36 + samples); writeAscii(wav, "WAVEfmt ");
        writeInt(wav, 16); writeShort(wav, 1); writeShort(wav, 1); writeInt(wav, rate); writeInt(wav, rate);
        writeShort(wav, 1); writeShort(wav, 8); writeAscii(wav, "data"); writeInt(wav, samples);
        for (int i = 0; i < samples; i++) wav.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return wav.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xffff);
        writeShort(out, v >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String version = args.length > 1 ? args[1] : "1.0";
        int maintenance = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        DictionaryApiServer server = start(port, version, maintenance);
        System.out.println("dictionary API stand-in at " + server.url());
    }
}
