package com.teldavan.mobile365.utility.comparator;

import com.teldavan.mobile365.data.Order;

import java.util.Comparator;

/**
 * Ascending by volg_nr, the order in which the planning numbers its orders 1..n.
 */
public class OrderComparatorVolg implements Comparator<Order> {
	public int compare(Order o1, Order o2) {
		return o2.compareVolgNr(o1);
	}
}
