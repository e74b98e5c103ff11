/*
 * Holds the state and helpers shared by the network adapters: the ad objects, configuration values
 * such as ad unit, placement, priority and timeout, the loading flag and the event listener.
 * Subclasses implement load and show and report each load outcome through emitResult.
 */
package com.rennetec.network;

import org.json.JSONObject;

import com.rennetec.AdEventListener;

public abstract class BaseAdAdapter<T> implements AdSource, AdNetwork {

    /**
     * The network's ad object. altAd is a second one for adapters that need it, such as MoPub's
     * landscape ad.
     */
    protected T ad;
    protected T altAd;

    protected String adUnitId;
    protected String placementName;

    /**
     * Set by adapters when a request starts, and reset to false by emitResult whatever the
     * outcome.
     */
    protected boolean loading = false;

    protected Integer priority;
    protected Integer timeout;

    protected String type;
    protected Integer position;
    protected String tag;

    /**
     * Receives displayed, closed and clicked events. It may be null, so the adapters check it
     * before each call.
     */
    protected AdEventListener listener;

    /**
     * Clears the loading flag, then emits an AdResult carrying this adapter and the outcome, and
     * completes the stream, so a subscriber sees a single result followed by completion.
     */
    protected void emitResult(io.reactivex.ObservableEmitter<AdResult> emitter, boolean success) {
        setLoading(false);

        emitter.onNext(new AdResult(this, success));
        emitter.onComplete();
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    protected void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    /**
     * No extras by default.
     */
    public JSONObject getExtras() {
        return null;
    }

    /**
     * Defaults to not ready. Adapters with a real ad override it, and their load methods use it to
     * skip loading.
     */
    public boolean isReady() {
        return false;
    }
}
