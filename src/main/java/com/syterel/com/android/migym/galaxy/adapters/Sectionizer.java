package com.syterel.com.android.migym.galaxy.adapters;

/**
 * Gives the section heading under which a list item is grouped.
 */
public abstract interface Sectionizer<T> {
	public abstract String getSectionTitleForItem(T instance);
}
