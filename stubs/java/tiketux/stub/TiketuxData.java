// Part of the stand-in for the app's "tiketux" backend API, which cannot be had here: the data
// model of tiketux-data.json (outlets, routes with their daily timetable and promo, seat layouts,
// payment channels, vouchers), read with Gson from the class path, checked, and indexed.
package tiketux.stub;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TiketuxData {
    static final class Operator { String nama, alamat, telepon, email; }

    static final class Outlet { String id, kode, nama, alamat, kota; boolean cabang; }

    static final class Promo {
        String kode, nama, kursi;
        int nominal;

        boolean covers(String label) {
            return "SEMUA".equalsIgnoreCase(kursi.trim())
                    || Arrays.stream(kursi.split(",")).map(String::trim).anyMatch(label::equals);
        }
    }

    static final class Departure { String id_produk, jam; transient Route route; }

    static final class Route {
        String asal, tujuan, layanan, estimasi, layout;
        int tarif;
        Promo promo;
        List<Departure> jadwal;

        /** Rupiah off one seat by this route's promo (0 when the seat is not covered). */
        int promoFor(String label) {
            return promo != null && promo.covers(label) ? Math.min(promo.nominal, tarif) : 0;
        }
    }

    static final class Layout {
        String id;
        List<List<String>> petak;

        int rows() { return petak.size(); }
        int cols() { return petak.get(0).size(); }

        /** Status letter of a cell: s driver, x aisle, kx extra, p seat. */
        static String kind(String cell) {
            switch (cell) {
                case "sopir": return "s";
                case "lorong": return "x";
                case "extra": return "kx";
                default: return "p";
            }
        }

        List<String> seats() {
            List<String> out = new ArrayList<>();
            for (List<String> row : petak) for (String c : row) if (kind(c).equals("p")) out.add(c);
            return out;
        }
    }

    static final class Channel {
        String group, name, code, terms, type_admin_fee;
        double admin_fee;
        /** Paid at an outlet's counter: no payment page and no form data. */
        boolean bayar_di_loket;

        boolean isVa() { return code.startsWith("va_"); }

        /** Admin fee for a fare; a percent fee is truncated to whole rupiah, as the app does. */
        int fee(int fare) {
            return "Percent".equals(type_admin_fee) ? (int) (fare * admin_fee / 100) : (int) admin_fee;
        }
    }

    static final class Voucher { String kode, jenis, berlaku_sampai; int nilai; }

    Operator operator;
    int batas_pembayaran_menit;
    List<Outlet> outlet;
    List<Route> rute;
    List<Layout> layout;
    List<Channel> pembayaran;
    List<Voucher> voucher;

    private transient Map<String, Outlet> outlets;
    private transient Map<String, Departure> departures;
    private transient Map<String, Layout> layouts;

    static TiketuxData load(String resource) {
        InputStream in = TiketuxData.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException(resource + " not found on the class path");
        TiketuxData d;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, TiketuxData.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        d.index();
        return d;
    }

    private void index() {
        outlets = new LinkedHashMap<>();
        for (Outlet o : outlet) {
            // The app groups branches by the first word of kota read as a base-36 number.
            if (!o.kota.split(" ")[0].matches("[A-Za-z0-9]{1,12}"))
                throw new IllegalStateException("kota not base-36 parseable: " + o.kota);
            outlets.put(o.id, o);
        }
        layouts = new LinkedHashMap<>();
        for (Layout l : layout) {
            for (List<String> row : l.petak)
                if (row.size() != l.cols()) throw new IllegalStateException("layout not rectangular: " + l.id);
            layouts.put(l.id, l);
        }
        departures = new LinkedHashMap<>();
        for (Route r : rute) {
            if (!outlets.containsKey(r.asal) || !outlets.containsKey(r.tujuan) || !layouts.containsKey(r.layout))
                throw new IllegalStateException("route refers to unknown outlet/layout: " + r.asal + "->" + r.tujuan);
            for (Departure d : r.jadwal) {
                d.route = r;
                if (departures.put(d.id_produk, d) != null)
                    throw new IllegalStateException("duplicate id_produk " + d.id_produk);
            }
        }
    }

    Outlet outlet(String id) { return id == null ? null : outlets.get(id); }
    Departure departure(String idProduk) { return idProduk == null ? null : departures.get(idProduk); }
    Layout layoutOf(Route r) { return layouts.get(r.layout); }

    Channel channel(String code) {
        for (Channel c : pembayaran) if (c.code.equals(code)) return c;
        return null;
    }

    Voucher voucher(String kode) {
        for (Voucher v : voucher) if (v.kode.equalsIgnoreCase(kode.trim())) return v;
        return null;
    }
}
