/*
 * Serializable bundle of one user's settings: two string lists, a nested ClsColorsData, and int
 * codes for theme, login type, background type and a resource id. Accessors hand references in and
 * out without copying them. Because ClsColorsData is also Serializable, the whole object graph
 * serializes in a single pass.
 */
package com.mivilia.settings;

import java.io.Serializable;
import java.util.ArrayList;

public class ClsSettingsData implements Serializable {

	/**
	 * Fixed stream version id; changing it makes previously serialized settings fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6809685098264757790L;
	
	/**
	 * Null until set, and the getter returns this same list, so edits callers make to it change
	 * the stored settings directly.
	 */
	private ArrayList<String> autoDownloadSettingsArray;	
	
	private ArrayList<String> saveDataSettingsArray;	 	

	private ClsColorsData clsColorsData;

	private int intSelectecTheme;

	private int intLoginType = 0;

	private int intSelectedBackgroundType;

	private int intSelectedResourceID;

	public ArrayList<String> getAutoDownloadSettingsArray() {
		return autoDownloadSettingsArray;
	}

	public void setAutoDownloadSettingsArray(ArrayList<String> autoDownloadSettingsArray) {
		this.autoDownloadSettingsArray = autoDownloadSettingsArray;
	}

	public ArrayList<String> getSaveDataSettingsArray() {
		return saveDataSettingsArray;
	}

	public void setSaveDataSettingsArray(ArrayList<String> saveDataSettingsArray) {
		this.saveDataSettingsArray = saveDataSettingsArray;
	}

	public ClsColorsData getClsColorsData() {
		return clsColorsData;
	}

	public void setClsColorsData(ClsColorsData clsColorsData) {
		this.clsColorsData = clsColorsData;
	}
	
	public int getIntSelectecTheme() {
		return intSelectecTheme;
	}

	public void setIntSelectecTheme(int intSelectecTheme) {
		this.intSelectecTheme = intSelectecTheme;
	}

	public void setIntLoginType(int intLoginType) {
		this.intLoginType = intLoginType;
	}

	public int getIntLoginType() {
		return intLoginType;
	}

	/**
	 * The getter and setter use a shorter name but read and write intSelectedBackgroundType.
	 */
	public int getIntSelectedType() {
		return intSelectedBackgroundType;
	}

	public void setIntSelectedType(int intSelectedType) {
		this.intSelectedBackgroundType = intSelectedType;
	}

	public int getIntSelectedResourceID() {
		return intSelectedResourceID;
	}

	public void setIntSelectedResourceID(int intSelectedResourceID) {
		this.intSelectedResourceID = intSelectedResourceID;
	}

}
