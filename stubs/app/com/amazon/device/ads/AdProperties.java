// Stand-in for the Amazon mobile ads SDK's properties of a loaded ad, written for this app.
package com.amazon.device.ads;

public class AdProperties {
}
