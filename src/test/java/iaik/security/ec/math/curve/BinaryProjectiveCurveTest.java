/*
 * Checks the López–Dahab Koblitz curve against the affine one: scalar multiples under every
 * multiplier method, the Frobenius map as multiplication by the trace, and which multiplier class
 * is chosen for a given method and field degree.
 */
package iaik.security.ec.math.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import iaik.security.ec.math.field.BinaryField;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Tests of the López–Dahab Koblitz curve.
 */
public class BinaryProjectiveCurveTest {

  /**
   * Every method gives the same points as the affine curve.
   */
  @Test
  public void sameMultiplesAsAffineCurve() {
    final BinaryProjectiveCurve curve = KoblitzExample.sect163k1Projective();
    final BinaryKoblitzCurve affine = KoblitzExample.sect163k1();
    final BigInteger k = new BigInteger("987654321987654321987654321987654321");
    final ECPoint expected = BinaryKoblitzCurveTest.multiply(affine, EllipticCurve.MultiplierMethod.AUTO, k);

    // values() includes AUTO and KOBLITZ, so every multiplier this curve can pick must give the
    // affine result.
    for (final EllipticCurve.MultiplierMethod method : EllipticCurve.MultiplierMethod.values()) {
      assertEquals(expected, BinaryKoblitzCurveTest.multiply(curve, method, k));
    }
    // A negative scalar is checked only with double-and-add, against the affine AUTO result.
    assertEquals(BinaryKoblitzCurveTest.multiply(affine, EllipticCurve.MultiplierMethod.AUTO, k.negate()),
        BinaryKoblitzCurveTest.multiply(curve, EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD, k.negate()));
  }

  /**
   * squarePoint and squarePointDirect are multiplication by the trace lambda, for both signs of mu.
   */
  @Test
  public void squarePointIsTraceMultiple() {
    // sect163k1 has mu = 1 and sect409k1 has mu = -1, so both signs of the trace are covered.
    for (final CurveBase curve : new CurveBase[] { KoblitzExample.sect163k1Projective(), BinaryKoblitzCurveTest.sect409k1() }) {
      // The expected point comes from double-and-add before either Frobenius variant is applied to
      // the base point.
      final ECPoint expected = BinaryKoblitzCurveTest.multiply(curve, EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD, curve.getTrace());
      assertEquals(expected, curve.squarePoint(curve.getBasePoint()));
      assertEquals(expected, ((TauCurve) curve).squarePointDirect(curve.getBasePoint()));
    }
  }

  /**
   * The multipliers chosen below and from degree 384.
   */
  @Test
  public void createMultiplierByDegree() {
    final BinaryField field = new BinaryField(BigInteger.ONE.shiftLeft(409).setBit(87).setBit(0));
    // No base point or tau parameters are given; only the multiplier class chosen for the 409-bit
    // field is checked.
    final BinaryProjectiveCurve large = new BinaryProjectiveCurve(field, BigInteger.ONE, null, null, null);
    final BinaryProjectiveCurve small = KoblitzExample.sect163k1Projective();

    assertSame(ProjectiveTable.class, large.createMultiplier(EllipticCurve.MultiplierMethod.AUTO).getClass());
    assertSame(KoblitzMultCurve.class, large.createMultiplier(EllipticCurve.MultiplierMethod.KOBLITZ).getClass());
    assertSame(DoubleAddCurve.class, large.createMultiplier(EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD).getClass());
    // A null method gives the same class as AUTO does on the large curve.
    assertSame(ProjectiveTable.class, small.createMultiplier(null).getClass());
    assertSame(PrecomputationTable.class, small.createMultiplier(EllipticCurve.MultiplierMethod.KOBLITZ).getClass());
    assertSame(DoubleAddCurve.class, small.createMultiplier(EllipticCurve.MultiplierMethod.DOUBLE_AND_ADD).getClass());
  }
}
