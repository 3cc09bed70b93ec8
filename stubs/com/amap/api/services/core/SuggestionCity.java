// Stand-in for the AMap search SDK (not served): a city suggested when a search finds nothing.
package com.amap.api.services.core;

public class SuggestionCity {
}
