/*
 * Declares a generic storage contract for type T, made of overloaded queries, an update returning
 * an int, a save returning a long, and two delete forms.
 */
package com.teldavan.mobile365.database.data;

import java.util.List;

public interface Dao<T> {
	List<T> getAll(long data);
	void get(T data);
	List<T> getAll(T data);
	List<T> getAll();
	int update(T data);
	T get(long id);
	void delete();
	void delete(T data);
	long save(T data);
}
