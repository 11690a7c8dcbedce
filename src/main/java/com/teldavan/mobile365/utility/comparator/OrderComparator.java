package com.teldavan.mobile365.utility.comparator;

import com.teldavan.mobile365.data.Order;

import java.util.Comparator;

/**
 * Order of the delivery lists: Order.compareToVolg, so later dates first, then status, then the
 * higher volg_nr.
 */
public class OrderComparator implements Comparator<Order> {
	public int compare(Order o1, Order o2) {
		return o1.compareToVolg(o2);
	}
}
