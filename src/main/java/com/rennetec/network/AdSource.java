/*
 * Contract for an ad source that loads asynchronously, reporting an AdResult, then shows the ad.
 */
package com.rennetec.network;

import android.os.Bundle;

import io.reactivex.Observable;

interface AdSource {

    Observable<AdResult> load(final Bundle extras);

    void show();
}
