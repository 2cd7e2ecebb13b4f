/*
 * Maps each item of type T to the title of its section.
 */
package com.syterel.com.android.migym.galaxy.adapters;

public interface Sectionizer<T> {
	String getSectionTitleForItem(T instance);
}
