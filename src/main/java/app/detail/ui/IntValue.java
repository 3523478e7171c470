package app.detail.ui;

/**
 * Holds one int, fixed at construction from batchDpIndex.
 */
public final class IntValue extends o0.y_2 {
  public final int value;
  public IntValue(int batchDpIndex) {
    this.value = batchDpIndex;
  }
}
