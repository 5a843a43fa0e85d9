/*
 * Tests for the unassigned sentinels that Cell uses, plus plain comparisons and range checks for
 * ta and aoa values. Each isAssigned overload rejects only its own type's sentinel.
 */
package torraRel.bsparam;

public class Checker
{
  public static boolean isAssigned(int value)
  {
    if (value != Integer.MIN_VALUE) {
      return true;
    }
    return false;
  }

  public static boolean isAssigned(long value) {
    if (value != Long.MIN_VALUE) {
      return true;
    }
    return false;
  }

  /**
   * Only negative infinity counts as unassigned, so NaN reports as assigned.
   */
  public static boolean isAssigned(double value) {
    if (value != Double.NEGATIVE_INFINITY) {
      return true;
    }
    return false;
  }

  public static boolean equals(int value1, int value2) {
    if (value1 == value2) {
      return true;
    }
    return false;
  }

  public static boolean equals(long value1, long value2) {
    if (value1 == value2) {
      return true;
    }
    return false;
  }

  /**
   * Compares within an absolute tolerance of 0.001, so 1.0 and 1.0005 count as equal.
   */
  public static boolean equals(double value1, double value2) {
    if (Math.abs(value1 - value2) < 1.0E-3D) {
      return true;
    }
    return false;
  }

  public static boolean larger(int value1, int value2) {
    if (value1 > value2) {
      return true;
    }
    return false;
  }

  public static boolean larger(long value1, long value2) {
    if (value1 > value2) {
      return true;
    }
    return false;
  }

  public static boolean larger(double value1, double value2) {
    if (value1 > value2) {
      return true;
    }
    return false;
  }

  public static boolean smaller(int value1, int value2) {
    if (value1 < value2) {
      return true;
    }
    return false;
  }

  public static boolean smaller(long value1, long value2) {
    if (value1 < value2) {
      return true;
    }
    return false;
  }

  public static boolean smaller(double value1, double value2) {
    if (value1 < value2) {
      return true;
    }
    return false;
  }

  /**
   * Accepts 0, because the lower bound is -0.0001, and rejects 5000 and above.
   */
  public static boolean isLegalTa(double ta) {
    if ((isAssigned(ta)) && (ta > -1.0E-4D) && (ta < 5.0E3D)) {
      return true;
    }
    return false;
  }

  public static boolean isLegalAoa(double aoa) {
    if ((isAssigned(aoa)) && (aoa > -1.0E-4D) && (aoa < 720.0D)) {
      return true;
    }
    return false;
  }
}
