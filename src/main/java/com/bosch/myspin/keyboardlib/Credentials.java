/*
 * Immutable username-password pair compared by value; either field may be null.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Objects;

/**
 * Simple data class for carrying a username-password pair.
 */

public class Credentials {

  private final String username;
  private final String password;

  public Credentials(String username, String password) {
    this.username = username;
    this.password = password;
  }

  public String getPassword() {
    return password;
  }

  public String getUsername() {
    return username;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Credentials.class != o.getClass()) {
      return false;
    }
    Credentials that = (Credentials) o;
    // Compares with null handling, so two null passwords or usernames count as equal.
    if (password != null ? !password.equals(that.password) : that.password != null) {
      return false;
    }
    return !(username != null ? !username.equals(that.username) : that.username != null);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, keeping equal objects' hash codes the same.
    return Objects.hash(username, password);
  }

  @Override
  public String toString() {
    // Only the username is printed; the password is left out.
    return "Credentials{" + "mUsername='" + username + "'}";
  }
}
