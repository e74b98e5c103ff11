/*
 * Holds an ordered list of ad networks built from a server's JSON waterfall by the nested Gson
 * deserializer, loads them, and picks which ad to report ready or show. loadAds either loads every
 * network at once or, when sequential, hands off to loadGroups and loadNextGroup, which load one
 * priority group at a time. Each load is bounded by a timeout, and results are stored by each
 * network's position. A filled ad wins once every lower position has come back unfilled. The
 * loading, reloadPending and priorityOverride flags are shared between load requests and the Rx
 * callbacks, which run on scheduler threads. After each load or group, a fill report is sent over
 * a socket from socketClient; a show report built at load time is sent when showAd runs.
 */
package com.rennetec;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rennetec.network.AdNetwork;
import com.rennetec.network.AdResult;
import com.rennetec.network.AmazonInterstitialAdapter;
import com.rennetec.network.AppLovinInterstitialAdapter;
import com.rennetec.network.ChartboostInterstitialAdapter;
import com.rennetec.network.FacebookInterstitialAdapter;
import com.rennetec.network.FlurryInterstitialAdapter;
import com.rennetec.network.InMobiInterstitialAdapter;
import com.rennetec.network.IronSourceInterstitialAdapter;
import com.rennetec.network.MoPubInterstitialAdapter;
import com.rennetec.network.StartAppAd;
import com.rennetec.network.UnityAdsAd;
import com.rennetec.network.doubleduck.DoubleDuckAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

import util.logging.Logger;

/**
 * Each element's position is expected to equal its list index, as the deserializer arranges; the
 * results arrays, the chaining loops and showAd's fallback all index the list by position.
 */
class AdWaterfall extends ArrayList<AdNetwork> {

    private static String TAG = "Waterfall";
    /**
     * Only stored and exposed through getTtl and setTtl; nothing in this class reads it otherwise.
     */
    private long ttl;
    private AdEventListener listener;
    /**
     * Opens the web sockets on which fill reports and show reports are sent.
     */
    private SocketClient socketClient;
    private String waterfallId;

    /**
     * True from a loadAds call until the load ends; in grouped mode it stays true while more
     * groups remain to be tried after a group without fill.
     */
    private boolean loading = false;
    /**
     * Set when loadAds is called during a running load; a completion handler replays one load and
     * clears it, so repeated calls only overwrite reloadShowImmediately.
     */
    private boolean reloadPending = false;
    private boolean reloadShowImmediately = false;

    private String packageName;
    private String apiToken;
    /**
     * Show report built when an ad is shown straight from a load; sendTrueCpmReport sends it and
     * sets it back to null in the socket callbacks.
     */
    private JSONObject trueCpmReport;
    /**
     * When true, the winning ad is shown directly instead of being passed to onAdReady; it is
     * cleared each time a load or a group completes.
     */
    private boolean priorityOverride = false;
    /**
     * Only stored and exposed through isSkipLoad; loading does not read it.
     */
    private boolean skipLoad = false;
    /**
     * True loads one priority group at a time; false loads every network together. Stays true
     * unless the deserializer reads priorityEnabled.
     */
    private boolean sequential = true;

    /**
     * Per-network load timeout in seconds; a load that takes longer becomes an unfilled result.
     */
    private int timeoutSeconds = 10;

    /**
     * Used by the deserializer; the listener is set separately through setListener.
     */
    public AdWaterfall(SocketClient socketClient, String packageName, String apiToken, String waterfallId, long ttl) {
        this.socketClient = socketClient;
        this.waterfallId = waterfallId;
        this.ttl = ttl;
        this.packageName = packageName;
        this.apiToken = apiToken;
    }

    /**
     * Leaves waterfall id, token and package null and ttl zero, so show reports built from this
     * instance carry none of them.
     */
    public AdWaterfall(SocketClient socketClient, boolean skipLoad) {
        this.socketClient = socketClient;
        this.skipLoad = skipLoad;
    }

