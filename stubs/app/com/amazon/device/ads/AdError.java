// Stand-in for the Amazon mobile ads SDK's load error, written for this app.
package com.amazon.device.ads;

public class AdError {
}
