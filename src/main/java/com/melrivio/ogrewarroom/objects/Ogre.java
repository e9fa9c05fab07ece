/*
 * Tracks one ogre's damage during play: a type index picks starting counts for each weapon system
 * and for movement, plus a victory-point cap, and a matching hit counter records how much of each
 * is destroyed. A constructor sets the counts and then calls resetOgre to zero the hits. The hit
 * methods move each counter up or down while keeping it between 0 and its count, and victoryPoints
 * and isDestroyed read counts and hits together. The same type index picks the display name from
 * Ogre_Types and the drawable in getOgreThumbnail, so the array order, the constructor switch and
 * the thumbnail switch must stay aligned.
 */
package com.melrivio.ogrewarroom.objects;

import com.melrivio.ogrewarroom.R;

import java.io.Serializable;

public class Ogre implements Serializable{
	/**
	 * The position in this array is the type number used by the constructor switch, getOgreString
	 * and getOgreThumbnail, so a new type needs an entry here and a case in both switches.
	 */
	public static String[] Ogre_Types = {"Ogre Mk. I", "Ogre Mk. II", "Ogre Mk. III", "Ogre Mk. III-B", "Ogre Mk. IV", "Ogre Mk. V", "Ogre Mk. VI", "Ogre Ninja", "Ogre Vulcan", "Fencer", "Fencer-B", "Doppelsoldner", "Superheavy"};
	String name="";
	
	//Health
	int mainBattery, secondaryBattery, missiles, missileRacks, intMissiles, antipersonnel, movement;
	/**
	 * Each hit counter is kept between 0 and its matching count above by the hit methods.
	 */
	int  mainBatteryHits, secondaryBatteryHits, missileHits, missileRackHits, intMissileHits,  antipersonnelHits, movementHits, totalVP;
	/**
	 * type indexes Ogre_Types; maxVP is both the cap on partial victory points and the full award
	 * once destroyed; color is only stored and returned.
	 */
	int type, maxVP, color;
	
	/**
	 * Builds a randomly named Mk. I (type 0). The typed constructor sets no name, so its ogres
	 * keep the empty default until setName is called.
	 */
	public Ogre(){
		name=FleetName.getRandomName();
		mainBattery=1;
		secondaryBattery=0;
		missiles=0;
		missileRacks=0;
		intMissiles=0;
		antipersonnel=4;
		movement=18;
		type=0;
		maxVP=25;
		color=0;
		resetOgre();
	}
	
	/**
	 * Constructor using a 1 integer type
	 */
	public Ogre(int typeSelect){
		// Zeroes every count first, so each init method only has to set the systems its type has.
		// A type outside 0–12 matches no case and leaves every count at 0 with maxVP 25.
		this.type = typeSelect;

		mainBattery=0;
		secondaryBattery=0;
		missiles=0;
		missileRacks=0;
		intMissiles=0;
		antipersonnel=0;
		movement=0;
		// Default cap kept by initmk1, the only init method that does not set maxVP.
		maxVP=25;
		
		switch(type){
		case 0: initmk1(); break;
		case 1: initmk2(); break;
		case 2: initmk3(); break;
		case 3: initmk3b(); break;
		case 4: initmk4(); break;
		case 5: initmk5(); break;
		case 6: initmk6(); break;
		case 7: initninja(); break;
		case 8: initvulcan(); break;
		case 9: initfencer(); break;
		case 10: initfencerb(); break;
		case 11: initdopple(); break;
		case 12: initsuper(); break;
		}
		resetOgre();
	}
	
	public static String[] getOgre_Types(){
		return Ogre_Types;
	}
	
	public int getMainBattery() {
		return mainBattery;
	}

	public int getSecondaryBattery() {
		return secondaryBattery;
	}

	public int getMissiles() {
		return missiles;
	}

	public int getMissileRacks() {
		return missileRacks;
	}

	public int getIntMissiles() {
		return intMissiles;
	}

	public int getAntipersonnel() {
		return antipersonnel;
	}

	public int getMovement() {
		return movement;
	}

	public int getMainBatteryHits() {
		return mainBatteryHits;
	}

	public int getSecondaryBatteryHits() {
		return secondaryBatteryHits;
	}

	public int getMissileHits() {
		return missileHits;
	}