    public boolean isSkipLoad() {
        return skipLoad;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    /**
     * Starts a grouped load. Groups come from groupByPriority in ascending priority order, and one
     * results array and one position counter are shared by every group, because results are
     * indexed by each network's position in the whole list.
     */
    public synchronized void loadGroups(final boolean showImmediately, final Bundle args) {
        Iterator<List<AdNetwork>> iterator = groupByPriority().values().iterator();

        // Sized to the whole list, not to a group, since each group writes into the same array at
        // global positions.
        int iterations = this.size();
        // Control the iteration over the group
        AtomicInteger position = new AtomicInteger();
        // Hold the result
        final AdResult[] results = new AdResult[iterations];

        loadNextGroup(iterator, results, position, iterations, showImmediately, args);
    }

    /**
     * Loads the next group and, when it ends without a fill, calls itself for the group after it;
     * when no group is left it reports onNoFill. Results in a group go through the same chaining
     * as the parallel path in loadAds.
     */
    private void loadNextGroup(final Iterator<List<AdNetwork>> iterator, final AdResult[] results, final AtomicInteger position, final int iterations, final boolean showImmediately, final Bundle args) {
        // Reached for an empty waterfall and after the last group ended without a fill.
        if (!iterator.hasNext()) {
            Logger.getChannel(TAG).info("No fill for you ;)");

            if (this.listener != null) {
                this.listener.onNoFill();
            }

            return;
        }

        final List<AdNetwork> ads = iterator.next();

        StringBuilder builder = new StringBuilder("New group:\n");
        for (AdNetwork ad : ads) {
            builder.append("\t" + ad.getType() + "\n");
        }

        Logger.getChannel(TAG).debug(builder.toString());

        // Results arrive in the order loads finish, not by position, so each is parked in results
        // and only acted on when it sits at the current position.
        fetchAds(ads, args)
                .doOnNext(new Consumer<AdResult>() {
                    @Override
                    public void accept(AdResult result) throws Exception {
                        // Position indexes the shared array; a negative position or one above the
                        // ad count is dropped instead of stored.
                        int i = result.getAd().getPosition();
                        if (i < 0 || i > iterations) {
                            return;
                        }
                        results[i] = result;

                        Logger.Channel log = Logger.getChannel(TAG);
                        log.info(results[i].getAd().getType() + " " + results[i].isFilled());

                        // A result ahead of the current position waits in the array; the chain
                        // loop picks it up later once the lower positions resolve without fill.
                        if (i != position.get()) {
                            return;
                        }

                        // Chain to the next ready result
                        if (!result.isFilled()) {
                            // Walks forward past unfilled results until a filled one or an empty
                            // slot. Example: positions 0, 1, 2, where 1 arrives filled and waits;
                            // when 0 arrives unfilled, the counter moves to 1, finds it filled,
                            // and that ad wins. Had 1 not arrived yet, the loop would stop at 1
                            // and handle it when its result came in.
                            while (true) {
                                if (position.incrementAndGet() >= iterations || results[position.get()] == null) {
                                    return;
                                }

                                if (results[position.get()].isFilled()) {
                                    log.info("OnAdReady(Chain) " + results[position.get()].getAd().getType());

                                    break;
                                }
                            }

                            // With an override or immediate show, no onAdReady is sent. The show
                            // report is stored, and showAd shows the ad on the main thread,
                            // falling back to later loaded ads if showing throws.
                            if (priorityOverride || showImmediately) {
                                trueCpmReport = buildShowAdReport(results[position.get()]);
                                showAd(results[position.get()].getAd());
                            } else if (listener != null) {
                                listener.onAdReady(results[position.get()].getAd());
                            }
                            return;
                        }
                        // The result at the current position filled, so it wins with no chaining.
                        log.info("OnAdReady " + results[position.get()].getAd().getType());
                        if (priorityOverride || showImmediately) {
                            trueCpmReport = buildShowAdReport(results[position.get()]);
                            showAd(results[position.get()].getAd());
                        } else if (listener != null) {
                            listener.onAdReady(results[position.get()].getAd());
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once every load in the group has emitted; timeouts and errors
                        // arrive as unfilled results, so the group completes rather than failing.
                        loading = false;
                        priorityOverride = false;
                        // No ad at the current position filled, or the waterfall is empty, so this
                        // group counts as no fill and the next one is tried.
                        if (iterations < 1 || position.get() >= iterations || results[position.get()] == null
                                || !results[position.get()].isFilled()) {
                            // Keep going over the other groups; the load runs on while one is left
                            loading = iterator.hasNext();
                            loadNextGroup(iterator, results, position, iterations, showImmediately, args);
                        }

                        // Once the last group has ended, replays at most one request queued by
                        // loadAds during this cycle, with the last showImmediately value that was
                        // requested. It goes through loadAds, so the replay is loading too.
                        if (reloadPending && !loading) {
                            reloadPending = false;
                            loadAds(reloadShowImmediately, args);
                            reloadShowImmediately = false;
                        }

                        // Report the fill
                        reportFill(results);
                    }
                })
                .subscribe();
    }

    /**
     * TreeMap keys sort ascending, so groups come out lowest priority value first, and within a
     * group networks keep list order, which is position order. Example: priorities 1, 0, 1 on
     * positions 0, 1, 2 give groups {0: [1], 1: [0, 2]}.
     */
    private synchronized Map<Integer, List<AdNetwork>> groupByPriority() {
        Map<Integer, List<AdNetwork>> map = new TreeMap<>();
        for (AdNetwork ad : this) {
            if (map.get(ad.getPriority()) == null) {
                map.put(ad.getPriority(), new ArrayList<AdNetwork>());
            }
            map.get(ad.getPriority()).add(ad);
        }
        return map;
    }

    /**
     * Starts every network's load in the list on the computation scheduler, so they run at once,
     * and flatMap merges results in the order they finish. A timeout or error becomes an unfilled
     * AdResult for that network, so the stream completes instead of failing.
     */
    public Observable<AdResult> fetchAds(final List<AdNetwork> ads, final Bundle args) {
        return Observable.range(0, ads.size())
                .flatMap(new Function<Integer, Observable<AdResult>>() {
                    @Override
                    public Observable<AdResult> apply(Integer i) throws Exception {
                        return ads.get(i).load(args)
                                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                                .onErrorReturnItem(new AdResult(ads.get(i), false))
                                .subscribeOn(Schedulers.computation())
                                .map(new Function<AdResult, AdResult>() {
                                    @Override
                                    public AdResult apply(AdResult result) throws Exception {
                                        return result;
                                    }
                                });
                    }
                });
    }

    /**
     * Entry point for a load. A call during a running load is queued rather than started.
     * Sequential waterfalls hand off to loadGroups; otherwise all networks load together, using
     * the chaining that grouped loads use over one results array sized to the list.
     */
    public synchronized void loadAds(final boolean showImmediately, final Bundle args) {
        if (loading) {
            reloadPending = true;
            reloadShowImmediately = showImmediately;
            return;
        }

        // Set before any load starts, so calls arriving meanwhile are queued instead of running a
        // second load.
        loading = true;

        Logger.getChannel(TAG).info("Load request");

        if (sequential) {
            loadGroups(showImmediately, args);
            return;
        }

        // Captured once and used as the bound for stored positions and for the chain loop.
        final int size = this.size();
        final AtomicInteger position = new AtomicInteger();
        final AdResult[] results = new AdResult[size];

        Observable.range(0, size)
                .flatMap(new Function<Integer, Observable<AdResult>>() {
                    @Override
                    public Observable<AdResult> apply(Integer i) throws Exception {
                        // Same per-network load as fetchAds, applied to the whole list.
                        return AdWaterfall.this.get(i).load(args)
                                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                                .onErrorReturnItem(new AdResult(AdWaterfall.this.get(i), false))
                                .subscribeOn(Schedulers.computation())
                                .map(new Function<AdResult, AdResult>() {
                                    @Override
                                    public AdResult apply(AdResult result) throws Exception {
                                        return result;
                                    }
                                });
                    }
                })
                .doOnNext(new Consumer<AdResult>() {
                    @Override
                    public void accept(AdResult result) throws Exception {
                        // Same parking and chaining as in loadNextGroup, with the whole list as
                        // one group.
                        int i = result.getAd().getPosition();
                        if (i < 0 || i > size) {
                            return;
                        }
                        results[i] = result;

                        Logger.Channel log = Logger.getChannel(TAG);
                        log.info(results[i].getAd().getType() + " " + results[i].isFilled());

                        if (i != position.get()) {
                            return;
                        }

                        // Chain to the next ready result
                        if (!result.isFilled()) {
                            while (true) {
                                if (position.incrementAndGet() >= size || results[position.get()] == null) {
                                    return;
                                }

                                if (results[position.get()].isFilled()) {
                                    log.info("OnAdReady(Chain) " + results[position.get()].getAd().getType());
                                    break;
                                }
                            }

                            if (priorityOverride || showImmediately) {
                                trueCpmReport = buildShowAdReport(results[position.get()]);
                                showAd(results[position.get()].getAd());
                            } else if (listener != null) {
                                listener.onAdReady(results[position.get()].getAd());
                            }
                            return;
                        }
                        log.info("OnAdReady " + results[position.get()].getAd().getType());
                        if (priorityOverride || showImmediately) {
                            trueCpmReport = buildShowAdReport(results[position.get()]);
                            showAd(results[position.get()].getAd());
                        } else if (listener != null) {
                            listener.onAdReady(results[position.get()].getAd());
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Load failures were already turned into unfilled results, so this logs errors
                    // thrown by the callbacks above.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.getChannel(TAG).debug(throwable.getMessage());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Unlike grouped mode, the whole list has ended here, so a missing fill at
                        // the current position is reported as no fill at once.
                        loading = false;
                        priorityOverride = false;
                        if (size < 1 || position.get() >= size || results[position.get()] == null
                                || !results[position.get()].isFilled()) {
                            Logger.getChannel(TAG).info("No fill for you ;)");

                            if (listener != null) {
                                listener.onNoFill();
                            }
                        }

                        // Replays one queued request after the load ends; loadAds marks it as
                        // loading again.
                        if (reloadPending) {
                            reloadPending = false;
                            loadAds(reloadShowImmediately, args);
                            reloadShowImmediately = false;
                        }

                        // Report the fill
                        reportFill(results);
                    }
                })
                .subscribe();
    }

    /**
     * Builds the fill report on the computation scheduler and sends it over a new socket. JSON and
     * socket errors are dropped, and the stream emits true and completes either way. In grouped
     * mode it runs after every group, so later reports also contain earlier groups' results.
     */
    private void reportFill(final AdResult[] results) {
        Logger.getChannel(TAG).info("Report");

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                final JSONObject report = new JSONObject();
                try {
                    report.put("type", "fillReport");
                    report.put("sdkVersion", RenneTec.SDK_VERSION);
                    JSONArray array = new JSONArray();
                    for (AdResult result : results) {
                        // Positions of groups that were not loaded hold no result
                        if (result == null) continue;
                        JSONObject result_obj = new JSONObject();
                        result_obj.put("type", result.getAd().getType());
                        result_obj.put("position", result.getAd().getPosition());
                        result_obj.put("fill", result.isFilled());
                        result_obj.put("tag", result.getAd().getTag());
                        if (result.getAd().getExtras() != null) {
                            result_obj.put("extra", result.getAd().getExtras());
                        }

                        array.put(result_obj);
                    }
                    report.put("items", array);

                    Logger.getChannel(TAG).info(report.toString());

                    // The report is sent only once the socket opens, after which the socket closes
                    // with code 1000, a normal closure; on failure the socket is only closed.
                    socketClient.openSocket(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            super.onOpen(webSocket, response);
                            try {
                                webSocket.send(report.toString());
                            } catch (Exception ex) {
                            }
                            webSocket.close(1000, null);
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            webSocket.close(1000, null);
                        }
                    });
                } catch (Exception ignored) {
                }

                // Emitted whether or not the report was built; the subscriber ignores the value.
                emitter.onNext(true);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    /**
     * Records which network won and at what position, along with package, token and waterfall id,
     * for sending when the ad is shown. A JSON error is printed and the partly filled object is
     * still returned.
     */
    private JSONObject buildShowAdReport(AdResult result) {
        JSONObject report = new JSONObject();

        try {
            report.put("type", "showAd");
            report.put("sdkVersion", RenneTec.SDK_VERSION);
            report.put("package", packageName);
            report.put("apiToken", apiToken);
            report.put("waterfallId", waterfallId);
            report.put("network", result.getAd().getType());
            report.put("waterfallPositionKey", result.getAd().getPosition());
            if (result.getAd().getExtras() != null) {
                report.put("extra", result.getAd().getExtras());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return report;
    }

    /**
     * Sends the stored show report, if any, on the computation scheduler. Ads passed to the
     * listener through onAdReady store no report, so showing them sends nothing here unless an
     * earlier report is still pending.
     */
    private void sendTrueCpmReport() {
        if (trueCpmReport == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                try {
                    Logger.getChannel(TAG).info("TrueCpm report");

                    socketClient.openSocket(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            super.onOpen(webSocket, response);
                            try {
                                webSocket.send(trueCpmReport.toString());

                                Logger.getChannel(TAG).info(trueCpmReport.toString());
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                            // Cleared after the send attempt, so later shows do not repeat this
                            // report.
                            trueCpmReport = null;
                            webSocket.close(1000, null);
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            trueCpmReport = null;
                            webSocket.close(1000, null);
                        }
                    });
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                observableEmitter.onNext(true);
                observableEmitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Makes the current load show its winning ad instead of calling onAdReady; the flag clears
     * when that load or group completes.
     */
    public void setPriorityOverride(boolean priorityOverride) {
        this.priorityOverride = priorityOverride;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Shows the given ad. Showing is posted to the main looper; a null ad
     * is ignored.
     */
    public void showAd(final AdNetwork ad) {
        if (ad == null) return;

        // The show report is sent before the show is posted, so it goes out even if showing then
        // throws.
        sendTrueCpmReport();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ad.show();
                } catch (Exception e) {
                    // Fall back to the next loaded ad in the waterfall
                    int size = AdWaterfall.this.size();
                    // Scans forward from the failed ad's position, relying on position equal to
                    // list index. The retry goes through showAd, so it is posted again and can
                    // move further along if that show also throws.
                    for (int i = ad.getPosition() + 1; i < size; i++) {
                        if (AdWaterfall.this.get(i).isReady()) {
                            showAd(AdWaterfall.this.get(i));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Waterfall Deserializer class parse json struct to Waterfall object and its List<Ads>
     */
    static class WaterfallDeserializer implements JsonDeserializer {
        private Activity activity;
        private SocketClient socketClient;
        private String packageName;
        private String apiToken;
        private AdEventListener listener;

        /**
         * The activity and socket client are passed to the network adapters it builds, and the
         * listener goes to the waterfall and to each network.
         */
        public WaterfallDeserializer(Activity activity, SocketClient socketClient, String apiToken, String packageName, AdEventListener listener) {
            this.activity = activity;
            this.socketClient = socketClient;
            this.apiToken = apiToken;
            this.packageName = packageName;
            this.listener = listener;
        }

        /**
         * Gson entry point; all parsing happens in parseWaterfall.
         */
        @Override
        public AdWaterfall deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseWaterfall(json, typeOfT, context);
        }

        /**
         * Reads the object under the waterfall key. A failing status with isFatalError true
         * returns an empty waterfall with no listener. Any other failing status returns an empty
         * waterfall with listener and sequential set. On success each item becomes a network, then
         * the list is sorted and renumbered.
         */
        public AdWaterfall parseWaterfall(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject waterfall_json = json
                    .getAsJsonObject()
                    .get("waterfall")
                    .getAsJsonObject();


            if (!waterfall_json.get("status").getAsString().equals("success")) {
                String msg = null;
                // msg is optional; if it is missing or unreadable, the stack trace is printed and
                // null is logged.
                try {
                    msg = waterfall_json.get("msg").getAsString();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                Log.e("Adcrest", "Fatal error: " + msg);
                Log.e("Adcrest", "Contact Adcrest support for any inquiry - support@adcrest.example");
                if (waterfall_json.has("isFatalError") && waterfall_json.get("isFatalError").getAsBoolean()) {
                    // Defaults cover a missing id or ttl only on this fatal path; the path below
                    // reads both with no default.
                    String waterfallId =
                            waterfall_json.has("waterfallId")
                                    ? waterfall_json
                                    .get("waterfallId")
                                    .getAsString()
                                    : "";

                    long ttl =
                            waterfall_json.has("ttl")
                                    ? waterfall_json
                                    .get("ttl")
                                    .getAsLong()
                                    : 15;

                    return new AdWaterfall(socketClient, packageName, apiToken, waterfallId, ttl);
                }
            }

            AdWaterfall waterfall = new AdWaterfall(this.socketClient, packageName, apiToken,
                    waterfall_json
                            .get("waterfallId")
                            .getAsString(),
                    waterfall_json
                            .get("ttl")
                            .getAsLong());
            waterfall.setListener(listener);

            // priorityEnabled selects grouped loading; an unreadable value is printed and the
            // default of true kept.
            if (waterfall_json.has("priorityEnabled")) {
                try {
                    waterfall.setSequential(waterfall_json
                            .get("priorityEnabled")
                            .getAsBoolean());
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }

            // A non-fatal failure stops here, before any items are read.
            if (!waterfall_json.get("status").getAsString().equals("success")) {
                return waterfall;
            }

            JsonArray items_json =
                    waterfall_json
                            .get("items")
                            .getAsJsonArray();

            // Counts items skipped so far, so later positions can be shifted down to close the
            // gaps.
            int removed = 0;

            Logger.getChannel("WaterfallDeserializer").info(waterfall_json.toString());

            int size = items_json.size();
            for (int i = 0; i < size; i++) {
                try {
                    JsonObject item_json_raw = items_json
                            .get(i)
                            .getAsJsonObject();
                    AdNetwork network = null;

                    // Each known type maps to its adapter; an unknown type leaves network null and
                    // counts as skipped.
                    switch (item_json_raw.get("type").getAsString()) {
                        case "facebook":
                            network = new FacebookInterstitialAdapter(activity, item_json_raw);
                            break;
                        case "chartboost":
                            network = new ChartboostInterstitialAdapter(activity, item_json_raw);
                            break;
                        case "mopub":
                            network = new MoPubInterstitialAdapter(activity, item_json_raw);
                            break;
                        case "unityads":
                            network = new UnityAdsAd(activity, item_json_raw);
                            break;
                        case "applovin":
                            network = new AppLovinInterstitialAdapter(activity);
                            break;
                        case "amazonads":
                            network = new AmazonInterstitialAdapter(activity, item_json_raw);
                            break;
                        case "dfp":
                            network = new DoubleDuckAd(activity, socketClient, item_json_raw, apiToken, packageName);
                            break;
                        case "flurry":
                            network = new FlurryInterstitialAdapter(activity, item_json_raw);
                            break;
                        case "startapp":
                            network = new StartAppAd(activity, item_json_raw);
                            break;
                        case "inmobi":
                            network = new InMobiInterstitialAdapter(activity, item_json_raw);
                            break;
                        case "ironsource":
                            network = new IronSourceInterstitialAdapter(activity, item_json_raw);
                            break;
                    }

                    // Example: items at positions 0, 1, 2 where item 1 has an unknown type end up
                    // at positions 0 and 1 for items 0 and 2.
                    if (network != null) {
                        network.setListener(listener);
                        // Positions shift down by the number of skipped items
                        network.setPosition(item_json_raw.get("position").getAsInt() - removed);
                        network.setType(item_json_raw.get("type").getAsString());
                        // A missing priority means 0, which sorts before any positive priority in
                        // groupByPriority.
                        network.setPriority(
                                item_json_raw.has("priority")
                                        ? item_json_raw.get("priority").getAsInt()
                                        : 0
                        );

                        waterfall.add(network);
                    } else {
                        removed++;
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    // A malformed item, such as one with no type or position, is printed and also
                    // counts as skipped.
                    removed++;
                }
            }

            // Sorts by position so list order matches waterfall order, whatever the order of items
            // in the JSON.
            Collections.sort(waterfall, new Comparator<AdNetwork>() {
                @Override
                public int compare(AdNetwork o1, AdNetwork o2) {
                    return o1.getPosition().compareTo(o2.getPosition());
                }
            });

            // Renumbers positions to 0 through n-1 after sorting, closing any gaps or duplicates
            // left, so each position equals its index as loading and showAd expect. Example:
            // positions 0, 2, 5 become 0, 1, 2.
            for (int i = 0, len = waterfall.size(); i < len; i++) {
                try {
                    if (waterfall.get(i).getPosition() != i) {
                        waterfall.get(i).setPosition(i);
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }

            return waterfall;
        }
    }

}
