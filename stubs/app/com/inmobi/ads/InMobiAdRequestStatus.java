// Stand-in for the InMobi ad SDK's load status, written for this app.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
