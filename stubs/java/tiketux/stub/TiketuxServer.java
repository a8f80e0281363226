// Stand-in for the app's "tiketux" backend API, which cannot be had here. A small working HTTP
// server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that answers what network.ApiHelper asks:
// form-posted requests get {"tiketux": {"status", "pesan", "result"}} answers computed from
// tiketux-data.json (branches, routes, timetables, promos, seat layouts, payment channels,
// vouchers; read from the class path) and from in-memory state (users, bookings). It checks the
// stub phone-sign-in token, builds seat maps from bookings, prices seats (promo, voucher, admin
// fee), issues booking/payment/ticket codes, and moves bookings Booked -> Paid (via bayar/<kode>)
// or Booked -> Cancelled (after the payment deadline, by TiketuxServer.clock).
package tiketux.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import tiketux.stub.TiketuxData.Channel;
import tiketux.stub.TiketuxData.Departure;
import tiketux.stub.TiketuxData.Layout;
import tiketux.stub.TiketuxData.Outlet;
import tiketux.stub.TiketuxData.Promo;
import tiketux.stub.TiketuxData.Route;
import tiketux.stub.TiketuxData.Voucher;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Each request goes through handle, which merges query-string and body fields and then calls route
 * while holding LOCK, so the endpoints never run at the same time. Route sends bayar/, halaman/
 * and logo/ paths to HTML or PNG answers and the named endpoints to JSON built by reply. A Fail
 * from those endpoints becomes a 200 answer with its status and message, and any other
 * RuntimeException becomes an ERROR answer. Users and bookings live only in memory and are cleared
 * whenever start opens a new server. A Booked booking becomes Cancelled only when refresh reads it
 * after its deadline.
 */
public final class TiketuxServer {
    /** Time source for booking times, deadlines and "today"; tests may replace it. */
    public static volatile Clock clock = Clock.systemDefaultZone();
    public static final int DEFAULT_PORT = 8787;

    /** HMAC key of the phone sign-in ID token, as the FirebaseUser stand-in signs it. */
    static final String TOKEN_KEY = "tiketux-stub-signing-key";
    private static final String PAYMENT_KEY = "tiketux-stub-payment-key";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CODE_DATE = DateTimeFormatter.ofPattern("yyMMdd");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;

    // Everything below is guarded by LOCK; it is reset whenever the server really starts.
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static TiketuxData data;
    private static final Map<String, User> users = new HashMap<>();
    private static final List<Booking> bookings = new ArrayList<>();
    private static int bookingSeq, ticketSeq;

