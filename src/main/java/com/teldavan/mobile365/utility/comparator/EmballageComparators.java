package com.teldavan.mobile365.utility.comparator;

import com.teldavan.mobile365.data.Emballage;

import java.util.Comparator;

/**
 * Emballage lists show the items still to be handled first, each part by ascending emballage
 * number.
 */
public class EmballageComparators {

	private static int compare(boolean done1, boolean done2, Emballage e1, Emballage e2) {
		if (done1 != done2) {
			return done1 ? 1 : -1;
		}
		return Long.compare(e1.getEmballageNr(), e2.getEmballageNr());
	}

	/** Scan screen: not yet delivered first. */
	public static class EmballageComparator implements Comparator<Emballage> {
		public int compare(Emballage e1, Emballage e2) {
			return EmballageComparators.compare(e1.isDelivered(), e2.isDelivered(), e1, e2);
		}
	}

	/** Load list: not yet loaded first. */
	public static class EmballageComparatorLaadlijst implements Comparator<Emballage> {
		public int compare(Emballage e1, Emballage e2) {
			return EmballageComparators.compare(e1.getIsGeladen() == 1 || e1.isAdded(), e2.getIsGeladen() == 1 || e2.isAdded(), e1, e2);
		}
	}

	/** Unload list: not yet unloaded (los_mag) first. */
	public static class EmballageComparatorLoslijst implements Comparator<Emballage> {
		public int compare(Emballage e1, Emballage e2) {
			return EmballageComparators.compare(e1.isLos_mag(), e2.isLos_mag(), e1, e2);
		}
	}
}
