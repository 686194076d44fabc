package iaik.security.ec.math.curve;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.function.Function;

import org.junit.Test;

/**
 * Tests of the three point multipliers on sect163k1, in both coordinate systems, in AUTO mode and with another
 * method set.
 */
public class PointMultiplierTest {

  /**
   * Checks every operation of the multiplier against sums computed point by point.
   * 
   * @param factory
   *          makes the multiplier for a curve
   */
  private static void check(final Function<CurveBase, PointMultiplier> factory) {
    final BigInteger k = KoblitzExample.SECT163K1_ORDER.subtract(BigInteger.valueOf(999999999));
    final BigInteger l = new BigInteger("31415926535897932384626433832795");
    final BigInteger m = BigInteger.valueOf(-271828);

    for (final CurveBase curve : new CurveBase[] { KoblitzExample.sect163k1(), KoblitzExample.sect163k1Projective() }) {
      for (final EllipticCurve.MultiplierMethod method : new EllipticCurve.MultiplierMethod[] { EllipticCurve.MultiplierMethod.AUTO,
          EllipticCurve.MultiplierMethod.KOBLITZ }) {
        curve.setMultiplierMethod(method);
        final PointMultiplier multiplier = factory.apply(curve);
        final DoubleAddCurve reference = new DoubleAddCurve(curve);
        final ECPoint g = curve.getBasePoint();
        final ECPoint q = g.doublePoint();
        final ECPoint r = reference.multiplyPoint(g, BigInteger.valueOf(7));
        final ECPoint kg = reference.multiplyPoint(g, k);
        final ECPoint expected = kg.mixedAddPoint(curve.normalizePoint(reference.multiplyPoint(q, l)));

        assertEquals(expected, multiplier.multiply(g, k, q, l));
        multiplier.precomputeFirst(g);
        assertEquals(expected, multiplier.multiplyWithPrecomputed(k, q, l));
        multiplier.precomputeSecond(q);
        assertEquals(expected, multiplier.multiplyPrecomputed(k, l));
        assertEquals(expected.mixedAddPoint(curve.normalizePoint(reference.multiplyPoint(r, m))),
            multiplier.sumOfProducts(new BigInteger[] { k, l, m }, new ECPoint[] { g, q, r }));
        assertEquals(curve.getBasePoint(), g);
      }
    }
  }

  /**
   * WindowedMultiplier computes k * P + l * Q and sums of products.
   */
  @Test
  public void windowedMultiplier() {
    check(WindowedMultiplier::new);
  }

  /**
   * WindowedEndomorphismMultiplier computes k * P + l * Q and sums of products.
   */
  @Test
  public void windowedEndomorphismMultiplier() {
    check(curve -> new WindowedEndomorphismMultiplier((TauCurve) curve));
  }

  /**
   * EndomorphismMultiplier computes k * P + l * Q and sums of products.
   */
  @Test
  public void endomorphismMultiplier() {
    check(EndomorphismMultiplier::new);
  }
}