	public int getMissileRackHits() {
		return missileRackHits;
	}

	public int getIntMissileHits() {
		return intMissileHits;
	}

	public int getAntipersonnelHits() {
		return antipersonnelHits;
	}

	public int getMovementHits() {
		return movementHits;
	}

	public int getTotalVP() {
		return totalVP;
	}

	public int getType() {
		return type;
	}	
	
	/**
	 * Superheavy and Vulcan (type 8) are the two types whose main battery hits are worth 3 points
	 * instead of 8 in victoryPoints.
	 */
	private void initsuper(){
		mainBattery=2;

		antipersonnel=2;
		movement=18;
		maxVP=18;
	}
	
	private void initdopple(){
		mainBattery=2;
		secondaryBattery=8;
		missiles=20;
		missileRacks=6;
		antipersonnel=12;
		movement=60;
		maxVP=240;
	}
	
	private void initfencerb(){
		mainBattery=2;
		missiles=20;
		missileRacks=4;
		antipersonnel=8;
		movement=48;
		maxVP=140;
	}
	
	private void initfencer(){
		secondaryBattery=2;
		missiles=20;
		missileRacks=4;
		antipersonnel=8;
		movement=48;
		maxVP=130;
	}
	
	private void initvulcan(){
		mainBattery=2;
		secondaryBattery=2;
		antipersonnel=6;
		movement=48;
		maxVP=150;
	}
	
	private void initninja(){
		mainBattery=1;
		secondaryBattery=2;
		missiles=2;
		missileRacks=1;
		intMissiles=4;
		antipersonnel=8;
		movement=40;
		maxVP=150;
	}
	
	private void initmk6(){
		mainBattery=3;
		secondaryBattery=6;
		missiles=6;
		missileRacks=3;
		intMissiles=12;
		antipersonnel=16;
		movement=72;
		maxVP=240;
	}
	
	private void initmk5(){
		mainBattery=2;
		secondaryBattery=6;
		missiles=6;
		antipersonnel=12;
		movement=60;
		maxVP=150;
	}
	
	private void initmk4(){
		mainBattery=1;
		secondaryBattery=2;
		missiles=15;
		missileRacks=3;
		antipersonnel=8;
		movement=56;
		maxVP=150;
	}
	
	private void initmk3b(){
		mainBattery=2;
		secondaryBattery=4;
		missiles=4;
		antipersonnel=8;
		movement=48;
		maxVP=120;
	}
	
	private void initmk3(){
		mainBattery=1;
		secondaryBattery=4;
		missiles=2;
		antipersonnel=8;
		movement=45;
		maxVP=100;
	}
	
	private void initmk2(){
		mainBattery=1;
		secondaryBattery=2;
		antipersonnel=6;
		movement=30;
		maxVP=50;
	}
	
	/**
	 * maxVP stays at the 25 set before the switch.
	 */
	private void initmk1(){
		mainBattery=1;

		antipersonnel=4;
		movement=18;
	}

	/**
	 * Clears only the hits; counts and type are untouched, so the ogre returns to full strength.
	 */
	public void resetOgre(){
		mainBatteryHits=0;
		secondaryBatteryHits=0;
		missileHits=0;
		missileRackHits=0;
		intMissileHits=0;
		antipersonnelHits=0;
		movementHits=0;
	}
	
	/**
	 * A destroyed ogre is worth maxVP. Otherwise main battery hits score 8 each (3 for types 8 and
	 * 12), secondary battery and missile rack hits 4 each, and every other hit 1, capped at maxVP.
	 * For a Mk. III (maxVP 100) with 1 main, 2 secondary and 3 antipersonnel hits: 8 + 8 + 3 = 19.
	 */
	public int victoryPoints(){
		int total=0;
		if(isDestroyed()){
			total=maxVP;
		}else{
			int mainVP=8;
			if(type==12||type==8){
				mainVP=3;
			}
			total+=(mainBatteryHits*(mainVP));
			total+=(secondaryBatteryHits*(4));
			total+=antipersonnelHits;
			total+=missileHits;
			total+=intMissileHits;
			total+=missileRackHits*(4);
			total+=movementHits;
			// The cap is skipped when maxVP is 0.
			if(maxVP!=0&&total>maxVP){
				total=maxVP;
			}
		}
		return total;
	}

