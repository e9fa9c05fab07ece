/*
 * Holds a player's name and the list of ogres they field; the list starts empty and can be read,
 * added to, removed from or replaced whole.
 */
package com.melrivio.ogrewarroom.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Player implements Serializable{
	ArrayList<Ogre> myOgres;
	String myName;
	
	public Player(String name){
		myOgres=new ArrayList<Ogre>();
		myName="";
		setName(name);
	}
	
	public String getName(){
		return myName;
	}
	
	public int getOgreLength(){
		return myOgres.size();
	}
	
	public Ogre getOgre(int i){
		return myOgres.get(i);
	}
	
	public ArrayList<Ogre> getOgres(){
		return myOgres;
	}

	public int addOgre(Ogre ogre) {
		myOgres.add(ogre);
		return getOgreLength();
	}

	/**
	 * ArrayList.remove uses Ogre.equals, so this removes the first ogre with the same name, type
	 * and current victory points.
	 */
	public boolean removeOgre(Ogre ogre) {
		return myOgres.remove(ogre);
	}
	
	public void setOgres(ArrayList<Ogre> array){
		myOgres=array;
	}
	
	public void setName(String name){
		this.myName=name;
	}
}
