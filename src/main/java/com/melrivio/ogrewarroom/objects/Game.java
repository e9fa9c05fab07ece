package com.melrivio.ogrewarroom.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Game object<br>
 * <br>
 * Game is made up of multiple players and is serializable
 * 
 */
public class Game implements Serializable {

	/**
	 * List of players in the game
	 */
	ArrayList<Player> myPlayers;

	/**
	 * Name of the game
	 */
	String myName;

	/**
	 * The original games name
	 */
	String originalGameName;

	/**
	 * Is this an actual Board Game or just a game of Ogre Wars
	 */
	boolean isBoardGame;

	/**
	 * The constructor for the game. It takes in the name of the game and
	 * whether it is a board game, and starts with no players
	 * 
	 * @param name
	 *            - String: Name of the game
	 * @param boardGame
	 *            - boolean: true if this is a board game
	 */
	public Game(String name, boolean boardGame) {
		// save the name for the constructor
		originalGameName = name;
		// myName can be changed later by setName, while originalGameName keeps the constructor's
		// value.
		myName = name;
		myPlayers = new ArrayList<Player>();
		
		setBoardGame(boardGame);

	}

	/**
	 * Get the name of the game
	 * 
	 * @return String
	 */
	public String getName() {
		return myName;
	}

	/**
	 * Initialize the game with another Game
	 * 
	 * @param temp
	 *            - Game to clone
	 */
	public int initWithGame(Game temp) {
		return 0;
	}

	/**
	 * Update the info in this game with another game
	 * 
	 * @param temp
	 *            - Game with New info
	 */
	public void updateWithGame(Game temp) {
	}

	/**
	 * Initialize the copy of the game
	 * 
	 * @param name
	 *            - String
	 * @param players
	 *            - ArrayList<Player>
	 */
	public void initWithName(String name, ArrayList<Player> players) {
	}

	/**
	 * Add a player to the game
	 * 
	 */
	public void addPlayer(String name) {
		myPlayers.add(new Player(name));
	}

	/**
	 * Remove the last player in array
	 */
	public void removeLastPlayer() {
		// The last player added is removed. With no players this throws IndexOutOfBoundsException.
		myPlayers.remove(myPlayers.size() - 1);
	}

	/**
	 * Number of players in the game
	 * 
	 * @return int
	 */
	public int getTotalPlayers() {
		return myPlayers.size();
	}

	/**
	 * Get all Players
	 * 
	 * @return ArrayList<Player>
	 */
	public ArrayList<Player> getAllPlayers() {
		// This is the game's own list, not a copy, so changes made through it change the game.
		return myPlayers;
	}

	/**
	 * Set the Player Name
	 * 
	 * @param i
	 *            - int to get. 1-x
	 * @param name
	 *            - String
	 */
	public void setPlayerName(int i, String name) {
		// This index is 1-based, unlike the other player methods here, which are 0-based.
		// setPlayerName(1, n) renames the same player as renamePlayer(0, n).
		myPlayers.get(i - 1).setName(name);
	}

	/**
	 * Set all the ogres for a player
	 * 
	 * @param array
	 *            - Array of Ogres
	 * @param player
	 *            - int: Player position 0-x
	 */
	public void setOgres(ArrayList<Ogre> array, int player) {
		myPlayers.get(player).setOgres(array);
	}

	/**
	 * Add an ogre to a player
	 * 
	 * @param ogre
	 *            - new {@link Ogre} object
	 * @param player
	 *            - int: Player index 0-x
	 */
	public void addOgre(Ogre ogre, int player) {
		myPlayers.get(player).addOgre(ogre);
	}

	/**
	 * Delete the given Ogre for [player]
	 * 
	 * @param ogre
	 *            - the {@link Ogre} to remove
	 * @param player
	 *            - Player Array position
	 */
	public void deleteOgre(Ogre ogre, int player) {
		myPlayers.get(player).removeOgre(ogre);

	}

	/**
	 * Get all the ogres for that player
	 * 
	 * @param player
	 *            - int: Player array position 0-x
	 * @return ArrayList<Ogre>
	 */
	public ArrayList<Ogre> getOgres(int player) {
		return myPlayers.get(player).getOgres();
	}

	/**
	 * Get just the ogre names back
	 * 
	 * @param player
	 *            - int: Player index position. 0-x
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getOgreNames(int player) {
		ArrayList<String> strings = new ArrayList<String>();

		// loop over each Ogre and add the name to the list
		for (int n = 0; n < myPlayers.get(player).getOgreLength(); n++) {
			// Names come back in the player's ogre index order, from 0 to getOgreLength() - 1.
			strings.add(myPlayers.get(player).getOgre(n).getName());
		}

		return strings;
	}

	/**
	 * Rename a player
	 * 
	 * @param i
	 *            - int: Player Index to rename
	 * @param string
	 *            - String: New player Name
	 */
	public void renamePlayer(int i, String string) {
		myPlayers.get(i).setName(string);

	}

	/**
	 * Reset the game for all Players
	 */
	public void resetGame() {
		// Loop over all players
		for(int i = 0; i < myPlayers.size(); i++){
			// Loop over all their ogres
			for(int n = 0; n <  myPlayers.get(i).getOgreLength(); n++){
				// Each ogre is reset in place. The players and their ogre lists are kept.
				myPlayers.get(i).getOgre(n).resetOgre();
			}
		}
	}
	
	/**
	 * @param isBoardGame the isBoardGame to set
	 */
	public void setBoardGame(boolean isBoardGame) {
		this.isBoardGame = isBoardGame;
	}

	/**
	 * Is this game currently being edit or is it a new game
	 * @return boolean: True if in edit mode, false if in play mode
	 */
	public boolean isEditing() {
		boolean ret = false;
		
		// The result depends only on originalGameName being non-null. The constructor sets it, so
		// any game created with a non-null name reports true.
		if (originalGameName != null) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Get if this is a BoardGame or a just a game of Ogre Fleet Wars
	 * @return boolean - true if a boardgame, false if just a Ogre Wars
	 */
	public boolean isBoardGame(){
		return isBoardGame;
	}
	
	/**
	 * Returns the number of players followed by all the players names
	 */
	public String printPlayers() {
		// With players "A" and "B" the result is "2 Players: A, B". With no players, the final
		// trim removes ": " instead, giving "0 Players".
		String result = "";

		result += myPlayers.size() + " Players: ";
		for(int i= 0; i < myPlayers.size(); i++){
			result += myPlayers.get(i).getName() +  ", ";
		}
		
		
		//get rid of the last ","
		 result = result.substring(0, result.length() - 2);

		 return result;
	}
	
	/** 
	 * Set a new name for the game
	 * @param s - the new name
	 */
	public void setName(String s){
		myName = s;
	}

}
