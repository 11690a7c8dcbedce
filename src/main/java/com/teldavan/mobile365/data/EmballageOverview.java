/*
 * Holds a street, a postcPlaats string, two counts and a growing list of Emballage objects, with a
 * reflective toString for debugging. Every field starts as an empty string, zero or an empty list,
 * so the getters never return null unless a setter is given null. getEmballages hands back the
 * list itself, so changes made through it show up in this object. addEmballage appends without
 * checking for null or duplicates.
 */
package com.teldavan.mobile365.data;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EmballageOverview {
	private String straat;
	private String postcPlaats;
	/**
	 * Set only through its setter and never derived from the list, so addEmballage leaves it
	 * unchanged.
	 */
	private int emballageCount = 0;
	private int aantalLeeg = 0;
	private ArrayList<Emballage> emballages = new ArrayList<Emballage>();
	
	public EmballageOverview(){
		straat = "";
		postcPlaats = "";
	}
	
	public ArrayList<Emballage> getEmballages() {
		return emballages;
	}

	public int getAantalLeeg() {
		return aantalLeeg;
	}

	public void setAantalLeeg(int aantalLeeg) {
		this.aantalLeeg = aantalLeeg;
	}

	public void addEmballage(Emballage e) {
		emballages.add(e);
	}
	
	public String getStraat() {
		return straat;
	}

	public void setStraat(String straat) {
		this.straat = straat;
	}
	public String getPostcPlaats() {
		return postcPlaats;
	}
	public void setPostcPlaats(String postcPlaats) {
		this.postcPlaats = postcPlaats;
	}
	public int getEmballageCount() {
		return emballageCount;
	}
	public void setEmballageCount(int emballageCount) {
		this.emballageCount = emballageCount;
	}
	
	  /** Returns the contents of the object as text for debugging */
	@Override
	public String toString() {
	    StringBuilder result = new StringBuilder();
	    String newLine = System.getProperty("line.separator");

	    // getClass() gives the runtime class, so for a subclass only that subclass's own declared
	    // fields are listed, not these.
	    result.append( this.getClass().getName() );
	    result.append( " Object {" );
	    result.append(newLine);

	    //determine fields declared in this class only (no fields of superclass)
	    Field[] fields = this.getClass().getDeclaredFields();

	    //print field names paired with their values
	    for ( Field field : fields  ) {
	      result.append("  ");
	      try {
	        result.append( field.getName() );
	        result.append(": ");
	        //requires access to private field:
	        result.append( field.get(this) );
	      } catch ( IllegalAccessException ex ) {
	        // The exception is printed and the loop goes on, so that field's line ends after
	        // "name: " with no value.
	        System.out.println(ex);
	      }
	      result.append(newLine);
	    }
	    result.append("}");

	    return result.toString();
	  }
}
