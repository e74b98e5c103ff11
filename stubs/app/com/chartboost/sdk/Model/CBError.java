// Stand-in for the Chartboost ad SDK's errors, written for this app.
package com.chartboost.sdk.Model;

public class CBError {

  public enum CBImpressionError {
  }
}
