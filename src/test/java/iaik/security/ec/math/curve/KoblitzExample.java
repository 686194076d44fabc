package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryField;

import java.math.BigInteger;

/**
 * Example: computes {@code k * G} and {@code k * G + l * Q} with {@code Q = 2 * G} on sect163k1, in affine and in
 * López–Dahab coordinates, with every multiplier. Every line shows the same point for the same sum.
 * 
 * <pre>
 * java -cp target/classes:target/test-classes iaik.security.ec.math.curve.KoblitzExample 12345 678
 * </pre>
 */
final class KoblitzExample {

  /**
   * The field of sect163k1: {@code x^163 + x^7 + x^6 + x^3 + 1}.
   */
  static final BinaryField SECT163K1_FIELD = new BinaryField(BigInteger.ONE.shiftLeft(163).or(BigInteger.valueOf(0xC9)));

  /**
   * The order n of the base point of sect163k1.
   */
  static final BigInteger SECT163K1_ORDER = new BigInteger("4000000000000000000020108A2E0CC0D99F8A5EF", 16);

  /**
   * The x coordinate of the base point of sect163k1.
   */
  static final BigInteger SECT163K1_GX = new BigInteger("2FE13C0537BBC11ACAA07D793DE4E6D5E5C94EEE8", 16);

  /**
   * The y coordinate of the base point of sect163k1.
   */
  static final BigInteger SECT163K1_GY = new BigInteger("289070FB05D38FF58321F2E800536D538CCDAA3D9", 16);

  /**
   * No instances.
   */
  private KoblitzExample() {
  }

  /**
   * Create sect163k1 in affine coordinates, with the tau parameters computed.
   * 
   * @return the curve
   */
  static BinaryKoblitzCurve sect163k1() {
    return new BinaryKoblitzCurve(SECT163K1_FIELD, BigInteger.ONE, SECT163K1_ORDER, new AffineCoordinates(SECT163K1_FIELD.newElement(SECT163K1_GX),
        SECT163K1_FIELD.newElement(SECT163K1_GY)), null, null);
  }

  /**
   * Create sect163k1 in López–Dahab coordinates, with the tau parameters computed.
   * 
   * @return the curve
   */
  static BinaryProjectiveCurve sect163k1Projective() {
    return new BinaryProjectiveCurve(SECT163K1_FIELD, BigInteger.ONE, new ProjectiveCoordinates(SECT163K1_FIELD.newElement(SECT163K1_GX),
        SECT163K1_FIELD.newElement(SECT163K1_GY), SECT163K1_FIELD.newElement(BigInteger.ONE)), null, null);
  }

  /**
   * Prints {@code k * G} and {@code k * G + l * Q} computed every way.
   * 
   * @param args
   *          the decimal scalars k and l
   */
  public static void main(final String[] args) {
    final BigInteger k = new BigInteger(args[0]);
    final BigInteger l = new BigInteger(args[1]);
    final BinaryKoblitzCurve affine = sect163k1();
    final BinaryProjectiveCurve projective = sect163k1Projective();

    for (final CurveBase curve : new CurveBase[] { affine, projective }) {
      final String name = curve.getClass().getSimpleName();
      final ECPoint g = curve.getBasePoint();
      final ECPoint q = g.doublePoint();
      System.out.println(name + " k*G: " + curve.multiplyPoint(g, k));
      System.out.println(name + " WindowedMultiplier k*G + l*Q: " + new WindowedMultiplier(curve).multiply(g, k, q, l));
      System.out.println(name + " WindowedEndomorphismMultiplier k*G + l*Q: " + new WindowedEndomorphismMultiplier((TauCurve) curve).multiply(g, k, q, l));
      System.out.println(name + " EndomorphismMultiplier k*G + l*Q: " + new EndomorphismMultiplier(curve).multiply(g, k, q, l));
    }
  }
}
