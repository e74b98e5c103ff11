/*
 * Provides an adapter whose load completes immediately with a failed AdResult without contacting
 * any network, and whose show does nothing.
 */
package com.rennetec.network;

import android.os.Bundle;

import io.reactivex.Observable;

/*
* Adapter that always reports a failed load.
* */
public abstract class FallbackAdapter extends BaseAdAdapter<Object> {

    /**
     * The Void varargs parameter lets subclasses be constructed with no arguments.
     */
    public FallbackAdapter(Void... aVoid) {
        super();
    }

    @Override
    public Observable<AdResult> load(final Bundle extras) {
        return Observable.create(new io.reactivex.ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AdResult> emitter) throws Exception {
                emitResult(emitter, false);
            }
        });
    }

    @Override
    public void show() {

    }
}
