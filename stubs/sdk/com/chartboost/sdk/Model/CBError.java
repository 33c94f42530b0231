// Stand-in for the Chartboost SDK (not served here): the load errors.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}
