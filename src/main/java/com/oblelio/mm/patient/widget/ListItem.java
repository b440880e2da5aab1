/*
 * Mutable holder pairing a text label with an integer index, which start as null and zero.
 */
package com.oblelio.mm.patient.widget;

public class ListItem
{
	private String label;
	private int index;
	
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int index)
	{
		this.index = index;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public String getLabel()
	{
		return label;
	}
}
