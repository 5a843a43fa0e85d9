/*
 * Neighbour-cell key whose equals and hashCode use only earfcn and pci, so separately built keys
 * for one pair match in hash maps; clone copies both int fields.
 */
package torraRel.bsparam;

/**
 * Key of a neighbour cell by its frequency (earfcn) and physical cell id (pci).
 */
public class EarfcnPciUnitedKey implements Cloneable {
	private int earfcn;

	private int pci;

	public int getEarfcn() {
		return earfcn;
	}

	public void setEarfcn(int earfcn) {
		this.earfcn = earfcn;
	}

	public int getPci() {
		return pci;
	}

	public void setPci(int pci) {
		this.pci = pci;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EarfcnPciUnitedKey)) {
			return false;
		}
		EarfcnPciUnitedKey key = (EarfcnPciUnitedKey) obj;
		return earfcn == key.earfcn && pci == key.pci;
	}

	@Override
	public int hashCode() {
		// Example: earfcn 38400 and pci 101 give 31 * 38400 + 101 = 1190501.
		return 31 * earfcn + pci;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
