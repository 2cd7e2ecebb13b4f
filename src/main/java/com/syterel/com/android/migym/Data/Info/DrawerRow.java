/*
 * Pairs a drawer row's label and icon id with a Class. Only clss is final.
 */
package com.syterel.com.android.migym.Data.Info;

public class DrawerRow
	{
		public final Class<?> clss;
		public int	icon;
		public String	name;

		public DrawerRow(String name, int icon, Class<?> clss)
		{
			this.name = name;
			this.icon = icon;
			this.clss = clss;
		}
	}
