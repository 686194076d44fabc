package iaik.security.ec.math.curve;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * The Frobenius map tau of a Koblitz curve, with {@code tau^2 = mu * tau - 2}: the order and eigenvalue it
 * gives, and the tau-adic recoding of scalars.
 */
final class FrobeniusMap {

  /**
   * The trace sign mu.
   */
  private final int mu;

  /**
   * The parameters of {@code s + t * tau = (tau^m - 1) / (tau - 1)}.
   */
  private final BigInteger s, t;

  /**
   * The order n, the norm of {@code s + t * tau}.
   */
  private final BigInteger order;

  /**
   * The eigenvalue lambda of tau on the group of order n.
   */
  private final BigInteger trace;

  /**
   * Create the map for the given curve, whose parameters s and t must be set.
   * 
   * @param curve
   *          the curve
   */
  FrobeniusMap(final TauCurve curve) {
    mu = curve.getTraceSign();
    s = curve.getTauS();
    t = curve.getTauT();
    // n = s^2 + mu s t + 2 t^2
    order = s.multiply(s).add(s.multiply(t).multiply(BigInteger.valueOf(mu))).add(t.multiply(t).shiftLeft(1));
    // (s + t lambda) P = 0 gives lambda = -s / t mod n
    trace = s.negate().multiply(t.modInverse(order)).mod(order);
  }

  /**
   * Returns the order n of the group.
   * 
   * @return the order
   */
  public BigInteger getOrder() {
    return order;
  }

  /**
   * Returns the eigenvalue lambda of the map: {@code tau(P) = lambda * P} on the group of order n.
   * 
   * @return lambda
   */
  public BigInteger getTrace() {
    return trace;
  }

  /**
   * Recodes k, reduced modulo {@code s + t * tau}, into a tau-adic non-adjacent form of the given width: odd
   * digits below {@code 2^(width-1)} in absolute value, each followed by {@code width - 1} zeros.
   * 
   * @param k
   *          the scalar
   * @param width
   *          the width: 2, 4 or 5 (larger widths may not end)
   * @return the digits, least significant first
   */
  public int[] recode(final BigInteger k, final int width) {
    // partial reduction: q0 + q1 tau = round(k / (s + t tau)), r0 + r1 tau = k - (q0 + q1 tau)(s + t tau)
    final BigInteger q0 = round(k.multiply(s.add(t.multiply(BigInteger.valueOf(mu)))));
    final BigInteger q1 = round(k.multiply(t).negate());
    BigInteger r0 = k.subtract(q0.multiply(s)).add(q1.multiply(t).shiftLeft(1));
    BigInteger r1 = q0.multiply(t).add(q1.multiply(s)).add(q1.multiply(t).multiply(BigInteger.valueOf(mu))).negate();

    // tau = tw modulo tau^width, tw the even root of X^2 - mu X + 2 modulo 2^width
    final int modulus = 1 << width;
    int tw = 0;
    while ((tw * tw - mu * tw + 2) % modulus != 0) {
      tw += 2;
    }

    int[] digits = new int[order.bitLength() + 16];
    int length = 0;
    while ((r0.signum() != 0) || (r1.signum() != 0)) {
      int u = 0;
      if (r0.testBit(0)) {
        // u = (r0 + r1 tw) mods 2^width
        u = r0.add(r1.multiply(BigInteger.valueOf(tw))).mod(BigInteger.valueOf(modulus)).intValue();
        if (u >= modulus / 2) {
          u -= modulus;
        }
        r0 = r0.subtract(BigInteger.valueOf(u));
      }

      if (length == digits.length) {
        digits = Arrays.copyOf(digits, 2 * length);
      }
      digits[length++] = u;

      // (r0 + r1 tau) / tau = (r1 + mu r0 / 2) - (r0 / 2) tau
      final BigInteger half = r0.shiftRight(1);
      r0 = (mu > 0) ? r1.add(half) : r1.subtract(half);
      r1 = half.negate();
    }

    return Arrays.copyOf(digits, length);
  }

  /**
   * Divides by the order and rounds to the nearest integer.
   * 
   * @param numerator
   *          the number to divide
   * @return the rounded quotient
   */
  private BigInteger round(final BigInteger numerator) {
    return new BigDecimal(numerator).divide(new BigDecimal(order), 0, RoundingMode.HALF_UP).toBigInteger();
  }
}
