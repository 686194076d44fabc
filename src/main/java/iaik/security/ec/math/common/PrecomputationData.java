package iaik.security.ec.math.common;

/**
 * Data precomputed for a value, kept to speed up later operations with it.
 */
public interface PrecomputationData {

  /**
   * Returns the number of precomputed entries.
   * 
   * @return the number of precomputed entries
   */
  int getDataSize();

  /**
   * Returns the value the data was precomputed for.
   * 
   * @return the original value
   */
  Object getOriginalValue();

  /**
   * Returns the precomputed data.
   * 
   * @return the precomputed data
   */
  Object getData();
}
