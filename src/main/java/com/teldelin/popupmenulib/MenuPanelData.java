/*
 * Plain data for one popup menu entry. The grid adapter reads its label, icon, ID and selection
 * flag; the other fields are only stored and returned.
 */
package com.teldelin.popupmenulib;

import java.io.Serializable;

public class MenuPanelData implements Serializable {

	private static final long serialVersionUID = 6529685098267757563L;

	/**
	 * Compared by content with the selected ID passed to the panel, to decide whether the cell
	 * gets an outline.
	 */
	String strItemID;
	int intItemID;
	/**
	 * Drawable resource ID for the cell icon. The adapter skips setting the icon only when this is
	 * -1.
	 */
	int intItemImgID;
    String strItemImgID;
    String strItemName;
	String strDes;


	boolean isBooleanClicked;
    /**
     * When true, the adapter outlines this entry whatever selected ID is passed.
     */
    private boolean isSelected; //selected view on menu

	public MenuPanelData(){

	}

	public String getStrDes() {
		return strDes;
	}

	public void setStrDes(String strDes) {
		this.strDes = strDes;
	}

	public boolean isBooleanClicked() {
		return isBooleanClicked;
	}

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStrItemID(String strItemID)
	{
		  this.strItemID=strItemID;
	}
	public String getStrItemID()
	{
		return this.strItemID;
	}

	public void setStrItemName(String strItemName)
	{
		 this.strItemName =strItemName;
	}

	public void setIntItemID(int intItemID)
	{
		
		this.intItemID=intItemID;
	}
	
	public void setIntItemImgID(int intItemImgID)
	{
		
		 this.intItemImgID=intItemImgID;
	}
	public void setStrItemImgID(String strItemImgID)
	{
		 this.strItemImgID=strItemImgID;
	}
	public void setBooleanClicked(boolean isBooleanClicked)
	{
		
		this.isBooleanClicked=isBooleanClicked;
	}

	public String getStrItemName()
	{
		return this.strItemName;
	}
	public int getIntItemID()
	{
		return this.intItemID;
	}

	public int getIntItemImgID()
	{
		return intItemImgID;
	}
  public String getStrItemImgID()
  {
	  	return strItemImgID;
  }
	public boolean getBooleanClicked()
	{
		return this.isBooleanClicked;
	}
	
	


}
