/*
 * Integer ids for data-binding variables, which InnerBrLookup maps back to names.
 */
package com.garlavio.ezpeerplus.v4;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
