/*
 * Integer ids for binding variables; DataBinderMapperImpl's BR table maps them to names.
 */
package com.galdador.ebiidiag;

public class BR {
  public static final int _all = 0;

  public static final int settingViewModel = 1;
}
