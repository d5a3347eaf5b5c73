package com.renletra.hai.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/*
 *  HaiApi : the operations of the server replacement (see HaiServer) and the in-memory state they keep:
 *  accounts, one-time codes, sessions with their keys, devices, feedbacks, PIN, passcode, protected features,
 *  profile data and images. Every answer is computed from what earlier requests stored; the about record,
 *  the feature list, countries, languages, texts and avatars are the server's own fixed data.
 */
final class HaiApi {

    static final class Account {
        final String id;
        final String number;
        final String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String email = "", mobile = "", name = "", description = "", born = "", country = "", language = "en";
        String password = "", status = "Pending", pin = "", passcode = "", protectedFeatures = "";
        String image = "", thumbnail = "", imagedate = "";
        final Set<String> verified = new LinkedHashSet<>();
        final List<Device> devices = new ArrayList<>();
        final List<Map<String, Object>> feedbacks = new ArrayList<>();

        Account(int id) {
            this.id = String.valueOf(id);
            this.number = String.valueOf(100000 + id);
        }
    }

    static final class Device {
        String id, number, device, created = now("yyyy-MM-dd HH:mm");
    }

    static final class Session {
        String id, key, created = now("yyyy-MM-dd HH:mm"), reason = "";
        Account account;
        Device device;
        boolean active = true;
    }

    private static final String FEATURES = "home,documents,generators,files,myprofile,payments,quickquestion,settings,feedback,about,pin,passcode";
    private static final String DATE_FORMAT = "dd-MMM-yyyy";
    private static final Map<String, Object> ABOUT = map("name", "Renletra", "copyright", "Renletra", "year", "2024",
            "appname", "Hai", "number", "1", "device", "Android", "version", "1.0", "date", "2026-08-01", "required", "No",
            "website", "https://renletra.example/", "developer", "Renletra", "developerweb", "https://renletra.example/",
            "license", "https://renletra.example/license", "legal", "https://renletra.example/legal",
            "terms", "https://renletra.example/terms", "privacy", "https://renletra.example/privacy", "updateurl", "");
    private static final Map<String, Object> COUNTRIES = map("IN", "India", "US", "United States", "GB", "United Kingdom",
            "FR", "France", "DE", "Germany", "ES", "Spain");
    private static final Map<String, Object> LANGUAGES = map("en", "English", "fr", "Français", "es", "Español");
    private static final Map<String, Object> TEXTS = map(
            "en", map("processingerroralert", "Unable to process your request", "aut_code_sent", "Code sent"),
            "fr", map("processingerroralert", "Impossible de traiter votre demande", "aut_code_sent", "Code envoyé"),
            "es", map("processingerroralert", "No se pudo procesar su solicitud", "aut_code_sent", "Código enviado"));
    private static final int AVATARS = 3;

    private final HaiServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> applied = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int deviceCount, feedbackCount, imageCount;
    /** The about record this server publishes, its app version included. */
    final Map<String, Object> about = new LinkedHashMap<>(ABOUT);

