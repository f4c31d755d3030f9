/*
 * Immutable value holding a user-agent string and a list of used dates, both rejected with
 * NullPointerException when null at construction. equals accepts any HeartBeatResult and compares
 * through its getters, and hashCode mixes the two field hashes with the multiplier 1000003.
 */
package app.heartbeat;

import com.google.firebase.heartbeatinfo.HeartBeatResult;

import java.util.List;

final class HeartBeatResultValue extends HeartBeatResult {

  private final String userAgent;
private final List usedDates;

   HeartBeatResultValue(String userAgent, List usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    this.usedDates = usedDates;
  }

  @Override
  public List getUsedDates() {
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }else if (o instanceof HeartBeatResult) {
      HeartBeatResult that = (HeartBeatResult) o;
      return this.userAgent.equals(that.getUserAgent())
          && this.usedDates.equals(that.getUsedDates());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and multiplies by 1000003 before each XOR, so the userAgent hash and the
    // usedDates hash end up at different weights and field order matters to the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.userAgent.hashCode();
    h$ *= 1000003;
    h$ ^= this.usedDates.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
        + "userAgent=" + userAgent + ", "
        + "usedDates=" + usedDates
        + "}";
  }

}