	/**
	 * A negative hits value undoes damage. The sum is clamped to 0..mainBattery: with mainBattery
	 * 2, adding 5 gives 2, then adding -3 gives 0. The other hit methods follow the same pattern
	 * for their own system.
	 */
	public void hitMainBattery(int hits){
		mainBatteryHits+=hits;
		if(mainBatteryHits>mainBattery){
			mainBatteryHits=mainBattery;
		}else if(mainBatteryHits<0){
			mainBatteryHits=0;
		}
	}
	
	public void hitSecondaryBattery(int hits){
		secondaryBatteryHits+=hits;
		if(secondaryBatteryHits>secondaryBattery){
			secondaryBatteryHits=secondaryBattery;
		}else if(secondaryBatteryHits<0){
			secondaryBatteryHits=0;
		}
	}
	
	public void hitAntipersonnel(int hits){
		antipersonnelHits+=hits;
		if(antipersonnelHits>antipersonnel){
			antipersonnelHits=antipersonnel;
		}else if(antipersonnelHits<0){
			antipersonnelHits=0;
		}
	}
	
	public void hitMissiles(int hits){
		missileHits+=hits;
		if(missileHits>missiles){
			missileHits=missiles;
		}else if(missileHits<0){
			missileHits=0;
		}
	}
	
	public void hitIntMissiles(int hits){
		intMissileHits+=hits;
		if(intMissileHits>intMissiles){
			intMissileHits=intMissiles;
		}else if(intMissileHits<0){
			intMissileHits=0;
		}
	}
	
	public void hitMissileRacks(int hits){
		missileRackHits+=hits;
		if(missileRackHits>missileRacks){
			missileRackHits=missileRacks;
		}else if(missileRackHits<0){
			missileRackHits=0;
		}
	}
	
	public void hitMovement(int hits){
		movementHits+=hits;
		if(movementHits>movement){
			movementHits=movement;
		}else if(movementHits<0){
			movementHits=0;
		}
	}
	
	public boolean isDestroyed(){
		if(mainBattery==mainBatteryHits&&
				secondaryBattery==secondaryBatteryHits&&
				missiles==missileHits&&
				missileRacks==missileRackHits&&
				intMissiles==intMissileHits&&
				antipersonnel==antipersonnelHits&&
				movement==movementHits){
			return true;
		}else{
			return false;
		}
	}

	public int getOgreType(){
		return type;
	}
	
	public String getOgreString(){
		return Ogre_Types[type];
	}

	public String getName() {
		return name;
	}

	public int getOgreThumbnail() {
		int thumbnail=R.drawable.mk1;
		switch(type){
		case 0: break;
		case 1: thumbnail=R.drawable.mk2;	break;
		case 2: thumbnail=R.drawable.mk3; break;
		case 3: thumbnail=R.drawable.mk3b; break;
		case 4: thumbnail=R.drawable.mk4; break;
		case 5: thumbnail=R.drawable.mk5; break;
		case 6: thumbnail=R.drawable.mk6; break;
		case 7: thumbnail=R.drawable.ninja; break;
		case 8: thumbnail=R.drawable.vulcan; break;
		case 9: thumbnail=R.drawable.fencer; break;
		case 10: thumbnail=R.drawable.fencerb; break;
		case 11: thumbnail=R.drawable.doppelsoldner; break;
		case 12: thumbnail=R.drawable.superheavy; break;
		}
		return thumbnail;
	}
	
	/**
	 * Compares name, type and current victory points, so two ogres that were equal can stop being
	 * equal once one of them takes hits.
	 */
	@Override
	public boolean equals(Object o){
		boolean result=false;
		if(o!=null&&o instanceof Ogre){
			if((this.getName().equals(((Ogre)o).getName()))&&this.getOgreType()==((Ogre)o).getOgreType()&&
					this.victoryPoints()==((Ogre)o).victoryPoints()){

				result=true;
			}else{
				result=false;
			}
		}
		return result;
	}
	
	/**
	 * Returns the cap as text, not as an int.
	 */
	public String getMaxVP(){
		return Integer.toString(maxVP);
	}
	
	public void setName(String newName){
		name=newName;
	}
	
	public void setColor(int value){
		color=value;
	}
	
	public int getColor(){
		return color;
	}
}
