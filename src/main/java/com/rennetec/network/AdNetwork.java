package com.rennetec.network;

import android.os.Bundle;

import org.json.JSONObject;

import com.rennetec.AdEventListener;

import io.reactivex.Observable;

/**
 * One network of the waterfall as AdWaterfall sees it. BaseAdAdapter implements it.
 */
public interface AdNetwork {

    Observable<AdResult> load(final Bundle extras);

    void show();

    boolean isReady();

    JSONObject getExtras();

    void setListener(AdEventListener listener);

    void setType(String type);

    String getType();

    void setPosition(int position);

    Integer getPosition();

    void setPriority(int priority);

    Integer getPriority();

    String getTag();
}
