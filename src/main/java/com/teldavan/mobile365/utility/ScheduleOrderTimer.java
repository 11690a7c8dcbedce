package com.teldavan.mobile365.utility;

/**
 * LogisticAndroidApp only declares a field of this type.
 */
public class ScheduleOrderTimer {
}