    private TiketuxServer() {}

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(TiketuxServer::stop));
        System.out.println("tiketux stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        new CountDownLatch(1).await();
    }

    /** Starts on 127.0.0.1:port with fresh state; does nothing if already running. */
    public static synchronized void start(int port) {
        if (server != null) return;
        synchronized (LOCK) {
            data = TiketuxData.load("tiketux-data.json");
            users.clear();
            bookings.clear();
            bookingSeq = 0;
            ticketSeq = 0;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "tiketux-stub");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", TiketuxServer::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException("tiketux stand-in cannot listen on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;
        Fail(String pesan) { this("ERROR", pesan); }
        Fail(String status, String pesan) { super(pesan, null, false, false); this.status = status; }
    }

    private static final class Res {
        final int code; final String type; final byte[] body;
        Res(int code, String type, String body) { this(code, type, body.getBytes(StandardCharsets.UTF_8)); }
        Res(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
            Map<String, String> form = form(ex);
            synchronized (LOCK) {
                res = route(path, form, base);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = json(reply("ERROR", "Kesalahan server: " + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length);
        ex.getResponseBody().write(res.body);
        ex.close();
    }

    private static Res route(String path, Map<String, String> f, String base) {
        if (path.startsWith("bayar/")) return bayar(path.substring("bayar/".length()));
        if (path.startsWith("halaman/")) return halaman(path.substring("halaman/".length()));
        if (path.startsWith("logo/")) return logo(path.substring("logo/".length()));
        try {
            switch (path) {
                case "login": return json(login(f));
                case "register": return json(register(f));
                case "cabang": return json(cabang());
                case "jurusan": return json(jurusan(f));
                case "jadwal": return json(jadwal(f));
                case "kursi": return json(kursi(f));
                case "pembayaran": return json(pembayaran(base));
                case "potongan": return json(potongan(f));
                case "reservasi": return json(reservasi(f, base));
                case "riwayat": return json(riwayat(f));
                case "detail": return json(detail(f, base));
                default: return new Res(404, "text/plain; charset=utf-8", "Tidak ditemukan: " + path);
            }
        } catch (Fail e) {
            return json(reply(e.status, e.getMessage(), null));
        }
    }

    private static Res json(Object answer) {
        return new Res(200, "application/json; charset=utf-8", GSON.toJson(answer));
    }

    private static Map<String, Object> reply(String status, String pesan, Object result) {
        return map("tiketux", map("status", status, "pesan", pesan, "result", result));
    }

    private static Map<String, Object> ok(Object result) { return reply("OK", "Sukses", result); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Form fields from the query string and an x-www-form-urlencoded body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + new String(buf.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<>();
        for (String part : all.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            f.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return f;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String need(Map<String, String> f, String key, String label) {
        String v = f.get(key) == null ? "" : f.get(key).trim();
        if (v.isEmpty()) throw new Fail(label + " harus diisi");
        return v;
    }

    // ---------------------------------------------------------------- small helpers

    private static LocalDate today() { return LocalDate.now(clock); }

    private static LocalDateTime now() { return LocalDateTime.now(clock).withNano(0); }

    /** Accepts the app's dd-MM-yyyy and also yyyy-MM-dd. */
    private static LocalDate date(String s) {
        for (DateTimeFormatter fmt : new DateTimeFormatter[] {APP_DATE, DATE}) {
            try {
                return LocalDate.parse(s.trim(), fmt);
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        throw new Fail("Format tanggal tidak valid: " + s);
    }

    /** Removes spaces and '-', and turns "+62..." / "62..." into "0...". */
    static String normalise(String phone) {
        String p = phone == null ? "" : phone.replace(" ", "").replace("-", "");
        if (p.startsWith("+62")) return "0" + p.substring(3);
        if (p.startsWith("62")) return "0" + p.substring(2);
        return p;
    }

    static String hmac(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomChars(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, Object> outletJson(Outlet o) {
        return map("id", o.id, "kode", o.kode, "nama", o.nama, "alamat", o.alamat, "kota", o.kota);
    }

    private static String kodeProduk(Departure d) {
        return data.outlet(d.route.asal).kode + "-" + data.outlet(d.route.tujuan).kode + "-" + d.jam.replace(":", "");
    }

    /** The departure with that id on the route asal -> tujuan, or a Fail. */
    private static Departure departure(String idProduk, String asal, String tujuan) {
        Departure d = data.departure(idProduk);
        if (d == null || !d.route.asal.equals(asal) || !d.route.tujuan.equals(tujuan))
            throw new Fail("Jadwal tidak ditemukan");
        return d;
    }

    // ---------------------------------------------------------------- users and login

    private static final class User {
        final String nama, telp, email;
        User(String nama, String telp, String email) { this.nama = nama; this.telp = telp; this.email = email; }
    }

    private static boolean tokenValid(String token, String phone) {
        if (token == null || phone == null || phone.trim().isEmpty()) return false;
        String[] p = token.trim().split("\\.", -1);
        if (p.length != 3 || !p[0].equals("stub")) return false;
        try {
            String e164 = new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8);
            boolean signed = MessageDigest.isEqual(hmac(TOKEN_KEY, e164).getBytes(StandardCharsets.UTF_8),
                    p[2].getBytes(StandardCharsets.UTF_8));
            return signed && normalise(e164).equals(normalise(phone));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Object login(Map<String, String> f) {
        if (!tokenValid(f.get("token"), f.get("no_telp"))) throw new Fail("Token tidak valid");
        String telp = normalise(f.get("no_telp"));
        User u = users.get(telp);
        return ok(u == null ? map("nama", "", "no_telp", telp, "email", "")
                : map("nama", u.nama, "no_telp", u.telp, "email", u.email));
    }

    private static Object register(Map<String, String> f) {
        String nama = need(f, "nama", "Nama");
        String telp = normalise(need(f, "no_telp", "Nomor telepon"));
        String email = need(f, "email", "Email");
        if (!telp.matches("0[0-9]{8,14}")) throw new Fail("Nomor telepon tidak valid");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Format email tidak valid");
        users.put(telp, new User(nama, telp, email));
        return ok(map("nama", nama, "no_telp", telp, "email", email));
    }

    // ---------------------------------------------------------------- branches, routes, timetable

    private static Object cabang() {
        List<Outlet> list = new ArrayList<>();
        for (Outlet o : data.outlet) if (o.cabang) list.add(o);
        list.sort(Comparator.comparing((Outlet o) -> o.kota).thenComparing(o -> o.nama));
        List<Object> out = new ArrayList<>();
        for (Outlet o : list) out.add(outletJson(o));
        return ok(out);
    }

    private static Object jurusan(Map<String, String> f) {
        Outlet asal = data.outlet(f.get("id_cabang"));
        if (asal == null || !asal.cabang) throw new Fail("Cabang tidak ditemukan");
        Set<String> tujuan = new LinkedHashSet<>();
        for (Route r : data.rute) if (r.asal.equals(asal.id)) tujuan.add(r.tujuan);
        List<Object> out = new ArrayList<>();
        for (String id : tujuan) out.add(outletJson(data.outlet(id)));
        return ok(out);
    }

    private static Object jadwal(Map<String, String> f) {
        LocalDate tgl = date(need(f, "tgl_berangkat", "Tanggal keberangkatan"));
        List<Object> out = new ArrayList<>();
        if (tgl.isBefore(today())) return ok(out);
        for (Route r : data.rute) {
            if (!r.asal.equals(f.get("id_asal")) || !r.tujuan.equals(f.get("id_tujuan"))) continue;
            List<Departure> deps = new ArrayList<>(r.jadwal);
            deps.sort(Comparator.comparing((Departure d) -> d.jam));
            for (Departure d : deps) {
                int booked = held(d, tgl).size();
                List<Object> promo = new ArrayList<>();
                if (r.promo != null)
                    promo.add(map("kode_promo", r.promo.kode, "nama_promo", r.promo.nama,
                            "nominal", r.promo.nominal, "kursi", r.promo.kursi));
                out.add(map("id_produk", d.id_produk, "kode_produk", kodeProduk(d),
                        "rute", data.outlet(r.asal).nama + " - " + data.outlet(r.tujuan).nama,
                        "jam_berangkat", d.jam, "nama_layanan", r.layanan,
                        "tgl_berangkat_induk", DATE.format(tgl), "estimasi_waktu_tempuh", r.estimasi,
                        "tarif", r.tarif, "sisa_kursi", data.layoutOf(r).seats().size() - booked,
                        "kursi_terisi", booked, "is_jadwal_dioperasikan", "1", "is_waktu_verify", "0",
                        "promo", promo));
            }
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- seats

    /** Seats of that departure and date held by bookings that are not Cancelled: label -> booking. */
    private static Map<String, Booking> held(Departure d, LocalDate tgl) {
        Map<String, Booking> held = new HashMap<>();
        for (Booking b : bookings) {
            if (b.dep != d || !b.tgl.equals(tgl) || refresh(b).equals("Cancelled")) continue;
            for (String seat : b.seats) held.put(seat, b);
        }
        return held;
    }

    private static Object kursi(Map<String, String> f) {
        Departure d = departure(f.get("id_produk"), f.get("id_asal"), f.get("id_tujuan"));
        LocalDate tgl = date(need(f, "tgl_berangkat", "Tanggal keberangkatan"));
        Layout l = data.layoutOf(d.route);
        Map<String, Booking> held = held(d, tgl);
        Map<String, Object> peta = new LinkedHashMap<>();
        for (int r = 0; r < l.rows(); r++) {
            for (int c = 0; c < l.cols(); c++) {
                String cell = l.petak.get(r).get(c);
                boolean seat = Layout.kind(cell).equals("p");
                Booking b = seat ? held.get(cell) : null;
                int i = b == null ? -1 : b.seats.indexOf(cell);
                Promo p = seat && d.route.promo != null && d.route.promo.covers(cell) ? d.route.promo : null;
                peta.put(r + "_" + c, map("status", b != null ? "b" : Layout.kind(cell),
                        "label", seat ? cell : "", "tglberangkat", DATE.format(tgl),
                        "idproduk", d.id_produk, "idoutletpickup", d.route.asal, "dek", "1",
                        "notiket", b == null ? "" : b.tickets.get(i),
                        "kodebooking", b == null ? "" : b.kode,
                        "nama", b == null ? "" : b.names.get(i),
                        "istransit", "0", "iscetaktiket", "0",
                        "jenispembayaran", b == null || b.channel == null ? "" : b.channel.name,
                        "isboarding", "0", "waktupesan", b == null ? "" : TIME.format(b.dipesan),
                        "kodepromo", p == null ? "" : p.kode, "namapromo", p == null ? "" : p.nama,
                        "nominal", p == null ? 0 : d.route.promoFor(cell),
                        "isagenverified", 0, "issmoking", 0));
            }
        }
        return ok(map("baris", l.rows(), "kolom", l.cols(), "petalayout", peta));
    }

    /** Comma list of seat labels, each a real seat of the layout and listed once. */
    private static List<String> seats(String list, Layout l) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            if (!l.seats().contains(s)) throw new Fail("Kursi " + s + " tidak tersedia");
            if (out.contains(s)) throw new Fail("Kursi " + s + " dipilih lebih dari sekali");
            out.add(s);
        }
        if (out.isEmpty()) throw new Fail("Nomor kursi harus diisi");
        return out;
    }

    // ---------------------------------------------------------------- payment channels and prices

    private static Object pembayaran(String base) {
        Set<String> groups = new LinkedHashSet<>();
        for (Channel c : data.pembayaran) groups.add(c.group);
        List<Object> out = new ArrayList<>();
        for (String g : groups) {
            for (Channel c : data.pembayaran) {
                if (!c.group.equals(g)) continue;
                Number fee = c.admin_fee == Math.rint(c.admin_fee) ? (Number) (long) c.admin_fee : c.admin_fee;
                out.add(map("name", c.name, "code", c.code, "group", c.group,
                        "image_v2", base + "logo/" + c.code + ".png", "terms", c.terms,
                        "type_admin_fee", c.type_admin_fee, "admin_fee", fee));
            }
        }
        return ok(out);
    }

    /** Prices of some seats: per seat tarif and discount (promo + share of the voucher). */
    private static final class Quote {
        int[] harga, diskon;
        int fare;       // after promo, before voucher
        int potongan;   // voucher discount, 0..fare
        int total() { return fare - potongan; }
    }

    private static Quote quote(Route r, List<String> seats, Voucher v) {
        int n = seats.size();
        Quote q = new Quote();
        q.harga = new int[n];
        q.diskon = new int[n];
        int[] net = new int[n];
        for (int i = 0; i < n; i++) {
            q.harga[i] = r.tarif;
            q.diskon[i] = r.promoFor(seats.get(i));
            net[i] = r.tarif - q.diskon[i];
            q.fare += net[i];
        }
        if (v != null) {
            long off = "Persen".equalsIgnoreCase(v.jenis) ? (long) q.fare * v.nilai / 100 : v.nilai;
            q.potongan = (int) Math.max(0, Math.min(q.fare, off));
        }
        // The voucher discount is shared over the seats in proportion to their fare; the last
        // seat takes the rounding rest, so the shares add up exactly.
        int left = q.potongan;
        for (int i = 0; i < n; i++) {
            int share = i == n - 1 ? left : (q.fare == 0 ? 0 : (int) ((long) q.potongan * net[i] / q.fare));
            q.diskon[i] += share;
            left -= share;
        }
        return q;
    }

    private static Voucher voucher(String kode, String status) {
        Voucher v = data.voucher(kode);
        if (v == null || (v.berlaku_sampai != null && today().isAfter(LocalDate.parse(v.berlaku_sampai))))
            throw new Fail(status, "Kode potongan tidak ditemukan");
        return v;
    }

    private static Object potongan(Map<String, String> f) {
        Departure d = departure(f.get("id_produk"), f.get("id_asal"), f.get("id_tujuan"));
        date(need(f, "tgl_berangkat", "Tanggal keberangkatan"));
        Voucher v = voucher(need(f, "kode", "Kode potongan"), "Error");
        Quote q = quote(d.route, seats(need(f, "no_kursi", "Nomor kursi"), data.layoutOf(d.route)), v);
        return ok(map("kode_potongan", v.kode, "jenis_potongan", v.jenis,
                "nilai_potongan", String.valueOf(q.potongan), "total_bayar", q.total()));
    }

    // ---------------------------------------------------------------- bookings

    private static final class Booking {
        int seq;
        String kode, kodeBayar, telp, namaPemesan, email, salesChannel, voucher;
        Departure dep;
        LocalDate tgl;
        List<String> seats, names, tickets = new ArrayList<>();
        int[] harga, diskon;
        int admin, total;
        Channel channel;   // null when nothing was to pay
        LocalDateTime dipesan, batas, dibayar;
        String status;
        Map<String, Object> paymentData;
    }

    /** Brings the status up to date with the clock and returns it. */
    private static String refresh(Booking b) {
        if (b.status.equals("Booked") && now().isAfter(b.batas)) b.status = "Cancelled";
        return b.status;
    }

    private static Booking find(String kode) {
        for (Booking b : bookings) if (b.kode.equalsIgnoreCase(kode.trim())) return b;
        return null;
    }

    private static Object reservasi(Map<String, String> f, String base) {
        Departure d = departure(f.get("idproduk"), f.get("idoutletpickup"), f.get("idoutletdropoff"));
        LocalDate tgl = date(need(f, "tglberangkat", "Tanggal keberangkatan"));
        if (tgl.isBefore(today())) throw new Fail("Tanggal keberangkatan sudah lewat");
        String telp = normalise(need(f, "telppemesan", "Nomor telepon pemesan"));
        String nama = need(f, "namapemesan", "Nama pemesan");
        List<String> seats = seats(need(f, "nomorkursi", "Nomor kursi"), data.layoutOf(d.route));
        List<String> names = new ArrayList<>();
        for (String n : need(f, "namapenumpang", "Nama penumpang").split(",")) names.add(n.trim());
        if (names.size() != seats.size() || names.contains(""))
            throw new Fail("Jumlah nama penumpang (" + names.size() + ") tidak sama dengan jumlah kursi (" + seats.size() + ")");
        Map<String, Booking> held = held(d, tgl);
        for (String s : seats) if (held.containsKey(s)) throw new Fail("Kursi " + s + " sudah dipesan");

        String kodeV = f.get("kodepotongan") == null ? "" : f.get("kodepotongan").trim();
        if (kodeV.isEmpty() && f.get("kodevoucher") != null) kodeV = f.get("kodevoucher").trim();
        Voucher v = kodeV.isEmpty() ? null : voucher(kodeV, "ERROR");
        Quote q = quote(d.route, seats, v);
        String code = f.get("payment") == null ? "" : f.get("payment").trim();
        Channel ch = code.isEmpty() ? null : data.channel(code);
        if (!code.isEmpty() && ch == null) throw new Fail("Metode pembayaran tidak dikenal: " + code);
        int admin = ch == null ? 0 : ch.fee(q.total());
        int total = q.total() + admin;
        if (total > 0 && ch == null) throw new Fail("Metode pembayaran harus dipilih");

        Booking b = new Booking();
        b.seq = ++bookingSeq;
        b.dipesan = now();
        b.batas = b.dipesan.plusMinutes(data.batas_pembayaran_menit);
        b.kode = "TX" + CODE_DATE.format(b.dipesan) + String.format("%03d", b.seq) + randomChars("ABCDEFGHJKLMNPQRSTUVWXYZ", 3);
        b.dep = d;
        b.tgl = tgl;
        b.telp = telp;
        b.namaPemesan = nama;
        b.email = f.get("emailpemesan") == null ? "" : f.get("emailpemesan");
        b.salesChannel = f.get("saleschannel") == null ? "" : f.get("saleschannel");
        b.voucher = v == null ? "" : v.kode;
        b.seats = seats;
        b.names = names;
        for (int i = 0; i < seats.size(); i++)
            b.tickets.add("TK" + String.format("%06d", ++ticketSeq) + randomChars("0123456789", 3));
        b.harga = q.harga;
        b.diskon = q.diskon;
        b.admin = admin;
        b.total = total;
        b.channel = ch;
        if (total == 0) {
            b.status = "Paid";
            b.dibayar = b.dipesan;
            b.kodeBayar = "";
        } else {
            b.status = "Booked";
            b.kodeBayar = ch.isVa()
                    ? String.format("88%02d%08d", data.pembayaran.indexOf(ch) + 1, b.seq) + randomChars("0123456789", 4)
                    : ch.code.replace("_", "").substring(0, 3).toUpperCase() + String.format("%06d", b.seq) + randomChars("0123456789", 4);
            if (!ch.code.equals("gopay") && !ch.bayar_di_loket) {
                String amount = String.valueOf(total);
                b.paymentData = map("kode_booking", b.kode, "kode_pembayaran", b.kodeBayar, "amount", amount,
                        "channel", ch.code, "email", b.email, "signature", hmac(PAYMENT_KEY, b.kode + "|" + amount + "|" + ch.code));
            }
        }
        bookings.add(b);
        return ok(map("kodeBooking", b.kode, "kodePembayaran", b.kodeBayar, "noTiket", b.tickets,
                "batasPembayaran", TIME.format(b.batas),
                "paymentUrl", total == 0 || ch.bayar_di_loket ? "" : base + "bayar/" + b.kode, "paymentData", b.paymentData));
    }

    private static Object riwayat(Map<String, String> f) {
        String telp = normalise(need(f, "no_telp", "Nomor telepon"));
        List<Booking> mine = new ArrayList<>();
        for (Booking b : bookings) if (b.telp.equals(telp)) mine.add(b);
        if (mine.isEmpty()) return reply("ZERO_RESULT", "Belum ada riwayat pemesanan", Collections.emptyList());
        mine.sort(Comparator.comparing((Booking b) -> b.dipesan).thenComparing(b -> b.seq).reversed());
        List<Object> out = new ArrayList<>();
        for (Booking b : mine) {
            out.add(map("kode_booking", b.kode, "status", refresh(b),
                    "outlet_asal", data.outlet(b.dep.route.asal).nama, "outlet_tujuan", data.outlet(b.dep.route.tujuan).nama,
                    "tgl_berangkat", DATE.format(b.tgl), "jam_berangkat", b.dep.jam, "waktu_pesan", TIME.format(b.dipesan)));
        }
        return ok(out);
    }

    private static Object detail(Map<String, String> f, String base) {
        Booking b = find(need(f, "kode_booking", "Kode booking"));
        if (b == null) throw new Fail("Kode booking tidak ditemukan");
        String url = refresh(b).equals("Booked") && !b.channel.bayar_di_loket ? base + "bayar/" + b.kode : null;
        List<Object> tiket = new ArrayList<>();
        for (int i = 0; i < b.seats.size(); i++) {
            tiket.add(map("otp", "", "outlet_asal", data.outlet(b.dep.route.asal).nama,
                    "outlet_tujuan", data.outlet(b.dep.route.tujuan).nama, "tgl_berangkat", DATE.format(b.tgl),
                    "jam_berangkat", b.dep.jam, "waktu_pesan", TIME.format(b.dipesan), "kode_jadwal", kodeProduk(b.dep),
                    "kode_pembayaran", b.kodeBayar, "harga", b.harga[i], "discount", b.diskon[i],
                    "harga_total", b.harga[i] - b.diskon[i],
                    "penumpang", map("nama", b.names.get(i), "no_kursi", b.seats.get(i), "no_tiket", b.tickets.get(i)),
                    "jenis_pembayaran", b.channel == null ? "" : b.channel.name, "payment_url", url,
                    "payment_data", b.paymentData, "payment_channel", b.channel == null ? null : b.channel.code,
                    "sales_channel", b.salesChannel, "waktu_bayar", b.dibayar == null ? "" : TIME.format(b.dibayar),
                    "batas_pembayaran", TIME.format(b.batas), "is_mutasi", 0));
        }
        return ok(map("kode_booking", b.kode, "status", b.status,
                "paymentData", b.paymentData == null ? Collections.emptyMap() : b.paymentData, "detail_tiket", tiket));
    }

    // ---------------------------------------------------------------- plain pages

    private static Res page(int code, String title, String body) {
        return new Res(code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    /** bayar/<kode>: pays a Booked booking that is still within its deadline. */
    private static Res bayar(String kode) {
        Booking b = find(kode);
        if (b == null) return page(404, "Pembayaran", "<p>Kode booking tidak ditemukan.</p>");
        String rincian = "<p>Kode booking <b>" + esc(b.kode) + "</b>, total Rp " + b.total + ".</p>";
        switch (refresh(b)) {
            case "Booked":
                b.status = "Paid";
                b.dibayar = now();
                return page(200, "Pembayaran berhasil", rincian);
            case "Paid":
                return page(200, "Pembayaran berhasil", rincian + "<p>Pesanan ini sudah lunas.</p>");
            default:
                return page(200, "Pembayaran gagal", rincian + "<p>Batas pembayaran sudah lewat, pesanan dibatalkan.</p>");
        }
    }

    private static Res halaman(String name) {
        StringBuilder sb = new StringBuilder();
        switch (name) {
            case "nearby":
                sb.append("<ul>");
                for (Outlet o : data.outlet)
                    sb.append("<li><b>").append(esc(o.nama)).append("</b> (").append(esc(o.kode)).append(")<br>")
                            .append(esc(o.alamat)).append(", ").append(esc(o.kota)).append("</li>");
                return page(200, "Outlet Terdekat", sb.append("</ul>").toString());
            case "about":
                sb.append("<p>").append(esc(data.operator.nama)).append(" melayani ").append(data.rute.size())
                        .append(" rute antarkota dari ").append(data.outlet.size()).append(" outlet.</p><p>")
                        .append(esc(data.operator.alamat)).append("<br>Telp. ").append(esc(data.operator.telepon))
                        .append("<br>").append(esc(data.operator.email)).append("</p>");
                return page(200, "Tentang Kami", sb.toString());
            case "privacy":
                sb.append("<p>").append(esc(data.operator.nama)).append(" menyimpan nama, nomor telepon dan email Anda")
                        .append(" hanya untuk pemesanan tiket dan tidak membagikannya kepada pihak lain.</p>");
                return page(200, "Kebijakan Privasi", sb.toString());
            case "cara-pembayaran":
                for (Channel c : data.pembayaran) sb.append("<section>").append(c.terms).append("</section>");
                sb.append("<p>Batas pembayaran ").append(data.batas_pembayaran_menit).append(" menit setelah pemesanan.</p>");
                return page(200, "Cara Pembayaran", sb.toString());
            default:
                return page(404, "Halaman tidak ditemukan", "");
        }
    }

    /** logo/<code>.png: a small square PNG in a colour derived from the channel code. */
    private static Res logo(String file) {
        Channel c = file.endsWith(".png") ? data.channel(file.substring(0, file.length() - 4)) : null;
        if (c == null) return new Res(404, "text/plain; charset=utf-8", "Tidak ditemukan");
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((c.code.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Res(200, "image/png", png.toByteArray());
    }
}
