/*
 * Three band letters, parsed only by constant name. stringTo trims the input and returns null for
 * null or any other spelling, including lowercase.
 */
package torraRel.enums.cell;

public enum WorkBand {

    D,  // TDD
    E,  // TDD
    F;  // TDD

    public static WorkBand stringTo(String str) {
        WorkBand type = null;
        if (str != null) {
            try {
                type = Enum.valueOf(WorkBand.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return type;
    }
}
