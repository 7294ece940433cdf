package unnamed;

/**
 * 3x3 matrix of floats for row vectors, translation in row 2; multiply and copy give new matrices.
 */
public final class Matrix {
   private final float[] values = new float[9];

   /**
    * Creates the identity matrix.
    */
   public Matrix() {
      values[0] = 1;
      values[4] = 1;
      values[8] = 1;
   }

   public final float getValue(int row, int col) {
      // Row-major storage, so entry (2, 0) is values[6].
      return values[row * 3 + col];
   }

   public final void setValue(int row, int col, float value) {
      values[row * 3 + col] = value;
   }

   /**
    * Returns this times other; neither matrix changes.
    */
   public final Matrix multiply(Matrix other) {
      // The result starts as identity, but every entry is overwritten below.
      Matrix result = new Matrix();
      for(int row = 0; row < 3; row++) {
         for(int col = 0; col < 3; col++) {
            float sum = 0;
            for(int k = 0; k < 3; k++) {
               // For row vectors, v times this.multiply(other) applies this first, then other.
               sum += values[row * 3 + k] * other.values[k * 3 + col];
            }
            result.values[row * 3 + col] = sum;
         }
      }
      return result;
   }

   public final Matrix copy() {
      Matrix result = new Matrix();
      System.arraycopy(values, 0, result.values, 0, 9);
      return result;
   }
}
