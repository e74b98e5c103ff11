// Stand-in for the Amazon mobile ads SDK's ad type, written for this app.
package com.amazon.device.ads;

public interface Ad {
}
