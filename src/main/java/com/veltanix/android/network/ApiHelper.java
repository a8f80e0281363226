/*
 * Builds the Retrofit interface Api once, on first use, and wraps every endpoint so its stream
 * works and delivers on the right threads. The three list endpoints go through items(), which
 * opens the "tiketux" envelope, turns a status other than OK into a stream error, and emits the
 * result array one element at a time. All other calls return the raw body or a typed response as
 * it is, so callers must parse it and check its status themselves. reservasi turns a parameter
 * object into form fields through a Gson round trip.
 */
package com.veltanix.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltanix.android.BuildConfig;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.ReservasiParam;
import com.veltanix.android.response.PaymentChannelResponse;
import com.veltanix.android.response.VoucherResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls to the backend at BuildConfig.API_URL. Every stream works on the io scheduler and
 * delivers on the main thread.
 */
public class ApiHelper {

    /**
     * One Gson instance serves both Retrofit's converter and the hand parsing below, so both map
     * fields by the same rules.
     */
    private static final Gson GSON = new Gson();
    /**
     * Built on the first call to api() and reused after that.
     */
    private static Api api;

    interface Api {
        @FormUrlEncoded
        @POST("login")
        Observable<ResponseBody> login(@Field("no_telp") String phone, @Field("token") String token);

        @FormUrlEncoded
        @POST("register")
        Observable<ResponseBody> register(@Field("nama") String name, @Field("no_telp") String phone, @Field("email") String email);

        @POST("cabang")
        Observable<ResponseBody> cabang();

        @FormUrlEncoded
        @POST("jurusan")
        Observable<ResponseBody> jurusan(@Field("id_cabang") String idCabang);

        @FormUrlEncoded
        @POST("jadwal")
        Observable<ResponseBody> jadwal(@Field("tgl_berangkat") String tglBerangkat, @Field("id_asal") String idAsal, @Field("id_tujuan") String idTujuan);

        @FormUrlEncoded
        @POST("kursi")
        Observable<ResponseBody> kursi(@Field("tgl_berangkat") String tglBerangkat, @Field("id_produk") String idProduk, @Field("id_asal") String idAsal, @Field("id_tujuan") String idTujuan);

        /**
         * Gson converts the body straight into the typed response, so its status is not checked
         * here.
         */
        @POST("pembayaran")
        Observable<PaymentChannelResponse> pembayaran();

        @FormUrlEncoded
        @POST("potongan")
        Observable<VoucherResponse> potongan(@Field("tgl_berangkat") String tglBerangkat, @Field("jam_berangkat") String jamBerangkat,
                                             @Field("id_produk") String idProduk, @Field("id_asal") String idAsal, @Field("id_tujuan") String idTujuan,
                                             @Field("no_kursi") String noKursi, @Field("no_telp") String phone, @Field("kode") String kode);

        @FormUrlEncoded
        @POST("reservasi")
        Observable<ResponseBody> reservasi(@FieldMap Map<String, String> param);

        @FormUrlEncoded
        @POST("riwayat")
        Observable<ResponseBody> riwayat(@Field("no_telp") String phone);

        @FormUrlEncoded
        @POST("detail")
        Observable<ResponseBody> detail(@Field("kode_booking") String kodeBooking);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    private static synchronized Api api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(BuildConfig.API_URL)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    private static <T> Observable<T> onMain(Observable<T> observable) {
        // subscribeOn puts the request and any upstream parsing on the io scheduler, and observeOn
        // hands the results to the main thread so subscribers can update views.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The "result" of an answer whose status is OK; any other status fails with the backend's
     * "pesan".
     */
    private static JsonElement result(ResponseBody body) throws IOException {
        // Expects a top-level object holding a "tiketux" object. Any other body throws, and the
        // stream ends in an error. body.string() reads the body, so it can be used only once.
        JsonObject tiketux = JsonParser.parseString(body.string()).getAsJsonObject().getAsJsonObject("tiketux");
        // The comparison ignores case, so "ok" passes as well.
        if (!"OK".equalsIgnoreCase(tiketux.get("status").getAsString())) {
            // The message becomes the subscriber's error message: the backend's "pesan" if
            // present, otherwise "Error".
            throw new IOException(tiketux.has("pesan") ? tiketux.get("pesan").getAsString() : "Error");
        }
        return tiketux.get("result");
    }

    /**
     * One item per element of the result array, then completion.
     */
    private static <T> Observable<T> items(Observable<ResponseBody> call, Class<T[]> type) {
        // The parsing runs upstream of observeOn, so it happens on the io thread. For example, a
        // result of [a, b, c] emits three items and then completes, and an empty array completes
        // with no items.
        return onMain(call.flatMapIterable(body -> Arrays.asList(GSON.fromJson(result(body), type))));
    }

    public static Observable<ResponseBody> login(String phone, String token) {
        // Returns the raw body. The caller parses it and checks its status.
        return onMain(api().login(phone, token));
    }

    public static Observable<ResponseBody> setUserData(String name, String phone, String email) {
        return onMain(api().register(name, phone, email));
    }

    public static Observable<Cabang> getCabang() {
        // Cabang[].class makes Gson build each element of the array as a Cabang.
        return items(api().cabang(), Cabang[].class);
    }

    public static Observable<Jurusan> getJurusan(String idCabang) {
        // Same as getCabang, with each element built as a Jurusan.
        return items(api().jurusan(idCabang), Jurusan[].class);
    }

    public static Observable<Jadwal> getJadwal(String tglBerangkat, String idAsal, String idTujuan) {
        return items(api().jadwal(tglBerangkat, idAsal, idTujuan), Jadwal[].class);
    }

    public static Observable<ResponseBody> getKursi(String tglBerangkat, String idProduk, String idAsal, String idTujuan) {
        // Returns the raw body, unchecked, as login does.
        return onMain(api().kursi(tglBerangkat, idProduk, idAsal, idTujuan));
    }

    public static Observable<PaymentChannelResponse> getPembayaran() {
        return onMain(api().pembayaran());
    }

    public static Observable<VoucherResponse> cekPotongan(String tglBerangkat, String jamBerangkat, String idProduk, String idAsal,
                                                          String idTujuan, String noKursi, String phone, String kode) {
        // The seat numbers go in a single form field, whatever the caller puts in the string.
        return onMain(api().potongan(tglBerangkat, jamBerangkat, idProduk, idAsal, idTujuan, noKursi, phone, kode));
    }

    /**
     * Sends every field of the param that is set, under its field name.
     */
    public static Observable<ResponseBody> reservasi(ReservasiParam param) {
        // By default Gson leaves null fields out of toJson, which is how unset fields are skipped.
        // Keys are the JSON names Gson gives the fields, and each value must read back as a
        // string.
        Map<String, String> fields = GSON.fromJson(GSON.toJson(param), new TypeToken<Map<String, String>>() {
        }.getType());
        return onMain(api().reservasi(fields));
    }

    public static Observable<ResponseBody> getRiwayat(String phone) {
        return onMain(api().riwayat(phone));
    }

    public static Observable<ResponseBody> getDetailReservasi(String kodeBooking) {
        return onMain(api().detail(kodeBooking));
    }
}
