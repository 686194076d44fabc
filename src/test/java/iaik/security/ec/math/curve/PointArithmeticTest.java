package iaik.security.ec.math.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests of the special cases of point addition in affine and López–Dahab coordinates.
 */
public class PointArithmeticTest {

  /**
   * P + P doubles, P - P and 2 * neutral are neutral, neutral + P and P + neutral are P, and such a result shares
   * nothing with P.
   */
  @Test
  public void specialCasesOfAddition() {
    for (final CurveBase curve : new CurveBase[] { KoblitzExample.sect163k1(), KoblitzExample.sect163k1Projective() }) {
      final ECPoint p = curve.getBasePoint().doublePoint();
      final ECPoint q = curve.normalizePoint(p);

      assertEquals(p.doublePoint(), p.mixedAddPoint(q));
      assertTrue(p.mixedSubtractPoint(q).isNeutralPoint());
      assertTrue(curve.getNeutralPoint().doublePoint().isNeutralPoint());
      assertEquals(p, p.mixedAddPoint(curve.getNeutralPoint()));
      curve.squarePoint(curve.getNeutralPoint().mixedAddPoint(q));
      assertEquals(p, q);
    }
  }
}
