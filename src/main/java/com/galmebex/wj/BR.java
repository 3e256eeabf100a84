package com.galmebex.wj;

/**
 * The binding variable ids, the same as app.constants.BindingKeyLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int HistoryPushItemData = 1;

  public static final int createdAt = 2;

  public static final int data = 3;
}
