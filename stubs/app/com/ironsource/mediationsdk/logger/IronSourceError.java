// Stand-in for the IronSource mediation SDK's error, written for this app.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