    HaiApi(HaiServer server) {
        this.server = server;
        int[] colours = {0x3F51B5, 0x009688, 0xFF9800};
        for (int i = 1; i <= AVATARS; i++) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 64 * 64; p++) image.setRGB(p % 64, p / 64, colours[i - 1]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            files.put("avatar" + i + ".png", out.toByteArray());
        }
    }

    Session session(String id) {
        return sessions.get(id);
    }

    byte[] file(String name) {
        return files.get(name);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> call(String api, Session session, Map<String, Object> data, String base) {
        String ref = s(data, "ref").trim();
        switch (api) {
            case "session":
                if (session != null && session.active) return ok();
                return failure(session != null && session.reason.equals("device2logout") ? "device2logout" : "sessionexpired");
            case "ping":
                return ok("guest", "yes");
            case "login": {
                Account a = find(ref);
                if (a == null || !a.status.equals("Active") || !a.password.equals(s(data, "password"))) return failure("invalidaccount");
                if ((tfa(a).equals("Yes") || data.containsKey("otp")) && !take("login", a, s(data, "otp"))) return failure("invalidotp");
                return signIn(a, data);
            }
            case "verifyaccount": {
                Account a = find(ref);
                if (a == null) return failure("invalidaccount");
                return ok("datastatus", a.status, "tfa", tfa(a), "passwordauth", a.password.isEmpty() ? "No" : "Yes");
            }
            case "otp": {
                Account a = find(ref);
                if (a == null) return failure("invalidaccount");
                issue(s(data, "type"), a, a.email);
                return ok();
            }
            case "verifypassword": {
                Account a = find(ref);
                return a != null && !a.password.isEmpty() && a.password.equals(s(data, "password")) ? ok() : failure("invalidaccount");
            }
            case "newaccount": {
                if (!data.containsKey("password")) {
                    // activation: ref is the activation code
                    for (Account a : accounts) {
                        if (a.status.equals("Pending") && take("activation", a, ref)) {
                            a.status = "Active";
                            return ok();
                        }
                    }
                    return failure("invalidcode");
                }
                Account a = find(ref);
                if (a != null && !a.status.equals("Pending")) return failure("duplicateemail");
                if (a == null) {
                    a = new Account(accounts.size() + 1);
                    a.email = ref;
                    accounts.add(a);
                }
                a.name = s(data, "name");
                a.password = s(data, "password");
                if (!a.password.isEmpty()) return ok("datastatus", a.status);
                a.status = "Active";
                return signIn(a, data);
            }
            case "accountconfirm": {
                Account a = find(ref);
                if (a == null) return failure("invalidaccount");
                if (!take("newaccount", a, s(data, "otp")) && !take("newpassword", a, s(data, "otp"))) return failure("invalidotp");
                a.status = "Active";
                return signIn(a, data);
            }
            case "newaccountcode": {
                Account a = find(s(data, "email").trim());
                if (a == null || !a.status.equals("Pending")) return failure("invalidaccount");
                issue("activation", a, a.email);
                return ok();
            }
            case "newpassword": {
                Account a = find(ref);
                if (a == null) return failure("invalidaccount");
                if (!data.containsKey("otp")) {
                    issue("newpassword", a, a.email);
                    return ok();
                }
                String password = s(data, "password");
                if (data.containsKey("password1")) {
                    if (!s(data, "password1").equals(s(data, "password2"))) return failure("passwordmismatch");
                    password = s(data, "password1");
                }
                if (!take("newpassword", a, s(data, "otp"))) return failure("invalidotp");
                a.password = password;
                a.status = "Active";
                return signIn(a, data);
            }
            case "about": {
                Map<String, Object> reply = ok();
                reply.putAll(about);
                return reply;
            }
            case "logout":
                if (session != null) end(session, "logout");
                return ok();
        }

        if (session == null || !session.active) return failure("sessionexpired");
        Account a = session.account;
        switch (api) {
            case "account":
                return ok("name", a.name, "description", a.description, "number", a.number, "born", a.born, "email", a.email,
                        "mobile", a.mobile, "image", a.image, "thumbnail", a.thumbnail, "imagedate", a.imagedate, "since", a.since,
                        "countryname", s(COUNTRIES, a.country), "country", a.country, "languagename", s(LANGUAGES, a.language),
                        "language", a.language, "dateformat", DATE_FORMAT, "set", set(a), "verify", verify(a));
            case "editaccount": {
                if (!otpOk("editaccount", a, data)) return failure("invalidotp");
                String email = value(data, "email", a.email).trim(), mobile = value(data, "mobile", a.mobile).trim();
                for (Account other : accounts) {
                    if (other == a || other.status.equals("Closed")) continue;
                    if (!email.isEmpty() && email.equalsIgnoreCase(other.email)) return failure("duplicateemail");
                    if (!mobile.isEmpty() && mobile.equals(other.mobile)) return failure("duplicatemobile");
                }
                if (!email.equalsIgnoreCase(a.email)) a.verified.remove("email");
                if (!mobile.equals(a.mobile)) a.verified.remove("mobile");
                a.email = email;
                a.mobile = mobile;
                a.name = value(data, "name", a.name);
                a.description = value(data, "description", a.description);
                a.born = value(data, "born", a.born);
                a.country = value(data, "country", a.country);
                a.language = value(data, "language", a.language);
                return ok("name", a.name);
            }
            case "editpin":
            case "editpasscode": {
                if (!passwordOk(a, data)) return failure("invalidaccount");
                if (!otpOk(api, a, data)) return failure("invalidotp");
                String value = s(data, "delete").equals("yes") ? "" : s(data, api.substring(4));
                if (api.equals("editpin")) a.pin = value;
                else a.passcode = value;
                return ok();
            }
            case "verifypin":
            case "verifypasscode": {
                String stored = api.equals("verifypin") ? a.pin : a.passcode;
                String what = api.substring(6);
                return !stored.isEmpty() && stored.equals(s(data, what)) ? ok() : failure("invalid" + what);
            }
            case "editprotected":
                if (!passwordOk(a, data)) return failure("invalidaccount");
                if (a.passcode.isEmpty() || !a.passcode.equals(s(data, "passcode"))) return failure("invalidpasscode");
                a.protectedFeatures = s(data, "features");
                return ok();
            case "editpassword":
                if (!passwordOk(a, data)) return failure("invalidaccount");
                if (!otpOk("editpassword", a, data)) return failure("invalidotp");
                a.password = s(data, "password1");
                return ok();
            case "closeaccount":
                if (!passwordOk(a, data)) return failure("invalidaccount");
                if (!otpOk("closeaccount", a, data)) return failure("invalidotp");
                a.status = "Closed";
                for (Session other : sessions.values()) if (other.account == a) end(other, "closed");
                return ok();
            case "tfa": {
                String type = s(data, "type");
                String address = type.equals("mobile") || a.email.isEmpty() ? a.mobile : a.email;
                if (address.isEmpty()) return failure("none");
                issue(type, a, address);
                return ok();
            }
            case "verifydetail":
                if (!take(s(data, "type"), a, s(data, "otp"))) return failure("invalidotp");
                a.verified.add(s(data, "type"));
                return ok();
            case "devices": {
                List<Object> list = new ArrayList<>();
                for (Device d : a.devices) {
                    list.add(map("id", d.id, "device", d.device, "number", d.number, "created", d.created,
                            "datastatus", deviceStatus(d), "current", d == session.device ? "yes" : "no"));
                }
                return ok("list", list);
            }
            case "device":
            case "logoutdevice": {
                Device d = null;
                for (Device x : a.devices) if (x.id.equals(ref)) d = x;
                if (d == null) return failure("invaliddevice");
                if (api.equals("device")) {
                    List<Object> list = new ArrayList<>();
                    for (Session x : sessions.values()) {
                        if (x.device == d) list.add(map("date", x.created, "datastatus", x.active ? "Active" : "Cancelled"));
                    }
                    return ok("datastatus", deviceStatus(d), "current", d == session.device ? "yes" : "no", "sessions", list);
                }
                if (d == session.device) return failure("currentdevice");
                for (Session x : sessions.values()) if (x.device == d && x.active) end(x, "device2logout");
                return ok();
            }
            case "accountavatars": {
                List<Object> list = new ArrayList<>();
                for (int i = 1; i <= AVATARS; i++) {
                    list.add(map("id", String.valueOf(i), "filename", "avatar" + i + ".png", "image", base + "/files/avatar" + i + ".png",
                            "category", "default", "updated", "20240101000000"));
                }
                return ok("list", list);
            }
            case "countries":
            case "languages": {
                List<Object> list = new ArrayList<>();
                String text = s(data, "text").toLowerCase();
                for (Map.Entry<String, Object> e : (api.equals("countries") ? COUNTRIES : LANGUAGES).entrySet()) {
                    if (e.getValue().toString().toLowerCase().contains(text)) list.add(map("id", e.getKey(), "name", e.getValue(), "datastatus", "Active"));
                }
                return ok("list", list);
            }
            case "feedbacks": {
                List<Object> list = new ArrayList<>();
                String text = s(data, "text").toLowerCase(), type = s(data, "type"), status = s(data, "status");
                for (Map<String, Object> f : a.feedbacks) {
                    if (!(s(f, "name") + " " + s(f, "description")).toLowerCase().contains(text)) continue;
                    if (!type.isEmpty() && !type.equals(f.get("type"))) continue;
                    if (!status.isEmpty() && !status.equals("all") && !status.equalsIgnoreCase(s(f, "datastatus"))) continue;
                    list.add(f);
                }
                return ok("list", list);
            }
            case "newfeedback": {
                // the queue may send the same entry again: answer it from what was applied under its verify id
                String key = a.id + " newfeedback " + s(data, "verify");
                Map<String, Object> done = applied.get(key);
                if (done != null) return done;
                List<Object> list = new ArrayList<>();
                String created = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.ENGLISH).format(new Date());
                for (Object item : (List<Object>) data.getOrDefault("list", new ArrayList<>())) {
                    Map<String, Object> in = (Map<String, Object>) item;
                    String id = String.valueOf(++feedbackCount);
                    a.feedbacks.add(map("id", id, "name", s(in, "name"), "description", s(in, "description"), "type", s(in, "type"),
                            "response", s(in, "response"), "created", created, "updated", created, "datastatus", "Active"));
                    list.add(map("id", id, "verify", s(in, "verify")));
                }
                done = ok("list", list);
                applied.put(key, done);
                return done;
            }
            case "verify": {
                // the queue asks whether an entry it sent before was applied
                Map<String, Object> done = applied.get(a.id + " " + s(data, "type") + " " + s(data, "verify"));
                return done != null ? done : failure("none");
            }
        }
        return failure("invalidapi");
    }

    /** The multipart profile-image upload: stores the file and serves it back at the URL the profile then gives. */
    Map<String, Object> uploadImage(String sessionId, Map<String, byte[]> parts, String base) {
        Session session = sessions.get(sessionId);
        if (session == null || !session.active) return failure("sessionexpired");
        byte[] bytes = parts.get("file");
        if (bytes == null) return failure("none");
        String name = "image" + (++imageCount) + ".jpg";
        files.put(name, bytes);
        Account a = session.account;
        a.image = base + "/files/" + name;
        a.thumbnail = a.image;
        // the client keeps its copy under this name: two uploads in one second must not share it
        a.imagedate = now("yyyyMMddHHmmssSSS");
        return ok("image", a.image, "thumbnail", a.thumbnail, "imagedatetime", a.imagedate);
    }

    /** An active account with this e-mail and no password: set-up that no app screen offers. */
    void addAccount(String email) {
        Account a = new Account(accounts.size() + 1);
        a.email = email;
        a.status = "Active";
        accounts.add(a);
    }

    void endSessions(String email, String reason) {
        Account a = find(email);
        for (Session x : sessions.values()) if (x.account == a) end(x, reason);
    }

    Map<String, Object> languagesList() {
        return map("status", "1", "default", "en", "list", LANGUAGES);
    }

    Map<String, Object> texts(String language) {
        return map("status", "1", "texts", TEXTS.getOrDefault(language, TEXTS.get("en")));
    }

    /** A new session (and its key) for the account on the device the data names: the login-shaped reply. */
    private Map<String, Object> signIn(Account a, Map<String, Object> data) {
        Device device = null;
        for (Device d : a.devices) if (d.number.equals(s(data, "number"))) device = d;
        if (device == null) {
            device = new Device();
            device.id = String.valueOf(++deviceCount);
            device.number = s(data, "number");
            device.device = s(data, "device");
            a.devices.add(device);
        }
        Session session = new Session();
        session.id = randomText();
        session.key = randomText();
        session.account = a;
        session.device = device;
        sessions.put(session.id, session);
        return ok("session", session.id, "key", session.key, "id", a.id, "number", a.number, "membername", a.name,
                "image", a.image, "thumbnail", a.thumbnail, "imagedate", a.imagedate,
                "passwordauth", a.password.isEmpty() ? "No" : "Yes", "tfa", tfa(a), "features", FEATURES, "set", set(a),
                "protected", a.protectedFeatures, "dateformat", DATE_FORMAT, "verify", verify(a),
                "version", about.get("version"), "versiondate", about.get("date"), "updateurl", about.get("updateurl"),
                "required", about.get("required"));
    }

    /** Two-factor: an account without a password logs in by the code sent to its e-mail. */
    private static String tfa(Account a) {
        return a.password.isEmpty() && !a.email.isEmpty() ? "Yes" : "No";
    }

    /** An open account by e-mail (any case) or member number. */
    private Account find(String ref) {
        for (Account a : accounts) {
            if (!ref.isEmpty() && !a.status.equals("Closed") && (ref.equalsIgnoreCase(a.email) || ref.equals(a.number))) return a;
        }
        return null;
    }

    private void issue(String type, Account a, String address) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + " " + a.id, code);
        server.log("code " + code + " for " + address);
    }

    private boolean take(String type, Account a, String code) {
        if (code.isEmpty() || !code.equals(codes.get(type + " " + a.id))) return false;
        codes.remove(type + " " + a.id);
        return true;
    }

    private boolean otpOk(String type, Account a, Map<String, Object> data) {
        return s(data, "otp").isEmpty() || take(type, a, s(data, "otp"));
    }

    private static boolean passwordOk(Account a, Map<String, Object> data) {
        return a.password.isEmpty() || a.password.equals(s(data, "password"));
    }

    private void end(Session session, String reason) {
        if (!session.active) return;
        session.active = false;
        session.reason = reason;
    }

    private String deviceStatus(Device d) {
        for (Session x : sessions.values()) if (x.device == d && x.active) return "Active";
        return "Cancelled";
    }

    /** The contacts not yet verified, as the client reads "verify": the profile offers a code for each. */
    private static String verify(Account a) {
        List<String> open = new ArrayList<>();
        if (!a.email.isEmpty() && !a.verified.contains("email")) open.add("email");
        if (!a.mobile.isEmpty() && !a.verified.contains("mobile")) open.add("mobile");
        return String.join(",", open);
    }

    /** The credentials not yet configured, as the client reads "set". */
    private static String set(Account a) {
        List<String> missing = new ArrayList<>();
        if (a.pin.isEmpty()) missing.add("pin");
        if (a.passcode.isEmpty()) missing.add("passcode");
        return String.join(",", missing);
    }

    private String randomText() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** The value sent under key ("none" meaning empty), or the old value when the key was not sent. */
    private static String value(Map<String, Object> data, String key, String old) {
        if (!data.containsKey(key)) return old;
        String value = s(data, key);
        return value.equals("none") ? "" : value;
    }

    static String s(Map<String, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> reply = map("status", 1);
        reply.putAll(map(keysAndValues));
        return reply;
    }

    static Map<String, Object> failure(String message) {
        return map("status", 0, "messages", message);
    }
}
