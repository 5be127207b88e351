/*
 * Opens HTTP connections for AppAuth through one shared instance and refuses any URI whose scheme
 * is not exactly "https". The comparison is case-sensitive, so "HTTPS" is rejected before any
 * connection opens.
 */
package com.bosch.myspin.keyboardlib;

import android.net.Uri;

import java.io.IOException;
import net.openid.appauth.connectivity.ConnectionBuilder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.Preconditions;

public final class HttpsConnectionOpener
  implements ConnectionBuilder
{
  public static final HttpsConnectionOpener INSTANCE = new HttpsConnectionOpener();
  
  /**
   * Connecting may take up to 15 s (15000 ms) and each read up to 10 s (10000 ms) before timing
   * out.
   */
  private static final int CONNECT_TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(15L);
  private static final int READ_TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(10L);
  
  private HttpsConnectionOpener() {}
  
  @Override
  public HttpURLConnection openConnection(Uri url)
    throws IOException
  {
    Preconditions.checkNotNull(url, "url must not be null");
    Preconditions.checkArgument("https".equals(url.getScheme()), "only https connections are permitted");
    
    URL urlimport = new URL(url.toString());
    HttpURLConnection connection = (HttpURLConnection)urlimport.openConnection();
    
    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
    connection.setReadTimeout(READ_TIMEOUT_MS);
    // Redirect responses reach the caller as 3xx results rather than being followed by the
    // connection.
    connection.setInstanceFollowRedirects(false);
    
    return connection;
  }
}
