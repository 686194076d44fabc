package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * A mutable element of a binary field. {@link #add}, {@link #multiply}, {@link #square} and {@link #invert} change
 * this element and return it; {@link #squareOutOfPlace} and {@link #clone} return new elements.
 */
public final class BinaryFieldElement {

  /**
   * The field of this element.
   */
  private final BinaryField field;

  /**
   * The polynomial of degree below m, bit i the coefficient of x^i.
   */
  private BigInteger value;

  /**
   * Create an element from a reduced polynomial.
   * 
   * @param fieldArgument
   *          the field
   * @param reducedValue
   *          the polynomial of degree below m
   */
  BinaryFieldElement(final BinaryField fieldArgument, final BigInteger reducedValue) {
    field = fieldArgument;
    value = reducedValue;
  }

  /**
   * Adds the other element to this one.
   * 
   * @param other
   *          the element to add
   * @return this element
   */
  public BinaryFieldElement add(final BinaryFieldElement other) {
    value = value.xor(other.value);
    return this;
  }

  /**
   * Multiplies this element by the other one.
   * 
   * @param other
   *          the factor, which may be this element
   * @return this element
   */
  public BinaryFieldElement multiply(final BinaryFieldElement other) {
    BigInteger product = BigInteger.ZERO;

    for (int i = other.value.bitLength() - 1; i >= 0; --i) {
      if (other.value.testBit(i)) {
        product = product.xor(value.shiftLeft(i));
      }
    }

    value = field.reduce(product);
    return this;
  }

  /**
   * Squares this element.
   * 
   * @return this element
   */
  public BinaryFieldElement square() {
    return multiply(this);
  }

  /**
   * Returns the square of this element as a new element; this one stays unchanged.
   * 
   * @return the square
   */
  public BinaryFieldElement squareOutOfPlace() {
    return clone().square();
  }

  /**
   * Replaces this element by its inverse, with the extended Euclidean algorithm on polynomials.
   * 
   * @return this element
   * @throws ArithmeticException
   *           if this element is zero
   */
  public BinaryFieldElement invert() {
    if (isZero()) {
      throw new ArithmeticException("zero has no inverse");
    }

    // Invariants: u = g1 * value and v = g2 * value modulo the reduction polynomial.
    BigInteger u = value;
    BigInteger v = field.polynomial;
    BigInteger g1 = BigInteger.ONE;
    BigInteger g2 = BigInteger.ZERO;

    while (!u.equals(BigInteger.ONE)) {
      int j = u.bitLength() - v.bitLength();
      if (j < 0) {
        BigInteger swap = u;
        u = v;
        v = swap;
        swap = g1;
        g1 = g2;
        g2 = swap;
        j = -j;
      }
      u = u.xor(v.shiftLeft(j));
      g1 = g1.xor(g2.shiftLeft(j));
    }

    value = g1;
    return this;
  }

  /**
   * Tells whether this element is zero.
   * 
   * @return {@code true} if this element is zero
   */
  public boolean isZero() {
    return value.signum() == 0;
  }

  /**
   * Returns the polynomial of this element.
   * 
   * @return the polynomial, bit i the coefficient of x^i
   */
  public BigInteger toBigInteger() {
    return value;
  }

  /**
   * Returns a new element with the same value.
   * 
   * @return the copy
   */
  @Override
  public BinaryFieldElement clone() {
    return new BinaryFieldElement(field, value);
  }
}
