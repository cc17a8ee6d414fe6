/*
 * Lists the origins a scan request may come from, with NONE for no known source.
 */
package com.belsatec.zxing.android;

public enum IntentSource {
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
