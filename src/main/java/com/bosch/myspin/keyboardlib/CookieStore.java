package com.bosch.myspin.keyboardlib;

import java.util.List;

/**
 * A cookie storage that keeps cookies per url.
 */
public interface CookieStore {

  /**
   * Saves the cookies in list.
   *
   * @param url     the url of the response the cookies came with.
   * @param cookies a list of cookies.
   */
  void saveFromResponse(RequestUrl url, List<StoredCookie> cookies);

  /**
   * Loads the cookies for the given url.
   *
   * @param url the url to find the cookies.
   * @return a list of cookies to be set.
   */
  List<StoredCookie> loadForRequest(RequestUrl url);

  /**
   * A static interface constant, so every user of DEFAULT shares the same store.
   */
  CookieStore DEFAULT = new DefaultCookieStore();
}
