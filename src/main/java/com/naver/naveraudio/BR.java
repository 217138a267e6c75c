package com.naver.naveraudio;

/**
 * Binding variable ids, as the data-binding compiler numbers them (see DataBinderMapperImpl's
 * InnerBrLookup): 0 is "_all", every property changed.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 53;
}
