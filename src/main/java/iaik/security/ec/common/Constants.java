package iaik.security.ec.common;

import java.math.BigInteger;

/**
 * Constants shared by the elliptic curve classes.
 */
public final class Constants {

  /**
   * The number 0.
   */
  public static final BigInteger BIG_0 = BigInteger.ZERO;

  /**
   * The number 1.
   */
  public static final BigInteger BIG_1 = BigInteger.ONE;

  /**
   * No instances.
   */
  private Constants() {
  }
}
