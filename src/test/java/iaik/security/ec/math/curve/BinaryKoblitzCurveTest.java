package iaik.security.ec.math.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iaik.security.ec.math.field.BinaryField;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Tests of the affine Koblitz curve and its multipliers.
 */
public class BinaryKoblitzCurveTest {

  /**
   * The order n of the base point of sect409k1.
   */
  static final BigInteger SECT409K1_ORDER = new BigInteger(
      "7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF", 16);

  /**
   * Create sect409k1 in affine coordinates, with the tau parameters computed.
   * 
   * @return the curve
   */
  static BinaryKoblitzCurve sect409k1() {
    final BinaryField field = new BinaryField(BigInteger.ONE.shiftLeft(409).setBit(87).setBit(0));
    return new BinaryKoblitzCurve(field, BigInteger.ZERO, SECT409K1_ORDER, new AffineCoordinates(field.newElement(new BigInteger(
        "060F05F658F49C1AD3AB1890F7184210EFD0987E307C84C27ACCFB8F9F67CC2C460189EB5AAAA62EE222EB1B35540CFE9023746", 16)), field.newElement(new BigInteger(
        "1E369050B7C4E42ACBA1DACBF04299C3460782F918EA427E6325165E9EA10E3DA5F6C42E9C55215AA9CA27A5863EC48D8E0286B", 16))), null, null);
  }

  /**
   * Returns k * G with the curve's own multiplier for the given method.
   * 
   * @param curve
   *          the curve
   * @param method
   *          the multiplier method
   * @param k
   *          the scalar
   * @return k * G
   */
  static ECPoint multiply(final CurveBase curve, final EllipticCurve.MultiplierMethod method, final BigInteger k) {
    curve.setMultiplierMethod(method);
    return curve.multiplyPoint(curve.getBasePoint(), k);
  }

  /**
   * Every method gives the same k * G on sect163k1, and n * G is neutral.
   */
  @Test
  public void multiplyBasePointWithEveryMethod() {
    final BinaryKoblitzCurve curve = KoblitzExample.sect163k1();
    final BigInteger k = new BigInteger("1234567890123456789012345678901234567890");
    final ECPoint expected = multiply(curve, EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD, k);

    assertEquals(expected, multiply(curve, EllipticCurve.MultiplierMethod.AUTO, k));
    assertEquals(expected, multiply(curve, EllipticCurve.MultiplierMethod.KOBLITZ, k));
    assertEquals(curve.getBasePoint().doublePoint(), multiply(curve, EllipticCurve.MultiplierMethod.AUTO, BigInteger.TWO));
    assertTrue(multiply(curve, EllipticCurve.MultiplierMethod.AUTO, KoblitzExample.SECT163K1_ORDER).isNeutralPoint());
  }

  /**
   * From degree 384 up the Koblitz curve picks its own multipliers, which agree.
   */
  @Test
  public void largeCurvePicksKoblitzAndDoubleAndAdd() {
    final BinaryKoblitzCurve curve = sect409k1();
    final BigInteger k = SECT409K1_ORDER.subtract(BigInteger.valueOf(12345));

    assertSame(KoblitzMultCurve.class, curve.createMultiplier(EllipticCurve.MultiplierMethod.KOBLITZ).getClass());
    assertSame(DoubleAddCurve.class, curve.createMultiplier(EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD).getClass());
    assertSame(ProjectiveTable.class, curve.createMultiplier(null).getClass());
    final ECPoint expected = multiply(curve, EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD, k);
    assertEquals(expected, multiply(curve, EllipticCurve.MultiplierMethod.KOBLITZ, k));
    assertEquals(expected, multiply(curve, EllipticCurve.MultiplierMethod.AUTO, k));
    assertTrue(multiply(curve, EllipticCurve.MultiplierMethod.KOBLITZ, SECT409K1_ORDER).isNeutralPoint());
  }

  /**
   * The computed tau parameters give the order n, and given ones equal to them give the same arithmetic; a single
   * given one is ignored.
   */
  @Test
  public void tauParameters() {
    final BinaryKoblitzCurve computed = sect409k1();
    assertEquals(SECT409K1_ORDER, computed.getFrobenius().getOrder());
    assertEquals(KoblitzExample.SECT163K1_ORDER, KoblitzExample.sect163k1().getFrobenius().getOrder());

    final BinaryKoblitzCurve given = new BinaryKoblitzCurve(KoblitzExample.SECT163K1_FIELD, BigInteger.ONE, KoblitzExample.SECT163K1_ORDER,
        KoblitzExample.sect163k1().getBasePoint().coordinates, KoblitzExample.sect163k1().getTauS(), KoblitzExample.sect163k1().getTauT());
    final BinaryKoblitzCurve single = new BinaryKoblitzCurve(KoblitzExample.SECT163K1_FIELD, BigInteger.ONE, KoblitzExample.SECT163K1_ORDER,
        given.getBasePoint().coordinates, BigInteger.TEN, null);
    final BigInteger k = KoblitzExample.SECT163K1_ORDER.shiftRight(3);
    assertEquals(given.getTauS(), single.getTauS());
    assertEquals(multiply(KoblitzExample.sect163k1(), EllipticCurve.MultiplierMethod.AUTO, k), multiply(given, EllipticCurve.MultiplierMethod.AUTO, k));
  }
}
