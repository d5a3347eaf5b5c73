/*
 * Serializable holder of five int colour values, each read and written through a plain getter and
 * setter pair. An instance is stored inside ClsSettingsData, so it is serialized together with the
 * settings.
 */
package com.mivilia.settings;

import java.io.Serializable;

public class ClsColorsData implements Serializable {
	/**
	 * Fixed stream version id lets previously serialized instances still deserialize after
	 * compatible edits; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6809685098242757790L;

	 /**
	  * Every colour stays 0 until its setter is called, since no constructor assigns any field.
	  */
	 private int intNoteColor;
	 
	 private int intContactColor;
	 
	 private int intDocumentColor;
	 
	 private int intActivityColor;
	 
	 private int intHeaderColor;

	public int getIntNoteColor() {
		return intNoteColor;
	}

	public void setIntNoteColor(int intNoteColor) {
		this.intNoteColor = intNoteColor;
	}

	public int getIntContactColor() {
		return intContactColor;
	}

	public void setIntContactColor(int intContactColor) {
		this.intContactColor = intContactColor;
	}

	public int getIntDocumentColor() {
		return intDocumentColor;
	}

	public void setIntDocumentColor(int intDocumentColor) {
		this.intDocumentColor = intDocumentColor;
	}

	public int getIntActivityColor() {
		return intActivityColor;
	}

	public void setIntActivityColor(int intActivityColor) {
		this.intActivityColor = intActivityColor;
	}
	
	public int getIntHeaderColor() {
		return intHeaderColor;
	}

	public void setIntHeaderColor(int intHeaderColor) {
		this.intHeaderColor = intHeaderColor;
	} 	 
	 
}
